package welmefen.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import welmefen.app.StyleEditorPanel;
import welmefen.constants.UIConstants;
import welmefen.util.VersionInfo;

/**
 * Status line with one full-width cue label. A cue can be made to persist for a while and block
 * later ordinary cues.
 */
public class StyleStatuslinePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Small private class for the boldish status line.
	 */
	private class BorderedLabel extends JLabel {
		private static final long serialVersionUID = 1L;
      public BorderedLabel (String label, int orient) {
	   	super (label, orient);
      }
      /**
       * Draws a bevel from shades of the background, then lets the label paint its text.
       */
      protected void paintComponent (Graphics g) {
			// Work on a copy so color changes do not carry into super.paintComponent. The copy is
			// disposed afterwards.
			Graphics2D g2 = (Graphics2D) g.create ();
			// Draw double line at top.
			g2.setColor (getBackground ().brighter ());
			g2.drawLine (0, 0, getSize ().width, 0);
			g2.setColor (getBackground ().darker ());
			g2.drawLine (0, 1, getSize ().width, 1);
			// Draw line at bottom.
			g2.setColor (getBackground ().brighter ());
			g2.drawLine (1, getSize ().height - 2, getSize ().width - 1, getSize ().height - 2);
			// Draw double line at left.
			g2.setColor (getBackground ().brighter ());
			g2.drawLine (0, 1, 0, getSize ().height - 2);
			g2.setColor (getBackground ().darker ());
			g2.drawLine (1, 1, 1, getSize ().height - 2);
			// Draw line at right.
			g2.setColor (getBackground ().brighter ());
			g2.drawLine (getSize ().width - 1, 1, getSize ().width - 1, getSize ().height - 1);
			g2.dispose ();
			super.paintComponent (g);
      }
   }

	/** Editor panel the status line is part of. */
	protected StyleEditorPanel editorPanel;
	/** Common GridBagConstraints object used for adding and laying out components. */
	protected GridBagConstraints gbc;
	/** Text box showing cue Text. */
	protected JLabel cueLabel;
	/**
	 * Time until which a temporary (time delay) cue contents is active and will persist;
	 * 0 when no temporary cue is active.
	 */
	private long endCueTime = 0;

	/**
	 * Constructor.
	 * 
	 * @param ep Editor panel that uses this status line
	 */
	public StyleStatuslinePanel (StyleEditorPanel ep) {
		editorPanel = ep;
		initUI ();
	}

	/**
	 * Set the cue to the given String. The cue will persist for the given delay before it can be
	 * replaced by another cue.
	 * 
	 * @param cueText Text to use as cue
	 * @param delay Delay in milliseconds during which the text is kept
	 */
	public void setPersistantCueText (String cueText, int delay) {
		// Always replaces the text, even during another persistent cue. A delay of 2000 at time
		// 10000 blocks setCueText until after 12000.
		endCueTime = System.currentTimeMillis () + delay;
		// The leading space pads the text away from the border.
		cueLabel.setText (" " + cueText);
	}

	/**
	 * Set the cue to the given String. If the cue contents are currently overridden as part of a
	 * delay, it will remain unchanged until the override delay has elapsed.
	 * 
	 * @param cueText Text to use as cue
	 */
	public void setCueText (String cueText) {
		// 0 means no persistent cue. Once the time has passed, the first ordinary cue clears the
		// marker.
		if (endCueTime == 0)
			cueLabel.setText (" " + cueText);
		else if (System.currentTimeMillis () > endCueTime) {
			cueLabel.setText (" " + cueText);
			endCueTime = 0;
		}
	}

	/** Initialize the UI. */
	protected void initUI () {
		setLayout (new GridBagLayout ());
		gbc = new GridBagConstraints ();
		initCueLabel (gbc);
	}

	/** Initialize the cue label. */
	protected void initCueLabel (GridBagConstraints c) {
		// Cue area
		cueLabel = new BorderedLabel (VersionInfo.getProductAndVersion (), JLabel.LEFT);
		cueLabel.setFont (UIConstants.FRAME_FONT);
		cueLabel.setForeground (Color.black);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;

		c.insets = new Insets (0, 1, 0, 0);
		// Adds 5 px of width and 10 px of height to the label's minimum size.
		c.ipadx = 5;
		c.ipady = 10;
		add (cueLabel, c);
	}
}
