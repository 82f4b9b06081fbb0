package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import welmefen.app.SimpleConfigurationInfo;
import welmefen.constants.UIConstants;
import welmefen.util.HelpInfo;

/**
 * The SimpleEditorDemoApplication is a simple application that demonstrates
 * how to use the MathFlow SDK Simple Editor APIs.
 * <p>
 * Main features:
 * <ul>
 * <li>the editor dialog is shown when either of the following happens:
 *   <ul>
 *    <li> when clicking on the "Edit Equation..." button.
 *    <li> when double-clicking on the current equation image.
 *   </ul>
 * <li>get the latest MathML content and an equation image from the editor
 *     in updateSrcAndImage(). The equation is viewed at a point size of 18.
 * <li>open and save MathML files from the File menu.
 * </ul>
 * <p>
 * Processing logic:
 * <ul>
 * <li>the editor dialog is prepared by the createEditor() method when
 *     the editor is shown and no editor exists yet.
 * <li>when the editor is shown to the user, its x,y position on the 
 *     screen is computed by the application, and its current MathML source
 *     is passed to the editor, before the editor is visible.
 * </ul>
 */
public class SimpleEditorDemoApplication extends JFrame 
		  implements ActionListener {
    private static final long serialVersionUID = 1L;

	SampleSimpleEditorDialog editorDialog;

    private JTextArea srcInput = new JTextArea(8, 5);
    private ImageCanvas imgCanvas = new ImageCanvas ();
    private JFileChooser fileChooser = new JFileChooser ();
    private SampleSimpleEditorAboutBox aboutBox;

    private static final Dimension DEFAULT_SIZE = new Dimension ( 150, 200 );

    private static final Font TITLE_FONT   = new Font("Helvetica", 
                                                      Font.PLAIN, 
                                                      12);
    static {
        // set to use the host OS's default L&F
        try {
            // This static block runs when the class is initialised, before any instance field or
            // component is created, so every component of this frame gets the chosen look and
            // feel. On Linux the default is kept, and failures are only logged.
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux")) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e)  {
            System.out.println ("Could not set System L&F: " + e);
        }
    }


    /**
     * Constructor. build the GUI for the demo application.
     */
    public SimpleEditorDemoApplication () {
        super();

        // set title 
        setTitle ( "Sample Simple Editor Demo" );

        // build the app GUI
        initUI ();
    }


    /**
     * Initialize the application user interface
     */
    private void initUI () {
        // Create the menubar
        JMenuBar menubar = createMenuBar ();
        setJMenuBar (menubar);

        // build demo gui
        getContentPane().setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        getContentPane().setLayout(new GridBagLayout());

        // configure constraints
        GridBagConstraints c = new GridBagConstraints ();

        // set to fancy compound border
        Border raisedBorder = BorderFactory.createRaisedBevelBorder();
        Border loweredBorder = BorderFactory.createLoweredBevelBorder();
        Border compoundBorder = BorderFactory.createCompoundBorder(
            raisedBorder, loweredBorder);

        // create panel for source
        JPanel srcPanel = new JPanel ();
        srcPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        srcPanel.setLayout(new BorderLayout ());
        Border srcBorder = BorderFactory.createTitledBorder(compoundBorder, 
                                                            "MathML source", 
                                                            TitledBorder.LEFT, 
                                                            TitledBorder.ABOVE_TOP,
                                                            TITLE_FONT,
                                                            Color.blue);
        srcPanel.setBorder(srcBorder);

        // a sample demo MathML expression
        String mml = "<math>\n" +
	                 "   <mi>x</mi>\n" +
	                 "   <mo>+</mo>\n" +
		             "   <mi>y</mi>\n" + 
			         "</math>";

        srcInput.setFont ( new Font ( "Dialog", Font.PLAIN, 12 ) );
        srcInput.setText(mml);
        // The source is read-only here. It changes only through the editor (updateSrcAndImage) or
        // File > Open.
        srcInput.setEditable(false);
        JScrollPane srcPane = new JScrollPane(srcInput);
        srcPanel.add(srcPane, BorderLayout.CENTER);

        // create panel for preview image
        JPanel imgPanel = new JPanel ();
        imgPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        imgPanel.setLayout(new BorderLayout ());
        Border imgBorder = BorderFactory.createTitledBorder(compoundBorder, 
                                                            "Preview image", 
                                                            TitledBorder.LEFT, 
                                                            TitledBorder.ABOVE_TOP,
                                                            TITLE_FONT,
                                                            Color.blue);
        imgPanel.setBorder(imgBorder);

        imgCanvas.setBackground(Color.white);
        imgCanvas.setOpaque ( true );
        imgPanel.add(imgCanvas, BorderLayout.CENTER);

        // Create the control panel
        JPanel buttonPanel = new JPanel ();
        buttonPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        buttonPanel.setLayout(new GridBagLayout ());

        // configure contraints
        c.insets = new Insets (2, 10, 2, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;

        JButton editButton = new JButton ("Edit Equation...");
        editButton.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        editButton.addActionListener(this);
        buttonPanel.add(editButton, c);

        // build the GUI for the demo window
        c.insets = new Insets (5, 5, 10, 5);
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(srcPanel, c);

        // c is reused, so fill stays BOTH from the source panel's constraints. With weighty 1.0 on
        // both panels they share the extra vertical space. The button row uses weighty 0.0 and
        // keeps its preferred height.
        c.insets = new Insets (0, 5, 10, 5);
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(imgPanel, c);

        c.insets = new Insets (5, 5, 5, 5);
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(buttonPanel, c);

        // add a Mouse listener to support double-click
        imgCanvas.addMouseListener ( new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click opens the editor only once a preview image exists, which requires
                // an earlier updateSrcAndImage with an editor present.
                if ( e.getClickCount() == 2 && imgCanvas.getImage() != null ) {
                    showEditor ();
                }
            }
        });
        
        // add a WindowListener as well
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM, the same as the Quit menu item.
                System.exit(0);
            }
        });
    }


    /**
     * Create menu bar
     */
    private JMenuBar createMenuBar () {
        JMenuBar menubar = new JMenuBar ();
        menubar.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        // build file menu
        JMenu fileMenu = new JMenu ("File");
        fileMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        JMenuItem openMenu = new JMenuItem ("Open MathML...");
        openMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        openMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 
                                                       InputEvent.CTRL_MASK));
        openMenu.addActionListener(this);
        fileMenu.add(openMenu);

        JMenuItem saveMenu = new JMenuItem ("Save MathML...");
        saveMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        saveMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
                                                       InputEvent.CTRL_MASK));
        saveMenu.addActionListener(this);
        fileMenu.add(saveMenu);

        fileMenu.addSeparator();

        JMenuItem quitMenu = new JMenuItem ("Quit");
        quitMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        quitMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 
                                                       InputEvent.CTRL_MASK));
        quitMenu.addActionListener(this);
        fileMenu.add(quitMenu);

        // build help menu
        JMenu helpMenu = new JMenu ("Help");
        helpMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        JMenuItem aboutMenu = new JMenuItem ("About MathFlow SDK Simple Editor");
        aboutMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        aboutMenu.addActionListener(this);
        helpMenu.add(aboutMenu);

        // add all menus to the main menubar
        menubar.add(fileMenu);
        menubar.add(helpMenu);

        // now return 
        return menubar;
    }


    /**
     * Create the editor dialog. This method is called when the editor
     * is shown and no editor exists yet.
     */
    private boolean createEditor() {
        // set configuration data for the editor
        SimpleConfigurationInfo config = new SimpleConfigurationInfo ();
        config.setMenuBarIncluded(true);
        config.setHelp(HelpInfo.HTML_HELP,
                       "../docs/help/html/simple/index.htm");

        // create the editor object
        try {
            editorDialog = new SampleSimpleEditorDialog ( this,"dessci.lic",
                                                          0,
                                                          config );
        } catch (LicenseException e) {
            // Resets the wait cursor set by showEditor, since no editor will be shown.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (e.getCode() == 1) {
                String msg = "Your MathFlow SDK license has expired.";
                JOptionPane.showMessageDialog(this, msg, 
                                              "MathFlow SDK Warning",
                                              JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (e.getCode() == 0) {
                String msg = "Your MathFlow SDK license is not valid.";
                JOptionPane.showMessageDialog(this, msg, 
                                              "MathFlow SDK Warning",
                                              JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        return true;
    }


    /**
     * Show the editor to the user.
     */
    private void showEditor () {
        // set to wait cursor. 
        setCursor(new Cursor (Cursor.WAIT_CURSOR));

        boolean editorCreated = true;
        // The dialog is created lazily on first show. If creation fails, editorDialog stays null
        // and the next attempt tries again.
        if (editorDialog == null) {
            editorCreated = createEditor ();  
        }
        if (editorCreated) {
            // pass the current source to the editor
            editorDialog.setMathML (srcInput.getText ());

            // show editor dialog
            Point loc = getLocationOnScreen();
            editorDialog.setLocation ( loc.x + 30, loc.y + 30 );
            editorDialog.setVisible ( true );
        }
    }


    /**
     * Update the source and image information.
     */
    public void updateSrcAndImage () {
        if ( editorDialog != null ) {
            String src = editorDialog.getMathML ();
            srcInput.setText ( src );

            // The image is rendered on yellow and drawn without filtering onto the white canvas.
            // Width and ascent use the same 18-point size, so the centering offsets match.
            Image eqImage = editorDialog.getEquationImage(18, "yellow");
            int w = editorDialog.getPreferredWidthAt(18);
            int a = editorDialog.getPreferredAscentAt(18);
            imgCanvas.setImage(eqImage, w, a);
            imgCanvas.repaint();
        }
    }


    /**
     * Notify the application that the editor has been shown to user and
     * the user can now interact with it.
     */
    public void notifyEditorShown() {
        // reset cursor 
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * The ActionListener method used to perform button and menu actions, etc.
     * @param e ActionEvent.
     */
    public void actionPerformed(ActionEvent e) {
        // Commands are the button and menu labels, so renaming a label breaks its dispatch here.
        // "About" matches any label with that prefix.
        String cmd = e.getActionCommand();

        if (cmd.equals("Edit Equation...") ) {
            showEditor ();
        } else if (cmd.equals("Open MathML...") ) {
            loadMathML ();
        } else if (cmd.equals("Save MathML...") ) {
            saveMathML ();
        } else if (cmd.equals("Quit")) { 
            System.exit(0);
        } else if (cmd.startsWith("About")) {
            showAboutBox ();
        }
    }


    /**
     * Open and load a MathML file into the source input area.
     */
    private void loadMathML () {
        int returnVal = fileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // Each line is appended with "\n", so the result always ends in a newline and uses
            // "\n" regardless of the file's line endings. An empty file gives "". On any read
            // error the text area is left unchanged.
            String src = "";
            try {
                // use buffering, reading one line at a time
                BufferedReader in = new BufferedReader(new FileReader(file));
                String s;
                while ( (s = in.readLine()) != null ) {
                    src += s + "\n";
                }
                in.close();
            } catch (Exception e) {
                System.out.println ( "Can't open the file: " + file );
                return;
            }
            srcInput.setText ( src );
        }
    }


    /**
     * Save the current MathML source to a file
     */
    private void saveMathML () {
        int returnVal = fileChooser.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            try {
                PrintWriter out = new PrintWriter ( new FileOutputStream(file) );
                // println appends a line separator after the text. A failure, to open or to write,
                // is logged and shown.
                out.println ( srcInput.getText() );
                out.flush ();
                out.close ();
                if ( out.checkError () )
                    throw new IOException ();
            } catch (Exception e) {
                System.out.println ( "Can't save the file: " + file );
                JOptionPane.showMessageDialog ( this, "Can't save the file: " + file, "Save MathML",
                                                JOptionPane.ERROR_MESSAGE );
            }
        }
    }


    /**
     * Show the about dialog box
     */
    private void showAboutBox () {
        if ( aboutBox == null ) {
            aboutBox = new SampleSimpleEditorAboutBox(this);
        }

        // center about box before show it
        Rectangle r1 = getBounds();
        Rectangle r2 = aboutBox.getBounds();
        // The about box is centred on the frame. For example, a frame at (200, 100) sized 700x500
        // and a 300x200 box give (400, 250).
        aboutBox.setLocation ( r1.x + (r1.width-r2.width)/2, r1.y + (r1.height-r2.height)/2 ); 
        aboutBox.setVisible(true);
    }


    /**
     * A simple image canvas component.
     */
    private class ImageCanvas extends JComponent {
        private static final long serialVersionUID = 1L;

		private Image image;
        private int    width, ascent;

        protected void paintComponent(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // The image is centred horizontally, and its baseline is placed at mid-height by
            // drawing the top at hh - ascent.
            int ww = (getWidth()-width)/2;
            int hh = getHeight()/2;

            if ( image != null ) {
                g.drawImage ( image, ww, hh-ascent, this );
            } else {
                g.setFont ( new Font ( "Dialog", Font.PLAIN, 24 ) );
                g.setColor ( Color.red );
                // The placeholder text starts 20 pixels from the left, with its baseline at
                // mid-height.
                g.drawString ( "No preview image", 20, hh );
            }

            super.paintComponent(g);
        }


        public void setImage(Image i, int w, int a) {
            image = i;
            width = w;
            ascent = a;
        }

        public Image getImage () { return image; }


        // javadoc inherited
        public Dimension getMinimumSize () {
            return DEFAULT_SIZE;
        }
    }



    /**
     * Main method.
     */
    public static void main(String argv[]) {
        SimpleEditorDemoApplication app = new SimpleEditorDemoApplication(); 
        app.setSize(700, 500);
        app.setLocation(200, 100);
        app.setVisible(true);
    }

}
