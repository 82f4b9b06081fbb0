/*
 * Gives the sample style editor an about box whose only custom drawing is one antialiased line of
 * bold grey text; both constructors just pass the owning frame or dialog to the inherited box.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StyleEditorAboutBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SampleStyleEditorAboutBox extends StyleEditorAboutBox {
	private static final long serialVersionUID = 1L;

	public SampleStyleEditorAboutBox(JFrame f) {
		super(f);
	}

	public SampleStyleEditorAboutBox(JDialog d) {
		super(d);
	}

	@Override
	public void paintCustomText(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(77, 77, 77));
		g2.setFont(new Font("Helvetica", Font.BOLD, 12));
		// The point (55, 130) is where the text's baseline starts, not its top-left corner.
		g2.drawString("This is the sample Style Editor", 55, 130);
	}
}
