/*
 * Checks the Evaluator through the sample host, whose table is recomputed by Compute, and then
 * directly. In the direct tests, at() loads a MathML row, requires canEvaluate, and evaluates it
 * with the one unbound variable set to x. The tests cover precedence, implicit products, powers,
 * fractions, roots, functions, bound variables, relations and the reader's error messages. The
 * find and button helpers here are also used by ComparatorTest.
 */
package com.dessci.mathflow.sdk.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import com.yourcompany.samplecode.evaluator.EvaluatorHostApplication;

/**
 * The Evaluator through the sample program, then the reader's rules and error paths.
 */
public class EvaluatorTest {

	/**
	 * Depth-first search of the whole component tree. A matching container is added before its own
	 * matching descendants.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	/**
	 * Returns the first button whose text equals text exactly, and throws AssertionError if there
	 * is none.
	 */
	static JButton button(JFrame frame, String text) {
		for (JButton b : find(frame.getContentPane(), JButton.class))
			if (b.getText().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	@Test
	public void hostTableAndCompute() {
		EvaluatorHostApplication app = new EvaluatorHostApplication();
		JTable table = find(app.getContentPane(), JTable.class).get(0);
		// The expected values grow by a factor of 1.05 per row (10500.0, 11025.0, 11576.25), and
		// row 19 shows 26532.98, rounded to two places.
		assertEquals("10500.0", table.getValueAt(0, 1));
		assertEquals("11025.0", table.getValueAt(1, 1));
		assertEquals("11576.25", table.getValueAt(2, 1));
		assertEquals("26532.98", table.getValueAt(19, 1));
		List<JTextField> fields = find(app.getContentPane(), JTextField.class);
		fields.get(0).setText("2000");
		fields.get(1).setText("10");
		button(app, "Compute").doClick();
		// After entering 2000 and 10, rows grow by 1.1 each: 2000×1.1 = 2200, then 2420, then
		// 2662.
		assertEquals("2200.0", table.getValueAt(0, 1));
		assertEquals("2420.0", table.getValueAt(1, 1));
		assertEquals("2662.0", table.getValueAt(2, 1));
		app.dispose();
	}

	/** The value of the row at x, bound as the one unbound variable. */
	private static double at(String row, double x) throws Exception {
		Evaluator e = new Evaluator();
		// setMathMLJ throws on unreadable input; the assert message carries the evaluator's error
		// if evaluation is refused.
		e.setMathMLJ("<math>" + row + "</math>");
		assertTrue(e.getError(), e.canEvaluate());
		return e.evalAt(x);
	}

	private static String mo(String op) {
		return "<mo>" + op + "</mo>";
	}

	@Test
	public void precedenceAndImplicitProducts() throws Exception {
		// 2+3×4 = 14 because times binds tighter; 1−2−3 = −4 and 8÷2/2 = 2 because both group left
		// to right.
		assertEquals(14, at("<mn>2</mn>" + mo("+") + "<mn>3</mn>" + mo("&times;") + "<mn>4</mn>", 0), 0);
		assertEquals(-4, at("<mn>1</mn>" + mo("&minus;") + "<mn>2</mn>" + mo("-") + "<mn>3</mn>", 0), 0);
		assertEquals(2, at("<mn>8</mn>" + mo("&divide;") + "<mn>2</mn>" + mo("/") + "<mn>2</mn>", 0), 0);
		// 2x(x+1) at 3; "2 - x" stays a difference; unary minus lies above the power's result
		assertEquals(24, at("<mn>2</mn><mi>x</mi>" + mo("(") + "<mi>x</mi>" + mo("+") + "<mn>1</mn>" + mo(")"), 3), 0);
		assertEquals(-1, at("<mn>2</mn>" + mo("-") + "<mi>x</mi>", 3), 0);
		assertEquals(-9, at(mo("-") + "<msup><mi>x</mi><mn>2</mn></msup>", 3), 0);
		assertEquals(Math.PI * 2, at("<mn>2</mn>" + mo("&InvisibleTimes;") + "<mi>&pi;</mi>", 0), 1e-12);
	}

	@Test
	public void powersFractionsRootsAndFunctions() throws Exception {
		assertEquals(9, at("<msup><mrow><mi>x</mi>" + mo("+") + "<mn>1</mn></mrow><mn>2</mn></msup>", 2), 0);
		assertEquals(0.75, at("<mfrac><mn>3</mn><mn>4</mn></mfrac>", 0), 0);
		// The two adjacent numbers multiply, so this is √(2·8) = 4; in mroot the second child is
		// the index, so ∛27 = 3.
		assertEquals(4, at("<msqrt><mn>2</mn><mn>8</mn></msqrt>", 0), 0);
		assertEquals(3, at("<mroot><mn>27</mn><mn>3</mn></mroot>", 0), 1e-12);
		// mfenced acts as brackets: 2(2+1) = 6 at x = 2.
		assertEquals(6, at("<mn>2</mn><mfenced><mrow><mi>x</mi>" + mo("+") + "<mn>1</mn></mrow></mfenced>", 2), 0);
		assertEquals(1, at("<mi>sin</mi>" + mo("&ApplyFunction;") + "<mi>x</mi>", Math.PI / 2), 1e-12);
		// sec π = 1/cos π = −1.
		assertEquals(-1, at("<mi>sec</mi><mi>&pi;</mi>", 0), 1e-12);
		// ⅇ is the constant, e a variable; a function takes only the operand after it
		assertEquals(2 + 7, at("<mi>ln</mi><msup><mi>&ExponentialE;</mi><mn>2</mn></msup>" + mo("+") + "<mi>e</mi>", 7), 1e-12);
		// exp takes only the 0, giving 1, which is then multiplied by x: 1·5 = 5.
		assertEquals(5, at("<mi>exp</mi><mn>0</mn><mi>x</mi>", 5), 0);
		// log is base 10 here: log(100) = 2.
		assertEquals(2, at("<mi>log</mi>" + mo("(") + "<mn>100</mn>" + mo(")"), 0), 1e-12);
		Evaluator e = new Evaluator();
		e.setMathMLJ("<math><msub><mi>x</mi><mn>1</mn></msub>" + mo("-") + "<mi>y</mi></math>");
		// The subscripted identifier is bound under the name x_1, leaving y as the unbound
		// variable: 10 − 3 = 7.
		e.bindVariable("x_1", 10);
		assertTrue(e.canEvaluate());
		assertEquals(7, e.evalAt(3), 0);
	}

	@Test
	public void relationAndUnboundVariables() throws Exception {
		Evaluator e = new Evaluator();
		e.setMathMLJ("<math><mi>x</mi>" + mo("&le;") + "<mn>1</mn></math>");
		assertFalse(e.canEvaluate());
		assertTrue(e.getError(), e.getError().contains("relation"));
		e.setMathMLJ("<math><mi>x</mi><mi>y</mi>" + mo("+") + "<mi>z</mi></math>");
		// With only z bound, the error lists x and y. Once y is bound, x is the single free
		// variable: 3·2 + 1 = 7.
		e.bindVariable("z", 1);
		assertFalse(e.canEvaluate());
		assertTrue(e.getError(), e.getError().contains("x, y"));
		e.bindVariable("y", 2);
		assertTrue(e.canEvaluate());
		assertEquals(7, e.evalAt(3), 0);
	}

	@Test
	public void readErrorsNameTheCause() {
		// Each pair is a fragment and a piece of text that the resulting error message must
		// contain.
		String[][] cases = {
				{ "<mtext>a</mtext>", "<mtext>" },
				{ mo("%"), "'%'" },
				{ mo("(") + "<mi>x</mi>" + mo("]"), "missing ')'" },
				{ "<mi>x</mi>" + mo(")"), "unbalanced brackets: unexpected ')'" },
				{ "<mn>1</mn>" + mo("+"), "empty operand after '+'" },
				{ "<mn>1.2.3</mn>", "'1.2.3'" },
				{ "<mrow><mi>a</mi>" + mo("=") + "<mi>b</mi></mrow>" + mo("+") + "<mn>1</mn>", "relation ('=')" },
				{ "<mi>x</mi></mrow>", "not well-formed" },
				{ "&undefined;", "undefined" } };
		for (String[] c : cases) {
			Evaluator e = new Evaluator();
			try {
				// The read must throw; afterwards canEvaluate is false and getError holds the same
				// message.
				e.setMathMLJ("<math>" + c[0] + "</math>");
				fail("read " + c[0]);
			} catch (Exception x) {
				assertTrue(x.getMessage(), x.getMessage().contains(c[1]));
				assertFalse(e.canEvaluate());
				assertEquals(x.getMessage(), e.getError());
			}
		}
	}
}
