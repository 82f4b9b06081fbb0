/*
 * Simple editor in a frame: fixes the product name and help type for EditorFrame, which checks the
 * licence first; unlike the other frames, it can also build its own default configuration.
 */
package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import javax.swing.JApplet;

import welmefen.app.SimpleConfigurationInfo;
import welmefen.constants.InfoConstants;
import welmefen.util.HelpInfo;

/**
 * The simple editor in a frame; see EditorFrame.
 */
public class SimpleEditorFrame extends EditorFrame
{
    private static final long serialVersionUID = 1L;

    /** With the default configuration. */
    public SimpleEditorFrame(JApplet applet, String license, int mode) throws LicenseException
    {
        // Delegates with a new default configuration, so callers need not build one.
        this(applet, license, mode, new SimpleConfigurationInfo());
    }

    /**
     * applet may be null; it is handed on as the panel's owner applet.
     */
    public SimpleEditorFrame(JApplet applet, String license, int mode, SimpleConfigurationInfo config) throws LicenseException
    {
        super(applet, license, mode, config, InfoConstants.SIMPLE_PRODUCT_NAME, HelpInfo.SIMPLE);
    }
}
