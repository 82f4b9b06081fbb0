/*
 * Tests an EditorPanel hosted in a visible JFrame with its own menu bar. The tests cover MathML in
 * each output format, undo over whole loads, an image that matches the reported metrics, the
 * callback info set by Update and Close, menu items running commands, and exported options
 * reaching a new panel. setUp installs counting hooks before the frame shows. tearDown removes the
 * product's preference node and resets the FontMapper flag so one test's state does not reach the
 * next.
 */
package welmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import welmefen.constants.CommandIDConstants;
import welmefen.constants.FontMapper;

/**
 * The editor panel, in a test frame: what lies behind the editor windows' licence check.
 */
public class EditorPanelTest
{
    /**
     * Names the panel's product: the export test reads options back through a second panel made
     * with this name, and tearDown deletes the preference node under it.
     */
    private static final String PRODUCT = "EditorPanelTest";
    private JFrame frame;
    private EditorPanel panel;
    /** Calls of showAboutBox, calls of closeEditorWindow, and the callback info the last close saw. */
    private final int[] hooked = new int[3];

    @Before
    public void setUp()
    {
        panel = new EditorPanel(PRODUCT);
        // The close hook reads getCallbackInfo at call time, so hooked[2] holds whatever value the
        // command had set before it called the hook.
        panel.setHooks(new EditorPanel.Hooks()
        {
            public void showAboutBox()
            {
                hooked[0]++;
            }

            public void closeEditorWindow()
            {
                hooked[1]++;
                hooked[2] = panel.getCallbackInfo();
            }
        });
        frame = new JFrame();
        frame.setJMenuBar(panel.createMenuBar());
        frame.add(panel);
        frame.setSize(500, 400);
        frame.setVisible(true);
    }

    @After
    public void tearDown() throws Exception
    {
        frame.dispose();
        // User preferences persist, so without removing the node, options written by the export
        // test would be read by later panels with the same product name.
        Preferences.userNodeForPackage(EditorPanel.class).node(PRODUCT).removeNode();
        // The flag is set through a static method, so it outlives the panel; a test that turns
        // double-struck differentials on would otherwise change how later tests draw.
        FontMapper.setDifferentialDDoubleStruck(false);
    }

    private String oneLine()
    {
        // Zero options and an empty prefix give the compact form: no XML declaration, no
        // namespace, no indentation, as the first assertion below shows.
        return panel.getFormattedMathML(0, 0, 0, "", 0);
    }

    @Test
    public void mathMLComesBackInEachFormat()
    {
        panel.setMathML("<math xmlns=\"http://www.w3.org/1998/Math/MathML\" display=\"block\">\n  <mi>\u03b1</mi>\n"
                        + "  <mo>&lt;</mo> <mfrac><mn>1</mn><mn>2</mn></mfrac><mspace/></math>");
        // Whitespace between elements is dropped, the namespace declaration goes, display stays,
        // and &lt; stays escaped.
        assertEquals("<math display=\"block\"><mi>\u03b1</mi><mo>&lt;</mo><mfrac><mn>1</mn><mn>2</mn></mfrac><mspace/></math>",
                     oneLine());
        // With every option set, the output gets the XML declaration, the namespace on prefix m,
        // two-space indentation, and the Greek letter as the character reference &#x3B1;.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                     + "<m:math xmlns:m=\"http://www.w3.org/1998/Math/MathML\" display=\"block\">\n"
                     + "  <m:mi>&#x3B1;</m:mi>\n  <m:mo>&lt;</m:mo>\n  <m:mfrac>\n    <m:mn>1</m:mn>\n    <m:mn>2</m:mn>\n"
                     + "  </m:mfrac>\n  <m:mspace/>\n</m:math>",
                     panel.getFormattedMathML(1, 1, 1, "m", 1));
        // Setting only the third option brings back the default namespace declaration, ahead of
        // display.
        assertTrue(panel.getFormattedMathML(0, 0, 1, "", 0).startsWith("<math xmlns=\"http://www.w3.org/1998/Math/MathML\" display"));

