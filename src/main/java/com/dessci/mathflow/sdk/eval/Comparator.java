package com.dessci.mathflow.sdk.eval;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Compares an original and a test MathML text as strings, as content (expression trees) and as
 * functions (values at fixed random points).
 */
public class Comparator {
	private static final long SEED = 12345L;
	private static final int POINTS = 10;

	private String original, test, error, readError;
	private MathReader.Expr orig, tst;

	/**
	 * Keeps both texts and reads them as expressions for the content and function checks.
	 */
	public void setMathML(String original, String test) {
		this.original = original;
		this.test = test;
		orig = tst = null;
		readError = null;
		try {
			orig = MathReader.read(original);
		} catch (Exception e) {
			readError = "The original MathML cannot be read: " + e.getMessage();
		}
		try {
			tst = MathReader.read(test);
		} catch (Exception e) {
			if (readError == null)
				readError = "The test MathML cannot be read: " + e.getMessage();
		}
	}

	public boolean canCompareAsString() {
		if (original.trim().length() == 0)
			error = "The original MathML is empty.";
		else if (test.trim().length() == 0)
			error = "The test MathML is empty.";
		else
			return true;
		return false;
	}

	/**
	 * True when both texts are equal once the whitespace between tags is removed.
	 */
	public boolean compareAsString() {
		return squeeze(original).equals(squeeze(test));
	}

	public boolean canCompareAsContent() {
		if (readError == null)
			return true;
		error = readError;
		return false;
	}

	/**
	 * True when both expression trees are equal (all product signs alike, numbers by value).
	 */
	public boolean compareAsContent() {
		return orig.same(tst);
	}

	/**
	 * True when both read and are both expressions, or both relations with the same sign.
	 */
	public boolean canCompareAsFunction() {
		if (!canCompareAsContent())
			return false;
		if (orig.isRelation() != tst.isRelation())
			error = "The " + (orig.isRelation() ? "original" : "test") + " MathML is a relation, the "
					+ (orig.isRelation() ? "test" : "original") + " MathML is not.";
		else if (orig.isRelation() && !orig.op.equals(tst.op))
			error = "The relations differ: '" + orig.op + "' and '" + tst.op + "'.";
		else
			return true;
		return false;
	}

	/**
	 * Evaluates both at several points, each variable getting the same value in both from a
	 * fixed-seed random sequence; true when every point agrees within a relative 1e-9.
	 */
	public boolean compareAsFunction() {
		Set<String> vars = new TreeSet<String>();
		orig.variables(vars);
		tst.variables(vars);
		Random random = new Random(SEED);
		Map<String, Double> at = new HashMap<String, Double>();
		for (int i = 0; i < POINTS; i++) {
			for (String v : vars)
				at.put(v, random.nextDouble());
			double a = orig.eval(at, 0), b = tst.eval(at, 0);
			if (Double.compare(a, b) != 0 && Math.abs(a - b) > 1e-9 * Math.max(Math.abs(a), Math.abs(b)))
				return false;
		}
		return true;
	}

	/**
	 * The reason of the last check that failed.
	 */
	public String getError() {
		return error;
	}

	private static String squeeze(String s) {
		return s.trim().replaceAll(">\\s+<", "><");
	}
}
