package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StructureEditorFrame;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.StructureConfigurationInfo;
import welmefen.util.JAboutBox;

/**
 * Frame form of the structure editor for the demo applet. No title is set here, so the base
 * class's title stays.
 */
public class SampleStructureEditorFrame extends StructureEditorFrame {
	private static final long serialVersionUID = 1L;
	private StructureEditorDemoApplet ownerApplet;

	public SampleStructureEditorFrame(StructureEditorDemoApplet applet,
			String lic, int mode, StructureConfigurationInfo sharedSettings)
			throws LicenseException {
		super(applet, lic, mode, sharedSettings);
		ownerApplet = applet;

		this.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent ce) {
				// Fires on each show, not just the first.
				ownerApplet.notifyEditorShown();
			}
		});
	}

	/**
	 * Returns the editor frame's contents as a MathML String
	 * 
	 * @return MathML string representing the editor's contents
	 */
	public String getMathML() {
		// Passes 1 as the first argument, where the structure dialog passes 0.
		return getFormattedMathML(1,
				0, 0, "", 0);
	}

	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox() {
		JAboutBox dlg = new SampleStructureEditorAboutBox(this);
		Rectangle frmRect = this.getBounds();
		Rectangle aboutRect = dlg.getBounds();
		dlg.setLocation(frmRect.x + (frmRect.width - aboutRect.width) / 2,
				frmRect.y + (frmRect.height - aboutRect.height) / 2);
		dlg.setVisible(true);
	}

	/**
	 * Overridden method that is called when the host should handle closing the
	 * Editor window
	 */
	protected void closeEditorWindow() {
		// The applet is refreshed only when getCallbackInfo() returns 1. Export options are
		// written on every close.
		if (getCallbackInfo() == 1) {
			ownerApplet.updateSrcAndImage();
		}
		writeExportOptions();
		// Hidden rather than disposed, unlike the simple editor frame.
		setVisible(false);

	}
}
