/*
 * About box that EditorWindow.showAboutBox opens for the style editor, over either a dialog or a
 * frame owner.
 */
package com.dessci.mathflow.sdk.editor;

import javax.swing.JDialog;
import javax.swing.JFrame;

import welmefen.constants.InfoConstants;
import welmefen.util.JAboutBox;

/**
 * About box of the Style Editor.
 */
public class StyleEditorAboutBox extends JAboutBox
{
    private static final long serialVersionUID = 1L;

    public StyleEditorAboutBox(JFrame f)
    {
        super(f);
    }

    public StyleEditorAboutBox(JDialog d)
    {
        super(d);
    }

    /**
     * The only override: it names the style product in the box.
     */
    protected String getProductName()
    {
        return InfoConstants.STYLE_PRODUCT_NAME;
    }
}
