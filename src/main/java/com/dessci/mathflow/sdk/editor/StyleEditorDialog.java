package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Component;
import java.awt.Frame;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.app.StyleConfigurationInfo;
import welmefen.app.StyleEditorPanel;
import welmefen.constants.InfoConstants;
import welmefen.editor.EditTopWindow;
import welmefen.util.HelpInfo;

/**
 * The style editor in a dialog; see EditorDialog. It owns the General Editing Preferences dialog,
 * so it hands that dialog the preferences its panel holds.
 */
public class StyleEditorDialog extends EditorDialog implements EditTopWindow {
    private static final long serialVersionUID = 1L;

    public StyleEditorDialog (Frame owner, Component host, String license, int mode, StyleConfigurationInfo config) throws LicenseException {
        super (owner, host, license, mode, config, InfoConstants.STYLE_PRODUCT_NAME, HelpInfo.STYLE);
    }

    /** The style editor panel, which holds the editing preferences. */
    private StyleEditorPanel stylePanel () { return (StyleEditorPanel) getEditorPanel (); }

    /** Makes the style editor panel, with its status line and Options menu. */
    protected EditorPanel createEditorPanel (ConfigurationInfo config, String productName) {
        return new StyleEditorPanel (productName, (StyleConfigurationInfo) config);
    }

    // EditTopWindow, for StyleGeneralPreferenceDialog; processCommandID is inherited.
    public String getToolbarName () { return stylePanel ().getToolbarName (); }

    public String getToolbarConfigFile () { return stylePanel ().getToolbarConfigFile (); }

    public int getSpacebarBehavior () { return stylePanel ().getSpacebarBehavior (); }

    public boolean getAutoStretchy () { return stylePanel ().getAutoStretchy (); }

    public boolean getAutoItalics () { return stylePanel ().getAutoItalics (); }

    public boolean getUpperGreekNormal () { return stylePanel ().getUpperGreekNormal (); }

    public boolean getAutoFunctions () { return stylePanel ().getAutoFunctions (); }

    public boolean getDifferentialDDoubleStruck () { return stylePanel ().getDifferentialDDoubleStruck (); }

    public void setToolbarPreferences (String toolbarName, String configFile) {
        stylePanel ().setToolbarPreferences (toolbarName, configFile);
    }

    public void setEditingPreferences (int spacebar, boolean autoStretchy, boolean autoItalics, boolean autoFunctions,
            boolean greekNormal, boolean ddDoubleStruck) {
        stylePanel ().setEditingPreferences (spacebar, autoStretchy, autoItalics, autoFunctions, greekNormal, ddDoubleStruck);
    }

    public void repaintEquation () { stylePanel ().repaintEquation (); }

    public String loadToolbarConfigFile (int mode) { return stylePanel ().loadToolbarConfigFile (mode); }
}
