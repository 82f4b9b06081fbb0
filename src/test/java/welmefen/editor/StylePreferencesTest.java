/*
 * Drives the style editor's preferences dialog and status line through a live applet in a visible
 * frame, and through dialogs built directly. Modal dialogs are handled by whenShown, which arms a
 * Swing timer before the call that opens the dialog. The timer polls showing windows on the event
 * thread and makes the test's clicks there, so the blocked invokeAndWait returns once the dialog
 * closes. Controls are reached by position through find, so the ITALIC, GREEK, DD, TOOLBAR and
 * SPACEBAR indices depend on the order in which the dialog adds them. tearDown stops any timer,
 * disposes every window and resets the FontMapper flag that the DD box sets.
 */
package welmefen.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dessci.mathflow.sdk.editor.EditorWindowsTest;
import com.dessci.mathflow.sdk.editor.StyleEditorApplet;

import welmefen.app.EditorPanel;
import welmefen.app.StyleConfigurationInfo;
import welmefen.app.StyleEditorPanel;
import welmefen.constants.CommandIDConstants;
import welmefen.constants.FontMapper;
import welmefen.util.ImageWriterUtil;

/**
 * The style editor's General Editing Preferences and status line, behind the licence check: a
 * StyleEditorApplet built as init() builds it once the key is accepted, and a style panel in a
 * test frame.
 */
public class StylePreferencesTest {
    /** Positions of the dialog's check boxes and combo boxes, in the order it adds them. */
    private static final int ITALIC = 1, GREEK = 2, DD = 4, TOOLBAR = 0, SPACEBAR = 1;

    private JFrame host;
    private StyleEditorApplet applet;
    /**
     * The one armed timer; tearDown stops it when a test ends before the awaited window showed, so
     * it cannot fire into the next test.
     */
    private Timer timer;

    @Before
    public void setUp () {
        // Starts from known values: standard toolbar, spacebar 0, stretchy, italics, functions and
        // upper Greek on, and double-struck differentials off. The cancel test's assertions rely
        // on these.
        applet = EditorWindowsTest.behindTheCheck (new StyleEditorApplet ("sample"));
        applet.setToolbarPreferences ("#standard", "");
        applet.setEditingPreferences (0, true, true, true, true, false);
        host = new JFrame ();
        host.add (applet);
        host.setSize (500, 400);
        host.setVisible (true);
    }

    @After
    public void tearDown () {
        if (timer != null)
            timer.stop ();
        for (Window w : Window.getWindows ())
            w.dispose ();
        FontMapper.setDifferentialDDoubleStruck (false);
    }

    @Test
    public void preferencesRoundTripThroughOptionsMenuReachTheDrawnImage () throws Exception {
        applet.setMathML ("<math><mi>&#x2146;</mi><mi>x</mi></math>");
        // The equation drawn with the plain d; this is the baseline for both comparisons further
        // down.
        int[] plainD = pixels (applet);
        // Third menu, first item; the text check fails at once if the menu order changes.
        final JMenuItem item = applet.getJMenuBar ().getMenu (2).getItem (0);
        assertEquals ("General Preferences...", item.getText ());
        // Armed before the click, because doClick opens the modal dialog and invokeAndWait returns
        // only after the timer's OK click closes it.
        whenShown (w -> w instanceof StyleGeneralPreferenceDialog, w -> {
            check (w, ITALIC).doClick ();
            check (w, DD).doClick ();
            combo (w, SPACEBAR).setSelectedIndex (2);
            ((StyleGeneralPreferenceDialog) w).ok.doClick ();
        });
        SwingUtilities.invokeAndWait (() -> item.doClick ());

        assertEquals (2, applet.getSpacebarBehavior ());
        assertFalse (applet.getAutoItalics ());
        assertTrue (applet.getDifferentialDDoubleStruck ());
        // The status line's cue names the last command, with a leading space.
        assertEquals (" General Preferences", statusLine ().cueLabel.getText ());
        // A second editor with the plain d draws its own way, and leaves the first one's alone.
        EditorPanel other = new EditorPanel ("StylePreferencesTest");
        other.setEditingPreferences (0, true, true, true, true, false);
        other.setMathML ("<math><mi>&#x2146;</mi><mi>x</mi></math>");
        assertTrue (Arrays.equals (plainD, pixels ((BufferedImage) other.getEquationImage (18, "white"))));
        assertFalse (Arrays.equals (plainD, pixels (applet)));
        // With the flag on, postProcessForMP keeps the &DifferentialD; entity rather than
        // rewriting it.
        assertTrue (ImageWriterUtil.postProcessForMP ("<mi>&DifferentialD;</mi>").contains ("&DifferentialD;"));

        // Reopened, the dialog shows the values kept.
        final boolean[] shown = new boolean[3];
        whenShown (w -> w instanceof StyleGeneralPreferenceDialog, w -> {
            shown[0] = combo (w, SPACEBAR).getSelectedIndex () == 2;
            shown[1] = !check (w, ITALIC).isSelected ();
            shown[2] = check (w, DD).isSelected ();
            ((StyleGeneralPreferenceDialog) w).cancel.doClick ();
        });
        SwingUtilities.invokeAndWait (() -> applet.processCommandID (CommandIDConstants.SHOWGENERALPREFS));
        // Arrays.toString as the message shows which control lost its value.
        assertTrue (Arrays.toString (shown), shown[0] && shown[1] && shown[2]);

        // The host makes the toolbar custom after the dialog was shown: it opens again, with custom.
        applet.setToolbarPreferences ("custom", "my.tbr");
        shown[0] = false;
        whenShown (w -> w instanceof StyleGeneralPreferenceDialog, w -> {
            shown[0] = combo (w, TOOLBAR).getSelectedIndex () == 4;
            ((StyleGeneralPreferenceDialog) w).cancel.doClick ();
        });
        SwingUtilities.invokeAndWait (() -> applet.processCommandID (CommandIDConstants.SHOWGENERALPREFS));
        assertTrue (shown[0]);
    }

