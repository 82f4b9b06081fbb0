/*
 * Draws one line of custom text into the about box by overriding paintCustomText; the two
 * constructors let a frame or a dialog own the box.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.SimpleEditorAboutBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SampleSimpleEditorAboutBox extends SimpleEditorAboutBox
{
	private static final long serialVersionUID = 1L;

	public SampleSimpleEditorAboutBox(JFrame f)
	{
		super(f);
	}

	public SampleSimpleEditorAboutBox(JDialog d)
	{
		super(d);
	}

	public void paintCustomText(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		// Antialiasing is turned on before the text is drawn so the bold 12-point line renders
		// smoothly.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(77, 77, 77));
		g2.setFont(new Font("Helvetica", Font.BOLD, 12));
		// The coordinates give the left end of the text's baseline, in pixels from the top-left of
		// the painted area.
		g2.drawString("This is the sample Simple Editor", 55, 130);
	}
}
