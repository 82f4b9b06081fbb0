package netscape.security;

/**
 * Stand-in for a browser's privilege API, which only exists inside that browser. HelpInfo calls it
 * only when the Java vendor is that browser; anywhere else there is no privilege to ask for.
 */
public class PrivilegeManager
{
    public static void enablePrivilege(String privilege)
    {
    }
}
