/*
 * Passes the string "sample" to the superclass constructor and adds nothing else.
 */
package com.yourcompany.samplecode.editor;

import com.dessci.mathflow.sdk.editor.StyleEditorApplet;

public class SampleStyleEditorApplet extends StyleEditorApplet {
	private static final long serialVersionUID = 1L;

	public SampleStyleEditorApplet() {
		super("sample");
	}

}
