package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseCheck;
import com.dessci.mathflow.sdk.license.LicenseException;


import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;

/**
 * An editor in an applet. The constructor keeps the product key and builds the editor; init()
 * checks the key and, when it is refused, shows the licence message in place of the editor.
 * Subclasses may override the hooks showAboutBox and closeEditorWindow.
 */
public abstract class EditorApplet extends JApplet implements EditorWindow
{
    private static final long serialVersionUID = 1L;
    private final String productKey;
    private final EditorPanel editorPanel;
    private final int helpEditorType;

    /** @param helpEditorType HelpInfo.SIMPLE, STYLE or STRUCTURE */
    public EditorApplet(String productKey, ConfigurationInfo config, String productName, int helpEditorType)
    {
        this.productKey = productKey;
        this.helpEditorType = helpEditorType;
        editorPanel = createEditorPanel(config, productName);
        EditorWindow.install(this, editorPanel, new EditorPanel.Hooks()
        {
            public void showAboutBox()
            {
                EditorApplet.this.showAboutBox();
            }

            public void closeEditorWindow()
            {
                EditorApplet.this.closeEditorWindow();
            }
        }, this, config, helpEditorType);
    }

    public void init()
    {
        try
        {
            LicenseCheck.validate(productKey, LicenseCheck.PRODUCT_KEY);
        }
        catch (LicenseException e)
        {
            setJMenuBar(null);
            getContentPane().removeAll();
            getContentPane().add(new JLabel(e.getMessage(), SwingConstants.CENTER));
            validate();
        }
    }

    /** Makes the editor panel; called once by the constructor. */
    protected EditorPanel createEditorPanel(ConfigurationInfo config, String productName)
    {
        return new EditorPanel(productName);
    }

    public EditorPanel getEditorPanel()
    {
        return editorPanel;
    }

    /** Shows the product's about box over the window that holds the applet. */
    protected void showAboutBox()
    {
        EditorWindow.showAboutBox(helpEditorType, SwingUtilities.getWindowAncestor(this));
    }

    /** Called by Update and Close after getCallbackInfo is set; an applet stays in its page. */
    protected void closeEditorWindow()
    {
    }
}
