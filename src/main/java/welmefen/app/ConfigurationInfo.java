package welmefen.app;

import welmefen.util.HelpInfo;

/**
 * What an editor window is built with: whether it has a menu bar, and which help it launches
 * (HelpInfo.JAVA_HELP, HTML_HELP or SINGLE_URL, with an optional help file path or URL). The window
 * hands the help settings to HelpInfo when it is built.
 */
public class ConfigurationInfo
{
    private boolean menuBarIncluded = true;
    private int helpType = HelpInfo.JAVA_HELP;
    private String helpPath = null;

    public void setMenuBarIncluded(boolean b)
    {
        menuBarIncluded = b;
    }

    public boolean isMenuBarIncluded()
    {
        return menuBarIncluded;
    }

    /** Sets the help type with no path: HelpInfo then looks for its default help. */
    public void setHelp(int type)
    {
        setHelp(type, null);
    }

    public void setHelp(int type, String path)
    {
        helpType = type;
        helpPath = path;
    }

    public int getHelpType()
    {
        return helpType;
    }

    /** The help path given with setHelp, or null. */
    public String getHelpPath()
    {
        return helpPath;
    }
}
