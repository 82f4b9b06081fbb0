/*
 * Runs a standalone frame that shows MathML source in a read-only text area, a preview canvas and
 * File and Help menus, and opens a style editor dialog on that source. The button and every menu
 * item go through actionPerformed, which picks an action by the event's command string. Loading
 * and saving move text only between files and the text area. showEditor creates the dialog on
 * first use, gives it the current source and shows it under a wait cursor that notifyEditorShown
 * resets. updateSrcAndImage copies the dialog's MathML and a size-18 rendering back into the text
 * area and the canvas, and the dialog and about box are each built once and then reused.
 */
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

import welmefen.app.StyleConfigurationInfo;
import welmefen.constants.UIConstants;
import welmefen.util.HelpInfo;

/*=============================================================================

    StyleEditorDemoApplication.java

    Illustrate how to use the MathFlow SDK style editor to configure the style
    of output images.

  =============================================================================*/
public class StyleEditorDemoApplication extends JFrame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Null until createEditor succeeds; after that the same instance is shown on each later
     * showEditor call.
     */
    SampleStyleEditorDialog editorDialog;

    // Source MathML input
    private JTextArea srcInput = new JTextArea(8, 5);
    // Preview image canvas
    private ImageCanvas imgCanvas = new ImageCanvas();

    // File chooser
    private JFileChooser fileChooser = new JFileChooser();
    
    // About box
    private SampleStyleEditorAboutBox aboutBox;

    /**
     * Minimum size the preview canvas reports, which GridBagLayout falls back to when the frame is
     * too small for preferred sizes.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension (150, 200);
    private static final Font TITLE_FONT = new Font ("Helvetica", Font.PLAIN, 12);

    // Static initializer - set the System L&F
    static 
    {
        // Runs when the class loads, before the field initializers and the constructor create any
        // Swing component here, so they all pick up the chosen look and feel. When os.name starts
        // with "linux" the default is kept, and failures are only printed.
        try {
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux"))
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Could not set System L&F: " + e);
        }
    }

    /**
     * All UI setup happens in initUI; main then sizes, places and shows the frame.
     */
    public StyleEditorDemoApplication()
    {
        super();
        setTitle("Sample Style Editor Demo");
        
        initUI();
    }
    
    private void initUI()
    {
        // Menu bar
        JMenuBar menubar = createMenuBar();
        // The menu items built here all report to this frame's actionPerformed.
        setJMenuBar (menubar);

        // Main panel (frame content pane)
        getContentPane().setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        // One GridBagConstraints object is reused for every add below, so each field set for an
        // earlier component carries over unless it is reassigned.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();


        // Compound border
        Border raisedBorder = BorderFactory.createRaisedBevelBorder();
        Border loweredBorder = BorderFactory.createLoweredBevelBorder();
        Border compoundBorder = BorderFactory.createCompoundBorder (raisedBorder, loweredBorder);

        // MathML source panel
        JPanel srcPanel = new JPanel();
        srcPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        srcPanel.setLayout(new BorderLayout());
        Border srcBorder = BorderFactory.createTitledBorder(compoundBorder, "MathML source", 
            TitledBorder.LEFT, TitledBorder.TOP, 
            TITLE_FONT, Color.blue);
        srcPanel.setBorder(srcBorder);

        // MathML source
        String mml = "<math>\n" + 
                     "   <mi>x</mi>\n" +
                     "   <mo>+</mo>\n" +
                     "   <mi>y</mi>\n" +
                     "</math>";
        srcInput.setFont(new Font("Dialog", Font.PLAIN, 12));
        srcInput.setText(mml);
        // Read-only, so the text changes only through loadMathML or updateSrcAndImage, and that
        // text is what showEditor hands to the dialog.
        srcInput.setEditable(false);

        JScrollPane srcPane = new JScrollPane (srcInput);
        
        srcPanel.add(srcPane, BorderLayout.CENTER);

        // Preview image panel
        JPanel imgPanel = new JPanel();
        imgPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        imgPanel.setLayout(new BorderLayout());
        Border imgBorder = BorderFactory.createTitledBorder(compoundBorder, "Preview image", 
            TitledBorder.LEFT, TitledBorder.TOP, 
            TITLE_FONT, Color.blue);
        imgPanel.setBorder(imgBorder);

        imgCanvas.setBackground(Color.white);
        imgCanvas.setOpaque(true);
        
        imgPanel.add(imgCanvas, BorderLayout.CENTER);

        // Buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        buttonPanel.setLayout(new GridBagLayout());

        // Buttons subpanel
        c.insets = new Insets(2, 10, 2, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;

        // Edit button
        JButton editButton = new JButton("Edit Equation...");
        editButton.setBackground (UIConstants.MAIN_PANEL_BACKGROUND);
        // The frame handles the button itself; actionPerformed recognizes it by its label "Edit
        // Equation...", which serves as its action command.
        editButton.addActionListener(this);
        buttonPanel.add(editButton, c);

        // Adjust panel layouts

        // Main panel(srcPanel, imgPanel and buttonPanel)
        c.insets = new Insets(5, 5, 10, 5);
        // Rows 0 and 1 both get weighty 1.0, so the source and preview panels share extra height,
        // while the button row (weighty 0) keeps its preferred height.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(srcPanel, c);

        // fill is not reassigned here, so the preview panel keeps the BOTH fill set for the source
        // panel.
        c.insets = new Insets(0, 5, 10, 5);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(imgPanel, c);

        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.0;
        c.weighty = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        getContentPane().add(buttonPanel, c);

        // Event handling
        imgCanvas.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseClicked(MouseEvent e) {
                // A double-click reopens the editor only once updateSrcAndImage has set an image;
                // before that the canvas shows its placeholder and the button is the way in.
                if (e.getClickCount() == 2 && imgCanvas.getImage() != null)
                {
                    showEditor();
                }
            }
        });

        addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the JVM, the same as the Quit item.
                System.exit(0);
            }
        });
    }
    
    /**
     * Each item registers the frame as its listener, and its label doubles as the command string
     * actionPerformed compares; a label changed here needs the matching change there.
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menubar = new JMenuBar();
        menubar.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        
        JMenu fileMenu = new JMenu ("File");
        fileMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        
        JMenuItem openMenu = new JMenuItem ("Open MathML...");
        openMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        openMenu.setAccelerator (
            KeyStroke.getKeyStroke (KeyEvent.VK_O,
                                    InputEvent.CTRL_MASK));
        openMenu.addActionListener (this);
        fileMenu.add (openMenu);
        
        JMenuItem saveMenu = new JMenuItem ("Save MathML...");
        saveMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        saveMenu.setAccelerator (
            KeyStroke.getKeyStroke (KeyEvent.VK_S,
                                    InputEvent.CTRL_MASK));
        saveMenu.addActionListener (this);
        fileMenu.add (saveMenu);
        
        fileMenu.addSeparator();
        
        JMenuItem quitMenu = new JMenuItem ("Quit");
        quitMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        quitMenu.setAccelerator (
            KeyStroke.getKeyStroke (KeyEvent.VK_Q,
                                    InputEvent.CTRL_MASK));
        quitMenu.addActionListener (this);
        fileMenu.add (quitMenu);
        
        JMenu helpMenu = new JMenu ("Help");
        helpMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        
        JMenuItem aboutMenu = new JMenuItem ("About MathFlow SDK Style Editor");
        aboutMenu.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        aboutMenu.addActionListener (this);
        helpMenu.add (aboutMenu);
        
        menubar.add (fileMenu);
        menubar.add (helpMenu);
        
        return menubar;
    }
    
    /**
     * Builds the dialog into editorDialog. On a LicenseException with code 1 or 0 it restores the
     * default cursor, shows a warning and returns false, so showEditor leaves the dialog alone.
     */
    private boolean createEditor() 
    {
        StyleConfigurationInfo config = new StyleConfigurationInfo();
        config.setHelp(HelpInfo.JAVA_HELP, "MFStyleEditor.jar");
        
        try {
            editorDialog = new SampleStyleEditorDialog(this, "dessci.lic", 0, config);
        } catch (LicenseException e) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
            // Code 1: license expired
            if (e.getCode() == 1)
            {
                String msg = "Your MathFlow SDK license has expired.";
                JOptionPane.showMessageDialog(this, msg, "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Code 0: license not valid
            else if (e.getCode() == 0)
            {
                String msg = "Your MathFlow SDK license is not valid.";
                JOptionPane.showMessageDialog(this, msg, "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        
        return true;
    }

	private void showEditor()
    {
        // The wait cursor stays until notifyEditorShown, or a license warning in createEditor,
        // resets it.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        boolean editorCreated = true;
        if (editorDialog == null)
        {
            editorCreated = createEditor();
        }

        if (editorCreated)
        {        
            // Every opening passes the current text, so a file loaded since the last session
            // reaches the dialog here.
            editorDialog.setMathML(srcInput.getText());
            Point loc = getLocationOnScreen();
            // Places the dialog 30 pixels right of and below the frame; a frame at (200, 100) puts
            // it at (230, 130).
            editorDialog.setLocation(loc.x + 30, loc.y + 30);
            editorDialog.setVisible(true);
        }
    }
    
    public void updateSrcAndImage()
    {
        // Does nothing before a dialog exists. Width and ascent are requested at the same size 18
        // as the image, so the canvas centers the image with matching metrics, and repaint then
        // shows it.
        if (editorDialog != null)
        {
            // MathML source
            String src = editorDialog.getMathML();
            srcInput.setText(src);

            // Image
            Image eqImage = editorDialog.getEquationImage(18, "yellow");
            int w = editorDialog.getPreferredWidthAt(18);
            int ascent = editorDialog.getPreferredAscentAt(18);

            imgCanvas.setImage(eqImage, w, ascent);
            imgCanvas.repaint();
        }
    }
    
    public void notifyEditorShown()
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

	public void actionPerformed (ActionEvent e)
    {
       	// No component here sets an explicit action command, so cmd is the label text of the
       	// button or menu item; a command matching no branch does nothing.
       	String cmd = e.getActionCommand();

        if (cmd.equals("Edit Equation..."))
		{
			showEditor();
		}
        else if (cmd.equals("Open MathML..."))
        {
            loadMathML();
        }
        else if (cmd.equals("Save MathML..."))
        {
            saveMathML();
        }
        else if (cmd.equals("Quit"))
        {
            System.exit(0);
        }
        else if (cmd.startsWith("About"))
        {
            // A prefix match, so the Help item, whose label begins with "About", lands here.
            showAboutBox();
        }
	}
    
    /**
     * Replaces the source text with the chosen file's contents, and cancelling the chooser changes
     * nothing. The dialog and the preview only see the new text at the next showEditor.
     */
    private void loadMathML()
    {
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            File file = fileChooser.getSelectedFile();
        
            // Read the selected file into the MathML source text
            String src = "";       
            
            try {
                String s;              
                BufferedReader in = new BufferedReader(new FileReader(file));
                // readLine drops each line terminator and one "\n" is appended per line, so
                // "a\r\nb" on disk becomes "a\nb\n", and an empty file gives an empty text.
                while ((s = in.readLine()) != null)
                    src += s + "\n";
                in.close();
            } catch (Exception e) {
                // A read failure is only printed, and the return comes before setText, so the text
                // area keeps its old contents.
                System.out.println("Can't open the file: " + file);
                return;
            }
            
            srcInput.setText(src);
        }
    }
    
    /**
     * Writes the source text to the chosen file, and cancelling the chooser writes nothing. A
     * failure prints a message and also shows an error dialog.
     */
    private void saveMathML()
    {
        int returnVal = fileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            File file = fileChooser.getSelectedFile();
        
            try {
                // FileOutputStream truncates any existing file of that name, and println adds a
                // line separator after the text.
                PrintWriter out = new PrintWriter(new FileOutputStream(file));
                out.println(srcInput.getText());
                out.flush();
                out.close();
                // PrintWriter does not throw on write errors, so checkError after close is the
                // only sign of failure; it becomes an IOException so the catch below shows the
                // error dialog.
                if (out.checkError())
                    throw new IOException();
            } catch (Exception e) {
                System.out.println("Can't save the file: " + file);
                JOptionPane.showMessageDialog(this, "Can't save the file: " + file, "Save MathML",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Builds the about box on first use and reuses it afterwards, centering it over the frame each
     * time it is shown.
     */
    private void showAboutBox()
    {
        if (aboutBox == null)
        {
            aboutBox = new SampleStyleEditorAboutBox(this);
        }
        
        Rectangle r1 = getBounds();
        Rectangle r2 = aboutBox.getBounds();
        // A frame at (200, 100) sized 700x500 with a 300x200 box gives (200 + 200, 100 + 150) =
        // (400, 250).
        aboutBox.setLocation(r1.x + (r1.width-r2.width)/2, r1.y + (r1.height-r2.height)/2);
        
        aboutBox.setVisible(true);
    }
    
    /**
     * Draws the preview centered horizontally with its baseline on the vertical middle, or a red
     * placeholder when no image is set.
     */
    private class ImageCanvas extends JComponent
    {
        private static final long serialVersionUID = 1L;
        private Image image;
        private int width, ascent;
        
        @Override
        protected void paintComponent (Graphics g)
        {
            if (isOpaque())
            {
                g.setColor(getBackground());
                g.fillRect (0,0,getWidth(),getHeight());
            }

            // With a 400x200 canvas, width 100 and ascent 30: ww = 150 and hh = 100, so the image
            // top sits at y = 70 and its baseline at y = 100.
            int ww = (getWidth() - width)/2;
            int hh = getHeight()/2;

            if (image != null)
            {
                g.drawImage(image, ww, hh - ascent, this);
            }
            else
            {
                g.setFont(new Font("Dialog", Font.PLAIN, 24));
                g.setColor(Color.red);
                g.drawString("No preview image", 20, hh);
            }
            
            super.paintComponent(g);
        }

        public void setImage (Image img, int w, int a)
        {
            image = img;
            width = w;
            ascent = a;
        }

        public Image getImage()
        {
            return image;
        }
        
        @Override
        public Dimension getMinimumSize() 
        {
            return DEFAULT_SIZE;
        }
    }

    public static void main(String[] argv)
	{
	    // The constructor builds the whole UI, and the frame then appears at (200, 100) with a
	    // size of 700x500.
	    StyleEditorDemoApplication app = new StyleEditorDemoApplication();
		app.setSize(700, 500);
		app.setLocation(200, 100);
		app.setVisible(true);
	}
}
