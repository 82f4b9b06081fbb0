package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StyleEditorAboutBox;
import com.dessci.mathflow.sdk.editor.StyleEditorDialog;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.StyleConfigurationInfo;

/**
 * Dialog form of the style editor for the demo application. It notifies the owner on every show,
 * clears undo after a programmatic load, and is hidden on close.
 */
public class SampleStyleEditorDialog extends StyleEditorDialog {
	private static final long serialVersionUID = 1L;
	private StyleEditorDemoApplication ownerApp;

	public SampleStyleEditorDialog(StyleEditorDemoApplication f, String lic,
			int mode, StyleConfigurationInfo sharedSettings)
			throws LicenseException {
		super(f, f, lic, mode, sharedSettings);
		ownerApp = f;
		setTitle("Sample Style Editor");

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
		return getFormattedMathML(1,
				0, 0, "", 0);
	}

	/**
	 * Sets the editor's contents from the given MathML String
	 * 
	 * @param mml
	 *            String containing the MathML markup
	 */
	public void setMathML(String mml) {
		// Undo is cleared only after the new contents are set. Clearing first would leave the load
		// itself undoable.
		super.setMathML(mml);

		// clear undo stack after programmatically setting dialog's contents
		clearUndoStack();
	}

	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox() {
		StyleEditorAboutBox dlg = new SampleStyleEditorAboutBox(this);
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
		// The owner is refreshed only when getCallbackInfo() returns 1. Export options are written
		// on every close.
		if (getCallbackInfo() == 1) {
			ownerApp.updateSrcAndImage();
		}
		writeExportOptions();
		// Hidden, not disposed, so the owner keeps the same dialog instance.
		setVisible(false);

	}
}
