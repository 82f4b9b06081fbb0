package welmefen.constants;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps colour keywords to colours and back. resolveColor knows the 16 HTML colour names, orange,
 * lightsteelblue, steelblue, whitesmoke, dimgray, "transparent" (alpha 0), and the #rgb and #rrggbb
 * forms; anything else gives null.
 */
public class ColorDictionary
{
    private static final Map<String, Color> colors = new LinkedHashMap<String, Color>();

    static
    {
        colors.put("black", new Color(0x000000));
        colors.put("silver", new Color(0xC0C0C0));
        colors.put("gray", new Color(0x808080));
        colors.put("white", new Color(0xFFFFFF));
        colors.put("maroon", new Color(0x800000));
        colors.put("red", new Color(0xFF0000));
        colors.put("purple", new Color(0x800080));
        colors.put("fuchsia", new Color(0xFF00FF));
        colors.put("green", new Color(0x008000));
        colors.put("lime", new Color(0x00FF00));
        colors.put("olive", new Color(0x808000));
        colors.put("yellow", new Color(0xFFFF00));
        colors.put("navy", new Color(0x000080));
        colors.put("blue", new Color(0x0000FF));
        colors.put("teal", new Color(0x008080));
        colors.put("aqua", new Color(0x00FFFF));
        colors.put("orange", new Color(0xFFA500));
        colors.put("lightsteelblue", new Color(0xB0C4DE));
        colors.put("steelblue", new Color(0x4682B4));
        colors.put("whitesmoke", new Color(0xF5F5F5));
        colors.put("dimgray", new Color(0x696969));
        colors.put("transparent", new Color(255, 255, 255, 0));
    }

    /**
     * Gives the colour of a keyword (case-insensitive), of "#rgb" or of "#rrggbb", or null.
     */
    public static Color resolveColor(String name)
    {
        if (name == null)
            return null;
        String s = name.trim().toLowerCase(Locale.ENGLISH);
        if (s.matches("#[0-9a-f]{3}"))
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        if (s.matches("#[0-9a-f]{6}"))
            return new Color(Integer.parseInt(s.substring(1), 16));
        return colors.get(s);
    }

    /**
     * Gives the keyword of a colour that matches one exactly (alpha included), else "#rrggbb".
     */
    public static String getKeyword(Color color)
    {
        for (Map.Entry<String, Color> e : colors.entrySet())
        {
            if (e.getValue().equals(color))
                return e.getKey();
        }
        return String.format("#%06x", color.getRGB() & 0xFFFFFF);
    }
}
