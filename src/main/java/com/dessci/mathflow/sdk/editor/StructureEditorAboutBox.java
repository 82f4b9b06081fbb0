/*
 * About box that EditorWindow.showAboutBox opens for the structure editor, over either a dialog or
 * a frame owner.
 */
package com.dessci.mathflow.sdk.editor;

import javax.swing.JDialog;
import javax.swing.JFrame;

import welmefen.constants.InfoConstants;
import welmefen.util.JAboutBox;

/**
 * About box of the Structure Editor.
 */
public class StructureEditorAboutBox extends JAboutBox
{
    private static final long serialVersionUID = 1L;

    public StructureEditorAboutBox(JFrame f)
    {
        super(f);
    }

    public StructureEditorAboutBox(JDialog d)
    {
        super(d);
    }

    /**
     * The only override: it names the structure product in the box.
     */
    protected String getProductName()
    {
        return InfoConstants.STRUCTURE_PRODUCT_NAME;
    }
}
