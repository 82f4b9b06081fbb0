package com.dessci.mathflow.sdk.composer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.jeuclid.LayoutContext;
import net.sourceforge.jeuclid.MathMLParserSupport;
import net.sourceforge.jeuclid.context.LayoutContextImpl;
import net.sourceforge.jeuclid.context.Parameter;
import net.sourceforge.jeuclid.layout.JEuclidView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import welmefen.constants.ColorDictionary;
import welmefen.constants.OperatorProperty;
import welmefen.util.ImageWriterUtil;

/**
 * The one place where an equation is drawn, for the composers and the editors. The MathML goes
 * through ImageWriterUtil.postProcessForMP, the operator dictionary and the line breaking, and is
 * then drawn by the JEuclid renderer with padding on every side.
 */
public class EquationImage
{
    /** Declares the MathML entities (&amp;pi; and so on); the renderer's parser has the DTD locally. */
    private static final String DOCTYPE = "<!DOCTYPE math PUBLIC \"-//W3C//DTD MathML 2.0//EN\" "
            + "\"http://www.w3.org/Math/DTD/mathml2/mathml2.dtd\">";

    private BufferedImage image;
    private int ascent;

    EquationImage(BufferedImage image, int ascent)
    {
        this.image = image;
        this.ascent = ascent;
    }

    /**
     * Draws a MathML equation. foreground and background are ColorDictionary colours; fontFamily
     * may be null (the renderer's default); operators may be null (no operator dictionary).
     * pointSize * dpi / 72 gives the font size in pixels; breakWidth 0 means no line breaking.
     */
    public static EquationImage draw(String mathml, int pointSize, int dpi, String foreground, String background,
                                     String fontFamily, int padding, int breakWidth,
                                     Map<String, OperatorProperty> operators) throws Exception
    {
        Document doc = parse(mathml);
        if (operators != null)
            applyOperators(doc, operators);

        LayoutContextImpl context = new LayoutContextImpl(LayoutContextImpl.getDefaultLayoutContext());
        context.setParameter(Parameter.MATHSIZE, Float.valueOf(pointSize * dpi / 72f));
        context.setParameter(Parameter.MATHCOLOR, ColorDictionary.resolveColor(foreground));
        if (fontFamily != null)
        {
            @SuppressWarnings("unchecked")
            List<String> serif = (List<String>) context.getParameter(Parameter.FONTS_SERIF);
            List<String> fonts = new ArrayList<String>();
            fonts.add(fontFamily);
            fonts.addAll(serif);
            context.setParameter(Parameter.FONTS_SERIF, fonts);
        }
        if (breakWidth > 0)
            breakLines(doc, context, breakWidth);

        JEuclidView view = layout(doc, context);
        int asc = (int) Math.ceil(view.getAscentHeight());
        int width = (int) Math.ceil(view.getWidth()) + 2 * padding;
        int height = asc + (int) Math.ceil(view.getDescentHeight()) + 2 * padding;
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(ColorDictionary.resolveColor(background));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        view.draw(g, padding, padding + asc);
        g.dispose();
        return new EquationImage(image, padding + asc);
    }

    /**
     * Parses MathML as the drawing sees it: after postProcessForMP. Throws when the text is not
     * well-formed or its root is not math.
     */
    static Document parse(String mathml) throws Exception
    {
        Document doc = read(ImageWriterUtil.postProcessForMP(mathml));
        if (!"math".equals(doc.getDocumentElement().getLocalName()))
            throw new IllegalArgumentException("the root element is " + doc.getDocumentElement().getNodeName() + ", not math");
        return doc;
    }

    /**
     * Parses MathML text with the MathML entities declared, unless the text has its own DOCTYPE.
     * Throws when it is not well-formed.
     */
    public static Document read(String mathml) throws Exception
    {
        String s = mathml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        if (s.indexOf("<!DOCTYPE") < 0)
            s = DOCTYPE + s;
        return MathMLParserSupport.parseString(s);
    }

    /**
     * Reads an operator dictionary file: one entry a line, "operator flags lspace rspace", where
     * '#' starts a comment and flags are read with Integer.decode. A bad line throws
     * IllegalArgumentException naming its line number.
     */
    public static Map<String, OperatorProperty> readOperatorDictionary(String path) throws IOException
    {
        Map<String, OperatorProperty> map = new HashMap<String, OperatorProperty>();
        int n = 0;
        for (String line : Files.readAllLines(new File(path).toPath(), Charset.forName("UTF-8")))
        {
            n++;
            int hash = line.indexOf('#');
            String[] f = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            if (f.length == 1 && f[0].length() == 0)
                continue;
            try
            {
                if (f.length != 4)
                    throw new NumberFormatException("4 fields expected");
                map.put(f[0], new OperatorProperty(Integer.decode(f[1]).intValue(), Integer.parseInt(f[2]), Integer.parseInt(f[3])));
            }
            catch (NumberFormatException e)
            {
                throw new IllegalArgumentException("line " + n + " of " + path + " is not \"operator flags lspace rspace\": " + line);
            }
        }
        return map;
    }

