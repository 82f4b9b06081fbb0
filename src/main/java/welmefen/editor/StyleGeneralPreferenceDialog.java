/*
 * Presents a modal dialog in which the user edits the general editing preferences held by an
 * EditTopWindow. initUI adds a row for each option that the StyleConfigurationInfo includes and
 * records it in an xxxEnabled flag; setValues and okButtonClicked touch only flagged controls.
 * Each time the dialog is shown, setVisible pulls the window's current values into the controls.
 * OK converts the controls back into a toolbar name, a spacebar code and booleans, hands them to
 * the window and repaints it. Cancel and the close box reload the window's values and hide the
 * dialog, while Restore Defaults changes only the controls.
 */
package welmefen.editor;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import welmefen.app.StyleConfigurationInfo;
import welmefen.constants.CommandIDConstants;
import welmefen.constants.UIConstants;
import welmefen.resources.Messages;
import welmefen.util.FixedSizeButton;
import welmefen.util.HelpInfo;

/**
 * Acts as its own listener for the buttons and the auto-italic checkbox; the toolbar combo box
 * gets a separate anonymous item listener in initUI.
 */
public class StyleGeneralPreferenceDialog extends JDialog implements ActionListener, ItemListener {
    private static final long serialVersionUID = 1L;
    
    /** The panel holding the option controls. */
    protected JPanel mainPanel = new JPanel ();
    
    /**
     * Topic identifier passed to HelpInfo.launchHelp when Help is pressed; setHelpID can replace
     * it before the next press.
     */
    private String helpID = "O8329";

    // Cached values.
    private StyleConfigurationInfo configInfo = null;
    
    /** Spacebar insertion option */
    private JLabel spacebar_label = new JLabel (Messages.getString ("Pressing spacebar will insert:")); //$NON-NLS-1$

    /**
     * The position of each entry is the integer spacebar code exchanged with the editor window:
     * setValues selects the code as an index, and OK stores the selected index, so "Space always"
     * at index 2 means code 2. Reordering these entries changes the stored codes.
     */
    private String[] spacebarOptions = {
            Messages.getString ("Invisible times after an operand, space otherwise"), //$NON-NLS-1$
            Messages.getString ("Invisible times always"), //$NON-NLS-1$
            Messages.getString ("Space always"), //$NON-NLS-1$
            Messages.getString ("Nothing") //$NON-NLS-1$
    };

    /* Spacebar insertion option */
    private JComboBox spacebar_choice = new JComboBox (spacebarOptions);

    /* Parenthesis option */
    private JCheckBox paren_checkbox = new JCheckBox (Messages.getString("Make keyboard entry of {0} and {1} non-stretchy by default", //$NON-NLS-1$
                        new String[] { "( ), { }, [ ]", "| |" })); //$NON-NLS-1$ //$NON-NLS-2$

    /* Autoitalic option */
    private JCheckBox autoitalic_checkbox = new JCheckBox (Messages.getString ("Make single-character variables italic by default")); //$NON-NLS-1$

    /* Greek uppercase option */
    private JCheckBox greek_checkbox = new JCheckBox (Messages.getString ("Make uppercase Greek letters normal by default")); //$NON-NLS-1$

    /* Common functions option */
    private JCheckBox autofunctions_checkbox = new JCheckBox (Messages.getString ("Recognize common functions")); //$NON-NLS-1$
    /**
     * Opens the function settings through the editor window and shares a row with the
     * common-functions checkbox.
     */
    private FixedSizeButton openAutoFnSettings = new FixedSizeButton (Messages.getString ("Customize")); //$NON-NLS-1$

    /* Double struck option */
    private JCheckBox doublestruck_checkbox = new JCheckBox (Messages.getString ("Render differential d in double struck")); //$NON-NLS-1$

    private JLabel toolbar_label = new JLabel (Messages.getString ("Toolbar:")); //$NON-NLS-1$

    /**
     * Entry order must match the name mapping in setValues and okButtonClicked: 0 is "#standard",
     * 1 "#extrasymbols", 2 "#basic", 3 "#websafe" and 4 "custom". In applet mode initUI may remove
     * the last entry.
     */
    private String[] toolbarOptions = {
            Messages.getString ("standard"), //$NON-NLS-1$
            Messages.getString ("extra symbols"), //$NON-NLS-1$
            Messages.getString ("basic"), //$NON-NLS-1$
            Messages.getString ("web safe"), //$NON-NLS-1$
            Messages.getString ("custom") //$NON-NLS-1$
    };

