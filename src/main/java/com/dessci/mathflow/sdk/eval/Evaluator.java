package com.dessci.mathflow.sdk.eval;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Evaluates an expression given in presentation MathML. Variables are bound by name; at most one
 * may stay unbound, and evalAt gives it its value.
 */
public class Evaluator {
	private MathReader.Expr expr;
	private final Map<String, Double> bindings = new HashMap<String, Double>();
	private String error;

	/**
	 * Reads the expression; throws an Exception with the reason when it cannot.
	 */
	public void setMathMLJ(String mml) throws Exception {
		expr = null;
		error = null;
		try {
			expr = MathReader.read(mml);
		} catch (Exception e) {
			error = e.getMessage();
			throw e;
		}
	}

	public void bindVariable(String name, double value) {
		bindings.put(name, value);
	}

	/**
	 * True when the expression was read, is no relation and leaves at most one variable unbound;
	 * otherwise getError() says why.
	 */
	public boolean canEvaluate() {
		if (expr == null)
			return false;
		if (expr.isRelation()) {
			error = "The expression is a relation ('" + expr.op + "'), not a value.";
			return false;
		}
		Set<String> free = new TreeSet<String>();
		expr.variables(free);
		free.removeAll(bindings.keySet());
		if (free.size() > 1) {
			error = "More than one variable is unbound: " + String.join(", ", free);
			return false;
		}
		return true;
	}

	/**
	 * The value with the one unbound variable set to x (x is unused when all are bound).
	 */
	public double evalAt(double x) {
		return expr.eval(bindings, x);
	}

	public String getError() {
		return error;
	}
}
