/*
 * Turns on each of seven optional rows that ConfigurationInfo lets a subclass offer; the simple
 * and structure configurations override none of them.
 */
package welmefen.app;

/**
 * Configuration of the style editor. Its General Editing Preferences dialog shows every row.
 */
public class StyleConfigurationInfo extends ConfigurationInfo {

    /**
     * Each override returns true regardless of state; deleting one restores the inherited answer
     * for that row.
     */
    public boolean includeToolbarOption () {
        return true;
    }

    public boolean includeSpacebarOption () {
        return true;
    }

    public boolean includeParenthesesStretchyOption () {
        return true;
    }

    public boolean includeAutoItalicOption () {
        return true;
    }

    public boolean includeGreekUppercaseOption () {
        return true;
    }

    public boolean includeCommonFunctionsOption () {
        return true;
    }

    public boolean includeRenderDDDoublestruckOption () {
        return true;
    }
}
