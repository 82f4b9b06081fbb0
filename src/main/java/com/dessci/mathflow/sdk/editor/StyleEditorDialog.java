package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Component;
import java.awt.Frame;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.app.StyleConfigurationInfo;
import welmefen.app.StyleEditorPanel;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The style editor in a dialog; see EditorDialog.
 */
public class StyleEditorDialog extends EditorDialog implements StyleEditorWindow {
    private static final long serialVersionUID = 1L;

    public StyleEditorDialog (Frame owner, Component host, String license, int mode, StyleConfigurationInfo config) throws LicenseException {
        super (owner, host, license, mode, config, InfoConstants.STYLE_PRODUCT_NAME, HelpInfo.STYLE);
    }

    /** Makes the style editor panel, with its status line and Options menu. */
    protected EditorPanel createEditorPanel (ConfigurationInfo config, String productName) {
        return new StyleEditorPanel (productName, (StyleConfigurationInfo) config);
    }
}
