package welmefen.util;

import welmefen.constants.InfoConstants;

/**
 * Tells which product these classes are built into: one of the InfoConstants product codes.
 */
public class DSIProductInfo
{
    public static int getProduct()
    {
        return InfoConstants.MATHFLOW_SDK;
    }
}
