package welmefen.util;

import welmefen.constants.InfoConstants;

/**
 * The product name and version shown in the status line and the about boxes.
 */
public class VersionInfo
{
    public static String getProductAndVersion()
    {
        return InfoConstants.MATHFLOWSDK + " " + InfoConstants.MATHFLOW_SDK_VERSION + InfoConstants.MATHFLOW_SDK_RELEASE;
    }
}
