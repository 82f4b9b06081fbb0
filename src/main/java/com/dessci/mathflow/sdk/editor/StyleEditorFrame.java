package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import javax.swing.JApplet;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.app.StyleConfigurationInfo;
import welmefen.app.StyleEditorPanel;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The style editor in a frame; see EditorFrame.
 */
public class StyleEditorFrame extends EditorFrame implements StyleEditorWindow {
    private static final long serialVersionUID = 1L;

    public StyleEditorFrame (JApplet applet, String license, int mode, StyleConfigurationInfo config) throws LicenseException {
        super (applet, license, mode, config, InfoConstants.STYLE_PRODUCT_NAME, HelpInfo.STYLE);
    }

    /** Makes the style editor panel, with its status line and Options menu. */
    protected EditorPanel createEditorPanel (ConfigurationInfo config, String productName) {
        return new StyleEditorPanel (productName, (StyleConfigurationInfo) config);
    }
}
