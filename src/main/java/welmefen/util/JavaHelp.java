package welmefen.util;

import java.awt.Window;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.Presentation;
import javax.help.WindowPresentation;
import javax.swing.JApplet;

import welmefen.app.EditorPanel;
import welmefen.resources.Messages;

/**
 * The editor's JavaHelp: the help set named by a class path location, shown through a JavaHelp
 * presentation. The set is read with the class loader that HelpInfo found it with.
 */
public class JavaHelp
{
    private HelpSet helpSet;
    private Presentation presentation;

    /** Loads the help set for an editor running in an applet. */
    public JavaHelp(JApplet applet, String helpSetPath)
    {
        load(helpSetPath);
    }

    /** Loads the help set for an editor panel (which may be null). */
    public JavaHelp(EditorPanel editorPanel, String helpSetPath)
    {
        load(helpSetPath);
    }

    private void load(String helpSetPath)
    {
        ClassLoader cl = JavaHelp.class.getClassLoader();
        URL url = HelpSet.findHelpSet(cl, helpSetPath);
        try
        {
            if (url != null)
                helpSet = new HelpSet(cl, url);
        }
        catch (Exception e)
        {
            System.err.println(Messages.getString("Problem loading help set:") + " " + helpSetPath + " " + e);
        }
    }

    /** Whether the help set was found and read. */
    public boolean isHelpSetLoaded()
    {
        return helpSet != null;
    }

    /**
     * Shows the topic id in the presentation that presentationClass's static
     * getPresentation(HelpSet, String) gives for presentationName (e.g. javax.help.MainWindow,
     * "Main_Window"), activated from window (may be null). The presentation is made on the first
     * call and reused. An id the help set does not map throws javax.help.BadIDException.
     */
    public void showID(String id, String presentationClass, String presentationName, Window window)
        throws ReflectiveOperationException
    {
        if (presentation == null)
            presentation = (Presentation) Class.forName(presentationClass)
                .getMethod("getPresentation", HelpSet.class, String.class)
                .invoke(null, helpSet, presentationName);

        if (presentation instanceof WindowPresentation)
            ((WindowPresentation) presentation).setActivationWindow(window);
        presentation.setCurrentID(id);
        presentation.setDisplayed(true);
    }
}