    /* ToolBar option */
    JComboBox toolbar_choice = new JComboBox (toolbarOptions);

    /**
     * Holds the config file label, text field and browse button on one row; it is built only
     * outside applet mode.
     */
    private JPanel config_panel = new JPanel ();

    /* ToolBar Configuration file */
    /** Label for the configuration file field. */
    JLabel configfile_label = new JLabel (Messages.getString ("Config file:")); //$NON-NLS-1$

    /** Text field where the user can enter the configuration file name. */
    JTextField toolbar_configfile = new JTextField (32);

    /** Button to launch a file chooser to select the configuration file. */
    JButton browse_input = new JButton ("..."); //$NON-NLS-1$

    // The button panel.
    /** The panel that contains the buttons. */
    private JPanel button_panel = new JPanel ();

    /** The "OK" button. */
    protected JButton ok = new FixedSizeButton (Messages.getString ("OK")); //$NON-NLS-1$

    /** The "Cancel" button. */
    protected JButton cancel = new FixedSizeButton (Messages.getString ("Cancel")); //$NON-NLS-1$

    /** The "Defaults" button. */
    protected JButton defaults = new FixedSizeButton (Messages.getString ("Restore Defaults")); //$NON-NLS-1$

    /** The "Help" button. */
    protected JButton help = new FixedSizeButton (Messages.getString ("Help")); //$NON-NLS-1$

    /** The parent window for this dialog. */
    private EditTopWindow editorWindow;

    // The first widget to receive focus when the dialog is shown.
    private JComponent firstFocusable;
    
    // Flags indicating which fields should be shown.
    private boolean toolbarEnabled = false;
    /**
     * Each flag is set in initUI only when its option's controls were added, and later methods
     * skip any control whose flag is false.
     */
    private boolean spacebarEnabled = false;
    private boolean parenEnabled = false;
    private boolean autoitalicEnabled = false;
    private boolean greekEnabled = false;
    private boolean autofunctionsEnabled = false;
    private boolean ddEnabled = false;
    /**
     * True only when the editor window is a JApplet and the toolbar option is included; it lets OK
     * accept a custom toolbar with an empty config file.
     */
    private boolean fromApplet = false;
    
    // Default configuration used if none provided.
    private static final StyleConfigurationInfo DEFAULT_CONFIG = new StyleConfigurationInfo();

    /** Constructor for the general prefs dialog (for an application and default prefs). */
    public StyleGeneralPreferenceDialog (Frame owner) {
        // Every dialog built this way shares the one static default configuration.
        this (owner, DEFAULT_CONFIG);
    }

    /** Constructor for the general prefs dialog (for an application). */
    public StyleGeneralPreferenceDialog(Frame owner, StyleConfigurationInfo configInfo) {
        // The true argument makes the dialog modal, so showing it blocks the caller until OK,
        // Cancel or the close box hides it.
        super (owner, Messages.getString ("General Editing Preferences"), true); //$NON-NLS-1$
        this.configInfo = configInfo;
        // The owner must also be an EditTopWindow or the cast throws ClassCastException.
        // editorWindow is assigned before initUI because initUI reads it.
        editorWindow = (EditTopWindow) owner;
        initUI ();
    }

    /** Constructor for the general prefs dialog (for an applet). */
    public StyleGeneralPreferenceDialog (Frame owner, JApplet ownerApplet, StyleConfigurationInfo configInfo) {
        super (owner, Messages.getString ("General Editing Preferences"), true); //$NON-NLS-1$
        this.configInfo = configInfo;
        // Here the editor window is the applet, and the frame only parents the dialog; the applet
        // type is what makes initUI take its applet branch.
        editorWindow = (EditTopWindow) ownerApplet;
        initUI ();
    }

    /** Constructor for the general prefs dialog (for an application and default prefs). */
    public StyleGeneralPreferenceDialog (Dialog owner) {
        this (owner, DEFAULT_CONFIG);
    }

    /** Constructor for the general prefs dialog (for an application). */
    public StyleGeneralPreferenceDialog (Dialog owner, StyleConfigurationInfo configInfo) {
        super (owner, Messages.getString ("General Editing Preferences"), true); //$NON-NLS-1$
        this.configInfo = configInfo;
        // Same as the Frame version: the owning dialog must itself be an EditTopWindow.
        editorWindow = (EditTopWindow) owner;
        initUI ();
    }


