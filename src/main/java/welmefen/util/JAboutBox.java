package welmefen.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import welmefen.constants.InfoConstants;
import welmefen.resources.Messages;

/**
 * Modal about box. It paints the product name its subclass gives, the version and the copyright,
 * then calls paintCustomText, where a subclass may draw its own text (for instance at 55, 130).
 * OK or Escape closes it.
 */
public abstract class JAboutBox extends JDialog
{
    private static final long serialVersionUID = 1L;

    public JAboutBox(JFrame f)
    {
        super(f, true);
        initUI();
    }

    public JAboutBox(JDialog d)
    {
        super(d, true);
        initUI();
    }

    /** The product name shown on the first line. */
    protected abstract String getProductName();

    /** Draws a subclass's own text over the box; empty here. */
    public void paintCustomText(Graphics g)
    {
    }

    private void initUI()
    {
        // initUI runs inside the superclass constructor, before a subclass's own fields are
        // assigned, so getProductName must return a value that needs none of them.
        setTitle(Messages.getString("About") + " " + getProductName());
        JPanel text = new JPanel()
        {
            private static final long serialVersionUID = 1L;

            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                // The hints, black colour and font set on this Graphics carry over into
                // paintCustomText, which gets the same object, so subclass text is antialiased,
                // black and 12-point plain unless it changes them.
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(Color.black);
                g2.setFont(new Font("Dialog", Font.BOLD, 16));
                g2.drawString(getProductName(), 55, 50);
                g2.setFont(new Font("Dialog", Font.PLAIN, 12));
                g2.drawString(VersionInfo.getProductAndVersion(), 55, 75);
                g2.drawString(InfoConstants.COPYRIGHT_MESSAGE2, 55, 95);
                paintCustomText(g);
            }
        };
        text.setBackground(Color.white);
        text.setPreferredSize(new java.awt.Dimension(400, 160));

        JButton ok = new JButton(new AbstractAction(Messages.getString("OK"))
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                // Only hides the box, which ends a modal setVisible(true) call; nothing here
                // disposes it.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getRootPane().setDefaultButton(ok);
        // Escape runs the same action as OK, and Enter presses OK as the default button, whichever
        // child holds focus.
        getRootPane().registerKeyboardAction(ok.getAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);

        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setResizable(false);
    }
}
