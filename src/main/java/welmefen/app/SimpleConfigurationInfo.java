package welmefen.app;

/**
 * Configuration of the simple editor.
 */
public class SimpleConfigurationInfo extends ConfigurationInfo
{
}
