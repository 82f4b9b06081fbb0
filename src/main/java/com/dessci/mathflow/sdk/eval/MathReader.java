package com.dessci.mathflow.sdk.eval;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads presentation MathML into an expression tree ({@link Expr}), shared by the Evaluator and
 * the Comparator. A recursive-descent reader over the items of one row: relation below + and -,
 * below * / and implicit products, below unary minus, below function application.
 */
class MathReader {
	static final String FUNCTIONS = " sin cos tan sec csc cot arcsin arccos arctan sinh cosh tanh exp ln log ";
	static final String RELATIONS = " = < > <= >= != ";

	/** MathML entity names replaced by their characters before the XML parser sees the text. */
	private static final Map<String, String> ENTITIES = new HashMap<String, String>();
	/** Operator text in mo mapped to the operator it stands for. */
	private static final Map<String, String> OPERATORS = new HashMap<String, String>();
	static {
		String[] names = { "InvisibleTimes", "ApplyFunction", "pi", "ExponentialE", "minus", "times",
				"middot", "CenterDot", "divide", "le", "ge", "ne" };
		String chars = "\u2062\u2061\u03c0\u2147\u2212\u00d7\u00b7\u00b7\u00f7\u2264\u2265\u2260";
		for (int i = 0; i < names.length; i++)
			ENTITIES.put(names[i], chars.substring(i, i + 1));
		String[] ops = { "+", "+", "-", "-", "\u2212", "-", "*", "*", "\u00b7", "*", "\u00d7", "*",
				"\u2062", "*", "/", "/", "\u00f7", "/", "=", "=", "<", "<", ">", ">", "\u2264", "<=",
				"\u2265", ">=", "\u2260", "!=", "(", "(", ")", ")", "[", "[", "]", "]", "\u2061", "apply" };
		for (int i = 0; i < ops.length; i += 2)
			OPERATORS.put(ops[i], ops[i + 1]);
	}

	private final List<Element> items;
	private int pos;

	private MathReader(List<Element> items) {
		this.items = items;
	}

