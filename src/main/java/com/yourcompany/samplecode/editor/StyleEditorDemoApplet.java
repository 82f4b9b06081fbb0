/*
 * Builds an applet that shows a fixed MathML sample in a read-only text area above a preview
 * canvas, and opens a style editor window on that sample. The Edit button, or a double-click once
 * a preview exists, calls showEditor. On first use showEditor creates the editor through
 * createEditor, then hands it the current source text and shows it under a wait cursor and status
 * message. notifyEditorShown clears that cursor and status, and updateSrcAndImage copies the
 * editor's MathML and a size-18 rendering back into the text area and the canvas. The editor
 * reference and the canvas image are the state these calls share.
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

import welmefen.app.StyleConfigurationInfo;
import welmefen.constants.UIConstants;
import welmefen.util.HelpInfo;

/*=============================================================================

    StyleEditorDemoApplet.java

    Illustrate how to use the MathFlow SDK style editor to configure the style
    of output images.

  =============================================================================*/

public class StyleEditorDemoApplet extends JApplet
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Null until createEditor succeeds; after that the same instance is shown again on each later
     * showEditor call rather than rebuilt.
     */
    SampleStyleEditorFrame editorFrame;

    // Source MathML input
    private JTextArea srcInput = new JTextArea(10, 5);
    // Preview image canvas
    private ImageCanvas imgCanvas = new ImageCanvas();

    /**
     * Minimum size the preview canvas reports, which GridBagLayout falls back to when the applet
     * is too small for preferred sizes.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension (150, 200);
    private static final Font TITLE_FONT = new Font ("Helvetica", Font.PLAIN, 12);


    public void init()
    {
        // Set System L&F
        try {
            // The system look and feel is skipped when os.name starts with "linux", so the default
            // one stays; any failure is only printed, so the applet still builds its UI.
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux"))
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Could not set System L&F: " + e);
        }

        // Main panel (applet content pane)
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
        // Read-only, so the text changes only through updateSrcAndImage; showEditor passes
        // whatever it holds to the editor.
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
        // REMAINDER makes the button the last cell in its row; the weights are still zero here, so
        // the button stays centered at its preferred size.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;

        // Edit button
        JButton editButton = new JButton("Edit Equation...");
        editButton.setBackground (UIConstants.MAIN_PANEL_BACKGROUND);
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
        // panel and stretches in both directions.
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
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == editButton)
                {
                    showEditor();
                }
            }
        });

        imgCanvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click count of 2 marks a double-click; until updateSrcAndImage has set an
                // image the canvas shows its placeholder and ignores this, leaving the button as
                // the way in.
                if (e.getClickCount() == 2 && imgCanvas.getImage() != null)
                {
                    showEditor();
                }
            }
        });

        setSize(600, 500);
    }
    
    /**
     * Builds the editor into editorFrame. On a LicenseException with code 1 or 0 it restores the
     * default cursor, clears the status line set by showEditor, shows a warning dialog and returns
     * false, so showEditor does not touch the editor.
     */
    private boolean createEditor() 
    {
        StyleConfigurationInfo config = new StyleConfigurationInfo();
        config.setHelp(HelpInfo.JAVA_HELP);
        
        try {
            editorFrame = new SampleStyleEditorFrame(this, "Your MathFlow SDK product key goes here", 1, config);
        } catch (LicenseException e) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
            // Code 1: license expired
            if (e.getCode() == 1)
            {
                showStatus("");
                String msg = "Your MathFlow SDK license has expired.";
                JOptionPane.showMessageDialog(this, msg, "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Code 0: license not valid
            else if (e.getCode() == 0)
            {
                showStatus("");
                String msg = "Your MathFlow SDK license is not valid.";
                JOptionPane.showMessageDialog(this, msg, "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        
        return true;
    }

	private void showEditor()
    {
        // The wait cursor and status set here stay until notifyEditorShown, or a license warning
        // in createEditor, resets them.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        showStatus("launching Style Editor...");

        boolean editorCreated = true;
        if (editorFrame == null)
        {
            editorCreated = createEditor();
        }

        if (editorCreated)
        {        
            // The editor gets the current source on every opening, not only the first, so text
            // changed since the last session reaches it.
            editorFrame.setMathML(srcInput.getText());
            Point loc = getLocationOnScreen();
            // Places the editor 30 pixels right of and below the applet's on-screen corner; an
            // applet at (100, 80) puts it at (130, 110).
            editorFrame.setLocation(loc.x + 30, loc.y + 30);
            editorFrame.setVisible(true);
        }
    }
    
    public void updateSrcAndImage()
    {
        // Does nothing before an editor exists. Width and ascent are requested at the same size 18
        // as the image, so the canvas centers the image with metrics that match it.
        if (editorFrame != null)
        {
            // MathML source
            String src = editorFrame.getMathML();
            srcInput.setText(src);

            // Image
            Image eqImage = editorFrame.getEquationImage(18, "yellow");
            int w = editorFrame.getPreferredWidthAt(18);
            int ascent = editorFrame.getPreferredAscentAt(18);

            imgCanvas.setImage(eqImage, w, ascent);
            // setImage only stores the values; this repaint is what makes the new preview appear.
            imgCanvas.repaint();
        }
    }
    
    public void notifyEditorShown()
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        showStatus("");
    }
	
    /**
     * Draws the preview centered horizontally with its baseline on the vertical middle, or a red
     * placeholder message when no image is set.
     */
    private class ImageCanvas extends JComponent
    {
        private static final long serialVersionUID = 1L;
        private Image image;
        private int width, ascent;
        
        protected void paintComponent (Graphics g)
        {
            if (isOpaque())
            {
                g.setColor(getBackground());
                g.fillRect (0,0,getWidth(),getHeight());
            }

            // With a 400x200 canvas, width 100 and ascent 30: ww = 150 and hh = 100, so the image
            // top is drawn at y = 70 and its baseline falls on y = 100.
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
        
        public Dimension getMinimumSize() 
        {
            return DEFAULT_SIZE;
        }
    }
}
