/*
 * Builds a window with two side-by-side text areas preloaded with MathML and, when Compare is
 * pressed, hands both texts to one shared Comparator and shows its findings in a dialog. The
 * comparator is created in the constructor before the UI, so it exists before any button press can
 * reach compare. compare reads the text areas on every click, so edits made by the user are what
 * get compared. For each of three modes it asks whether that comparison is possible before running
 * it, and reports getError otherwise. Closing the window ends the process.
 */
package com.yourcompany.samplecode.comparator;

import com.dessci.mathflow.sdk.eval.Comparator;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * MathFlow SDK Sample Code: Embedding the Comparator
 * 
 * This class provides a stand-alone Java application built using plain Java 
 * UI components, that uses the Comparator class.  
 */
public class ComparatorHostApplication extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created in initUI and read by compare on each click; these two fields are the only link
	 * between the UI and the comparison.
	 */
	JTextArea originalText;
	JTextArea testText;
	/**
	 * One instance is reused for every click; each call to compare replaces its input pair through
	 * setMathML.
	 */
	Comparator comparator;
	
	public ComparatorHostApplication() throws HeadlessException 
	{
		super();
		comparator = new Comparator();
		initUI();
	}
	
	private void compare()
	{
		String msg = "";
		// Both strings are loaded before any check, so all three mode checks below judge the same
		// pair.
		comparator.setMathML(originalText.getText(), testText.getText());
		// Each mode is checked before it is run; on failure, getError is read right after that
		// check and added to the message.
		if (comparator.canCompareAsString())
			msg += "Are these the same as Strings?: "+Boolean.toString(comparator.compareAsString())+"\n";
		else
			msg += "Cannot be compared as Strings: \n   "+comparator.getError()+"\n";

		if (comparator.canCompareAsContent())
			msg += "Are these the same as Content?: "+Boolean.toString(comparator.compareAsContent())+"\n";
		else
			msg += "Cannot be compared as Content: \n   "+comparator.getError()+"\n";

		if (comparator.canCompareAsFunction())
			msg += "Are these the same as Functions?: "+Boolean.toString(comparator.compareAsFunction())+"\n";
		else
			msg += "Cannot be compared as Functions: \n   "+comparator.getError()+"\n";

		// The dialog is modal, so the window waits until the user dismisses the report.
		JOptionPane.showMessageDialog(this, msg, "Results", JOptionPane.INFORMATION_MESSAGE);
	}
	
    private void initUI()
    {
        getContentPane().setLayout(new BorderLayout());
        JPanel headerPanel = new JPanel();
        // One row, two columns, 5-pixel horizontal gap, the same grid as mmlPanel, so each label
        // sits over its text area.
        headerPanel.setLayout(new GridLayout(1, 2, 5, 0));
        headerPanel.add(new JLabel("Original MathML"));
        headerPanel.add(new JLabel("Test MathML"));
        
        getContentPane().add(headerPanel, BorderLayout.NORTH);

        JPanel mmlPanel = new JPanel();
        mmlPanel.setLayout(new GridLayout(1, 2, 5, 0));
        // The two samples hold the same expression written two ways. The test version adds an mrow
        // wrapper and uses &InvisibleTimes; where the original uses '*'.
        String originalMathML = "<math>\n" +
        		"  <mi>e</mi>\n" +
        		"  <mo>=</mo>\n" +
        		"  <mi>m</mi>\n" +
        		"  <mo>*</mo>\n" +
        		"  <msup>\n" +
        		"    <mi>c</mi>\n" +
        		"    <mn>2</mn>\n" +
        		"  </msup>\n" +
        		"</math>";
        String testMathML = "<math>\n" +
				"  <mrow>\n" + 
				"    <mi>e</mi>\n" + 
				"    <mo>=</mo>\n" + 
				"    <mi>m</mi>\n" + 
				"    <mo>&InvisibleTimes;</mo>\n" + 
				"    <msup>\n" + 
				"      <mi>c</mi>\n" + 
				"      <mn>2</mn>\n" + 
				"    </msup>\n" + 
				"    </mrow>\n" + 
				"</math>";
        originalText = new JTextArea(originalMathML);
        JScrollPane originalScroll = new JScrollPane(originalText);
        testText = new JTextArea(testMathML);
        JScrollPane testScroll = new JScrollPane(testText);
        mmlPanel.add(originalScroll);
        mmlPanel.add(testScroll);
        
        getContentPane().add(mmlPanel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        JButton compareButton = new JButton("Compare");
        compareButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compare();
			}
        });
        buttonPanel.add(compareButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        
      setTitle("Compare MathML");
      // pack must come before getSize below; without it the size is still zero and the frame's
      // corner, not its centre, lands mid-screen.
      pack();

      // Position frame in the center of the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      // On a 1920x1080 screen with a 600x300 frame this gives (660, 390).
      setLocation((int) ((screenSize.getWidth()-frameSize.getWidth())/2), (int) ((screenSize.getHeight()-frameSize.getHeight())/2));
      
      // Hook up window close listener to exit application
      addWindowListener(new EFWAdapter());
    }
	
	/**
	 * Makes closing the window end the process instead of only hiding the frame, which is what a
	 * JFrame does by default.
	 */
	private class EFWAdapter extends WindowAdapter
	{
	  public void windowClosing(WindowEvent e)
	  {
		  System.exit(0);
	  }
	}
	
	public static void main(String[] args) 
	{
		ComparatorHostApplication app = new ComparatorHostApplication();
		app.setVisible(true);
	}

}
