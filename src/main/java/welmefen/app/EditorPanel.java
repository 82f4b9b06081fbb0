package welmefen.app;

import com.dessci.mathflow.sdk.composer.EquationImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import welmefen.constants.CommandIDConstants;
import welmefen.constants.CommandIDDictionary;
import welmefen.constants.FontMapper;
import welmefen.resources.Messages;
import welmefen.util.HelpInfo;

/**
 * The editor that the simple, structure and style editor windows show: the MathML source in a
 * text area with undo, and under it a live preview of the equation. It carries out the editors'
 * commands (processCommandID) and holds their editing preferences, which writeExportOptions keeps
 * under the product's name for the editors created later.
 */
public class EditorPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** What the window showing the panel does for the About, Update and Close commands. */
    public interface Hooks
    {
        void showAboutBox();

        void closeEditorWindow();
    }

    private static final String MATHML_NAMESPACE = "http://www.w3.org/1998/Math/MathML";
    private static final int PREVIEW_POINT_SIZE = 24;

    private final String productName;
    private final JTextArea source = new JTextArea();
    private final UndoManager undo = new UndoManager();
    /** Collects the edits of setMathML while it runs, so that one undo takes the load back. */
    private CompoundEdit loading;
    private final Preview preview = new Preview();
    private JApplet ownerApplet;
    private Component editorWindow;
    private Hooks hooks;
    private int callbackInfo = 0;

    private String toolbarName, toolbarConfigFile, functionNames;
    private int spacebarBehavior;
    private boolean autoStretchy, autoItalics, upperGreekNormal, autoFunctions, ddDoubleStruck;

    /**
     * The editing preferences start from those the last writeExportOptions stored for this product,
     * or from the defaults.
     */
    public EditorPanel(String productName)
    {
        this.productName = productName;
        Preferences p = preferences();
        setToolbarPreferences(p.get("toolbarName", "#standard"), p.get("toolbarConfigFile", ""));
        setEditingPreferences(p.getInt("spacebarBehavior", 0), p.getBoolean("autoStretchy", true),
                              p.getBoolean("autoItalics", true), p.getBoolean("autoFunctions", true),
                              p.getBoolean("upperGreekNormal", true), p.getBoolean("differentialDDoubleStruck", false));
        setFunctionNames(p.get("functionNames", "sin cos tan sec csc cot arcsin arccos arctan sinh cosh tanh exp ln log"));

        source.setFont(new Font("Monospaced", Font.PLAIN, 13));
        source.getDocument().addUndoableEditListener(new UndoableEditListener()
        {
            public void undoableEditHappened(UndoableEditEvent e)
            {
                (loading != null ? loading : undo).addEdit(e.getEdit());
            }
        });
        // Undo and redo change the text without an undoable edit event, so the preview follows
        // the document itself.
        source.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { repaintEquation(); }
            public void removeUpdate(DocumentEvent e) { repaintEquation(); }
            public void changedUpdate(DocumentEvent e) { }
        });

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(source), new JScrollPane(preview));
        split.setResizeWeight(0.5);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    /** Replaces the equation with the given MathML, as one edit that a single undo takes back. */
    public void setMathML(String mml)
    {
        loading = new CompoundEdit();
        source.setText(mml);
        loading.end();
        undo.addEdit(loading);
        loading = null;
        source.setCaretPosition(0);
    }

    /** Empties the undo history. */
    public void clearUndoStack()
    {
        undo.discardAllEdits();
    }

    /**
     * The equation re-serialised. format 1 writes one element a line, indented, 0 all on one line;
     * charRefs 1 writes non-ASCII characters as numeric references; namespace 1 declares the
     * MathML namespace on the root; a non-empty prefix writes every element as prefix:name;
     * declaration 1 puts an XML declaration first. Text that is not well-formed comes back as
     * typed.
     */
    public String getFormattedMathML(int format, int charRefs, int namespace, String prefix, int declaration)
    {
        String text = source.getText();
        Element root;
        try
        {
            root = EquationImage.read(text).getDocumentElement();
        }
        catch (Exception e)
        {
            return text;
        }
        boolean prefixed = prefix != null && prefix.length() > 0;
        StringBuilder out = new StringBuilder();
        if (declaration == 1)
            out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(format == 1 ? "\n" : "");
        String xmlns = namespace != 1 ? null : (prefixed ? "xmlns:" + prefix : "xmlns") + "=\"" + MATHML_NAMESPACE + "\"";
        write(out, root, format == 1 ? "" : null, charRefs == 1, prefixed ? prefix + ":" : "", xmlns);
        return out.toString();
    }

    /**
     * Writes an element: indent is null on one line, else the element's own indentation. Element
     * names lose any prefix they were typed with, and namespace declarations and the DTD's default
     * attributes are dropped; xmlns (or null) is the declaration the element gets instead.
     */
    private static void write(StringBuilder out, Element e, String indent, boolean charRefs, String prefix, String xmlns)
    {
        String name = e.getNodeName();
        name = prefix + name.substring(name.indexOf(':') + 1);
        out.append('<').append(name);
        if (xmlns != null)
            out.append(' ').append(xmlns);
        NamedNodeMap atts = e.getAttributes();
        for (int i = 0; i < atts.getLength(); i++)
        {
            Attr a = (Attr) atts.item(i);
            if (a.getSpecified() && !a.getName().equals("xmlns") && !a.getName().startsWith("xmlns:"))
                out.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue(), charRefs).replace("\"", "&quot;")).append('"');
        }

        boolean hasElements = false, empty = true;
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            hasElements |= n instanceof Element;
            empty &= !(n instanceof Element || (n instanceof Text && n.getNodeValue().trim().length() > 0));
        }
        if (empty)
        {
            out.append("/>");
            return;
        }
        out.append('>');
        String inner = indent == null || !hasElements ? null : indent + "  ";
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            String s = n instanceof Text ? n.getNodeValue().trim() : null;
            if (!(n instanceof Element) && (s == null || s.length() == 0))
                continue;
            if (inner != null)
                out.append('\n').append(inner);
            if (n instanceof Element)
                write(out, (Element) n, inner, charRefs, prefix, null);
            else
                out.append(escape(s, charRefs));
        }
        if (inner != null)
            out.append('\n').append(indent);
        out.append("</").append(name).append('>');
    }

    private static String escape(String s, boolean charRefs)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)))
        {
            int c = s.codePointAt(i);
            if (c == '&')
                b.append("&amp;");
            else if (c == '<')
                b.append("&lt;");
            else if (c == '>')
                b.append("&gt;");
            else if (c > 127 && charRefs)
                b.append("&#x").append(Integer.toHexString(c).toUpperCase()).append(';');
            else
                b.appendCodePoint(c);
        }
        return b.toString();
    }

    /** The equation drawn at 96 DPI in black on the given ColorDictionary colour; null if it cannot be drawn. */
    public Image getEquationImage(int pointSize, String background)
    {
        EquationImage eq = draw(pointSize, background);
        return eq == null ? null : eq.getImage();
    }

    public int getPreferredWidthAt(int pointSize)
    {
        EquationImage eq = draw(pointSize, "white");
        return eq == null ? 0 : eq.getWidth();
    }

    public int getPreferredHeightAt(int pointSize)
    {
        EquationImage eq = draw(pointSize, "white");
        return eq == null ? 0 : eq.getHeight();
    }

    public int getPreferredAscentAt(int pointSize)
    {
        EquationImage eq = draw(pointSize, "white");
        return eq == null ? 0 : eq.getAscent();
    }

    /** Draws the equation; FontMapper, which every equation image follows, takes this panel's double-struck d first. */
    private EquationImage draw(int pointSize, String background)
    {
        if (source.getText().trim().length() == 0)
            return null;
        FontMapper.setDifferentialDDoubleStruck(ddDoubleStruck);
        try
        {
            return EquationImage.draw(source.getText(), pointSize, 96, "black", background, null, 0, 0, null);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** The applet that hosts the editor, or null. */
    public JApplet getOwnerApplet()
    {
        return ownerApplet;
    }

    public void setOwnerApplet(JApplet applet)
    {
        ownerApplet = applet;
    }

    /** The dialog, frame or applet that shows the panel. */
    public Component getEditorWindow()
    {
        return editorWindow;
    }

    public void setEditorWindow(Component window)
    {
        editorWindow = window;
    }

    /** Sets what the About, Update and Close commands call; without hooks they do nothing more. */
    public void setHooks(Hooks h)
    {
        hooks = h;
    }

    /** 1 after Update, 0 after Close. */
    public int getCallbackInfo()
    {
        return callbackInfo;
    }

    /** Runs an editor command, given by its CommandIDConstants number; others are ignored. */
    public void processCommandID(int id)
    {
        switch (id)
        {
            case CommandIDConstants.UNDO:
                if (undo.canUndo())
                    undo.undo();
                break;
            case CommandIDConstants.REDO:
                if (undo.canRedo())
                    undo.redo();
                break;
            case CommandIDConstants.CUT:
                source.cut();
                break;
            case CommandIDConstants.COPY:
                source.copy();
                break;
            case CommandIDConstants.PASTE:
                source.paste();
                break;
            case CommandIDConstants.SHOWEDITORHELP:
                HelpInfo.launchHelp(SwingUtilities.getWindowAncestor(this), "EditorMain", "EditorMain");
                break;
            case CommandIDConstants.SHOWABOUT:
                if (hooks != null)
                    hooks.showAboutBox();
                break;
            case CommandIDConstants.UPDATE:
            case CommandIDConstants.CLOSE:
                callbackInfo = id == CommandIDConstants.UPDATE ? 1 : 0;
                if (hooks != null)
                    hooks.closeEditorWindow();
                break;
        }
    }

    /** File: Update, Close; Edit: Undo, Redo, Cut, Copy, Paste; Help: Editor Help, About. */
    public JMenuBar createMenuBar()
    {
        JMenu file = new JMenu(Messages.getString("File"));
        addItem(file, "Update", CommandIDConstants.UPDATE);
        addItem(file, "Close", CommandIDConstants.CLOSE);
        JMenu edit = new JMenu(Messages.getString("Edit"));
        addItem(edit, "Undo", CommandIDDictionary.getCommandID("UNDO"));
        addItem(edit, "Redo", CommandIDDictionary.getCommandID("REDO"));
        edit.addSeparator();
        addItem(edit, "Cut", CommandIDDictionary.getCommandID("CUT"));
        addItem(edit, "Copy", CommandIDDictionary.getCommandID("COPY"));
        addItem(edit, "Paste", CommandIDDictionary.getCommandID("PASTE"));
        JMenu help = new JMenu(Messages.getString("Help"));
        addItem(help, "Editor Help", CommandIDDictionary.getCommandID("SHOWEDITORHELP"));
        addItem(help, "About", CommandIDDictionary.getCommandID("SHOWABOUT"));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        bar.add(help);
        return bar;
    }

    private void addItem(JMenu menu, String label, final int id)
    {
        JMenuItem item = new JMenuItem(Messages.getString(label));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processCommandID(id);
            }
        });
        menu.add(item);
    }

    private Preferences preferences()
    {
        return Preferences.userNodeForPackage(EditorPanel.class).node(productName);
    }

    /** Stores the editing preferences under the product's name; editors created later start from them. */
    public void writeExportOptions()
    {
        Preferences p = preferences();
        p.put("toolbarName", toolbarName);
        p.put("toolbarConfigFile", toolbarConfigFile);
        p.putInt("spacebarBehavior", spacebarBehavior);
        p.putBoolean("autoStretchy", autoStretchy);
        p.putBoolean("autoItalics", autoItalics);
        p.putBoolean("upperGreekNormal", upperGreekNormal);
        p.putBoolean("autoFunctions", autoFunctions);
        p.putBoolean("differentialDDoubleStruck", ddDoubleStruck);
        p.put("functionNames", functionNames);
        try
        {
            p.flush();
        }
        catch (BackingStoreException e)
        {
            System.err.println(Messages.getString("Could not store the editor options: ") + e);
        }
    }

    /** "#standard", "#extrasymbols", "#basic", "#websafe" or "custom". */
    public String getToolbarName()
    {
        return toolbarName;
    }

    /** The configuration file of a custom toolbar; "" when none. */
    public String getToolbarConfigFile()
    {
        return toolbarConfigFile;
    }

    /** 0 to 3, what the spacebar inserts (StyleGeneralPreferenceDialog's choices). */
    public int getSpacebarBehavior()
    {
        return spacebarBehavior;
    }

    public boolean getAutoStretchy()
    {
        return autoStretchy;
    }

    public boolean getAutoItalics()
    {
        return autoItalics;
    }

    public boolean getUpperGreekNormal()
    {
        return upperGreekNormal;
    }

    public boolean getAutoFunctions()
    {
        return autoFunctions;
    }

    public boolean getDifferentialDDoubleStruck()
    {
        return ddDoubleStruck;
    }

    public void setToolbarPreferences(String name, String file)
    {
        toolbarName = name;
        toolbarConfigFile = file;
    }

    /** Note the order: autoFunctions comes before greekNormal. */
    public void setEditingPreferences(int spacebar, boolean autoStretchy, boolean autoItalics, boolean autoFunctions,
                                      boolean greekNormal, boolean ddDoubleStruck)
    {
        spacebarBehavior = spacebar;
        this.autoStretchy = autoStretchy;
        this.autoItalics = autoItalics;
        this.autoFunctions = autoFunctions;
        upperGreekNormal = greekNormal;
        this.ddDoubleStruck = ddDoubleStruck;
    }

    /** The function names the editor recognises, separated by spaces. */
    public String getFunctionNames()
    {
        return functionNames;
    }

    public void setFunctionNames(String names)
    {
        functionNames = names;
    }

    /** Redraws the preview. */
    public void repaintEquation()
    {
        preview.drawnText = null;
        preview.revalidate();
        preview.repaint();
    }

    /**
     * Lets the user choose a toolbar configuration file; its path, or null when none is chosen.
     * The stand-in editor has a single toolbar, so which one (toolbar) is not read.
     */
    public String loadToolbarConfigFile(int toolbar)
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile().getPath();
    }

    /** The equation drawn on white; drawn again when the source has changed. */
    private class Preview extends JComponent
    {
        private static final long serialVersionUID = 1L;
        private String drawnText;
        private Image image;

        private Image image()
        {
            String text = source.getText();
            if (!text.equals(drawnText))
            {
                drawnText = text;
                image = getEquationImage(PREVIEW_POINT_SIZE, "white");
            }
            return image;
        }

        public Dimension getPreferredSize()
        {
            Image i = image();
            return i == null ? new Dimension(20, 20) : new Dimension(i.getWidth(null) + 20, i.getHeight(null) + 20);
        }

        protected void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            Image i = image();
            if (i != null)
                g.drawImage(i, 10, 10, this);
        }
    }
}
