/*
 * Binds EditorApplet to the structure editor with a fresh structure configuration, the structure
 * product name and structure help; init() checks the key later.
 */
package com.dessci.mathflow.sdk.editor;

import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The structure editor in an applet; see EditorApplet.
 */
public class StructureEditorApplet extends EditorApplet
{
    private static final long serialVersionUID = 1L;

    public StructureEditorApplet(String productKey)
    {
        super(productKey, new StructureConfigurationInfo(), InfoConstants.STRUCTURE_PRODUCT_NAME, HelpInfo.STRUCTURE);
    }
}
