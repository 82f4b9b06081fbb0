/*
 * Structure editor in a frame: EditorFrame checks the licence first, and this class only fixes the
 * product name and help type.
 */
package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import javax.swing.JApplet;

import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The structure editor in a frame; see EditorFrame.
 */
public class StructureEditorFrame extends EditorFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Only one constructor here: the caller always supplies the structure configuration.
     */
    public StructureEditorFrame(JApplet applet, String license, int mode, StructureConfigurationInfo config) throws LicenseException
    {
        super(applet, license, mode, config, InfoConstants.STRUCTURE_PRODUCT_NAME, HelpInfo.STRUCTURE);
    }
}