        // A prefix typed in the source goes; text that is not well-formed comes back as typed.
        panel.setMathML("<m:math xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><m:mi>x</m:mi></m:math>");
        assertEquals("<math><mi>x</mi></math>", oneLine());
        panel.setMathML("<math><mi>x</math>");
        // The unclosed mi makes the text not well-formed, so even the fully formatted call returns
        // the input unchanged.
        assertEquals("<math><mi>x</math>", panel.getFormattedMathML(1, 1, 1, "m", 1));
    }

    @Test
    public void undoTakesBackAWholeLoadUntilTheStackIsCleared()
    {
        panel.setMathML("<math><mi>a</mi></math>");
        panel.setMathML("<math><mi>b</mi></math>");
        // Each setMathML is one undo step, so a single UNDO returns to the whole earlier equation.
        panel.processCommandID(CommandIDConstants.UNDO);
        assertEquals("<math><mi>a</mi></math>", oneLine());
        panel.processCommandID(CommandIDConstants.REDO);
        assertEquals("<math><mi>b</mi></math>", oneLine());

        // After clearUndoStack there is nothing to undo, so UNDO leaves b in place.
        panel.clearUndoStack();
        panel.processCommandID(CommandIDConstants.UNDO);
        assertEquals("<math><mi>b</mi></math>", oneLine());
    }

    @Test
    public void imageAndMetricsAreTheEquationDrawnAtThePointSize()
    {
        panel.setMathML("<math><mfrac><mi>x</mi><mn>2</mn></mfrac></math>");
        BufferedImage image = (BufferedImage) panel.getEquationImage(18, "yellow");
        // Width and height at 18 points equal the image drawn at 18, so the metrics and the image
        // come from the same layout.
        assertEquals(image.getWidth(), panel.getPreferredWidthAt(18));
        assertEquals(image.getHeight(), panel.getPreferredHeightAt(18));
        int ascent = panel.getPreferredAscentAt(18);
        assertTrue(ascent > 0 && ascent < image.getHeight());
        // The corner pixel is background, so it carries yellow, 0xFFFF00, once the alpha byte is
        // masked off.
        assertEquals(0xFFFF00, image.getRGB(0, 0) & 0xFFFFFF);
        // Doubling the point size gives a taller layout.
        assertTrue(panel.getPreferredHeightAt(36) > image.getHeight());

        // Unclosed markup gives no image and zero width rather than an exception.
        panel.setMathML("<math><mi>");
        assertNull(panel.getEquationImage(18, "yellow"));
        assertEquals(0, panel.getPreferredWidthAt(18));
    }

    @Test
    public void updateAndCloseSetTheCallbackInfoBeforeTheHook()
    {
        // UPDATE sets callback info 1 and CLOSE sets 0, each before calling closeEditorWindow, so
        // the hook sees the value already set; both commands reach the same hook, so hooked[1]
        // counts 1 and then 2.
        panel.processCommandID(CommandIDConstants.UPDATE);
        assertEquals(1, panel.getCallbackInfo());
        assertEquals(1, hooked[1]);
        assertEquals(1, hooked[2]);
        panel.processCommandID(CommandIDConstants.CLOSE);
        assertEquals(0, panel.getCallbackInfo());
        assertEquals(2, hooked[1]);
        assertEquals(0, hooked[2]);
    }

    /**
     * Finds an item by its menu and item text; the null check skips entries such as separators
     * that getItem returns as null, and the AssertionError names the missing path.
     */
    private static JMenuItem item(JMenuBar bar, String menu, String label)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu m = bar.getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
                if (m.getItem(j) != null && m.getItem(j).getText().equals(label))
                    return m.getItem(j);
        }
        throw new AssertionError(menu + " > " + label);
    }

    @Test
    public void menuItemsRunTheCommandsTheirNamesGive()
    {
        panel.setMathML("<math><mi>a</mi></math>");
        panel.setMathML("<math><mi>b</mi></math>");
        item(frame.getJMenuBar(), "Edit", "Undo").doClick();
        assertEquals("<math><mi>a</mi></math>", oneLine());
        item(frame.getJMenuBar(), "Help", "About").doClick();
        assertEquals(1, hooked[0]);
        item(frame.getJMenuBar(), "File", "Update").doClick();
        // Update reaches the close hook, which records callback info 1.
        assertEquals(1, hooked[2]);
    }

    @Test
    public void exportOptionsAreWhereTheNextPanelStarts()
    {
        // These values reach the next panel only once writeExportOptions stores them under the
        // product's preference node.
        panel.setToolbarPreferences("custom", "/tmp/toolbar.xml");
        panel.setEditingPreferences(2, false, false, false, true, true);
        panel.setFunctionNames("sin foo");
        panel.writeExportOptions();

        // A fresh panel with the same product name reads the stored options when it is
        // constructed.
        EditorPanel next = new EditorPanel(PRODUCT);
        assertEquals("custom", next.getToolbarName());
        assertEquals("/tmp/toolbar.xml", next.getToolbarConfigFile());
        assertEquals(2, next.getSpacebarBehavior());
        assertEquals("false false false true true", next.getAutoStretchy() + " " + next.getAutoItalics() + " "
                     + next.getAutoFunctions() + " " + next.getUpperGreekNormal() + " " + next.getDifferentialDDoubleStruck());
        assertEquals("sin foo", next.getFunctionNames());
    }
}