    @Test
    public void cancelLeavesTheOwnersValues () {
        // Built directly with no parent and never shown, so clicks on its controls run without a
        // modal loop.
        StyleGeneralPreferenceDialog d = new StyleGeneralPreferenceDialog (null, applet, new StyleConfigurationInfo ());
        check (d, DD).doClick ();
        combo (d, SPACEBAR).setSelectedIndex (3);
        // Cancel writes nothing to the applet and resets the controls to the owner's values, so
        // the DD box reads unchecked again.
        d.cancelButtonClicked ();
        assertFalse (applet.getDifferentialDDoubleStruck ());
        assertEquals (0, applet.getSpacebarBehavior ());
        assertFalse (check (d, DD).isSelected ());
    }

    @Test
    public void autoItalicOffForcesGreekOnAndRestoreDefaultsUndoesEverything () {
        applet.setToolbarPreferences ("#basic", "");
        // Italics on and upper Greek off, so clicking the italic box must force the Greek box on
        // and disable it. Stretchy and functions off, spacebar 3, basic toolbar and DD on all
        // differ from the defaults checked at the end.
        applet.setEditingPreferences (3, false, true, false, false, true);
        StyleGeneralPreferenceDialog d = new StyleGeneralPreferenceDialog (null, applet, new StyleConfigurationInfo ());
        check (d, ITALIC).doClick ();
        assertTrue (check (d, GREEK).isSelected ());
        assertFalse (check (d, GREEK).isEnabled ());
        d.okButtonClicked ();
        assertTrue (applet.getUpperGreekNormal ());

        // Reloads the dialog from the applet before the defaults are restored.
        d.updateValues ();
        // Restoring defaults puts auto italics back on, so the Greek box is enabled again.
        d.defaultsButtonClicked ();
        assertTrue (check (d, GREEK).isEnabled ());
        d.okButtonClicked ();
        assertEquals ("#standard", applet.getToolbarName ());
        assertEquals ("", applet.getToolbarConfigFile ());
        assertEquals (0, applet.getSpacebarBehavior ());
        assertTrue (applet.getAutoStretchy () && applet.getAutoItalics () && applet.getUpperGreekNormal () && applet.getAutoFunctions ());
        assertFalse (applet.getDifferentialDDoubleStruck ());
    }

    @Test
    public void customToolbarNeedsAConfigFile () {
        // The owner is an EditTopWindow frame rather than the applet, which exercises the dialog's
        // other constructor.
        PanelFrame owner = new PanelFrame ();
        owner.setToolbarPreferences ("#standard", "");
        StyleGeneralPreferenceDialog d = new StyleGeneralPreferenceDialog (owner, new StyleConfigurationInfo ());
        // Non-modal, so setVisible returns and this thread can keep driving the dialog.
        d.setModal (false);
        d.setVisible (true);
        // Choosing index 4, the custom toolbar, enables the config file field.
        d.toolbar_choice.setSelectedIndex (4);
        assertTrue (d.toolbar_configfile.isEnabled ());
        final Object[] error = new Object[1];
        // The error box is modal, so the timer finds it by its JOptionPane and disposes it, which
        // lets okButtonClicked return.
        whenShown (w -> !find (w, JOptionPane.class).isEmpty (), w -> {
            error[0] = find (w, JOptionPane.class).get (0).getMessage ();
            w.dispose ();
        });
        d.okButtonClicked ();
        assertEquals ("The toolbar configuration file is missing.", error[0]);
        // With no file named, the dialog stays open and the owner keeps its toolbar.
        assertTrue (d.isVisible ());
        assertEquals ("#standard", owner.getToolbarName ());

        d.toolbar_configfile.setText ("my.tbr");
        d.okButtonClicked ();
        // Once a file is named, OK closes the dialog and the owner takes both values.
        assertFalse (d.isVisible ());
        assertEquals ("custom", owner.getToolbarName ());
        assertEquals ("my.tbr", owner.getToolbarConfigFile ());
    }

