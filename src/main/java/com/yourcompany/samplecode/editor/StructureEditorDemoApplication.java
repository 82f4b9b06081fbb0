package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StructureEditorAboutBox;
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

import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.UIConstants;
import welmefen.util.HelpInfo;

/**
* This is a sample application to demonstrate how to use the StructureEditor 
* GUI component.  It shows the MathML source and a preview image of the
* equation, and can load and save MathML files.
*
*/
public class StructureEditorDemoApplication extends JFrame 
    implements ActionListener
{
    private static final long serialVersionUID = 1L;

    SampleStructureEditorDialog editorDialog;

    private JTextArea  srcInput = new JTextArea(8, 5);
    private ImageCanvas imgCanvas = new ImageCanvas();

    private JFileChooser fileChooser = new JFileChooser();

    private StructureEditorAboutBox aboutBox;

    private static final Dimension DEFAULT_SIZE  = new Dimension(150, 200);
    private static final Font TITLE_FONT = 
            new Font("Helvetica", Font.PLAIN, 12);

    static {
        // Set the application to use the system L&F for a slightly nicer 
        // feel and look to the UI
        try {
            // This runs at class initialisation, before any instance field such as srcInput,
            // imgCanvas or fileChooser is built, so every component gets the chosen look and feel.
            // Linux keeps the default. A failure is printed and the default stays.
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux")) {
                UIManager.setLookAndFeel( 
                        UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
            System.out.println("Could not set System L&F: " + e);
        }
    }

    /**
     * Construct the application frame
     */
    public StructureEditorDemoApplication()
    {
        setTitle("Sample Structure Editor Demo");
        initUI();
    }


    /** 
    * Hook up all the GUI components.
    */
    private void initUI() 
    {
        JMenuBar menubar = createMenuBar();
        setJMenuBar(menubar);

        getContentPane().setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        Border raisedBorder = 
                BorderFactory.createRaisedBevelBorder();
        Border loweredBorder = 
                BorderFactory.createLoweredBevelBorder();
        Border compoundBorder = BorderFactory.createCompoundBorder(
                raisedBorder, loweredBorder);

        // The text area
        JPanel srcPanel = new JPanel();
        srcPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        srcPanel.setLayout(new BorderLayout());
        Border srcBorder = BorderFactory.createTitledBorder(
                compoundBorder, "MathML source", TitledBorder.LEFT,
                TitledBorder.ABOVE_TOP, TITLE_FONT, Color.blue);
        srcPanel.setBorder(srcBorder);
        String mml = "<math>\n" + "   <mi>x</mi>\n" + "   <mo>+</mo>\n" + 
                "   <mi>y</mi>\n" + "</math>";
        srcInput.setFont(new Font("Dialog", Font.PLAIN, 12));
        srcInput.setText(mml);
        srcInput.setEditable(false);
        JScrollPane srcPane = new JScrollPane(srcInput);
        srcPanel.add(srcPane, BorderLayout.CENTER);

        JPanel imgPanel = new JPanel();
        imgPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        imgPanel.setLayout(new BorderLayout());
        Border imgBorder = BorderFactory.createTitledBorder(
                compoundBorder, "Preview image", TitledBorder.LEFT,
                TitledBorder.ABOVE_TOP, TITLE_FONT, Color.blue);
        imgPanel.setBorder(imgBorder);
        imgCanvas.setBackground(Color.white);
        imgCanvas.setOpaque(true);
        imgPanel.add(imgCanvas, BorderLayout.CENTER);

        // The edit button...
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        buttonPanel.setLayout(new GridBagLayout());
        // These settings centre the button at its preferred size inside its own GridBagLayout.
        // They are overwritten below before the content pane rows are added.
        c.insets = new Insets(2, 10, 2, 10); // more padding for the button
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        JButton editButton = new JButton("Edit Equation...");
        editButton.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        editButton.addActionListener(this);
        buttonPanel.add(editButton, c);

        // Now populate the content pane appropriately
        c.insets = new Insets(5, 5, 10, 5);
        // Rows 0 and 1 both have weighty 1.0 and share spare height equally. The button row, at
        // 0.0, keeps its preferred height.
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.gridy   = 0;
        c.anchor  = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(srcPanel, c);

        // fill is still BOTH from the source row, because the same constraints object is reused.
        c.insets = new Insets(0, 5, 10, 5);
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.gridy   = 1;
        c.anchor  = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(imgPanel, c);

        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(buttonPanel, c);

        // Add a listener on the preview image if the user wants
        // to double click the pic
        imgCanvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                // On double click, launch the editor
                if (e.getClickCount() == 2 && imgCanvas.getImage() != null)
                    showEditor();
            }
        });

        // Capture window closing event...exit on close
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                // Ends the JVM, so an open editor dialog or about box goes with the frame.
                System.exit(0);
            }
        });
    }


    /**
     * Create the application menu bar and menu items.
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menubar = new JMenuBar();
        menubar.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        JMenu fileMenu = new JMenu("File");
        fileMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        // Open MathML file menu item
        JMenuItem openMenu = new JMenuItem("Open MathML...");
        openMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        openMenu.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_O, 
                        java.awt.Event.CTRL_MASK));
        openMenu.addActionListener(this);
        fileMenu.add(openMenu);

        // Save MathML to file menu item
        JMenuItem saveMenu = new JMenuItem("Save MathML...");
        saveMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        saveMenu.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, 
                        java.awt.Event.CTRL_MASK));
        saveMenu.addActionListener(this);
        fileMenu.add(saveMenu);

        // Separator
        fileMenu.addSeparator();

        // Quit app menu item
        JMenuItem quitMenu = new JMenuItem("Quit");
        quitMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        quitMenu.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_Q, 
                        java.awt.Event.CTRL_MASK));
        quitMenu.addActionListener(this);
        fileMenu.add(quitMenu);

        JMenu helpMenu = new JMenu("Help");
        helpMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);

        // About sample Structure Editor menu item
        JMenuItem aboutMenu = new JMenuItem(
                "About MathFlow SDK Structure Editor");
        aboutMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        aboutMenu.addActionListener(this);
        helpMenu.add(aboutMenu);

        menubar.add(fileMenu);
        menubar.add(helpMenu);

        return menubar;
    }

    /**
     * Set the current license key and other params, and then create
     * the editor.
     */
    private boolean createEditor()
    {
        // Set the UI initial configuration
        StructureConfigurationInfo config = new StructureConfigurationInfo();
        config.setHelp(HelpInfo.JAVA_HELP);

        try {
            // Specify the license key here!
            editorDialog = 
                    new SampleStructureEditorDialog(this,
                            "dessci.lic", // the license key file
                            0,
                            config);
        } catch (LicenseException e) {
            // The wait cursor set in showEditor is normally cleared by notifyEditorShown. That
            // never happens when construction throws, so it is reset here.
            setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

            if (e.getCode() == 1) {
                String msg = "Your MathFlow SDK license has expired.";
                JOptionPane.showMessageDialog(
                        this,
                        msg,
                        "MathFlow SDK Warning",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (e.getCode() == 0) {
                String msg = "Your MathFlow SDK license is not valid.";
                JOptionPane.showMessageDialog(
                        this,
                        msg,
                        "MathFlow SDK Warning",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            } 
        }
        return true;
    }


    /**
     * Set up the current state of the editor, and properties.
     * Transfer the current MathML to the editor's current equation,
     * show it, and set the waiting cursor.  On completion, the editor
     * will notify us via notifyEditorShown().
     */
    private void showEditor()
    {
        setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
		
        boolean editorCreated = true;

        // The dialog is created on first use and reused afterwards. A failed creation leaves
        // editorDialog null, so the next request tries again.
        if (editorDialog == null)
            editorCreated = createEditor();

        if (editorCreated) { 
            // transfer MathML and show it...
            editorDialog.setMathML(srcInput.getText());

            // Place the dialog slightly offset from our frame,
            // using the absolute coordinates on screen.
            Point loc = getLocationOnScreen();
            // getLocationOnScreen needs the frame to be showing, which holds because this runs
            // from a button, menu or click in it. The dialog opens 30 pixels right of and below
            // the frame's top-left corner.
            editorDialog.setLocation(loc.x + 30, loc.y + 30);
            // The size is set on every show, so any size the user gave the dialog last time goes
            // back to 700 by 500.
            editorDialog.setSize(700, 500);
            editorDialog.setVisible(true);
        }
    }


    /**
     * Update the MathML and the image from the editor.  We simply
     * transfer the MathML and the image and put them into the
     * appropriate input fields.
     * The preview image is rendered at size 18 points with a yellow
     * background.
     */
    public void updateSrcAndImage()
    {
        // Before the dialog exists there is nothing to copy, so the source text and preview stay
        // unchanged.
        if (editorDialog != null) {
            String src = editorDialog.getMathML();
            srcInput.setText(src);

            // now, get the preview image
            Image eqImage = editorDialog.getEquationImage(18, "yellow");
            // Use the same point size as in getEquationImage. Otherwise width and ascent describe
            // a different rendering, and the image is placed wrongly.
            int width = editorDialog.getPreferredWidthAt(18);
            int ascent = editorDialog.getPreferredAscentAt(18);
            imgCanvas.setImage(eqImage, width, ascent);
            imgCanvas.repaint();
        }
    }


    /** 
    * This is called when the editor dialog has been displayed on screen.
    * Turn off the waiting cursor when this happens.
    */
    public void notifyEditorShown()
    {
        setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle the event when the user clicks the edit button or select
     * any menu item.
     */

    public void actionPerformed(ActionEvent e) {
        // Dispatch goes by action command, which for these buttons and menu items is their label
        // text. Renaming a label means changing the matching string here too. The About item
        // matches by prefix only.
        String cmd = e.getActionCommand();

        if (cmd.equals("Edit Equation...")) {
            showEditor();
        } else if (cmd.equals("Open MathML...")) {
            loadMathML();
        } else if (cmd.equals("Save MathML...")) {
            saveMathML();
        } else if (cmd.equals("Quit")) {
            System.exit(0);
        } else if (cmd.startsWith("About")) {
            showAboutBox();
        }
    }

    // --------------------------------------------------------------
    // Members for file menu operations
    // --------------------------------------------------------------

    /**
     * Loads MathML formatted text from a local file.
     */
    private void loadMathML()
    {
        int returnVal = fileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            String src = "";

            try {
                BufferedReader in =  new BufferedReader(new FileReader(file));
                String s;
                // Each line read gets "\n" appended. Any line ending in the file becomes "\n", and
                // non-empty text always ends with one. An empty file gives "".
                while((s = in.readLine()) != null) {
                    src += s + "\n";
                }
                in.close();
            } catch (Exception e) {
                // On failure the text area keeps its previous contents.
                System.out.println("Can't open the file: " + file);
                return;
            }

            // Put the new MathML in the text area
            srcInput.setText(src);
        }
    }

    /**
     * Save the current MathML text to a file as specified by the user.
     */
    private void saveMathML()
    {
        // One chooser serves both open and save, so each dialog starts in the folder last used by
        // either.
        int returnVal = fileChooser.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {		
            File file = fileChooser.getSelectedFile();

            try {
                PrintWriter out =  
                        new PrintWriter(new FileOutputStream(file)); 
                // println adds the platform line separator after the text. Text loaded by
                // loadMathML already ends in "\n", so a load and save adds one empty line at the
                // end. PrintWriter does not throw on write errors; it records them for checkError,
                // so a write error is thrown here, and the catch below shows it.
                out.println(srcInput.getText());
                out.flush();
                out.close();
                if (out.checkError())
                    throw new IOException();
            } catch (Exception e) {
                System.out.println("Can't save the file: " + file);
                JOptionPane.showMessageDialog(this, "Can't save the file: " + file, "Save MathML",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // -------------------------------------------------------------
    // Members for showing the About box
    // -------------------------------------------------------------

    /** 
    * Show our StructureEditorAboutBox.
    */
    private void showAboutBox()
    {
        // The box is built once and reused on later requests.
        if (aboutBox == null)
            aboutBox = new SampleStructureEditorAboutBox(this);

        // Place the dialog at the center of the Frame
        Rectangle r1 = getBounds();
        Rectangle r2 = aboutBox.getBounds();
        // Centres the box on the frame. Example: a frame at (200, 100) sized 700x500 and a 300x200
        // box give (400, 250). A box larger than the frame gets a position up and left of the
        // frame's corner.
        aboutBox.setLocation(r1.x + (r1.width - r2.width) / 2, 
                r1.y + (r1.height - r2.height) / 2);
        aboutBox.setVisible(true);
    }


    /**
     * A canvas to draw the equation image in the frame.
     */
    private class ImageCanvas extends JComponent
    {
        private static final long serialVersionUID = 1L;
        private Image image;
        private int width, ascent;

        protected void paintComponent(Graphics g)
        {
            // An opaque JComponent must paint every pixel itself, so the background is filled
            // first.
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // Centres the image horizontally and puts its baseline on the vertical centre.
            // Example: a 400x200 canvas with width 120 and ascent 30 gives x = 140 and top y = 70,
            // so the baseline sits at 100. A wider image gets a negative x and is clipped.
            int ww = (getWidth() - width) / 2;
            int hh = getHeight() / 2;

            if (image != null)
                g.drawImage(image, ww, hh - ascent, this);
            else {
                g.setFont(new Font("Dialog", Font.PLAIN, 24));
                g.setColor(Color.red);
                // The placeholder text has its baseline at mid-height, 20 pixels from the left
                // edge.
                g.drawString("No preview image", 20, hh);
            }

            super.paintComponent(g);
        }

        public void setImage(Image eqImage, int eqWidth, int eqAscent)
        {
            image = eqImage;
            // width and ascent must describe eqImage, since paintComponent uses them to place it.
            width = eqWidth;
            ascent = eqAscent;
        }

        public Image getImage() { return image; }

        /**
         * GridBagLayout falls back to minimum sizes when space runs short. This keeps the preview
         * at least 150 by 200.
         */
        public Dimension getMinimumSize() { return DEFAULT_SIZE; }

    }

    // --------------------------------------------------------------
    // Main entry point
    // --------------------------------------------------------------  

    /**
     * The main entry point when launched from command line. 
     * 
     */
    public static void main (String[] argv)
    {
        StructureEditorDemoApplication app = 
                new StructureEditorDemoApplication();
        app.setSize(700, 500);
        app.setLocation(200, 100);
        app.setVisible(true);
    }

}
