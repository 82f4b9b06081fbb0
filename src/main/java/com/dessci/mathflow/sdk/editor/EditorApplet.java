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
 * An editor in an applet. The constructor keeps the product key and what the editor is built
 * from; init() checks the key and builds the editor only when it is accepted, else it shows the
 * licence message and the applet holds no editor. Subclasses may override the hooks showAboutBox
 * and closeEditorWindow.
 */
public abstract class EditorApplet extends JApplet implements EditorWindow
{
    private static final long serialVersionUID = 1L;
    private final String productKey;
    private final ConfigurationInfo config;
    private final String productName;
    private final int helpEditorType;
    private EditorPanel editorPanel;

    /** @param helpEditorType HelpInfo.SIMPLE, STYLE or STRUCTURE */
    public EditorApplet(String productKey, ConfigurationInfo config, String productName, int helpEditorType)
    {
        this.productKey = productKey;
        this.config = config;
        this.productName = productName;
        this.helpEditorType = helpEditorType;
    }

    public void init()
    {
        try
        {
            LicenseCheck.validate(productKey, LicenseCheck.PRODUCT_KEY);
        }
        catch (LicenseException e)
        {
            getContentPane().add(new JLabel(e.getMessage(), SwingConstants.CENTER));
            validate();
            return;
        }
        installEditor();
    }

    /** Builds the editor panel and puts it into the applet; init() calls it once the key is accepted. */
    void installEditor()
    {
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

    /** Makes the editor panel; called once by installEditor. */
    protected EditorPanel createEditorPanel(ConfigurationInfo config, String productName)
    {
        return new EditorPanel(productName);
    }

    /** The editor panel; null until the product key is accepted. */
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
