/*
 * Binds EditorApplet to the simple editor with a fresh simple configuration, the simple product
 * name and simple help; init() then checks the product key.
 */
package com.dessci.mathflow.sdk.editor;

import welmefen.app.SimpleConfigurationInfo;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The simple editor in an applet; see EditorApplet.
 */
public class SimpleEditorApplet extends EditorApplet
{
    private static final long serialVersionUID = 1L;

    public SimpleEditorApplet(String productKey)
    {
        super(productKey, new SimpleConfigurationInfo(), InfoConstants.SIMPLE_PRODUCT_NAME, HelpInfo.SIMPLE);
    }
}
