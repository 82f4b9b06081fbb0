package com.dessci.mathflow.sdk.editor;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.app.StyleConfigurationInfo;
import welmefen.app.StyleEditorPanel;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The style editor in an applet; see EditorApplet.
 */
public class StyleEditorApplet extends EditorApplet implements StyleEditorWindow {
    private static final long serialVersionUID = 1L;

    public StyleEditorApplet (String productKey) {
        super (productKey, new StyleConfigurationInfo (), InfoConstants.STYLE_PRODUCT_NAME, HelpInfo.STYLE);
    }

    /** Makes the style editor panel, with its status line and Options menu. */
    protected EditorPanel createEditorPanel (ConfigurationInfo config, String productName) {
        return new StyleEditorPanel (productName, (StyleConfigurationInfo) config);
    }
}
