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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.UIConstants;
import welmefen.util.HelpInfo;

/**
* This is a sample applet to demonstrate how to use the StructureEditor.
* It shows the MathML source and a preview image of the equation.
*
*/
public class StructureEditorDemoApplet extends JApplet
{
    private static final long serialVersionUID = 1L;

    SampleStructureEditorFrame editorFrame;

    private JTextArea  srcInput = new JTextArea(10, 5);
    private ImageCanvas imgCanvas = new ImageCanvas();

    private static final Dimension DEFAULT_SIZE  = new Dimension(150, 200);
    private static final Font TITLE_FONT = 
            new Font("Helvetica", Font.PLAIN, 12);


    /** 
    * Standard Applet init() method, hook up all the GUI components.
    */
    public void init() 
    {
        // Set the system L&F for a slightly nicer feel and look to the UI
        try {
            // Linux keeps the default look and feel. If setting it fails, the exception is printed
            // and the default stays.
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux")) {
                UIManager.setLookAndFeel( 
                        UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
            System.out.println("Could not set System L&F: " + e);
        }

        getContentPane().setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // Borders 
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
        final JButton editButton = new JButton("Edit Equation...");
        editButton.setBackground(UIConstants.MAIN_PANEL_BACKGROUND);
        buttonPanel.add(editButton, c);

        // Now populate the content pane appropriately
        c.insets = new Insets(5, 5, 10, 5);
        // Rows 0 and 1 both have weighty 1.0, so they share spare height equally. The button row,
        // at 0.0, keeps its preferred height.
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

        // Hook up event listeners
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Handle "Edit Equation..." button
                if (e.getSource() == editButton)
                    showEditor();
            }
        });

        imgCanvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                // On double click, launch the editor
                if (e.getClickCount() == 2 && imgCanvas.getImage() != null)
                    showEditor();
            }
        });

        setSize(600, 500);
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
            editorFrame = 
                    new SampleStructureEditorFrame(this,
                            "Your MathFlow SDK product key goes here",
                            1,
                            config);
        } catch (LicenseException e) {
            // The wait cursor from showEditor is normally cleared by notifyEditorShown. That call
            // never comes when construction throws, so the cursor is reset here.
            setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

            if (e.getCode() == 1) {
                // Clears the "launching Structure Editor..." status that showEditor set before the
                // editor could appear.
                showStatus("");
                String msg = "Your MathFlow SDK license has expired.";
                JOptionPane.showMessageDialog(
                        this,
                        msg,
                        "MathFlow SDK Warning",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (e.getCode() == 0) {
                showStatus("");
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
        showStatus("launching Structure Editor...");
		
        boolean editorCreated = true;

        // The editor is created on first use and kept afterwards. A failed creation leaves
        // editorFrame null, so the next request tries again.
        if (editorFrame == null)
            editorCreated = createEditor();

        if (editorCreated) {
            // transfer MathML and show it...
            editorFrame.setMathML(srcInput.getText());

            // Place the editor frame slightly offset from our position,
            // using the absolute coordinates on screen.
            Point loc = getLocationOnScreen();
            // getLocationOnScreen needs the applet to be showing, which holds because this runs
            // from a click on it. The editor opens 30 pixels right of and below the applet's
            // top-left corner.
            editorFrame.setLocation(loc.x + 30, loc.y + 30);
            editorFrame.setVisible(true);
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
        // Before the editor exists there is nothing to copy, so the source text and preview stay
        // unchanged.
        if (editorFrame != null) {
            String src = editorFrame.getMathML();
            srcInput.setText(src);

            // now, get the preview image
            Image eqImage = editorFrame.getEquationImage(18, "yellow");
            // Use the same point size as in getEquationImage. Otherwise width and ascent describe
            // a different rendering, and paintComponent places the image wrongly.
            int width = editorFrame.getPreferredWidthAt(18);
            int ascent = editorFrame.getPreferredAscentAt(18);
            imgCanvas.setImage(eqImage, width, ascent);
            imgCanvas.repaint();
        }
    }


    /** 
    * This is called when the editor has been displayed on screen.
    * Turn off the waiting cursor when this happens.
    */
    public void notifyEditorShown()
    {
        setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        showStatus("");
    }


    /**
     * A simple canvas on which we draw the equation image
     * returned by the editor.
     */
    private class ImageCanvas extends JComponent
    {
        private static final long serialVersionUID = 1L;
        private Image image;
        private int width, ascent;

        protected void paintComponent(Graphics g)
        {
            // An opaque JComponent must paint every pixel itself, so the background is filled
            // before the image is drawn.
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            // Centres the image horizontally and puts its baseline on the vertical centre.
            // Example: a 400x200 canvas with width 120 and ascent 30 gives x = 140 and top y = 70,
            // so the baseline sits at 100. An image wider than the canvas gets a negative x and is
            // clipped on both sides.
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

}
