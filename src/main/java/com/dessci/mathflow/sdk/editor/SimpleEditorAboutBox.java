/*
 * About box that EditorWindow.showAboutBox opens for the simple editor, over either a dialog or a
 * frame owner.
 */
package com.dessci.mathflow.sdk.editor;

import javax.swing.JDialog;
import javax.swing.JFrame;

import welmefen.constants.InfoConstants;
import welmefen.util.JAboutBox;

/**
 * About box of the Simple Editor.
 */
public class SimpleEditorAboutBox extends JAboutBox
{
    private static final long serialVersionUID = 1L;

    public SimpleEditorAboutBox(JFrame f)
    {
        super(f);
    }

    public SimpleEditorAboutBox(JDialog d)
    {
        super(d);
    }

    /**
     * The only override: it names the simple product in the box.
     */
    protected String getProductName()
    {
        return InfoConstants.SIMPLE_PRODUCT_NAME;
    }
}
