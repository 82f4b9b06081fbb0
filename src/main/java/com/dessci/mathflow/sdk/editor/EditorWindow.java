package com.dessci.mathflow.sdk.editor;

import com.dessci.mathflow.sdk.license.LicenseCheck;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

import welmefen.app.ConfigurationInfo;
import welmefen.app.EditorPanel;
import welmefen.util.HelpInfo;
import welmefen.util.JAboutBox;

/**
 * What the editor dialogs, frames and applets do alike: the calls the samples make on an editor
 * window go to its panel, and the static helpers build the window around the panel.
 */
interface EditorWindow
{
    EditorPanel getEditorPanel();

    default void setMathML(String mml) { getEditorPanel().setMathML(mml); }

    default String getFormattedMathML(int format, int charRefs, int namespace, String prefix, int declaration)
    {
        return getEditorPanel().getFormattedMathML(format, charRefs, namespace, prefix, declaration);
    }

    default void clearUndoStack() { getEditorPanel().clearUndoStack(); }

    default int getCallbackInfo() { return getEditorPanel().getCallbackInfo(); }

    default void writeExportOptions() { getEditorPanel().writeExportOptions(); }

    default Image getEquationImage(int pointSize, String background) { return getEditorPanel().getEquationImage(pointSize, background); }

    default int getPreferredWidthAt(int pointSize) { return getEditorPanel().getPreferredWidthAt(pointSize); }

    default int getPreferredHeightAt(int pointSize) { return getEditorPanel().getPreferredHeightAt(pointSize); }

    default int getPreferredAscentAt(int pointSize) { return getEditorPanel().getPreferredAscentAt(pointSize); }

    default void processCommandID(int id) { getEditorPanel().processCommandID(id); }

    /**
     * Runs the licence check, then gives back value: a window's constructor passes its superclass
     * argument through here, so that nothing is built before the check.
     */
    static <T> T checked(T value, String license, int mode) throws LicenseException
    {
        LicenseCheck.validate(license, mode);
        return value;
    }

    /**
     * Puts the panel into its window: the panel learns the window, its hooks and the host applet;
     * the window gets the panel's menu bar when the configuration includes one; HelpInfo gets the
     * panel and the help settings (the editor type first, as setHelpType reads it).
     */
    static void install(RootPaneContainer window, EditorPanel panel, EditorPanel.Hooks hooks, JApplet applet,
                        ConfigurationInfo config, int helpEditorType)
    {
        panel.setEditorWindow((Component) window);
        panel.setHooks(hooks);
        panel.setOwnerApplet(applet);
        if (config.isMenuBarIncluded())
            window.getRootPane().setJMenuBar(panel.createMenuBar());
        window.getContentPane().add(panel, BorderLayout.CENTER);
        HelpInfo.setEditorPanel(panel);
        HelpInfo.setEditorType(helpEditorType);
        HelpInfo.setHelpType(config.getHelpType(), config.getHelpPath());
    }

    /** Shows the about box of an editor (HelpInfo.SIMPLE, STYLE or STRUCTURE) over its window, which may be null. */
    static void showAboutBox(int helpEditorType, Window owner)
    {
        JAboutBox box;
        if (owner instanceof JDialog)
        {
            JDialog d = (JDialog) owner;
            box = helpEditorType == HelpInfo.STYLE ? new StyleEditorAboutBox(d)
                : helpEditorType == HelpInfo.STRUCTURE ? new StructureEditorAboutBox(d) : new SimpleEditorAboutBox(d);
        }
        else
        {
            JFrame f = owner instanceof JFrame ? (JFrame) owner : null;
            box = helpEditorType == HelpInfo.STYLE ? new StyleEditorAboutBox(f)
                : helpEditorType == HelpInfo.STRUCTURE ? new StructureEditorAboutBox(f) : new SimpleEditorAboutBox(f);
        }
        box.setLocationRelativeTo(owner);
        box.setVisible(true);
    }
}
