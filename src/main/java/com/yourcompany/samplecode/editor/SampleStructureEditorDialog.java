package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StructureEditorDialog;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.StructureConfigurationInfo;
import welmefen.util.JAboutBox;

/**
 * Dialog form of the structure editor for the demo application. It notifies the owner on every
 * show and is hidden on close.
 */
public class SampleStructureEditorDialog extends StructureEditorDialog {
	private static final long serialVersionUID = 1L;
	private StructureEditorDemoApplication ownerApp;

	public SampleStructureEditorDialog(StructureEditorDemoApplication f,
			String lic, int mode, StructureConfigurationInfo sharedSettings)
			throws LicenseException {
		super(f, f, lic, mode, sharedSettings);
		ownerApp = f;
		setTitle("Sample Structure Editor");

		this.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent ce) {
				// Fires on each show, not just the first.
				ownerApp.notifyEditorShown();
			}
		});
	}

	/**
	 * Returns the editor dialog's contents as a MathML String
	 * 
	 * @return MathML string representing the editor's contents
	 */
	public String getMathML() {
		// Unlike the other getMathML methods here, this one passes 0 as the first argument.
		return getFormattedMathML(0,
				0, 0, "", 0);
	}

	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox() {
		JAboutBox dlg = new SampleStructureEditorAboutBox(this);
		Rectangle frmRect = this.getBounds();
		Rectangle aboutRect = dlg.getBounds();
		// Centres the about box over this dialog, as in the other editors.
		dlg.setLocation(frmRect.x + (frmRect.width - aboutRect.width) / 2,
				frmRect.y + (frmRect.height - aboutRect.height) / 2);
		dlg.setVisible(true);
	}

	/**
	 * Overridden method that is called when the host should handle closing the
	 * Editor window
	 */
	protected void closeEditorWindow() {
		// The source and image are refreshed only when getCallbackInfo() returns 1. Export options
		// are written on every close.
		if (getCallbackInfo() == 1) {
			ownerApp.updateSrcAndImage();
		}
		writeExportOptions();
		setVisible(false);

	}
}
