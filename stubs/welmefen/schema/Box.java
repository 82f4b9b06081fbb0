package welmefen.schema;

/**
 * Stand-in for the structured editor's layout node, an engine part that is not rebuilt here.
 * TNormalizationException only holds one.
 */
public class Box
{
}
