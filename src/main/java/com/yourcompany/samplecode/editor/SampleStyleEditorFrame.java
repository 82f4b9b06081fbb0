package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StyleEditorAboutBox;
import com.dessci.mathflow.sdk.editor.StyleEditorFrame;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.StyleConfigurationInfo;

/**
 * Frame form of the style editor for the demo applet. No title is set here, and undo is cleared
 * after a programmatic load.
 */
public class SampleStyleEditorFrame extends StyleEditorFrame {
	private static final long serialVersionUID = 1L;
	private StyleEditorDemoApplet ownerApplet;

	public SampleStyleEditorFrame(StyleEditorDemoApplet applet, String lic,
			int mode, StyleConfigurationInfo sharedSettings)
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

		// clear undo stack after programmatically setting the frame's contents
		clearUndoStack();
	}

	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox() {
		StyleEditorAboutBox dlg = new SampleStyleEditorAboutBox(this);
		Rectangle frmRect = this.getBounds();
		Rectangle aboutRect = dlg.getBounds();
		// Centres the about box over this frame, as in the other editors.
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
