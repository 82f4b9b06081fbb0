package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import welmefen.app.SimpleConfigurationInfo;
import welmefen.util.HelpInfo;
import welmefen.util.TransparentBackgroundFilter;

/**
 * The SimpleEditorDemoApplet is a simple applet that demonstrates how to
 * use the MathFlow SDK SimpleEditorFrame APIs.
 * NOTE: A valid license key is required to run this demo.
 * <p>
 * Main features:
 * <ul>
 * <li>show an editor frame when clicking on the "Launch Editor" button.
 * <li>display the current MathML content of the editor
 *     when clicking on the "Query MathML" button
 * <li>display the equation image on the applet's yellow background, with
 *     the white areas of the image made transparent
 * </ul>
 * <p>
 * Processing logic:
 * <ul>
 * <li>when the applet initializes, the editor frame is prepared by
 *     the createEditor() method; if that failed, it is tried again
 *     when the editor is to be shown.
 * <li>when the editor is shown to the user, its x,y position on the 
 *     screen is computed from the applet's position.
 * <li>the equation image is obtained at a point size of 18.
 * </ul>
 */
public class SimpleEditorDemoApplet extends JApplet
                implements ActionListener {
    private static final long serialVersionUID = 1L;

	SampleSimpleEditorFrame editorFrame;

    private Image   eqImage;
    private int   width, height, ascent;

    private JButton launchButton, queryButton;
    private ImageCanvas  imgCanvas = new ImageCanvas();

    private static final Dimension DEFAULT_SIZE = new Dimension ( 150, 200 );

    // javadoc inherited
    public void init () {
        // set to use the host OS's default L&F
        try {
            // The system look and feel is skipped on Linux. Any failure is only logged, and the
            // default look and feel stays in effect.
            if (!System.getProperty("os.name").toLowerCase().startsWith("linux")) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e)  {
            System.out.println ("Could not set System L&F: " + e);
        }

        // The canvas, button panel and buttons share this colour, so the transparent parts of the
        // filtered equation image show the same background.
        Color bgColor = new Color(254, 255, 177); 
        getContentPane().setBackground(bgColor);

        imgCanvas.setBackground(bgColor);
        // The canvas must be opaque for paintComponent to fill the background before drawing the
        // image.
        imgCanvas.setOpaque ( true );
        getContentPane().add(imgCanvas, BorderLayout.CENTER);

        // Create the control panel
        JPanel buttonPanel = new JPanel ();
        buttonPanel.setBackground(bgColor); 
        buttonPanel.setLayout(new GridBagLayout ());
        // configure contraints
        GridBagConstraints c = new GridBagConstraints ();
        c.insets = new Insets (10, 10, 15, 10);
        // RELATIVE here and REMAINDER for the second button put both buttons on one row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;

        launchButton = new JButton ("Launch Editor");
        launchButton.setBackground(bgColor);
        launchButton.addActionListener(this);
        buttonPanel.add(launchButton, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;

        queryButton = new JButton ("Query MathML");
        queryButton.addActionListener(this);
        queryButton.setBackground(bgColor); 
        buttonPanel.add(queryButton, c);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // set applet size
        setSize(280, 150);

        // create the editor frame
        createEditor();
    }


    /**
     * The ActionListener method used to perform button actions, etc.
     * @param e ActionEvent.
     */
    public void actionPerformed (ActionEvent e) {
        if (e.getSource() == launchButton) {
            showEditor ();
        } else if (e.getSource() == queryButton) {
            // display the MathML content in the user interface
            displayMathML ();
        }
    }


    /**
     * Create the editor frame. This method is called during the applet's
     * init() and again from showEditor() if no editor exists yet.
     */
    private boolean createEditor() {
        // set configuration data for SimpleEditorFrame
        SimpleConfigurationInfo config = new SimpleConfigurationInfo ();
        config.setMenuBarIncluded(true);
        config.setHelp(HelpInfo.JAVA_HELP);

        // create the editor object
        try {
             // If this throws a LicenseException with code 1 or 0, the method returns false and
             // editorFrame stays null. displayMathML and updateEquationImage test for that null.
             editorFrame = new SampleSimpleEditorFrame(this, "Your MathFlow SDK product key goes here",
        		  1, config);
        } catch (LicenseException e) {
            // Resets the wait cursor that showEditor sets before calling this method.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (e.getCode() == 1) {
                String msg = "Your MathFlow SDK license has expired.";
                showStatus("");
                JOptionPane.showMessageDialog(this, msg, 
                                              "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (e.getCode() == 0) {
                String msg = "Your MathFlow SDK license is not valid.";
                showStatus("");
                JOptionPane.showMessageDialog(this, msg, 
                                              "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // set the initial MathML source for the editor if you want
        editorFrame.setMathML("<math><mi>x</mi><mo>+</mo><mi>&alpha;</mi></math>");
        return true;
    }


    /**
     * Show the editor to the user.
     */
    private void showEditor() {
        // The wait cursor stays until notifyEditorShown or the license failure branch of
        // createEditor resets it.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        showStatus("launching Simple Editor...");
        boolean editorCreated = true;

        // Creation is retried only while earlier attempts have failed. Each failed click shows the
        // license warning again.
        if (editorFrame == null) {
            editorCreated = createEditor();  
        }
        if (editorCreated) {
            // The editor opens 30 pixels right of and below the applet's on-screen corner. For
            // example, an applet at (100, 200) puts the editor at (130, 230).
            Point loc = getLocationOnScreen();
            editorFrame.setLocation(loc.x + 30, loc.y + 30);
            editorFrame.setVisible(true);
        }
    }


    /**
     * Display the current MathML content in a JOptionPane. This is called
     * after the user hits the queryButton
     */
    private void displayMathML () {
        // A null frame here means no editor could be created, so only the license warning can be
        // shown.
        if (editorFrame == null) {
            String msg = "You don't have a valid MathFlow SDK license key.";
            JOptionPane.showMessageDialog(this, msg, 
                                          "MathFlow SDK Warning", JOptionPane.WARNING_MESSAGE);
        } else {
            String msg = editorFrame.getMathML();
            JOptionPane.showMessageDialog(this, msg, 
                                          "MathML Source", JOptionPane.INFORMATION_MESSAGE);
        }
    }


    /**
     * Obtain the new equation image and update the GUI
     */
    public void updateEquationImage() {
        if (editorFrame == null) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            showStatus("");
        } else {
            // All metrics use the same point size as the image (18), so the canvas offsets match
            // the drawn image.
            height = editorFrame.getPreferredHeightAt(18);
            width = editorFrame.getPreferredWidthAt(18);
            ascent = editorFrame.getPreferredAscentAt(18);

            // The image is rendered on white, and applyFilter then makes the white transparent so
            // the yellow canvas shows through.
            Image tmpImage = editorFrame.getEquationImage(18, "white");
            eqImage = applyFilter ( this, tmpImage );

            System.out.println("h=" + height + ", w=" + width +
                               ", a=" + ascent);

            imgCanvas.setImage(eqImage, width, ascent);
            imgCanvas.repaint();
        }
    }


    /**
     * Notify the applet that the editor's has been shown to user and
     * the user can now interact with it.
     */
    public void notifyEditorShown() {
        // reset cursor 
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        showStatus("");
    }


    /**
     * Make the white areas of an image transparent so that the applet's
     * yellow background color can be displayed.
     * @return new Image with white background turned to transparent
     */
    private Image applyFilter(Component component,  Image image) {
        // note we are using the TransparentBackgroundFilter from
        // the welmefen.util package
        return component.createImage ( new FilteredImageSource ( image.getSource(),
                      new TransparentBackgroundFilter() ) );
    }


    /**
     * A simple image canvas component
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

            // ww centres the image horizontally and goes negative when the image is wider than the
            // canvas. The image top is placed at hh - ascent so the baseline sits at mid-height.
            // For example, with a canvas 280x100, width 100 and ascent 12, the image is drawn at
            // (90, 38).
            int ww = (getWidth()-width)/2;
            int hh = getHeight()/2;

            if ( image != null ) {
                g.drawImage ( image, ww, hh-ascent, this );
            }

            super.paintComponent(g);
        }


        public void setImage(Image i, int w, int a) {
            image = i;
            width = w;
            ascent = a;
        }


        // javadoc inherited
        public Dimension getMinimumSize () {
            return DEFAULT_SIZE;
        }
    }
}
