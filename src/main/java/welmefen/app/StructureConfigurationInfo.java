package welmefen.app;

/**
 * Configuration of the structure editor.
 */
public class StructureConfigurationInfo extends ConfigurationInfo
{
}