    @Test
    public void notWellFormedCueHoldsOffCommandCuesUntilFixed () {
        Supplier<String> cue = () -> statusLine ().cueLabel.getText ();
        // The missing </math> puts a "Not well-formed" cue, with its reason, on the status line.
        applet.setMathML ("<math><mi>x</mi>");
        String reason = cue.get ();
        assertTrue (reason, reason.startsWith (" Not well-formed: "));
        // While the text is not well-formed, a command leaves that cue in place; once the text is
        // fixed, COPY shows its own cue.
        applet.processCommandID (CommandIDConstants.COPY);
        assertEquals (reason, cue.get ());
        applet.setMathML ("<math><mi>x</mi></math>");
        applet.processCommandID (CommandIDConstants.COPY);
        assertEquals (" Copy", cue.get ());
    }

    /** Runs act on the event thread once a window passing test shows, while this thread waits on a modal one. */
    private void whenShown (final Predicate<Window> test, final Consumer<Window> act) {
        // Polls every 50 ms. A Swing timer fires on the event thread, which a modal dialog keeps
        // running, so act can click the dialog's buttons there.
        timer = new Timer (50, null);
        timer.addActionListener (e -> {
            for (Window w : Window.getWindows ())
                if (w.isShowing () && test.test (w)) {
                    // Stopped before act runs, so act runs only once even if another matching
                    // window appears later.
                    timer.stop ();
                    act.accept (w);
                    return;
                }
        });
        timer.start ();
    }

    private StyleStatuslinePanel statusLine () {
        // The first status line panel in the applet's component tree.
        return find (applet, StyleStatuslinePanel.class).get (0);
    }

    private static int[] pixels (StyleEditorApplet a) {
        return pixels ((BufferedImage) a.getEquationImage (18, "white"));
    }

    private static int[] pixels (BufferedImage i) {
        // All pixels as packed ARGB ints, row by row, so Arrays.equals compares images exactly.
        return i.getRGB (0, 0, i.getWidth (), i.getHeight (), null, 0, i.getWidth ());
    }

    private static JCheckBox check (Container c, int index) {
        return find (c, JCheckBox.class).get (index);
    }

    private static JComboBox<?> combo (Container c, int index) {
        return find (c, JComboBox.class).get (index);
    }

    /** The components of a type inside c, in the order they were added. */
    private static <T> List<T> find (Container c, Class<T> type) {
        // Depth-first, each component before its children, so indices follow the order of the
        // component tree.
        List<T> found = new ArrayList<T> ();
        for (Component k : c.getComponents ()) {
            if (type.isInstance (k))
                found.add (type.cast (k));
            if (k instanceof Container)
                found.addAll (find ((Container) k, type));
        }
        return found;
    }

    /** A style panel in a test frame that owns the dialog the way the style editor frame does. */
    private static class PanelFrame extends JFrame implements EditTopWindow {
        private static final long serialVersionUID = 1L;
        /**
         * Each method below forwards to this panel, so the dialog reads and writes the panel's
         * preferences through its EditTopWindow calls.
         */
        final StyleEditorPanel p = new StyleEditorPanel ("StylePreferencesTest", new StyleConfigurationInfo ());

        public String getToolbarName () { return p.getToolbarName (); }
        public String getToolbarConfigFile () { return p.getToolbarConfigFile (); }
        public int getSpacebarBehavior () { return p.getSpacebarBehavior (); }
        public boolean getAutoStretchy () { return p.getAutoStretchy (); }
        public boolean getAutoItalics () { return p.getAutoItalics (); }
        public boolean getUpperGreekNormal () { return p.getUpperGreekNormal (); }
        public boolean getAutoFunctions () { return p.getAutoFunctions (); }
        public boolean getDifferentialDDoubleStruck () { return p.getDifferentialDDoubleStruck (); }
        public void setToolbarPreferences (String n, String f) { p.setToolbarPreferences (n, f); }
        public void setEditingPreferences (int s, boolean a, boolean b, boolean c, boolean d, boolean e) { p.setEditingPreferences (s, a, b, c, d, e); }
        public void repaintEquation () { p.repaintEquation (); }
        public String loadToolbarConfigFile (int m) { return p.loadToolbarConfigFile (m); }
        public void processCommandID (int id) { p.processCommandID (id); }
    }
}