    /**
     * Gives each mo whose text is a dictionary operator that entry's properties as attributes,
     * except those the mo itself has: an attribute written on the element wins.
     */
    static void applyOperators(Document doc, Map<String, OperatorProperty> operators)
    {
        NodeList mos = doc.getElementsByTagName("mo");
        for (int i = 0; i < mos.getLength(); i++)
        {
            Element mo = (Element) mos.item(i);
            OperatorProperty p = operators.get(mo.getTextContent().trim());
            if (p == null)
                continue;
            setUnlessGiven(mo, "stretchy", String.valueOf(p.stretchy));
            setUnlessGiven(mo, "largeop", String.valueOf(p.large));
            setUnlessGiven(mo, "movablelimits", String.valueOf(p.movescripts));
            setUnlessGiven(mo, "symmetric", String.valueOf(p.symmetric));
            setUnlessGiven(mo, "accent", String.valueOf(p.accent));
            setUnlessGiven(mo, "fence", String.valueOf(p.l_fence || p.r_fence));
            setUnlessGiven(mo, "lspace", (p.lspace / 18f) + "em");
            setUnlessGiven(mo, "rspace", (p.rspace / 18f) + "em");
        }
    }

    private static void setUnlessGiven(Element e, String name, String value)
    {
        if (!e.hasAttribute(name))
            e.setAttribute(name, value);
    }

    /**
     * When the equation is wider than breakWidth pixels, breaks its top-level row before
     * operators into lines no wider than breakWidth where possible, stacked left-aligned as the
     * rows of an mtable.
     */
    private static void breakLines(Document doc, LayoutContext context, int breakWidth) throws Exception
    {
        if (layout(doc, context).getWidth() <= breakWidth)
            return;
        Element row = doc.getDocumentElement();
        List<Node> items = children(row);
        if (items.size() == 1 && "mrow".equals(items.get(0).getLocalName()))
        {
            row = (Element) items.get(0);
            items = children(row);
        }

        List<List<Node>> lines = new ArrayList<List<Node>>();
        List<Node> line = new ArrayList<Node>();
        for (int i = 0; i < items.size(); )
        {
            // the next segment runs from this item up to the next mo
            List<Node> candidate = new ArrayList<Node>(line);
            int j = i;
            do
                candidate.add(items.get(j++));
            while (j < items.size() && !"mo".equals(items.get(j).getLocalName()));
            if (!line.isEmpty() && width(doc, candidate, context) > breakWidth)
            {
                lines.add(line);
                line = new ArrayList<Node>(candidate.subList(line.size(), candidate.size()));
            }
            else
                line = candidate;
            i = j;
        }
        lines.add(line);
        if (lines.size() < 2)
            return;

        String ns = row.getNamespaceURI();
        Element table = doc.createElementNS(ns, "mtable");
        table.setAttribute("columnalign", "left");
        for (List<Node> l : lines)
        {
            Element tr = doc.createElementNS(ns, "mtr");
            Element td = doc.createElementNS(ns, "mtd");
            for (Node n : l)
                td.appendChild(n);
            tr.appendChild(td);
            table.appendChild(tr);
        }
        row.appendChild(table);
    }

    private static List<Node> children(Element e)
    {
        List<Node> list = new ArrayList<Node>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
                list.add(n);
        }
        return list;
    }

    /** Width in pixels of a math element holding copies of the given nodes. */
    private static float width(Document doc, List<Node> nodes, LayoutContext context) throws Exception
    {
        Document d = MathMLParserSupport.createDocumentBuilder().newDocument();
        Element math = d.createElementNS(doc.getDocumentElement().getNamespaceURI(), "math");
        d.appendChild(math);
        for (Node n : nodes)
            math.appendChild(d.importNode(n, true));
        return layout(d, context).getWidth();
    }

    private static JEuclidView layout(Node node, LayoutContext context)
    {
        return new JEuclidView(node, context, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
    }

    public BufferedImage getImage() { return image; }
    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public int getAscent() { return ascent; }
}
