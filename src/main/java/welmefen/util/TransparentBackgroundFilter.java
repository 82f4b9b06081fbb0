package welmefen.util;

import java.awt.image.RGBImageFilter;

/**
 * An image filter that makes white pixels fully transparent and leaves every other pixel as it is.
 */
public class TransparentBackgroundFilter extends RGBImageFilter
{
    public TransparentBackgroundFilter()
    {
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        if ((rgb & 0xFFFFFF) == 0xFFFFFF)
            return rgb & 0xFFFFFF;
        return rgb;
    }
}
