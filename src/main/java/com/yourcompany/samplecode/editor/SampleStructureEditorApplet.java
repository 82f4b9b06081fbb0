/*
 * Passes the string "sample" to the superclass constructor and adds nothing else.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StructureEditorApplet;

public class SampleStructureEditorApplet extends StructureEditorApplet {
	private static final long serialVersionUID = 1L;

	public SampleStructureEditorApplet() {
		super("sample");
	}

}
