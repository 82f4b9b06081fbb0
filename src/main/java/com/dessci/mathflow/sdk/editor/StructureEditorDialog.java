/*
 * Structure editor in a dialog: fixes the product name and help type, then leaves EditorDialog to
 * check the licence before building the panel.
 */
package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Component;
import java.awt.Frame;

import welmefen.app.StructureConfigurationInfo;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The structure editor in a dialog; see EditorDialog.
 */
public class StructureEditorDialog extends EditorDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * mode tells how license is read (0: a licence file path, 1: a product key); a refusal throws
     * before any panel exists.
     */
    public StructureEditorDialog(Frame owner, Component host, String license, int mode, StructureConfigurationInfo config) throws LicenseException
    {
        super(owner, host, license, mode, config, InfoConstants.STRUCTURE_PRODUCT_NAME, HelpInfo.STRUCTURE);
    }
}
