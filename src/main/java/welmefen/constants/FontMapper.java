package welmefen.constants;

/**
 * Holds the font choices that every equation image follows. The differential d flag says whether
 * the double-struck differential characters are kept (true) or drawn as plain letters (false).
 */
public class FontMapper
{
    private static boolean differentialDDoubleStruck = false;

    public static boolean getDifferentialDDoubleStruck()
    {
        return differentialDDoubleStruck;
    }

    public static void setDifferentialDDoubleStruck(boolean b)
    {
        differentialDDoubleStruck = b;
    }
}
