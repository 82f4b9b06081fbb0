/*
 * Checks ColorDictionary in both directions. resolveColor turns keywords in any case, three- and
 * six-digit hex and transparent into Colors, and gives null for unknown names and bad hex.
 * getKeyword turns a Color back into its keyword or, when no keyword matches, its lowercase
 * six-digit hex.
 */
package welmefen.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class ColorDictionaryTest
{
    @Test
    public void resolvesKeywordsCaseInsensitively()
    {
        assertEquals(new Color(0xFFFF00), ColorDictionary.resolveColor("Yellow"));
        assertEquals(new Color(0xB0C4DE), ColorDictionary.resolveColor("LIGHTSTEELBLUE"));
        assertEquals(new Color(0xFFA500), ColorDictionary.resolveColor("orange"));
    }

    @Test
    public void resolvesBothHexForms()
    {
        // The three-digit form doubles each digit: #1af gives 11, AA, FF, that is 0x11AAFF.
        assertEquals(new Color(0x11AAFF), ColorDictionary.resolveColor("#1af"));
        assertEquals(new Color(0x12AB9F), ColorDictionary.resolveColor("#12ab9F"));
    }

    @Test
    public void transparentHasNoAlpha()
    {
        assertEquals(0, ColorDictionary.resolveColor("transparent").getAlpha());
    }

    @Test
    public void unknownNamesAndMalformedHexGiveNull()
    {
        assertNull(ColorDictionary.resolveColor("chartreuse"));
        // Five digits fit neither the three- nor the six-digit form, and g is no hex digit, so
        // both give null.
        assertNull(ColorDictionary.resolveColor("#12345"));
        assertNull(ColorDictionary.resolveColor("#ggg"));
    }

    @Test
    public void keywordOfAColourIsItsNameOrItsHexForm()
    {
        assertEquals("steelblue", ColorDictionary.getKeyword(new Color(0x4682B4)));
        // No keyword matches 10, 11, 12, so the hex form comes back as 0a 0b 0c, lowercase and
        // zero-padded.
        assertEquals("#0a0b0c", ColorDictionary.getKeyword(new Color(10, 11, 12)));
        assertEquals("transparent", ColorDictionary.getKeyword(ColorDictionary.resolveColor("transparent")));
    }
}