	/** Reads a MathML text; throws an Exception whose message gives the reason when it cannot. */
	static Expr read(String mml) throws Exception {
		Matcher m = Pattern.compile("&(\\w+);").matcher(mml);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String c = ENTITIES.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(c != null ? c : m.group()));
		}
		m.appendTail(sb);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new DefaultHandler());
		Element root;
		try {
			root = b.parse(new InputSource(new StringReader(sb.toString()))).getDocumentElement();
		} catch (SAXException e) {
			throw new Exception("not well-formed MathML: " + e.getMessage());
		}
		return arg(root);
	}

	/** Reads one element as a row of its own. */
	private static Expr arg(Element e) throws Exception {
		return new MathReader(Collections.singletonList(e)).row();
	}

	private Expr row() throws Exception {
		Expr n = relation();
		if (pos < items.size()) {
			String op = op();
			throw new Exception((")".equals(op) || "]".equals(op) ? "unbalanced brackets: unexpected "
					: "unexpected ") + describe(items.get(pos)));
		}
		return n;
	}

	private Expr relation() throws Exception {
		Expr n = sum();
		String op = op();
		if (op != null && RELATIONS.contains(" " + op + " ")) {
			pos++;
			n = node(op, n, sum());
		}
		return n;
	}

	private Expr sum() throws Exception {
		Expr n = product();
		for (String op = op(); "+".equals(op) || "-".equals(op); op = op()) {
			pos++;
			n = node(op, n, product());
		}
		return n;
	}

	/** Products and quotients; an operand that directly follows another multiplies it. */
	private Expr product() throws Exception {
		Expr n = unary();
		while (true) {
			String op = op();
			if ("*".equals(op) || "/".equals(op)) {
				pos++;
				n = node(op, n, unary());
			} else if (pos < items.size() && (op == null || op.equals("(") || op.equals("[")))
				n = node("*", n, unary());
			else
				return n;
		}
	}

	private Expr unary() throws Exception {
		if ("-".equals(op())) {
			pos++;
			return node("neg", unary());
		}
		return apply();
	}

	/** A function name applied to the operand that follows it (with or without ApplyFunction). */
	private Expr apply() throws Exception {
		if (pos < items.size() && "mi".equals(items.get(pos).getLocalName())
				&& FUNCTIONS.contains(" " + text(items.get(pos)) + " ")) {
			String name = text(items.get(pos++));
			if ("apply".equals(op()))
				pos++;
			return node(name, apply());
		}
		return primary();
	}

	private Expr primary() throws Exception {
		if (pos >= items.size())
			throw new Exception("empty operand" + (pos > 0 ? " after " + describe(items.get(pos - 1)) : ""));
		String op = op();
		if (op == null)
			return element(items.get(pos++));
		if (!op.equals("(") && !op.equals("["))
			throw new Exception("empty operand before " + describe(items.get(pos)));
		pos++;
		String close = op.equals("(") ? ")" : "]";
		Expr n = relation();
		if (!close.equals(op()))
			throw new Exception("unbalanced brackets: missing '" + close + "'");
		pos++;
		return n;
	}

	/** The operator at the current item, or null when it is not an mo (or past the end). */
	private String op() throws Exception {
		if (pos >= items.size() || !"mo".equals(items.get(pos).getLocalName()))
			return null;
		String op = OPERATORS.get(text(items.get(pos)));
		if (op == null)
			throw new Exception("unknown operator " + describe(items.get(pos)));
		return op;
	}

	private static Expr element(Element e) throws Exception {
		String tag = e.getLocalName();
		if (tag.equals("mn")) {
			try {
				return new Expr("num", Double.parseDouble(text(e)), null);
			} catch (NumberFormatException x) {
				throw new Exception("bad number " + describe(e));
			}
		}
		if (tag.equals("mi")) {
			String t = text(e);
			return t.equals("\u03c0") ? new Expr("pi", Math.PI, null)
					: t.equals("\u2147") ? new Expr("e", Math.E, null) : new Expr("var", 0, t);
		}
		boolean row = tag.equals("math") || tag.equals("mrow") || tag.equals("mstyle") || tag.equals("msqrt");
		String op = tag.equals("msup") ? "^" : tag.equals("mfrac") ? "/" : tag.equals("mroot") ? "root"
				: tag.equals("msub") ? "_" : null;
		if (!row && op == null && !tag.equals("mfenced"))
			throw new Exception("unknown element <" + tag + ">");
		List<Element> c = children(e);
		if (row) {
			Expr n = new MathReader(c).row();
			return tag.equals("msqrt") ? node("sqrt", n) : n;
		}
		if (op == null) {
			if (c.size() != 1)
				throw new Exception("<mfenced> must hold one item");
			return arg(c.get(0));
		}
		if (c.size() != 2)
			throw new Exception("<" + tag + "> needs two children");
		if (op.equals("_")) {
			if (!"mi".equals(c.get(0).getLocalName()))
				throw new Exception("<msub> needs an identifier base");
			return new Expr("var", 0, text(c.get(0)) + "_" + text(c.get(1)));
		}
		return node(op, arg(c.get(0)), arg(c.get(1)));
	}

	/** Builds an operation; a relation may only stand at the top. */
	private static Expr node(String op, Expr... args) throws Exception {
		for (Expr a : args)
			if (a.isRelation())
				throw new Exception("a relation ('" + a.op + "') cannot be an operand");
		return new Expr(op, 0, null, args);
	}

	private static List<Element> children(Element e) throws Exception {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				list.add((Element) n);
			else if (n instanceof Text && n.getNodeValue().trim().length() > 0)
				throw new Exception("unexpected text '" + n.getNodeValue().trim() + "' in <" + e.getLocalName() + ">");
		}
		return list;
	}

	private static String text(Element e) {
		return e.getTextContent().trim();
	}

	private static String describe(Element e) {
		String tag = e.getLocalName();
		return tag.equals("mo") || tag.equals("mi") || tag.equals("mn") ? "'" + text(e) + "'" : "<" + tag + ">";
	}

	/**
	 * One node of the expression tree: "num", "pi" or "e" (with a value), "var" (with a name), or an
	 * operation ("+", "-", "*", "/", "^", "neg", "sqrt", "root", a function or a relation) on args.
	 */
	static final class Expr {
		final String op;
		final double value;
		final String name;
		final Expr[] args;

		Expr(String op, double value, String name, Expr... args) {
			this.op = op;
			this.value = value;
			this.name = name;
			this.args = args;
		}

		boolean isRelation() {
			return RELATIONS.contains(" " + op + " ");
		}

		/** Adds the names of the variables in this tree. */
		void variables(Set<String> into) {
			if (name != null)
				into.add(name);
			for (Expr a : args)
				a.variables(into);
		}

		/** Equal trees: same operations, variable names and number values, in the same order. */
		boolean same(Expr o) {
			if (!op.equals(o.op) || value != o.value || !Objects.equals(name, o.name) || args.length != o.args.length)
				return false;
			for (int i = 0; i < args.length; i++)
				if (!args[i].same(o.args[i]))
					return false;
			return true;
		}

		/**
		 * The value with variables taken from vars; a variable not in vars gets x. A relation gives
		 * its left side minus its right side.
		 */
		double eval(Map<String, Double> vars, double x) {
			if (name != null) {
				Double v = vars.get(name);
				return v != null ? v : x;
			}
			if (args.length == 0)
				return value;
			double a = args[0].eval(vars, x), b = args.length > 1 ? args[1].eval(vars, x) : 0;
			switch (op) {
			case "+": return a + b;
			case "*": return a * b;
			case "/": return a / b;
			case "^": return Math.pow(a, b);
			case "root": return Math.pow(a, 1 / b);
			case "neg": return -a;
			case "sqrt": return Math.sqrt(a);
			case "sin": return Math.sin(a);
			case "cos": return Math.cos(a);
			case "tan": return Math.tan(a);
			case "sec": return 1 / Math.cos(a);
			case "csc": return 1 / Math.sin(a);
			case "cot": return 1 / Math.tan(a);
			case "arcsin": return Math.asin(a);
			case "arccos": return Math.acos(a);
			case "arctan": return Math.atan(a);
			case "sinh": return Math.sinh(a);
			case "cosh": return Math.cosh(a);
			case "tanh": return Math.tanh(a);
			case "exp": return Math.exp(a);
			case "ln": return Math.log(a);
			case "log": return Math.log10(a);
			default: return a - b; // "-" and the relations
			}
		}
	}
}
