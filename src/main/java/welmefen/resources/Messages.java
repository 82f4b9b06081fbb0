package welmefen.resources;

import java.text.MessageFormat;

/**
 * Gives the user-visible texts. The keys are the English texts themselves and no other bundle is
 * shipped, so a key is its own text.
 */
public class Messages
{
    public static String getString(String key)
    {
        return key;
    }

    /** Fills {0}, {1}, ... of the text with the arguments. */
    public static String getString(String key, String[] args)
    {
        return MessageFormat.format(getString(key), (Object[]) args);
    }
}
