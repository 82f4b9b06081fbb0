package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JDialog;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.constants.CommandIDConstants;

/**
 * An editor in a dialog. The constructor checks the licence (mode 0: a licence file path, 1: a
 * product key) before anything is built and throws LicenseException when it is refused.
 * Subclasses may override the hooks showAboutBox and closeEditorWindow.
 */
public abstract class EditorDialog extends JDialog implements EditorWindow
{
    private static final long serialVersionUID = 1L;
    private final EditorPanel editorPanel;
    private final int helpEditorType;

    /**
     * @param host the component that hosts the editor; when it is an applet, the panel's owner applet
     * @param helpEditorType HelpInfo.SIMPLE, STYLE or STRUCTURE
     */
    public EditorDialog(Frame owner, Component host, String license, int mode, ConfigurationInfo config,
                        String productName, int helpEditorType) throws LicenseException
    {
        super(EditorWindow.checked(owner, license, mode), productName);
        this.helpEditorType = helpEditorType;
        editorPanel = createEditorPanel(config, productName);
        EditorWindow.install(this, editorPanel, new EditorPanel.Hooks()
        {
            public void showAboutBox()
            {
                EditorDialog.this.showAboutBox();
            }

            public void closeEditorWindow()
            {
                EditorDialog.this.closeEditorWindow();
            }
        }, host instanceof JApplet ? (JApplet) host : null, config, helpEditorType);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                processCommandID(CommandIDConstants.CLOSE);
            }
        });
        setSize(600, 450);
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

    /** Shows the product's about box. */
    protected void showAboutBox()
    {
        EditorWindow.showAboutBox(helpEditorType, this);
    }

    /** Called by Update and Close (and the close box) after getCallbackInfo is set; hides the dialog. */
    protected void closeEditorWindow()
    {
        setVisible(false);
    }
}
