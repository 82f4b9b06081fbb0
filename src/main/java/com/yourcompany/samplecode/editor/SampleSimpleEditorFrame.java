/*
 * Hosts the simple editor in a frame tied to an owning demo applet. Both constructors set the
 * title and register a listener that tells the applet each time the frame is shown. The about box
 * is centred over the frame, getMathML always passes the same fixed arguments, and closing the
 * editor updates the applet's equation image, saves the export options and disposes of the frame.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.SimpleEditorAboutBox;
import com.dessci.mathflow.sdk.editor.SimpleEditorFrame;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import welmefen.app.SimpleConfigurationInfo;

public class SampleSimpleEditorFrame extends SimpleEditorFrame
{
	private static final long serialVersionUID = 1L;
	private SimpleEditorDemoApplet ownerApplet = null;
	
	public SampleSimpleEditorFrame(SimpleEditorDemoApplet applet, String lic, int mode) throws LicenseException 
	{
		super(applet, lic, mode);
		ownerApplet = applet;
		setTitle("Sample Simple Editor");
		
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent ce)
			{
				ownerApplet.notifyEditorShown();
			}
		});
	}
	
	public SampleSimpleEditorFrame(SimpleEditorDemoApplet applet, String lic, int mode, SimpleConfigurationInfo sharedSettings) throws LicenseException 
	{
		super(applet, lic, mode, sharedSettings);
		ownerApplet = applet;
		setTitle("Sample Simple Editor");
		
		this.addComponentListener(new ComponentAdapter() 
		{
			public void componentShown(ComponentEvent ce)
			{
				ownerApplet.notifyEditorShown();
			}
		});
	}

	/**
	 * Overridden method that displays the custom about box
	 */
	protected void showAboutBox()
	{
		SimpleEditorAboutBox dlg = new SampleSimpleEditorAboutBox(this);
		Rectangle frmRect = this.getBounds();
		Rectangle aboutRect = dlg.getBounds();
		// Centres the box over the frame: a frame at (100, 100) sized 800x600 and a 400x300 box
		// give (300, 250).
		dlg.setLocation(frmRect.x + (frmRect.width - aboutRect.width)/2, frmRect.y + (frmRect.height - aboutRect.height)/2);
		dlg.setVisible(true);
	}
	
	/**
	 * Returns the editor frame's contents as a MathML String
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
	 * Overridden method that is called when the host should handle closing the Editor window
	 */
	protected void closeEditorWindow()
	{
		// Skips the image update if a null applet was passed to the constructor.
		if (ownerApplet != null)
			ownerApplet.updateEquationImage();
		writeExportOptions();
		// Runs last, so the image update and writeExportOptions run while the frame still exists.
		dispose();
	}


}
