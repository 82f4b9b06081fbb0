package welmefen.app;

import com.dessci.mathflow.sdk.composer.EquationImage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;


import welmefen.constants.CommandIDConstants;
import welmefen.constants.CommandIDDictionary;
import welmefen.editor.StyleGeneralPreferenceDialog;
import welmefen.editor.StyleStatuslinePanel;
import welmefen.resources.Messages;

/**
 * The style editor's panel: the editor panel with a status line along its bottom, an Options menu
 * with the General Editing Preferences dialog, and a dialog for the function names the editor
 * recognises. The status line shows the name of each command run and, while the typed source is
 * not well-formed, the reason, which no command cue replaces until the source is well-formed again.
 */
public class StyleEditorPanel extends EditorPanel {
    private static final long serialVersionUID = 1L;

    /** How long the not-well-formed cue holds off command cues: until the source is fixed. */
    private static final int UNTIL_FIXED = Integer.MAX_VALUE;

    private final StyleConfigurationInfo config;
    private final StyleStatuslinePanel statusLine;
    /** Whether the status line shows the not-well-formed cue. */
    private boolean showingSourceError = false;

    public StyleEditorPanel (String productName, StyleConfigurationInfo config) {
        super (productName);
        this.config = config;
        statusLine = new StyleStatuslinePanel (this);
        add (statusLine, BorderLayout.SOUTH);
    }

    /** Shows the command's name in the status line, then runs it; 157 and 165 open their dialogs. */
    public void processCommandID (int id) {
        statusLine.setCueText (commandName (id));
        if (id == CommandIDConstants.SHOWGENERALPREFS)
            showGeneralPreferences ();
        else if (id == CommandIDConstants.SHOWFUNCTIONSETTINGS)
            showFunctionSettings ();
        else
            super.processCommandID (id);
    }

    /** The name a command is shown with in the status line. */
    private static String commandName (int id) {
        switch (id) {
        case CommandIDConstants.UNDO: return Messages.getString ("Undo"); //$NON-NLS-1$
        case CommandIDConstants.REDO: return Messages.getString ("Redo"); //$NON-NLS-1$
        case CommandIDConstants.CUT: return Messages.getString ("Cut"); //$NON-NLS-1$
        case CommandIDConstants.COPY: return Messages.getString ("Copy"); //$NON-NLS-1$
        case CommandIDConstants.PASTE: return Messages.getString ("Paste"); //$NON-NLS-1$
        case CommandIDConstants.SHOWEDITORHELP: return Messages.getString ("Editor Help"); //$NON-NLS-1$
        case CommandIDConstants.SHOWABOUT: return Messages.getString ("About"); //$NON-NLS-1$
        case CommandIDConstants.SHOWGENERALPREFS: return Messages.getString ("General Preferences"); //$NON-NLS-1$
        case CommandIDConstants.UPDATE: return Messages.getString ("Update"); //$NON-NLS-1$
        case CommandIDConstants.CLOSE: return Messages.getString ("Close"); //$NON-NLS-1$
        case CommandIDConstants.SHOWFUNCTIONSETTINGS: return Messages.getString ("Recognized Functions"); //$NON-NLS-1$
        default: return Messages.getString ("Command") + " " + id; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Opens the General Editing Preferences dialog, made anew each time, as it reads the window's
     * preferences when it is built, with the constructor for the window that shows the editor (a
     * Frame, a Dialog or the applet), which must be an EditTopWindow.
     */
    private void showGeneralPreferences () {
        Component window = getEditorWindow ();
        StyleGeneralPreferenceDialog preferencesDialog;
        if (window instanceof JApplet) {
            Window w = SwingUtilities.getWindowAncestor (window);
            preferencesDialog = new StyleGeneralPreferenceDialog (w instanceof Frame ? (Frame) w : null, (JApplet) window, config);
        } else if (window instanceof Dialog) {
            preferencesDialog = new StyleGeneralPreferenceDialog ((Dialog) window, config);
        } else {
            preferencesDialog = new StyleGeneralPreferenceDialog ((Frame) window, config);
        }
        preferencesDialog.setLocationRelativeTo (window);
        preferencesDialog.setVisible (true);
        preferencesDialog.dispose ();
    }

    /**
     * Lets the user edit the function names the editor recognises, one a line or separated by
     * spaces; OK keeps them with the other preferences. Shown over the active window, as the
     * preferences dialog's Customize button asks for it.
     */
    private void showFunctionSettings () {
        JTextArea names = new JTextArea (getFunctionNames ().replace (' ', '\n'), 12, 24);
        Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager ().getActiveWindow ();
        Object[] message = { Messages.getString ("Function names, one a line:"), new JScrollPane (names) }; //$NON-NLS-1$
        int answer = JOptionPane.showConfirmDialog (parent != null ? parent : this, message,
                Messages.getString ("Recognized Functions"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE); //$NON-NLS-1$
        if (answer == JOptionPane.OK_OPTION)
            setFunctionNames (names.getText ().trim ().replaceAll ("\\s+", " ")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** The editor panel's menus, with Options > General Preferences... before Help. */
    public JMenuBar createMenuBar () {
        JMenuBar bar = super.createMenuBar ();
        JMenu options = new JMenu (Messages.getString ("Options")); //$NON-NLS-1$
        JMenuItem prefs = new JMenuItem (Messages.getString ("General Preferences...")); //$NON-NLS-1$
        prefs.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                processCommandID (CommandIDDictionary.getCommandID ("SHOWGENERALPREFS")); //$NON-NLS-1$
            }
        });
        options.add (prefs);
        bar.add (options, bar.getMenuCount () - 1);
        return bar;
    }

    /**
     * Redraws the preview (the source changed, or the preferences did), and keeps the status
     * line's not-well-formed cue in step with the source.
     */
    public void repaintEquation () {
        super.repaintEquation ();
        // Text that is not well-formed comes back as typed, and fails to parse again.
        String text = getFormattedMathML (0, 0, 0, "", 0); //$NON-NLS-1$
        try {
            if (text.trim ().length () > 0)
                EquationImage.read (text);
            if (showingSourceError) {
                // A delay in the past lets the next command cue through.
                statusLine.setPersistantCueText ("", -1); //$NON-NLS-1$
                showingSourceError = false;
            }
        } catch (Exception e) {
            statusLine.setPersistantCueText (Messages.getString ("Not well-formed:") + " " + e.getMessage (), UNTIL_FIXED); //$NON-NLS-1$ //$NON-NLS-2$
            showingSourceError = true;
        }
    }
}
