package welmefen.util;

/**
 * Facts about the platform the application runs on.
 */
public class ApplicationInfo
{
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
}
