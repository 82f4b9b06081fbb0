/*
 * Draws an equation on white and passes it through TransparentBackgroundFilter by way of a
 * FilteredImageSource. The result is painted onto an ARGB image to check that the background
 * corner has alpha 0 while some fully opaque, non-white pixel remains.
 */
package welmefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.dessci.mathflow.sdk.composer.EquationImage;

public class TransparentBackgroundFilterTest
{
    /** As SimpleEditorDemoApplet shows its equation: drawn on white, the white made transparent. */
    @Test
    public void whiteBackgroundBecomesTransparentAndInkStays() throws Exception
    {
        EquationImage eq = EquationImage.draw("<math><mi>x</mi></math>", 18, 96, "black", "white", null, 4, 0, null);
        Image filtered = Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource(eq.getImage().getSource(), new TransparentBackgroundFilter()));
        // ImageIcon waits until the filtered image has loaded, so drawImage below paints the whole
        // result.
        filtered = new ImageIcon(filtered).getImage();
        BufferedImage out = new BufferedImage(eq.getWidth(), eq.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = out.getGraphics();
        g.drawImage(filtered, 0, 0, null);
        g.dispose();
        // >>> 24 takes the alpha byte; 0 means fully transparent.
        assertEquals(0, out.getRGB(0, 0) >>> 24);
        boolean ink = false;
        for (int x = 0; x < out.getWidth(); x++)
            for (int y = 0; y < out.getHeight(); y++)
                ink |= (out.getRGB(x, y) >>> 24) == 255 && (out.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
        assertTrue(ink);
    }
}
