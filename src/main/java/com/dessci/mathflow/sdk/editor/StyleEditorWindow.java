/*
 * Lets the style editor's windows serve as EditTopWindow by forwarding every preference read and
 * write to their panel. The panel holds the state, and the window only relays it.
 */
package com.dessci.mathflow.sdk.editor;

import welmefen.editor.EditTopWindow;

/**
 * What the style editor's dialog, frame and applet do alike: they own the General Editing
 * Preferences dialog, so they hand that dialog the preferences their panel holds.
 */
interface StyleEditorWindow extends EditorWindow, EditTopWindow {
    /**
     * Picks EditorWindow's default, so commands still go to the panel rather than to any version
     * from EditTopWindow.
     */
    default void processCommandID (int id) { EditorWindow.super.processCommandID (id); }

    default String getToolbarName () { return getEditorPanel ().getToolbarName (); }

    default String getToolbarConfigFile () { return getEditorPanel ().getToolbarConfigFile (); }

    default int getSpacebarBehavior () { return getEditorPanel ().getSpacebarBehavior (); }

    default boolean getAutoStretchy () { return getEditorPanel ().getAutoStretchy (); }

    default boolean getAutoItalics () { return getEditorPanel ().getAutoItalics (); }

    default boolean getUpperGreekNormal () { return getEditorPanel ().getUpperGreekNormal (); }

    default boolean getAutoFunctions () { return getEditorPanel ().getAutoFunctions (); }

    default boolean getDifferentialDDoubleStruck () { return getEditorPanel ().getDifferentialDDoubleStruck (); }

    /**
     * Both toolbar values are set in one call on the panel.
     */
    default void setToolbarPreferences (String toolbarName, String configFile) {
        getEditorPanel ().setToolbarPreferences (toolbarName, configFile);
    }

    /**
     * Arguments go to the panel in this order, with autoFunctions before greekNormal, unlike the
     * getters above, so callers must match it.
     */
    default void setEditingPreferences (int spacebar, boolean autoStretchy, boolean autoItalics, boolean autoFunctions,
            boolean greekNormal, boolean ddDoubleStruck) {
        getEditorPanel ().setEditingPreferences (spacebar, autoStretchy, autoItalics, autoFunctions, greekNormal, ddDoubleStruck);
    }

    /**
     * Lets the preferences dialog redraw the equation after settings change.
     */
    default void repaintEquation () { getEditorPanel ().repaintEquation (); }

    /**
     * Whatever the panel loads for mode is returned as is.
     */
    default String loadToolbarConfigFile (int mode) { return getEditorPanel ().loadToolbarConfigFile (mode); }
}
