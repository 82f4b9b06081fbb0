/*
 * Drives the Comparator first through the sample host window, by clicking Compare and reading the
 * results dialog. It then drives it directly through setMathML and the canCompareAs/compareAs
 * pairs for content, function and string comparison. The compare helper runs the click on its own
 * thread, polls the open windows for the dialog, and disposes it on the event thread. The find and
 * button helpers come from EvaluatorTest.
 */
package com.dessci.mathflow.sdk.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.yourcompany.samplecode.comparator.ComparatorHostApplication;

/**
 * The Comparator through the sample program, then the content and function rules.
 */
public class ComparatorTest {

	/** Clicks Compare on a thread of its own and returns the text of the results dialog, closed. */
	private static String compare(final JButton button) throws Exception {
		// The click runs on its own thread so that a dialog shown by its listener cannot block
		// this polling loop.
		Thread t = new Thread(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		t.start();
		// Polls up to 100 times at 100 ms intervals, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (final Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the message of the first JOptionPane in the first showing JDialog.
					String msg = (String) EvaluatorTest.find((JDialog) w, JOptionPane.class).get(0).getMessage();
					// The dialog is disposed on the event dispatch thread, then join waits up to 5
					// s for the click thread to finish.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
					t.join(5000);
					return msg;
				}
			Thread.sleep(100);
		}
		fail("no results dialog");
		// fail throws, so this return exists only to satisfy the method's return type.
		return null;
	}

	@Test
	public void hostSampleAnswers() throws Exception {
		ComparatorHostApplication app = new ComparatorHostApplication();
		JButton button = EvaluatorTest.button(app, "Compare");
		// The sample's default inputs differ as text but match as content and as functions.
		assertEquals("Are these the same as Strings?: false\nAre these the same as Content?: true\n"
				+ "Are these the same as Functions?: true\n", compare(button));
		List<JTextArea> areas = EvaluatorTest.find(app.getContentPane(), JTextArea.class);
		// Emptying the second text area leaves no test MathML. Each of the three comparisons then
		// gives a "Cannot be compared as" line plus a reason line naming the test MathML, six
		// lines in all.
		areas.get(1).setText("");
		String[] lines = compare(button).split("\n");
		assertEquals(6, lines.length);
		for (int i = 0; i < 6; i += 2) {
			assertTrue(lines[i], lines[i].startsWith("Cannot be compared as "));
			assertTrue(lines[i + 1], lines[i + 1].contains("test MathML"));
		}
		app.dispose();
	}

	/**
	 * Wraps both fragments in math elements and loads them into a new Comparator.
	 */
	private static Comparator set(String original, String test) {
		Comparator c = new Comparator();
		c.setMathML("<math>" + original + "</math>", "<math>" + test + "</math>");
		return c;
	}

	@Test
	public void contentRules() {
		String xy = "<mi>x</mi><mo>*</mo><mi>y</mi>";
		// Adjacent identifiers, a middle dot, times inside an mrow and invisible times must all
		// read as the same product as x * y.
		String[] sameAsXy = { "<mi>x</mi><mi>y</mi>", "<mi>x</mi><mo>&middot;</mo><mi>y</mi>",
				"<mrow><mi>x</mi><mo>&times;</mo><mi>y</mi></mrow>", "<mi>x</mi><mo>&InvisibleTimes;</mo><mi>y</mi>" };
		for (String s : sameAsXy) {
			Comparator c = set(xy, s);
			assertTrue(c.canCompareAsContent());
			assertTrue(s, c.compareAsContent());
		}
		// 2 and 2.0 are equal as content, and so are a hyphen and a minus sign.
		assertTrue(set("<mn>2</mn><mo>-</mo><mi>a</mi>", "<mn>2.0</mn><mo>&minus;</mo><mi>a</mi>").compareAsContent());
		// Order matters: y x is not x y, and the exponential-e constant is not the identifier x.
		assertFalse(set(xy, "<mi>y</mi><mi>x</mi>").compareAsContent());
		assertFalse(set("<mi>x</mi>", "<mi>&ExponentialE;</mi>").compareAsContent());
		// An unmatched opening bracket makes the test side unreadable, so content comparison is
		// refused with an error saying so.
		Comparator c = set("<mi>x</mi>", "<mo>(</mo><mi>x</mi>");
		assertFalse(c.canCompareAsContent());
		assertTrue(c.getError(), c.getError().startsWith("The test MathML cannot be read: unbalanced"));
	}

	@Test
	public void functionRules() {
		// x+x and 2x differ as content but agree as functions.
		Comparator c = set("<mi>x</mi><mo>+</mo><mi>x</mi>", "<mn>2</mn><mi>x</mi>");
		assertFalse(c.compareAsContent());
		assertTrue(c.canCompareAsFunction());
		assertTrue(c.compareAsFunction());
		// every variable gets its own value; a relation compares as left side minus right side
		assertFalse(set("<mi>x</mi><mo>+</mo><mi>y</mi>", "<mn>2</mn><mi>x</mi>").compareAsFunction());
		assertTrue(set("<mi>x</mi><mo>=</mo><mn>1</mn>",
				"<mi>x</mi><mo>-</mo><mn>1</mn><mo>=</mo><mn>0</mn>").compareAsFunction());
		// Two relations with different operators cannot be compared, and neither can a relation
		// against a non-relation.
		c = set("<mi>x</mi><mo>=</mo><mn>1</mn>", "<mi>x</mi><mo>&lt;</mo><mn>1</mn>");
		assertFalse(c.canCompareAsFunction());
		assertTrue(c.getError(), c.getError().contains("'=' and '<'"));
		c = set("<mi>x</mi>", "<mi>x</mi><mo>&ge;</mo><mn>1</mn>");
		assertFalse(c.canCompareAsFunction());
		assertTrue(c.getError(), c.getError().startsWith("The test MathML is a relation"));
	}

	@Test
	public void stringRules() {
		Comparator c = new Comparator();
		// A whitespace-only original counts as empty.
		c.setMathML(" \n ", "<math/>");
		assertFalse(c.canCompareAsString());
		assertEquals("The original MathML is empty.", c.getError());
		// Whitespace between elements is ignored, but a space inside a token's text makes the
		// strings differ.
		c.setMathML("<math>\n  <mi>x</mi>\n</math>", "<math><mi>x</mi></math>");
		assertTrue(c.canCompareAsString());
		assertTrue(c.compareAsString());
		c.setMathML("<math><mi>x </mi></math>", "<math><mi>x</mi></math>");
		assertFalse(c.compareAsString());
	}
}
