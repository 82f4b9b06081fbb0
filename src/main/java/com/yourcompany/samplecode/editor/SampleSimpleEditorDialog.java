package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.SimpleEditorAboutBox;
import com.dessci.mathflow.sdk.editor.SimpleEditorDialog;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.SimpleConfigurationInfo;

/**
 * Dialog form of the simple editor for the demo application. It tells the owner each time it is
 * shown, and it is hidden rather than disposed on close.
 */
public class SampleSimpleEditorDialog extends SimpleEditorDialog
{
	private static final long serialVersionUID = 1L;
	private SimpleEditorDemoApplication ownerApp;

	public SampleSimpleEditorDialog(SimpleEditorDemoApplication f, String lic, int mode, SimpleConfigurationInfo sharedSettings) throws LicenseException
	{
		super(f, f, lic, mode, sharedSettings);
		ownerApp = f;
		setTitle("Sample Simple Editor");
		
		this.addComponentListener(new ComponentAdapter() 
		{
			public void componentShown(ComponentEvent ce)
			{
				// Runs every time the dialog becomes visible, not only the first time.
				ownerApp.notifyEditorShown();
			}
		});
	}

	/**
	 * Returns the editor dialog's contents as a MathML String
	 *
	 * @return MathML string representing the editor's contents
	 */
	public String getMathML()
	{
		return getFormattedMathML(1, 
				0, 
				0, "", 0);
	}

	/**
	 * Sets the editor's contents from the given MathML String
	 *
	 * @param mml String containing the MathML markup 
	 */
	public void setMathML(String mml)
	{
		// Undo is cleared only after the new contents are set. Clearing first would leave the load
		// itself undoable.
		super.setMathML(mml);
		
		// clear undo stack after programmatically setting dialog's contents
		clearUndoStack();
	}
	
	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox()
	{
		SimpleEditorAboutBox dlg = new SampleSimpleEditorAboutBox(this);
		Rectangle frmRect = this.getBounds();
		Rectangle aboutRect = dlg.getBounds();
		// Centres the about box over this dialog. For example, a 600x400 dialog at (100, 50) and a
		// 300x200 box put the box at (250, 150).
		dlg.setLocation(frmRect.x + (frmRect.width - aboutRect.width)/2, frmRect.y + (frmRect.height - aboutRect.height)/2);
		dlg.setVisible(true);
	}
	
	/**
	 * Overridden method that is called when the host should handle closing the Editor window
	 */
	protected void closeEditorWindow()
	{
		// The owner's source and image are refreshed only when getCallbackInfo() returns 1. Export
		// options are written on every close.
		if (getCallbackInfo() == 1)
		{
			ownerApp.updateSrcAndImage();
		}
		writeExportOptions();
		// Hidden, not disposed, so the owner keeps the same dialog instance.
		setVisible(false);
		
	}
}
