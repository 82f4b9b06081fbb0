/*
 * Paints the sample's about box off screen and looks for a pixel of colour 0x4D4D4D where the
 * sample's text is drawn.
 */
package com.yourcompany.samplecode.editor;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

import welmefen.util.JAboutBox;

public class SampleAboutBoxTest
{
    /** The sample's own text, dark grey at (55, 130), is drawn over the box. */
    @Test
    public void aboutBoxDrawsTheSamplesCustomText()
    {
        JFrame owner = new JFrame();
        JAboutBox box = new SampleStyleEditorAboutBox(owner);
        // Painting the content pane into an RGB image the size of the box needs no visible window.
        BufferedImage img = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
        box.getContentPane().paint(img.getGraphics());
        boolean found = false;
        // Scans x from 55 to 199 and rows 118 to 131 around the y of 130; the alpha bits are
        // masked off before comparing.
        for (int x = 55; x < 200 && !found; x++)
            for (int y = 118; y <= 131 && !found; y++)
                found = (img.getRGB(x, y) & 0xFFFFFF) == 0x4D4D4D;
        assertTrue("the sample's text is drawn", found);
        box.dispose();
        owner.dispose();
    }
}
