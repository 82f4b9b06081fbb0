package welmefen.editor;

/**
 * A window that shows the style editor and hands its editing preferences to
 * StyleGeneralPreferenceDialog, which casts its owner (a Frame, a Dialog or the applet) to this
 * type. The style editor's dialog, frame and applet implement it by passing each call to their
 * editor panel.
 */
public interface EditTopWindow {
    /** "#standard", "#extrasymbols", "#basic", "#websafe" or "custom". */
    String getToolbarName ();

    /** The toolbar configuration file of a custom toolbar; "" when none. */
    String getToolbarConfigFile ();

    /** 0 to 3, the index of the dialog's spacebar choice. */
    int getSpacebarBehavior ();

    boolean getAutoStretchy ();

    boolean getAutoItalics ();

    boolean getUpperGreekNormal ();

    boolean getAutoFunctions ();

    boolean getDifferentialDDoubleStruck ();

    void setToolbarPreferences (String toolbarName, String configFile);

    /** Note the order: autoFunctions comes before greekNormal. */
    void setEditingPreferences (int spacebar, boolean autoStretchy, boolean autoItalics, boolean autoFunctions, boolean greekNormal,
            boolean ddDoubleStruck);

    /** Redraws the equation with the current preferences. */
    void repaintEquation ();

    /** Lets the user choose a toolbar configuration file; the chosen path, or null when cancelled. */
    String loadToolbarConfigFile (int mode);

    /** Runs an editor command by its CommandIDConstants number. */
    void processCommandID (int id);
}
