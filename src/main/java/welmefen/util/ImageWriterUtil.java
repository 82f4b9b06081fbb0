package welmefen.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welmefen.constants.FontMapper;

public class ImageWriterUtil
{
    /**
     * These arrays run in parallel: index i in names1, names2, hcodes, dcodes, chars and newchars
     * is the same character. Their lengths must stay equal.
     */
    private static final String names1[] = {"&CapitalDifferentialD;", "&DifferentialD;", "&ExponentialE;", "&ImaginaryI;", "&ImaginaryJ;"};
    private static final String names2[] = {"&DD;", "&dd;", "&ee;", "&ii;", "&jj;"};
    private static final String hcodes[] = {"&#x2145;", "&#x2146;", "&#x2147;", "&#x2148;", "&#x2149;"};
    private static final String dcodes[] = {"&#8517;", "&#8518;", "&#8519;", "&#8520;", "&#8521;"};

    private static final char chars[] = {(char)0x2145, // capital D, double struck
                                         (char)0x2146, // d, double struck
                                         (char)0x2147, // e, double struck
                                         (char)0x2148, // i, double struck
                                         (char)0x2149  // j, double struck
                                        };

    private static final char newchars[] = {'D', 'd', 'e', 'i', 'j'};

    private static final String omo = "<mo([^>]*)>";
    private static final String cmo = "</mo>";
    private static final String rmomi = "<mi$1>";
    private static final String rmcmi = "</mi>";

    /**
     * This strips a prefix from opening tags, "<mml:mi" to "<mi". The next pattern handles closing
     * tags, "</mml:mi>" to "</mi>". Attributes such as xmlns:mml are not touched.
     */
    private static final Pattern re_stripins = Pattern.compile("<[^/>:\\s]+:");
    private static final Pattern re_stripens = Pattern.compile("</[^>\\s]+:");
    private static final Pattern [] re_changecharsinmo = new Pattern[chars.length];
    private static final Pattern [] re_changechars = new Pattern[chars.length];

    private static final Pattern re_opentag = Pattern.compile("<[^>]*>");
    private static final Pattern re_attrpair = Pattern.compile("([^\\s=]+)(\\s*=\\s*)([^\\s=>]+)");

    static
    {
        for (int i=0; i<chars.length; i++)
        {
            re_changechars[i] = Pattern.compile("(" + names1[i] + "|" + names2[i] + "|" + hcodes[i] + "|" + dcodes[i] + "|" + chars[i] + ")");
            // Groups: 1 holds the mo attributes, 2 the text before the character, 3 the character,
            // and 4 the text after it. It matches only an mo whose content has no child elements.
            re_changecharsinmo[i] = Pattern.compile(omo + "([^<]*)(" + names1[i] + "|" + names2[i] + "|" + hcodes[i] + "|" +
                                                    dcodes[i] + "|" + chars[i] + ")([^<]*)" + cmo);
        }
    }

  /**
   * Parses some content found in MathML input and removes XML
   * namespace prefixes from element names and replaces the
   * double-struck differential characters for use by image writer MathPlayer.
   */

  public static String postProcessForMP(String inmml)
  {
     String outmml = inmml;
     outmml = re_stripins.matcher(outmml).replaceAll("<");
     outmml = re_stripens.matcher(outmml).replaceAll("</");

     for (int i=0; i<newchars.length; i++)
     {                                
        if (!FontMapper.getDifferentialDDoubleStruck())
        {
           // replace the double-struck characters with plain letters
           // and turn an enclosing mo into mi.

           outmml = re_changecharsinmo[i].matcher(outmml).replaceAll(rmomi+"$2"+newchars[i]+"$4"+rmcmi);
           outmml = re_changechars[i].matcher(outmml).replaceAll(newchars[i]+"");
        }
        else
        {
           // keep the double-struck characters but turn an enclosing mo into mi.

           outmml = re_changecharsinmo[i].matcher(outmml).replaceAll(rmomi+"$2$3$4"+rmcmi);
        }
     }
     outmml = removeDuplicateAttributes(outmml);
     return outmml;
  }

  /**
   * Parses some content found in MathML input and removes duplicate
   * attributes that are not allowed.
   */

  private static String removeDuplicateAttributes(String mml)
  {
     Matcher m_opentag = re_opentag.matcher(mml);

     StringBuffer outmml = new StringBuffer();

     int sIndex = 0;
     while (m_opentag.find()) {
        String tag = m_opentag.group();
        // rebuild the tag by eliminating duplicate attributes
        StringBuffer newTag = new StringBuffer();
        // Names are stored between "==" markers so that only a whole name matches. "width" is
        // never found inside "mathwidth".
        StringBuffer foundAttrs = new StringBuffer("==");

        Matcher m_attrpair = re_attrpair.matcher(tag);
        int sTagIndex = 0;
        while (m_attrpair.find()) {
           // if attr is not found in tag
           if (foundAttrs.indexOf("=="+m_attrpair.group(1)+"==")==-1) {
              // The first occurrence of each attribute is kept. A later duplicate is dropped
              // together with the whitespace before it, so `<mo a="1" a="2">` gives `<mo a="1">`.
              newTag.append(tag.substring(sTagIndex, m_attrpair.end()));
              foundAttrs.append(m_attrpair.group(1)+"==");
           }

           sTagIndex = m_attrpair.end();
        }
        newTag.append(tag.substring(sTagIndex));
        // get the substring of the original mml from the BEFORE the beginning of sIndex to the beginning open-tag match
        outmml.append(mml.substring(sIndex, m_opentag.start()));
        // then append the new restructured tag
        outmml.append(newTag);
        // save the end of the match for the next time
        sIndex = m_opentag.end();
     }
     // Text after the last tag, or the whole string when there is no tag, is copied unchanged.
     outmml.append(mml.substring(sIndex));

     return outmml.toString();
  }

  /**
   * For testing
   */
  public static void main(String [] argv)
  {
     String mml = "<mml:math xmlns:mml=\"http://www.w3c.org/Math\"><mml:mrow xmlns:mml=\"http://www.w3c.org/Math\"><mml:mi xmlns:mml=\"http://www.w3c.org/Math\">x</mml:mi><mml:mi xmlns:mml=\"http://www.w3c.org/Math\">aa&#x2146;b&jj;b</mml:mi><mml:mi xmlns:mml=\"http://www.w3c.org/Math\">x</mml:mi><mml:mo xmlns:mml=\"http://www.w3c.org/Math\">&#x2146;</mml:mo></mml:mrow></mml:math>";
     System.out.println(postProcessForMP(mml));
     mml = "<math><mrow><mi>x</mi><mo>&#x2146;</mo><mi>x</mi></mrow></math>";
     System.out.println(postProcessForMP(mml));
  }
}
