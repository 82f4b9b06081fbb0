/*
 * Checks that the simple and structure editor dialogs and frames throw a LicenseException with
 * code NOT_VALID for both a licence file name and a key string. It also checks that each applet's
 * init() puts a single label with the refusal text where the editor would go. Finally, it checks
 * that an applet whose editor is installed directly can take MathML and reaches its close hook on
 * the update command. HelpInfo's static editor type is shared by these tests: the first sets it to
 * -1 and expects it untouched, and the last expects STRUCTURE after installEditor.
 */
package com.dessci.mathflow.sdk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Test;

import com.dessci.mathflow.sdk.license.LicenseException;

import welmefen.app.SimpleConfigurationInfo;
import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.CommandIDConstants;
import welmefen.util.HelpInfo;

/**
 * The simple and structure editor windows: the licence refuses the samples' licence file and key,
 * and an applet built as init() builds it once the key is accepted shows what lies behind it.
 */
public class EditorWindowsTest
{
    /**
     * Passed as the licence argument in mode 1; mode 0 passes the licence file name instead.
     */
    private static final String KEY = "Your MathFlow SDK product key goes here";

    /**
     * Runs the constructor held in window and passes only if it throws LicenseException with code
     * NOT_VALID. A normal return fails with "licence accepted", and any other exception propagates
     * out of the test.
     */
    private static void assertRefused(Callable<?> window) throws Exception
    {
        try
        {
            window.call();
            fail("licence accepted");
        }
        catch (LicenseException e)
        {
            assertEquals(LicenseException.NOT_VALID, e.getCode());
        }
    }

    /** Builds an applet's editor as init() does once the product key is accepted. */
    public static <A extends EditorApplet> A behindTheCheck(A applet)
    {
        // Calls installEditor directly, skipping the key check in init(). The generic return type
        // lets an anonymous subclass keep its own type.
        applet.installEditor();
        return applet;
    }

    @Test
    public void everyWindowRefusesTheSamplesLicenceBeforeItIsBuilt() throws Exception
    {
        // Sets a marker value so that the final assert shows no constructor got far enough to set
        // the editor type.
        HelpInfo.setEditorType(-1);
        for (final int mode : new int[] { 0, 1 })
        {
            // The same int is both the selector for the licence string and the constructor's mode
            // argument.
            final String license = mode == 0 ? "dessci.lic" : KEY;
            assertRefused(new Callable<Object>()
            {
                public Object call() throws Exception
                {
                    return new SimpleEditorDialog(null, null, license, mode, new SimpleConfigurationInfo());
                }
            });
            assertRefused(new Callable<Object>()
            {
                public Object call() throws Exception
                {
                    return new SimpleEditorFrame(null, license, mode);
                }
            });
            assertRefused(new Callable<Object>()
            {
                public Object call() throws Exception
                {
                    return new StructureEditorDialog(null, null, license, mode, new StructureConfigurationInfo());
                }
            });
            assertRefused(new Callable<Object>()
            {
                public Object call() throws Exception
                {
                    return new StructureEditorFrame(null, license, mode, new StructureConfigurationInfo());
                }
            });
        }
        // Nothing was built: no window handed its settings to HelpInfo.
        assertEquals(-1, HelpInfo.getEditorType());
    }

    @Test
    public void appletsShowTheLicenceMessageInPlaceOfTheEditor()
    {
        // Each kind of applet runs init() with no accepted key. It must end with no editor panel,
        // no menu bar and exactly one component, a JLabel carrying the message.
        for (EditorApplet applet : new EditorApplet[] { new SimpleEditorApplet("sample"), new StructureEditorApplet("sample") })
        {
            applet.init();
            assertNull(applet.getEditorPanel());
            assertNull(applet.getJMenuBar());
            assertEquals(1, applet.getContentPane().getComponentCount());
            assertEquals("The product key is not valid.", ((JLabel) applet.getContentPane().getComponent(0)).getText());
        }
    }

    @Test
    public void anAppletBehindTheCheckEditsAndCallsItsHook()
    {
        // One-element array so the anonymous subclass can write back its result: 0 means the hook
        // never ran, 1 means it saw callback info 1, and -1 means any other value.
        final int[] closed = new int[1];
        StructureEditorApplet applet = behindTheCheck(new StructureEditorApplet("sample")
        {
            private static final long serialVersionUID = 1L;

            // Records whether getCallbackInfo() returns 1 at the moment the hook runs.
            protected void closeEditorWindow()
            {
                closed[0] = getCallbackInfo() == 1 ? 1 : -1;
            }
        });
        assertEquals(HelpInfo.STRUCTURE, HelpInfo.getEditorType());
        assertSame(applet, applet.getEditorPanel().getOwnerApplet());

        applet.setMathML("<math><mi>x</mi></math>");
        // With these arguments the output puts each element on its own line, indented by two
        // spaces.
        assertEquals("<math>\n  <mi>x</mi>\n</math>", applet.getFormattedMathML(1, 0, 0, "", 0));
        // UPDATE must end in closeEditorWindow; closed[0] becoming 1 shows the hook ran and saw
        // callback info 1.
        applet.processCommandID(CommandIDConstants.UPDATE);
        assertEquals(1, closed[0]);
    }
}
