/*
 * Rewrites a document by finding math elements with a regular expression and drawing each one to a
 * numbered image file. In images mode each element is replaced by an img element; otherwise altimg
 * attributes are added to its opening tag. ProcessDocument checks the licence before doing any
 * work. options and setOption extend the base class's option set, so these four settings
 * round-trip through options files too.
 */
package com.dessci.mathflow.sdk.composer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dessci.mathflow.sdk.license.LicenseException;

/**
 * <code>public class DocumentComposer extends AbstractComposer</code>
 * <p>Turns every math element of a document into an image file and writes the document again
 * with each equation replaced by an img element (output type "images") or kept with altimg
 * attributes (output type "mathml").</p>
 */
public class DocumentComposer extends AbstractComposer
{
    /** A math element with or without a prefix; group 1 is its opening tag without the '>'. */
    private static final Pattern MATH = Pattern.compile("(<(([\\w.-]+:)?)math(\\s[^>]*)?)>.*?</\\2math\\s*>", Pattern.DOTALL);

    private String inputDoc = "";
    private String outputDoc = "";
    private String outputType = "mathml";
    /**
     * Defaults to true; setOption only sets it from the text "true", ignoring case.
     */
    private boolean fontMetrics = true;

    public void SetInputDoc(String path) { inputDoc = path; }

    public String GetInputDoc() { return inputDoc; }

    public void SetOutputDoc(String path) { outputDoc = path; }

    public String GetOutputDoc() { return outputDoc; }

    public void SetOutputType(String type)
    {
        // A refused type throws before the field changes, so the previous type stays.
        if (!"mathml".equals(type) && !"images".equals(type))
            refuse("outputtype", type, "the output type must be mathml or images.");
        outputType = type;
    }

    public String GetOutputType() { return outputType; }

    /** With output type mathml, whether altimg-width, altimg-height and altimg-valign are added. */
    public void SetFontMetrics(boolean enabled) { fontMetrics = enabled; }

    public boolean IsFontMetricsEnabled() { return fontMetrics; }

    public void ProcessDocument() throws LicenseException, IOException
    {
        checkLicense();
        processDocument();
    }

    /**
     * Draws each math element of the input document, in document order, to
     * &lt;folder&gt;/&lt;name&gt;&lt;n&gt;.&lt;type&gt; and writes the output document (UTF-8).
     */
    void processDocument() throws IOException
    {
        String doc;
        try
        {
            doc = new String(Files.readAllBytes(new File(inputDoc).toPath()), "UTF-8");
        }
        catch (IOException e)
        {
            throw ioError("Cannot read input document " + inputDoc, e);
        }
        // Resolves the image folder the same way the image files are resolved, by taking the
        // parent of a sample file, and creates it before any image is written.
        File folder = imageFile("x").getAbsoluteFile().getParentFile();
        folder.mkdirs();

        StringBuffer out = new StringBuffer();
        Matcher m = MATH.matcher(doc);
        // Counts from 1 in document order, so with the default name and type the images are
        // equation1.gif, equation2.gif and so on.
        int n = 0;
        while (m.find())
        {
            n++;
            String mathml = m.group();
            // No operator dictionary is applied here. A drawing failure throws
            // IllegalArgumentException, and the output document is then never written.
            EquationImage image = draw(mathml, null);
            File file = imageFile(GetImageName() + n + "." + GetImageType());
            write(image, file);
            // Uses '/' as the separator so the src attribute is a valid URL path on any platform.
            String src = file.getPath().replace(File.separatorChar, '/');
            // Pushes the image down by the part below the baseline. For example, height 30 with
            // ascent 22 gives "-8px", which lines the equation's baseline up with the text.
            String valign = "-" + (image.getHeight() - image.getAscent()) + "px";
            String replacement;
            if (outputType.equals("images"))
            {
                String alt;
                try
                {
                    // The alt text is the equation's text content with runs of whitespace
                    // collapsed to one space.
                    alt = EquationImage.parse(mathml).getDocumentElement().getTextContent().replaceAll("\\s+", " ").trim();
                }
                catch (Exception e)
                {
                    alt = "";   // not reached: draw has read it
                }
                replacement = "<img src=\"" + escape(src) + "\" alt=\"" + escape(alt) + "\" width=\"" + image.getWidth()
                        + "\" height=\"" + image.getHeight() + "\" style=\"vertical-align: " + valign + "\"/>";
            }
            else
            {
                String attributes = " altimg=\"" + escape(src) + "\"";
                if (fontMetrics)
                    attributes += " altimg-width=\"" + image.getWidth() + "px\" altimg-height=\"" + image.getHeight()
                            + "px\" altimg-valign=\"" + valign + "\"";
                // group(1) is the opening tag without '>', and mathml starts with it, so the
                // attributes land just before the '>'. For example <m:math display="block">
                // becomes <m:math display="block" altimg="...">.
                replacement = m.group(1) + attributes + mathml.substring(m.group(1).length());
            }
            // quoteReplacement keeps any '$' or '\' in the replacement text from being read as
            // group references.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last math element, or the whole document when none matched.
        m.appendTail(out);

        try
        {
            Files.write(new File(outputDoc).toPath(), out.toString().getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            throw ioError("Cannot write output document " + outputDoc, e);
        }
        // Suppressed when the verbosity is mute.
        info(n + " equation(s) from " + inputDoc + " were written to " + outputDoc + " (" + outputType
                + "); the images are in " + folder.getPath() + ".");
    }

    private static String escape(String s)
    {
        // '&' is replaced first so the entities added by the later replacements are not escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    Properties options()
    {
        Properties p = super.options();
        p.setProperty("inputdoc", inputDoc);
        p.setProperty("outputdoc", outputDoc);
        p.setProperty("outputtype", outputType);
        p.setProperty("fontmetrics", String.valueOf(fontMetrics));
        return p;
    }

    /**
     * Keys not handled here fall through to the base class, which ignores unknown keys.
     */
    void setOption(String key, String value)
    {
        if (key.equals("inputdoc")) SetInputDoc(value);
        else if (key.equals("outputdoc")) SetOutputDoc(value);
        else if (key.equals("outputtype")) SetOutputType(value);
        else if (key.equals("fontmetrics")) SetFontMetrics(Boolean.parseBoolean(value.trim()));
        else super.setOption(key, value);
    }
}
