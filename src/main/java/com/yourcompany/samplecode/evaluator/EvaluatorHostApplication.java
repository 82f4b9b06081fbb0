/*
 * Builds a window that tabulates compound interest P·(1+r/100)^n for years 1 through nrows. The
 * constructor loads the MathML expression into a shared Evaluator and exits if it is rejected.
 * initUI then lays out the input fields and fills the table from the fields' default text. Each
 * Compute click rebinds P and r from the fields and rewrites the Value column in place.
 */
package com.yourcompany.samplecode.evaluator;

import com.dessci.mathflow.sdk.eval.Evaluator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * This example shows how to instantiate and use a MathFlow Evaluator
 *  from an application.<p>
 * The Evaluator is initialized with an expression; the two variable values are read in and
 *  the expression evaluated over an integer range.
 */
public class EvaluatorHostApplication extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the constructor, initUI and computeValues, so bindings made in one are still in
	 * effect in the others.
	 */
	Evaluator eval;
	JTextField ptf, rtf;
	/**
	 * Sets both the number of table rows and the highest year evaluated; the rows cover years 1 to
	 * nrows.
	 */
	final int nrows = 20;
	JTable fvt;

	public EvaluatorHostApplication() throws HeadlessException {
		eval = new Evaluator();
		// The expression is P * (1 + r/100)^n. P and r are bound by name elsewhere, and n is never
		// bound here.
		String mml = 
	    "<math>" +
	    	"<mi>P</mi><mo>*</mo>" +
	    	"<msup>" +
	    		"<mrow><mn>1</mn><mo>+</mo><mfrac><mi>r</mi><mn>100</mn></mfrac></mrow>" +
	    		"<mi>n</mi>" +
	    	"</msup>" +
	    "</math>";
		try {
			// If the expression is rejected, the exception is printed and the process exits with
			// status 1 before any window is built.
			eval.setMathMLJ(mml);
		} catch (Exception e) {
			System.out.println( e );
			System.exit( 1 );
		}
		initUI();
	}

	/**
	 * Read variable values, evaluate and update the table of computed values
	 */
	private void computeValues() {
		// parseDouble throws NumberFormatException on text like "abc" or an empty field. The
		// exception leaves this method before the evaluation, so the table keeps its old values.
		eval.bindVariable("P", Double.parseDouble(ptf.getText()));
		eval.bindVariable("r", Double.parseDouble(rtf.getText()));
		if( eval.canEvaluate() ) {
			for (int i = 0; i < nrows; i++) {
				// This rounds to cents. For example, with P=10000 and r=5, year 2 gives
				// 10000*1.05^2 = 11025.0, and Math.round(1102500.0)/100d is 11025.0.
				double fv = Math.round(eval.evalAt(i + 1) * 100) / 100d;
				if (fvt != null)
					fvt.setValueAt(Double.toString(fv), i , 1);
			}
		} else
			System.out.println( eval.getError() );
	}

	private class EFWAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	private void initUI() {
		getContentPane().setLayout(new BorderLayout());
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		JPanel inPanel = new JPanel();
		inPanel.setLayout(new GridLayout(4, 1));
		// row 1
		JPanel pPanel = new JPanel();
		JLabel pl = new JLabel("P = $ ");
		pPanel.add(pl);
		ptf = new JTextField("10000.00");
		pPanel.add(ptf);
		inPanel.add(pPanel);
		// row 2
		JPanel rPanel = new JPanel();
		JLabel rl1 = new JLabel("r = ");
		rPanel.add(rl1);
		rtf = new JTextField("5", 2);
		rPanel.add(rtf);
		JLabel rl2 = new JLabel("%");
		rPanel.add(rl2);
		inPanel.add(rPanel);
		// row 3
		JPanel nPanel = new JPanel();
		JLabel nl = new JLabel("n = " + nrows);
		nPanel.add(nl);
		inPanel.add(nPanel);
		// row 4
		JPanel bPanel = new JPanel();
		JButton computeButton = new JButton("Compute");
		bPanel.add(computeButton);
		computeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				computeValues();
			}
		});
		inPanel.add(bPanel);
		// put the row panels into the left panel
		leftPanel.add(inPanel, BorderLayout.NORTH);
		getContentPane().add(leftPanel, BorderLayout.WEST);

		// The defaults are bound before the table is built so the first view already shows values.
		// Unlike computeValues, this path does not call canEvaluate first.
		eval.bindVariable("P", Double.parseDouble(ptf.getText()));
		eval.bindVariable("r", Double.parseDouble(rtf.getText()));
		// Column 0 holds the year as a string ("1" to "20"). Column 1 holds the rounded value,
		// also as a string.
		Object[][] tableData = new Object[nrows][2];
		for (int i=0; i< nrows; i++) {
			tableData[i][0] = Integer.toString(i+1);
			double fv = Math.round(eval.evalAt(i + 1) * 100) / 100d;
			tableData[i][1] = Double.toString(fv);
		}
		String[] columnNames = { "Years", "Value" };
		fvt = new JTable(tableData, columnNames);
		JScrollPane outPane = new JScrollPane(fvt);
		fvt.setPreferredScrollableViewportSize( new Dimension( 150, 320));
		getContentPane().add(outPane, BorderLayout.CENTER);

		setTitle("Compound Interest");
		// pack must run before getSize so that the centring below uses the frame's real packed
		// size.
		pack();
		Dimension screend = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension thisd = this.getSize();
		// The frame is centred on the screen. With a 1920-pixel-wide screen and a 400-pixel-wide
		// frame, x = (1920-400)/2 = 760.
		this.setLocation((int) ((screend.getWidth() - thisd.getWidth()) / 2.),
				(int) ((screend.getHeight() - thisd.getHeight()) / 2.));
		// Closing the window ends the whole JVM with status 0.
		addWindowListener(new EFWAdapter());
	}

	public static void main(String[] args) {
		EvaluatorHostApplication eha = new EvaluatorHostApplication();
		eha.setVisible(true);
	}
}
