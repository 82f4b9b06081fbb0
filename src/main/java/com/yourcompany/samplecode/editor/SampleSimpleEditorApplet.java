/*
 * Passes the string "sample" to the superclass constructor and adds nothing else.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.SimpleEditorApplet;

public class SampleSimpleEditorApplet extends SimpleEditorApplet
{
	private static final long serialVersionUID = 1L;

	public SampleSimpleEditorApplet()
	{
		super("sample");
	}
}