    /** Initialize the UI. */
    private void initUI () {
        // The constraints object c is reused by every section below, so any field a section does
        // not set keeps the value left by an earlier section.
        setFont (UIConstants.DIALOG_FONT);

        mainPanel.setLayout (new GridBagLayout ());

        GridBagConstraints c = new GridBagConstraints ();

        // Toolbar options
        if (configInfo.includeToolbarOption ()) {
            c.insets = new Insets (3, 3, 3, 3);
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = 1;
            mainPanel.add (toolbar_label, c);

            // In applet mode there is no config file row, so the combo box ends the row itself.
            if(editorWindow instanceof JApplet) {
                fromApplet = true;
                // Removes the last entry, "custom", unless the window's current toolbar name
                // equals "custom". Custom then stays offered only when it is already active.
                if (!(editorWindow.getToolbarName ().equals ("custom"))) { //$NON-NLS-1$
                    toolbar_choice.removeItemAt(toolbar_choice.getItemCount()-1);
                }
                c.gridwidth = GridBagConstraints.REMAINDER;
                mainPanel.add (toolbar_choice, c);
            } else {
                // RELATIVE makes the combo box the second-to-last cell, so the config panel added
                // below can end the row.
                c.gridwidth = GridBagConstraints.RELATIVE;
                mainPanel.add (toolbar_choice, c);
                // The items are localized strings, so the selection is compared with the localized
                // "custom" text. Only that choice enables the config file label, field and browse
                // button.
                toolbar_choice.addItemListener(new ItemListener () {
                    public void itemStateChanged (ItemEvent e) {
                        String toolbarName = (String)toolbar_choice.getSelectedItem ();
    
                        if (toolbarName != null && toolbarName.equals (Messages.getString ("custom"))) { //$NON-NLS-1$
                            toolbar_configfile.setEnabled (true);
                            configfile_label.setEnabled (true);
                            browse_input.setEnabled (true);
                        } else {
                            toolbar_configfile.setEnabled (false);
                            configfile_label.setEnabled (false);
                            browse_input.setEnabled (false);
                        }
                    }
                });
    
                // Zero gaps keep the label, field and button packed together.
                config_panel.setLayout (new FlowLayout (FlowLayout.LEFT,0,0));
                config_panel.add (configfile_label);
                config_panel.add (toolbar_configfile);
                config_panel.add (browse_input);
                // Browse clicks reach actionPerformed, which asks the window for a file.
                browse_input.addActionListener (this);
    
                c.anchor = GridBagConstraints.EAST;
                c.gridwidth = GridBagConstraints.REMAINDER;
                mainPanel.add (config_panel, c);
            }
            // The first included section claims initial focus. Later sections set firstFocusable
            // only while it is still null, so with no toolbar but a spacebar option the spacebar
            // combo box gets focus.
            firstFocusable = toolbar_choice;
            toolbarEnabled = true;
        }
        // The spacebar row uses wider side insets than the toolbar row.
        if (configInfo.includeSpacebarOption ()) {
            c.insets = new Insets (6, 6, 3, 6);
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.RELATIVE;
            mainPanel.add (spacebar_label, c);

            c.anchor = GridBagConstraints.EAST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (spacebar_choice, c);
            if (firstFocusable == null)
                firstFocusable = spacebar_choice;
            spacebarEnabled = true;
        }

        // Inherits insets and weights from whichever earlier section last set them; if none ran,
        // the GridBagConstraints defaults apply.
        if (configInfo.includeParenthesesStretchyOption ()) {
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (paren_checkbox, c);
            if (firstFocusable == null)
                firstFocusable = paren_checkbox;
            parenEnabled = true;
        }

        if (configInfo.includeAutoItalicOption ()) {
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (autoitalic_checkbox, c);
            if (firstFocusable == null)
                firstFocusable = autoitalic_checkbox;
            autoitalicEnabled = true;
        }

        if (configInfo.includeGreekUppercaseOption ()) {
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (greek_checkbox, c);
            if (firstFocusable == null)
                firstFocusable = greek_checkbox;
            greekEnabled = true;
        }

        // Resets insets and weights so this row looks the same whether or not the sections above
        // ran.
        if (configInfo.includeCommonFunctionsOption ()) {
            c.insets = new Insets (6, 6, 3, 6);
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.WEST;
            // The checkbox and its Customize button share one row, with the button ending it.
            c.gridwidth = GridBagConstraints.RELATIVE;
            mainPanel.add (autofunctions_checkbox, c);
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (openAutoFnSettings, c);
            if (firstFocusable == null)
                firstFocusable = autofunctions_checkbox;
            autofunctionsEnabled = true;
        }

        if (configInfo.includeRenderDDDoublestruckOption ()) {
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            mainPanel.add (doublestruck_checkbox, c);
            if (firstFocusable == null)
                firstFocusable = doublestruck_checkbox;
            ddEnabled = true;
        }

        // set up button panel
        button_panel.setLayout (new GridBagLayout ());
        // OK, Cancel and Defaults get no extra width. Help takes the remaining width and anchors
        // east, so it sits at the right edge of the button panel.
        c.insets = new Insets (3, 6, 6, 3);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.CENTER;
        button_panel.add (ok, c);
        c.insets = new Insets (3, 3, 6, 3);
        button_panel.add (cancel, c);
        button_panel.add (defaults, c);
        c.insets = new Insets (3, 3, 6, 6);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        button_panel.add (help, c);
        // With no option included, Cancel receives initial focus, so firstFocusable is never null
        // after initUI.
        if (firstFocusable == null)
                firstFocusable = cancel;
        
        // Pressing Enter on a focused button runs the same handler as clicking it; the listeners
        // below do the same for each button.
        ok.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) { okButtonClicked(); }
            }
        });
        cancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) { cancelButtonClicked(); }
            }
        });
        defaults.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) { defaultsButtonClicked(); }
            }
        });
        help.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) { helpButtonClicked(); }
            }
        });
        openAutoFnSettings.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) { recognizeFnButtonClicked(); }
            }
        });
        // All clicks go to actionPerformed, which dispatches by source.
        ok.addActionListener (this);
        cancel.addActionListener (this);
        defaults.addActionListener (this);
        help.addActionListener (this);
        openAutoFnSettings.addActionListener (this);
        // Keeps the Greek checkbox tied to the auto-italic state through itemStateChanged.
        autoitalic_checkbox.addItemListener (this);

        // Lay out the content pane.
        Container contentpane = getContentPane ();
        // c still has gridwidth REMAINDER from the Help button, so the main panel and the button
        // panel each take a full row and stack vertically.
        contentpane.setLayout (new GridBagLayout ());
        c.insets = new Insets (0, 4, 0, 4);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        contentpane.add (mainPanel, c);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        contentpane.add (button_panel, c);

        // Packing runs after every component is added so the fixed, non-resizable size fits the
        // included options.
        pack ();
        setResizable (false);

        // The close box acts like Cancel, restoring the window's values before hiding.
        addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                cancelButtonClicked ();
            }
        });

        // Without this the frame would hide itself on close, and cancelButtonClicked is then the
        // only thing that hides the dialog.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);

        // Loads the window's current values into the controls; setVisible(true) repeats this on
        // every show.
        setValues (editorWindow.getToolbarName (), editorWindow.getToolbarConfigFile (), editorWindow.getSpacebarBehavior (), editorWindow.getAutoStretchy (), editorWindow
                .getAutoItalics (), editorWindow.getUpperGreekNormal (), editorWindow.getAutoFunctions (), editorWindow.getDifferentialDDoubleStruck ());
    }

    /** Handler for the buttons. */
    public void actionPerformed (ActionEvent e) {
        // Buttons are matched by identity; any other source is ignored.
        if (e.getSource () == ok)
            okButtonClicked ();
        else if (e.getSource () == cancel)
            cancelButtonClicked ();
        else if (e.getSource () == help) {
            helpButtonClicked ();
        } else if (e.getSource () == defaults) {
            defaultsButtonClicked ();
        } else if (e.getSource () == browse_input) {
            // A null result leaves the text field as it was; otherwise the returned path replaces
            // its text.
            String file = editorWindow.loadToolbarConfigFile (1);

            if (file != null) {
                toolbar_configfile.setText (file);
            }
        } else if (e.getSource () == openAutoFnSettings) {
            recognizeFnButtonClicked ();
        }

    }

    /**
     * Clearing auto-italic forces the Greek checkbox on and disables it; setting auto-italic only
     * re-enables it and keeps its current state.
     */
    public void itemStateChanged (ItemEvent e) {
        if (e.getSource () == autoitalic_checkbox) {
            // setSelected on the auto-italic checkbox fires this listener only when its state
            // changes. setValues sets auto-italic before Greek, so the window's Greek value is
            // applied last, but the checkbox stays disabled while auto-italic is off.
            boolean b = autoitalic_checkbox.isSelected ();

            if (b)
                greek_checkbox.setEnabled (true);
            else {
                greek_checkbox.setSelected (true);
                greek_checkbox.setEnabled (false);
            }
        }
    }

    /** Update values to match from the editor window property values. */
    public void updateValues () {
        // set new values from the property values of the mathml editor window
        setValues (editorWindow.getToolbarName (), editorWindow.getToolbarConfigFile (), editorWindow.getSpacebarBehavior (), editorWindow.getAutoStretchy (), editorWindow
                .getAutoItalics (), editorWindow.getUpperGreekNormal (), editorWindow.getAutoFunctions (), editorWindow.getDifferentialDDoubleStruck ());
    }

    /** Set the displayed values. */
    private void setValues (String toolbar_name, String config_file, int spacebar, boolean autoStretchy, boolean autoItalics, boolean greekNormal, boolean autoFunctions,
            boolean ddDoubleStruck) {
        // set new values from parameters
        if (toolbarEnabled) {
            // toolbar_name must not be null, since equals is called on it. Names other than the
            // four built-in ones, such as "custom", select index 4; for example "#basic" selects
            // 2.
            int index;

            if (toolbar_name.equals ("#standard")) { //$NON-NLS-1$
                index = 0;
            } else if (toolbar_name.equals ("#extrasymbols")) { //$NON-NLS-1$
                index = 1;
            } else if (toolbar_name.equals ("#basic")) { //$NON-NLS-1$
                index = 2;
            } else if (toolbar_name.equals ("#websafe")) { //$NON-NLS-1$
                index = 3;
            } else {
                index = 4;
            }

            toolbar_choice.setSelectedIndex (index);
            toolbar_configfile.setText (config_file);

            // The config file controls follow the raw name passed in here, not the combo box
            // selection.
            if (toolbar_name.equals ("custom")) { //$NON-NLS-1$
                toolbar_configfile.setEnabled (true);
                configfile_label.setEnabled (true);
                browse_input.setEnabled (true);
            } else {
                toolbar_configfile.setEnabled (false);
                configfile_label.setEnabled (false);
                browse_input.setEnabled (false);
            }
        }
        // The code is used directly as a combo box index, so values above 3 or below -1 make
        // setSelectedIndex throw.
        if (spacebarEnabled)
            spacebar_choice.setSelectedIndex (spacebar);
        // The checkbox text describes non-stretchy entry, so it shows the inverse of autoStretchy;
        // OK inverts it back.
        if (parenEnabled)
            paren_checkbox.setSelected (!autoStretchy);
        if (autoitalicEnabled)
            autoitalic_checkbox.setSelected (autoItalics);
        if (greekEnabled)
            greek_checkbox.setSelected (greekNormal);
        if (autofunctionsEnabled)
            autofunctions_checkbox.setSelected (autoFunctions);
        if (ddEnabled)
            doublestruck_checkbox.setSelected (ddDoubleStruck);
    }

    /** Save the new preferences in the editor window. */
    protected void okButtonClicked () {
        // The toolbar is read and saved only when its row exists.
        if (toolbarEnabled) {
            // get toolbar
            String toolbar_name = ""; //$NON-NLS-1$
            int toolbar_index = toolbar_choice.getSelectedIndex ();
            String config_file = toolbar_configfile.getText();
            // Choosing custom (index 4) with an empty config file outside an applet shows an error
            // and returns. Nothing is saved and the dialog stays open.
            if(toolbar_index == 4 && config_file.length() == 0 && !(fromApplet)) {
                String message = Messages.getString ("The toolbar configuration file is missing.");
                JOptionPane.showMessageDialog(this, message, Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$
                return;                
            }
            // Inverse of the mapping in setValues: index 2 becomes "#basic". An index with no case
            // leaves the name empty.
            switch (toolbar_index) {
            case 0:
                toolbar_name = "#standard"; //$NON-NLS-1$
                break;

            case 1:
                toolbar_name = "#extrasymbols"; //$NON-NLS-1$
                break;

            case 2:
                toolbar_name = "#basic"; //$NON-NLS-1$
                break;

            case 3:
                toolbar_name = "#websafe"; //$NON-NLS-1$
                break;

            case 4:
                toolbar_name = "custom"; //$NON-NLS-1$
                break;
            }

            // set the toolbar preferences
            editorWindow.setToolbarPreferences (toolbar_name,config_file );
        }

        // Stays 0 when the option is hidden or nothing is selected; otherwise each index from 0 to
        // 3 is stored unchanged as the code.
        int spacebar = 0;
        if (spacebarEnabled) {
            int spacebar_index = spacebar_choice.getSelectedIndex ();

            switch (spacebar_index) {
            case 0:
                spacebar = 0;
                break;

            case 1:
                spacebar = 1;
                break;

            case 2:
                spacebar = 2;
                break;

            case 3:
                spacebar = 3;
                break;
            }
        }

        // For each option that is not shown, false is passed to the window.
        boolean autoStretchy = false;
        if (parenEnabled) {
            // Inverted because a checked box means non-stretchy.
            autoStretchy = !paren_checkbox.isSelected ();
        }

        boolean autoItalics = false;
        if (autoitalicEnabled) {
            autoItalics = autoitalic_checkbox.isSelected ();
        }

        boolean greekNormal = false;
        if (greekEnabled) {
            greekNormal = greek_checkbox.isSelected ();
        }

        boolean autoFunctions = false;
        if (autofunctionsEnabled) {
            autoFunctions = autofunctions_checkbox.isSelected ();
        }

        boolean ddDoubleStruck = false;
        if (ddEnabled) {
            ddDoubleStruck = doublestruck_checkbox.isSelected ();
        }

        // greekNormal and autoFunctions are passed in the opposite order from setValues.
        editorWindow.setEditingPreferences (spacebar, autoStretchy, autoItalics, autoFunctions, greekNormal, ddDoubleStruck);
        // Repaints so the new settings show before the dialog hides.
        editorWindow.repaintEquation ();
        setVisible (false);
    }

    /** Reset to initial values. */
    protected void cancelButtonClicked () {
        // Discards any edits by reloading the window's stored values, so the controls match the
        // window again.
        setValues (editorWindow.getToolbarName (),
                               editorWindow.getToolbarConfigFile (),
                               editorWindow.getSpacebarBehavior (),
                               editorWindow.getAutoStretchy (), 
                               editorWindow.getAutoItalics (),
                               editorWindow.getUpperGreekNormal (),
                               editorWindow.getAutoFunctions (), 
                               editorWindow.getDifferentialDDoubleStruck ());

        setVisible (false);
    }

    /** Reset to system default values. */
    protected void defaultsButtonClicked () {
        // Re-enables the Greek checkbox, which stays disabled after auto-italic is cleared; the
        // defaults below turn auto-italic on.
        if (greek_checkbox.isEnabled() == false)
            greek_checkbox.setEnabled(true);

        // Defaults: "#standard" (index 0), an empty config file, spacebar code 0, stretchy on
        // (paren box unchecked), auto-italic, Greek normal and common functions on, double-struck
        // d off. Only the controls change until OK is pressed.
        setValues ("#standard", "", 0, true, true, true, true, false); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Display the help page. */
    protected void helpButtonClicked () {
        // Passes this dialog, the current help ID and the fixed "GeneralPreference" name to the
        // help launcher.
        HelpInfo.launchHelp(this,helpID,"GeneralPreference");
    }

    /** Displays the dialog to recognize specific functions. */
    protected void recognizeFnButtonClicked () {
        // Handled by the editor window; this dialog stays open.
        editorWindow.processCommandID (CommandIDConstants.SHOWFUNCTIONSETTINGS);
    }

    private void renewFocus() {
        // Relies on initUI having set firstFocusable, which it always does.
        firstFocusable.requestFocusInWindow();
    }

    /**
     * Showing always reloads the window's values and requests focus first. Because the dialog is
     * modal, the parent call then blocks until the dialog is hidden.
     */
    public void setVisible(boolean b) {
        if(b) {
            updateValues();
            renewFocus();
            super.setVisible(true);
        }
        else {
            // OK and Cancel hide the dialog through this branch.
            super.setVisible(false);
        }
    }

    /**
     * Returns the topic identifier that the Help button currently uses.
     */
    public String getHelpID() {
        return helpID;
    }

    /**
     * The new ID applies from the next Help press.
     */
    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }

}
