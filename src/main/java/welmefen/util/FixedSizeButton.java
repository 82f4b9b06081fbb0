package welmefen.util;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button of one fixed width, so that a dialog's row of buttons lines up whatever their labels.
 * A label wider than that width widens its button.
 */
public class FixedSizeButton extends JButton
{
    private static final long serialVersionUID = 1L;

    private static final int WIDTH = 120;

    public FixedSizeButton(String label)
    {
        super(label);
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        return new Dimension(Math.max(WIDTH, d.width), d.height);
    }
}
