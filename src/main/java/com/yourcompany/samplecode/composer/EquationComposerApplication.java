/*
 * A desktop Swing window for editing MathML and the rendering options of a single
 * EquationComposer, then rendering the equation as an in-memory image or as an image file. The
 * constructor seeds the composer with starting values and then builds the widgets. getOptions
 * copies composer state into the widgets, and setOptions copies the widgets back into the composer
 * before every generate or save. The composer is the one shared piece of state, and every error is
 * read through GetLastMessage. Handlers call ClearLastMessage after reporting so a stale message
 * does not leak into the next action, and they skip dialogs when verbosity is "mute".
 */
package com.yourcompany.samplecode.composer;

import com.dessci.mathflow.sdk.composer.EquationComposer;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import welmefen.constants.ColorDictionary;

/**
 * Keeps the composer plus a field for every input widget, because the panel builders create the
 * widgets while getOptions and setOptions read and write them later.
 */
public class EquationComposerApplication extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The single composer that every handler configures and renders with; its last-message buffer
	 * is shared across calls.
	 */
	EquationComposer ec = null;

	// Components...
	JScrollPane imageScrollPane;
	/**
	 * MathML source text; setOptions sends it with SetMathML, and a rejection aborts the whole
	 * generate or save.
	 */
	JTextArea rtxtMathML;
	JTextField txtLicense;
	/**
	 * Read-only status lines: the input one shows the last loaded MathML path and the output one
	 * shows the last saved image path.
	 */
	JTextField txtInputStatus;
	JTextField txtOutputStatus;

	/**
	 * The combo boxes are made editable, so their selected item may be typed text outside the
	 * list; setOptions casts it to String.
	 */
	JComboBox cboForeground;
	JComboBox cboBackground;
	JTextField txtPointsize;
	/**
	 * DPI stays a String in the combo and is parsed with Integer.parseInt in setOptions; text that
	 * does not parse falls back to 96.
	 */
	JComboBox cboDPI;
	JTextField txtBreakwidth;
	JTextField txtPadding;

	/**
	 * Each check box gates whether the paired text field is sent to the composer at all, and its
	 * listener enables or disables that field.
	 */
	JCheckBox chbFontmapping;
	JTextField txtFontmapping;
	JCheckBox chbOpdict;
	JTextField txtOpdict;

	JTextField txtImagefolder;
	JTextField txtImagename;
	JComboBox cboImagetype;
	JCheckBox chbLogfile;
	JTextField txtLogfile;
	JComboBox cboVerbosity;

	/**
	 * Path used by both Read Options and Save Options; a blank value makes either action report
	 * that no file was given.
	 */
	JTextField txtOptionsFile;

	// Styles...
	Color lightSteelBlue, steelBlue, whiteSmoke, statusbg, dimGray;
	Font labelFont, headingFont, mssSmaller, componentFont;
	Border blackline, loweredbevel, empty;
	/**
	 * Separator prefixed to every message that setOptions collects, so the combined dialog shows
	 * one block per problem.
	 */
	String linebreak = "--------------------\n";

	/**
	 * The composer is configured before initUI because initUI ends with getOptions. Reversing the
	 * order would show the composer's own defaults instead of the values set here.
	 */
	public EquationComposerApplication() {

		ec = new EquationComposer();
		// Sample equation shown at startup; it uses MathML entity references that the composer
		// must resolve.
		String mml = "<math>\n  <msup>\n    <mi>e</mi>\n  <mrow>\n      <mi>&pi;</mi>\n      <mo>&InvisibleTimes;</mo>\n      <mi>&ImaginaryI;</mi>\n    </mrow>\n  </msup>\n  <mo>+</mo>\n  <mn>1</mn>\n  <mo>=</mo>\n  <mn>0</mn>\n</math>";

		// Looks for the license file in the working directory, built from user.dir plus the
		// platform file separator. A failure is only printed to stderr, and the window still
		// opens.
		try {
			ec.SetLicense(System.getProperty("user.dir") + System.getProperty("file.separator") + "dessci.lic");
		} catch (LicenseException e) {
			System.err.println(ec.GetLastMessage());
			ec.ClearLastMessage();
		}

		// Each setter has its own try block so one rejected value does not stop the rest. Clearing
		// the message keeps it out of the next report.
		try {
			ec.SetMathML(mml);
		} catch (IllegalArgumentException e) {
			System.err.println(ec.GetLastMessage());
			ec.ClearLastMessage();
		}

		try {
			ec.SetPointSize(24);
		} catch (IllegalArgumentException e) {
			System.err.println(ec.GetLastMessage());
			ec.ClearLastMessage();
		}

		try {
			ec.SetPadding(10);
		} catch (IllegalArgumentException e) {
			System.err.println(ec.GetLastMessage());
			ec.ClearLastMessage();
		}

		try {
			ec.SetImageFolder(System.getProperty("user.dir"));
		} catch (IllegalArgumentException e) {
			System.err.println(ec.GetLastMessage());
			ec.ClearLastMessage();
		}

		// Fixed window size, because every panel below pins its minimum, preferred and maximum
		// sizes.
		setResizable(false);

		initUI();
	}

	/**
	 * Builds the shared colors, fonts and borders first, since every create*Panel method uses
	 * them. It then lays out three columns in a BorderLayout: the left column holds MathML,
	 * license and options file, the centre holds the parameters, and the right holds the image
	 * preview.
	 */
	public void initUI() {

		lightSteelBlue = ColorDictionary.resolveColor("lightsteelblue");
		steelBlue = ColorDictionary.resolveColor("steelblue");
		whiteSmoke = ColorDictionary.resolveColor("whitesmoke");
		dimGray = ColorDictionary.resolveColor("dimgray");
		// Light gray background reserved for the non-editable status fields.
		statusbg = new Color(224, 224, 224);
		labelFont = new Font("Microsoft Sans Serif", Font.BOLD, 13);
		headingFont = new Font("Microsoft Sans Serif", Font.BOLD, 21);
		componentFont = new Font("Microsoft Sans Serif", Font.PLAIN, 11);
		blackline = BorderFactory.createLineBorder(Color.black);
		loweredbevel = BorderFactory.createLoweredBevelBorder();
		// A 10-pixel empty border used as the inside part of the titled and compound borders.
		empty = BorderFactory.createEmptyBorder(10, 10, 10, 10);

		Container contentPane = getContentPane();
		JPanel mainPanel = new JPanel();
		contentPane.add(mainPanel);
		// The 20-pixel horizontal and 15-pixel vertical gaps separate the three columns and the
		// header and footer.
		mainPanel.setLayout(new BorderLayout(20, 15));
		mainPanel.setBackground(lightSteelBlue);
		mainPanel.setBorder(empty);

		JPanel headPanel = new JPanel();
		headPanel.setBackground(whiteSmoke);
		headPanel.setBorder(blackline);
		JLabel headingLabel = new JLabel();
		headingLabel.setFont(headingFont);
		headingLabel.setForeground(dimGray);
		headingLabel.setText("MathFlow SDK Equation Composer Application");
		headPanel.add(headingLabel, BorderLayout.NORTH);
		mainPanel.add(headPanel, BorderLayout.NORTH);

		JPanel footPanel = new JPanel();
		footPanel.setBackground(lightSteelBlue);
		footPanel.setLayout(new BorderLayout(0, 0));
		JLabel footerLabel = new JLabel();
		footerLabel.setText("Copyright  (c) 2015 Sample Vendor, Inc.  All rights reserved.");
		footerLabel.setFont(componentFont);
		footerLabel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		footPanel.add(footerLabel, BorderLayout.EAST);
		mainPanel.add(footPanel, BorderLayout.SOUTH);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setBackground(lightSteelBlue);
		// These builders assign the widget fields as a side effect, which is why they must run
		// before getOptions.
		JPanel mathMLPanel = createMathMLPanel();
		JPanel licensePanel = createLicensePanel();
		JPanel optionsPanel = createOptionsPanel();
		mathMLPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		licensePanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		optionsPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		leftPanel.add(mathMLPanel);
		leftPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		leftPanel.add(licensePanel);
		leftPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		leftPanel.add(optionsPanel);
		mainPanel.add(leftPanel, BorderLayout.WEST);

		JPanel midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.Y_AXIS));
		midPanel.setBackground(lightSteelBlue);
		JPanel inParamPanel = createImageParamPanel();
		JPanel outParamPanel = createOutputParamPanel();
		midPanel.add(inParamPanel);
		midPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		midPanel.add(outParamPanel);
		mainPanel.add(midPanel, BorderLayout.CENTER);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setBackground(lightSteelBlue);
		JPanel imageBorderPanel = createImagePanel();
		rightPanel.add(imageBorderPanel);
		mainPanel.add(rightPanel, BorderLayout.EAST);

		// Fills every widget from the composer; it dereferences the fields created above, so it
		// cannot move earlier.
		getOptions();

		setTitle("MathFlow SDK Equation Composer Application");
		// pack sizes the frame from the fixed component sizes; the centering below needs that
		// final size.
		pack();
		Dimension screend = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension thisd = this.getSize();
		// Centres the window on screen; for a 1920x1080 screen and a 1000x600 frame this gives
		// (460, 240).
		setLocation((int) ((screend.getWidth() - thisd.getWidth()) / 2), (int) ((screend.getHeight() - thisd.getHeight()) / 2));
		// Closing the window ends the whole JVM through EFWAdapter.
		addWindowListener(new EFWAdapter());
	}

	/**
	 * Returns a black-bordered 245x302 column with the MathML text area in a scroll pane, a load
	 * button, and the input status line underneath.
	 */
	private JPanel createMathMLPanel() {

		// Create and set the TitledBorders...
		TitledBorder titleMathML = BorderFactory.createTitledBorder(empty, "MathML", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);

		// Create MathML Panel...
		JPanel mathMLPanel = new JPanel();

		// Create a Border Panel...
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
		borderPanel.setBackground(lightSteelBlue);
		borderPanel.setBorder(blackline);
		// Setting the maximum, minimum and preferred sizes to the same value pins the panel inside
		// the vertical BoxLayout.
		borderPanel.setMaximumSize(new Dimension(245, 302));
		borderPanel.setMinimumSize(new Dimension(245, 302));
		borderPanel.setPreferredSize(new Dimension(245, 302));

		// Create MathML TextArea and add it to a ScrollPane...
		rtxtMathML = new JTextArea();
		rtxtMathML.setFont(componentFont);
		// Word wrapping keeps long MathML lines inside the fixed width, so only vertical scrolling
		// is needed.
		rtxtMathML.setLineWrap(true);
		rtxtMathML.setWrapStyleWord(true);
		mathMLPanel.setLayout(new BoxLayout(mathMLPanel, BoxLayout.Y_AXIS));
		mathMLPanel.setBackground(whiteSmoke);
		mathMLPanel.setBorder(titleMathML);
		JScrollPane mathMLScrollPane = new JScrollPane(rtxtMathML);
		mathMLScrollPane.setBorder(loweredbevel);
		mathMLScrollPane.setBackground(whiteSmoke);
		mathMLScrollPane.setPreferredSize(new Dimension(95, 280));

		// Create mathML button...
		JButton mathMLButton = new JButton("Load MathML File");
		mathMLButton.setFont(componentFont);
		// Loading goes through the composer, so the text area shows what the composer stored
		// rather than the raw file.
		mathMLButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadMathML();
			}
		});

		// Create Input Status TextField...
		txtInputStatus = new JTextField("");
		txtInputStatus.setEditable(false);
		txtInputStatus.setBackground(statusbg);
		// Caps the height so the vertical BoxLayout does not stretch the status field to fill
		// spare space.
		txtInputStatus.setMaximumSize(new Dimension(600, 20));
		txtInputStatus.setFont(componentFont);

		// Add components to Panels...
		mathMLPanel.add(mathMLScrollPane);
		mathMLPanel.add(Box.createRigidArea(new Dimension(80, 15)));
		mathMLPanel.add(mathMLButton);
		borderPanel.add(mathMLPanel);
		borderPanel.add(txtInputStatus);


		return borderPanel;
	}

	/**
	 * The compound border puts the black line outside and the title inside; the single text field
	 * holds the license path that setOptions passes to SetLicense.
	 */
	private JPanel createLicensePanel() {

		// Create and set the TitledBorders...
		TitledBorder titleLicense = BorderFactory.createTitledBorder(empty, "License File", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);
		
		// Create compound border for licenseFile Panel...
		Border licenseBorder = BorderFactory.createCompoundBorder(blackline, titleLicense);

		// Create License Panel...
		JPanel licensePanel = new JPanel();

		// Create License TextField...
		txtLicense = new JTextField();
		txtLicense.setFont(componentFont);
		txtLicense.setMaximumSize(new Dimension(600, 20));

		// Add components to panel...
		licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.Y_AXIS));
		licensePanel.setBorder(licenseBorder);
		licensePanel.setMaximumSize(new Dimension(245, 80));
		licensePanel.setMinimumSize(new Dimension(245, 80));
		licensePanel.setPreferredSize(new Dimension(245, 80));
		licensePanel.setBackground(whiteSmoke);
		licensePanel.add(Box.createRigidArea(new Dimension(80, 10)));
		licensePanel.add(txtLicense);


		return licensePanel;
	}

	/**
	 * Builds an 8x2 GridLayout of label and field pairs. Cells fill row by row, left to right, so
	 * the add order below decides placement, and the eight pairs fill exactly the 16 cells.
	 */
	private JPanel createImageParamPanel() {

		// Create and set the TitledBorders...
		TitledBorder titleImParams = BorderFactory.createTitledBorder(empty, "Image Parameters", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);
		// Create compound border...
		Border compoundImParams = BorderFactory.createCompoundBorder(blackline, titleImParams);

		// Create Image Parameters Panel...
		JPanel imParamPanel = new JPanel();
		imParamPanel.setLayout(new GridLayout(8, 2, 0, 15));
		imParamPanel.setBackground(whiteSmoke);
		imParamPanel.setBorder(compoundImParams);
		imParamPanel.setMaximumSize(new Dimension(600, 322));

		// Create image parameter component arrays...
		String[] dpiValues = { "72", "96", "120" };
		String[] fgValues = { "black", "blue", "green", "purple", "red", "orange", "yellow", "white" };
		String[] bgValues = { "white", "transparent", "yellow", "orange", "red", "purple", "green", "blue", "black" };

		// Create image parameter labels...
		JLabel lblForeground = new JLabel(); // Foreground
		JLabel lblBackground = new JLabel(); // Background
		JLabel lblPointsize = new JLabel(); // Pointsize
		JLabel lblDPI = new JLabel(); // DPI
		JLabel lblBreakwidth = new JLabel(); // Breakwidth
		JLabel lblPadding = new JLabel(); // Padding

		// Set the font color for the image parameter labels...
		lblForeground.setForeground(steelBlue);
		lblBackground.setForeground(steelBlue);
		lblPointsize.setForeground(steelBlue);
		lblDPI.setForeground(steelBlue);
		lblBreakwidth.setForeground(steelBlue);
		lblPadding.setForeground(steelBlue);

		// Set the font style for the image parameter labels...
		lblForeground.setFont(labelFont);
		lblBackground.setFont(labelFont);
		lblPointsize.setFont(labelFont);
		lblDPI.setFont(labelFont);
		lblBreakwidth.setFont(labelFont);
		lblPadding.setFont(labelFont);

		// Set the text for the image parameter labels...
		lblForeground.setText("Foreground"); // Foreground
		lblBackground.setText("Background"); // Background
		lblPointsize.setText("Point size"); // Pointsize
		lblDPI.setText("DPI"); // DPI
		lblBreakwidth.setText("Breakwidth"); // Breakwidth
		lblPadding.setText("Padding"); // Padding

		// Create image parameter Fields...
		cboForeground = new JComboBox(fgValues); // Foreground
		cboBackground = new JComboBox(bgValues); // Background
		txtPointsize = new JTextField(); // Pointsize
		cboDPI = new JComboBox(dpiValues); // DPI
		txtBreakwidth = new JTextField(); // Breakwidth
		txtPadding = new JTextField(); // Padding
		// The font mapping and operator dictionary fields are created here, before the check-box
		// listeners that refer to them.
		txtFontmapping = new JTextField(); // Fontmapping
		txtOpdict = new JTextField(); // Opdict

		// Set the font for the image parameter components...
		cboForeground.setEditable(true);
		cboBackground.setEditable(true);
		cboDPI.setEditable(true);
		cboForeground.setFont(componentFont); // Foreground
		cboBackground.setFont(componentFont); // Background
		txtPointsize.setFont(componentFont); // Pointsize
		cboDPI.setFont(componentFont); // DPI
		txtBreakwidth.setFont(componentFont); // Breakwidth
		txtPadding.setFont(componentFont); // Padding
		txtFontmapping.setFont(componentFont); // FontMapping
		txtOpdict.setFont(componentFont); // OperatorDictionary

		// Set the size for the image parameter components...
		cboForeground.setPreferredSize(new Dimension(140, 20)); // Foreground
		cboBackground.setPreferredSize(new Dimension(140, 20)); // Background
		txtPointsize.setPreferredSize(new Dimension(140, 20)); // Pointsize
		cboDPI.setPreferredSize(new Dimension(140, 20)); // DPI
		txtBreakwidth.setPreferredSize(new Dimension(140, 20)); // Breakwidth
		txtPadding.setPreferredSize(new Dimension(140, 20)); // Padding
		txtFontmapping.setPreferredSize(new Dimension(140, 20)); // FontMapping
		txtOpdict.setPreferredSize(new Dimension(140, 20)); // OperatorDictionary

		// Create CheckBox for FontMapping option's values...
		chbFontmapping = new JCheckBox("Font mapping");
		chbFontmapping.setFont(labelFont);
		chbFontmapping.setForeground(steelBlue);
		chbFontmapping.setBackground(whiteSmoke);
		chbFontmapping.setPreferredSize(new Dimension(140, 20));
		// Starts disabled. The listener enables it only while the box is checked, and getOptions
		// calling setSelected(true) fires this listener too.
		txtFontmapping.setEnabled(false);
		chbFontmapping.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (chbFontmapping.isSelected()) {
					txtFontmapping.setEnabled(true);
				} else {
					txtFontmapping.setEnabled(false);
				}
			}
		});

		// Create CheckBox for OperatorDictionary option's values...
		chbOpdict = new JCheckBox("Operator dictionary");
		chbOpdict.setFont(labelFont);
		chbOpdict.setForeground(steelBlue);
		chbOpdict.setBackground(whiteSmoke);
		chbOpdict.setPreferredSize(new Dimension(160, 20));
		txtOpdict.setEnabled(false);
		chbOpdict.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (chbOpdict.isSelected()) {
					txtOpdict.setEnabled(true);
				} else {
					txtOpdict.setEnabled(false);
				}
			}
		});

		// These Mouse Event Handlers allow the foreground and background colors to be chosen visually...
		lblForeground.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String fgColor = chooseColor();
				if (!fgColor.equals("")) {
					cboForeground.setSelectedItem(fgColor);
				}
			}
		});
		lblBackground.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String bgColor = chooseColor();
				if (!bgColor.equals("")) {
					cboBackground.setSelectedItem(bgColor);
				}
			}
		});

		// Finally, add the image parameter component's label, Fields, and CheckBoxes to its
		// panel...(NOTE: Fields are added right after their label for a clean layout)
		imParamPanel.add(lblForeground);
		imParamPanel.add(cboForeground); // Foreground
		imParamPanel.add(lblBackground);
		imParamPanel.add(cboBackground); // Background
		imParamPanel.add(lblPointsize);
		imParamPanel.add(txtPointsize); // Pointsize
		imParamPanel.add(lblDPI);
		imParamPanel.add(cboDPI); // DPI
		imParamPanel.add(lblBreakwidth);
		imParamPanel.add(txtBreakwidth); // Breakwidth
		imParamPanel.add(lblPadding);
		imParamPanel.add(txtPadding); // Padding
		imParamPanel.add(chbFontmapping);
		imParamPanel.add(txtFontmapping); // FontMapping
		imParamPanel.add(chbOpdict);
		imParamPanel.add(txtOpdict); // OperatorDictionary


		return imParamPanel;
	}

	/**
	 * Builds a 5x2 GridLayout of output settings: image folder, name and type, the optional log
	 * file, and verbosity.
	 */
	private JPanel createOutputParamPanel() {

		// Create and set the TitledBorders...
		TitledBorder titleOutputs = BorderFactory.createTitledBorder(empty, "Output Parameters", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);
		// Create compound borders...
		Border outputsBorder = BorderFactory.createCompoundBorder(blackline, titleOutputs);

		// Create Output Parameters Panel...
		JPanel outParamPanel = new JPanel();

		// Create output options component arrays...
		String[] imageTypes = { "gif", "png" };
		// "mute" is the value that every handler checks before printing or showing a dialog;
		// "normal" is the fallback selection in getOptions.
		String[] verbosityTypes = { "mute", "normal", "debug" };

		// Set up the panel layout...
		outParamPanel.setLayout(new GridLayout(5, 2, 0, 15));
		outParamPanel.setBackground(whiteSmoke);
		outParamPanel.setBorder(outputsBorder);
		outParamPanel.setMaximumSize(new Dimension(600, 215));

		// Create output options component labels...
		JLabel lblImagefolder = new JLabel(); // Imagefolder
		JLabel lblImagename = new JLabel(); // Imagename
		JLabel lblImagetype = new JLabel(); // ImageType
		JLabel lblVerbosity = new JLabel(); // Verbosity

		// Set the font style for the output options component labels...
		lblImagefolder.setFont(labelFont);
		lblImagename.setFont(labelFont);
		lblImagetype.setFont(labelFont);
		lblVerbosity.setFont(labelFont);

		// Set the color for the output options component labels...
		lblImagefolder.setForeground(steelBlue); // Imagefolder
		lblImagename.setForeground(steelBlue); // Imagename
		lblImagetype.setForeground(steelBlue); // ImageType
		lblVerbosity.setForeground(steelBlue); // Verbosity

		// Set the text for the output options component labels...
		lblImagefolder.setText("Image folder"); // Imagefolder
		lblImagename.setText("Image name"); // Imagename
		lblImagetype.setText("Image type"); // ImageType
		lblVerbosity.setText("Verbosity"); // Verbosity

		// Create output options component Fields...
		txtImagefolder = new JTextField(); // Imagefolder
		txtImagename = new JTextField(); // Imagename
		cboImagetype = new JComboBox(imageTypes); // ImageType
		chbLogfile = new JCheckBox("Log file"); // Logfile
		txtLogfile = new JTextField(); // Logfile
		cboVerbosity = new JComboBox(verbosityTypes); // Verbosity

		// Set the font for the output options components...
		txtImagefolder.setFont(componentFont); // Imagefolder
		txtImagename.setFont(componentFont); // Imagename
		cboImagetype.setFont(componentFont); // ImageType
		txtLogfile.setFont(componentFont); // Logfile
		cboVerbosity.setFont(componentFont); // Verbosity

		// Set the font and colors for the Logfile CheckBox...
		chbLogfile.setFont(labelFont);
		chbLogfile.setBackground(whiteSmoke);
		chbLogfile.setForeground(steelBlue);

		// Set the size for the output options components...
		txtImagefolder.setPreferredSize(new Dimension(140, 20)); // Imagefolder
		txtImagename.setPreferredSize(new Dimension(140, 20)); // Imagename
		cboImagetype.setPreferredSize(new Dimension(140, 20)); // ImageType
		chbLogfile.setPreferredSize(new Dimension(140, 20)); // Logfile
		txtLogfile.setPreferredSize(new Dimension(140, 20)); // Logfile
		cboVerbosity.setPreferredSize(new Dimension(140, 20)); // Verbosity

		// Enable and disable Logfile textfield based on CheckBox value...
		txtLogfile.setEnabled(false);
		chbLogfile.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (chbLogfile.isSelected()) {
					txtLogfile.setEnabled(true);
				} else {
					txtLogfile.setEnabled(false);
				}
			}
		});

		// Finally, add the output parameter component's label, Fields, and CheckBoxes to its
		// panel...(NOTE: Fields are added right after their label for a clean layout)
		outParamPanel.add(lblImagefolder);
		outParamPanel.add(txtImagefolder); // Imagefolder
		outParamPanel.add(lblImagename);
		outParamPanel.add(txtImagename); // Imagename
		outParamPanel.add(lblImagetype);
		outParamPanel.add(cboImagetype); // ImageType
		outParamPanel.add(chbLogfile);
		outParamPanel.add(txtLogfile); // Logfile
		outParamPanel.add(lblVerbosity);
		outParamPanel.add(cboVerbosity); // Verbosity


		return outParamPanel;
	}

	/**
	 * Returns a fixed 400x532 preview area. A GridBagLayout puts the scroll pane across three
	 * columns in row 0 and three buttons in row 1, anchored west, centre and east, with the output
	 * status line below.
	 */
	private JPanel createImagePanel() {

		// Create panel titles...
		TitledBorder titleImage = BorderFactory.createTitledBorder(empty, "Image", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);

		// Create Image Panel...
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
		borderPanel.setBackground(whiteSmoke);
		borderPanel.setBorder(blackline);
		borderPanel.setPreferredSize(new Dimension(400, 532));
		borderPanel.setMinimumSize(new Dimension(400, 532));
		borderPanel.setMaximumSize(new Dimension(400, 532));
		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new GridBagLayout());
		imagePanel.setBorder(titleImage);
		imagePanel.setBackground(whiteSmoke);
		GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is reused for every add; GridBagLayout copies the constraints at
		// add time, so later changes do not affect components already added.
		gbc.anchor = GridBagConstraints.WEST;

		// Create image ScrollPane and add it to Image Panel... 
		imageScrollPane = new JScrollPane();
		imageScrollPane.getViewport().setBackground(whiteSmoke);
		imageScrollPane.setPreferredSize(new Dimension(370, 417));
		imageScrollPane.setMinimumSize(new Dimension(370, 417));
		imageScrollPane.setMaximumSize(new Dimension(370, 417));
		imageScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The preview spans all three button columns and stretches horizontally within them.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		imagePanel.add(imageScrollPane, gbc);

		// Create Generate Image File button and add it to Image Panel...
		JButton generateFileButton = new JButton("Generate Image File");
		generateFileButton.setFont(componentFont);
		generateFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				generateImageFile();
			}
		});
		// Resets fill and width for the buttons. The 15-pixel top inset puts a gap under the
		// preview and carries over to the later buttons because gbc is reused.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(15, 0, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		imagePanel.add(generateFileButton, gbc);

		// Create Generate Image Data button and add it to Image Panel...
		JButton generateDataButton = new JButton("Generate Image Data");
		generateDataButton.setFont(componentFont);
		generateDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				generateImageData();
			}
		});
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(15, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		imagePanel.add(generateDataButton, gbc);

		// Create clear button and add it to Image Panel...
		JButton clearButton = new JButton("Clear Image");
		clearButton.setFont(componentFont);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		// Keeps the insets and weight from the previous button; only the column and anchor change.
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		imagePanel.add(clearButton, gbc);

		// Create Output Status TextField...
		txtOutputStatus = new JTextField("");
		txtOutputStatus.setEditable(false);
		txtOutputStatus.setBackground(statusbg);
		// The height cap keeps the vertical BoxLayout from giving the status field extra height.
		txtOutputStatus.setMaximumSize(new Dimension(450, 10));
		txtOutputStatus.setFont(componentFont);

		// Add panels to borderPanel...
		borderPanel.add(imagePanel);
		borderPanel.add(txtOutputStatus);


		return borderPanel;
	}

	/**
	 * Returns the options-file panel: a path field spanning two columns, with Read and Save
	 * buttons beneath it.
	 */
	private JPanel createOptionsPanel() {

		// Create Options File Panel border Title...
		TitledBorder titleOptions = BorderFactory.createTitledBorder(empty, "Options File", TitledBorder.LEADING, TitledBorder.TOP, labelFont, dimGray);
		// Create compound border...
		Border optionsBorder = BorderFactory.createCompoundBorder(blackline, titleOptions);

		// Create Options File Panel...
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		optionsPanel.setBackground(whiteSmoke);
		optionsPanel.setBorder(optionsBorder);
		optionsPanel.setPreferredSize(new Dimension(245, 120));
		optionsPanel.setMaximumSize(new Dimension(245, 120));
		optionsPanel.setMinimumSize(new Dimension(245, 120));
		// The GridBagLayout set here is the layout in effect, because setLayout replaces the
		// BoxLayout assigned above.
		optionsPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// Create options filename field...
		txtOptionsFile = new JTextField();
		txtOptionsFile.setFont(componentFont);
		txtOptionsFile.setMaximumSize(new Dimension(600, 20));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		optionsPanel.add(txtOptionsFile, gbc);
		// Default options file is options.xml in the working directory.
		String optionsString = System.getProperty("user.dir") + System.getProperty("file.separator") + "options.xml";
		File checkOptionsFile = new File(optionsString);
		// The path is filled in only when that file already exists; otherwise the field starts
		// empty.
		if (checkOptionsFile.exists()) {
			txtOptionsFile.setText(optionsString);
		}

		// Create readOptions button...
		JButton readOptionsButton = new JButton("Read Options");
		readOptionsButton.setFont(componentFont);
		readOptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				readOptions();
			}
		});
		// Buttons take their natural size in row 1, with a 15-pixel gap above them.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(15, 0, 0, 0);
		optionsPanel.add(readOptionsButton, gbc);

		// Create saveOptions button...
		JButton saveOptionsButton = new JButton("Save Options");
		saveOptionsButton.setFont(componentFont);
		saveOptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				saveOptions();
			}
		});
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		optionsPanel.add(saveOptionsButton, gbc);


		return optionsPanel;
	}

	/**
	 * Hides the old preview, pushes every widget into the composer, and renders an in-memory Image
	 * into a label in the preview. Any exception, including a LicenseException or rejected MathML
	 * from setOptions, adds the composer's last message. A non-blank message is then reported
	 * unless muted, and the preview is hidden again.
	 */
	private void generateImageData() {

		String messages = "";
		try {
			// clear hides the scroll pane, so it has to be made visible again after the new label
			// is installed.
			clear();
			setOptions();
			Image imageData = ec.GenerateImageData();
			ImageIcon icon = new ImageIcon(imageData);
			JLabel ilabel = new JLabel(icon, JLabel.LEFT);
			ilabel.setVerticalAlignment(JLabel.TOP);
			ilabel.setBorder(loweredbevel);
			imageScrollPane.setViewportView(ilabel);
			imageScrollPane.setVisible(true);
		} catch (Exception e){
			messages += ec.GetLastMessage();
		}

		// Check for messages and print them out if not muted...
		if (!messages.trim().equals("")){
			messages = "Equation image data could not be generated: \n" + messages;
			// GetVerbosity reflects the combo value that setOptions just applied.
			if (!ec.GetVerbosity().equals("mute")) {
				System.err.println(messages);
				JOptionPane.showMessageDialog(this, messages, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
			}
			ec.ClearLastMessage();
			clear();
		}
	}

	/**
	 * Writes the image file through the composer, then reloads it from disk to show it. The path
	 * is the folder plus a separator unless the folder is blank or "./", followed by name.type:
	 * folder "/tmp/out", name "eq", type "png" gives "/tmp/out/eq.png", while folder "./" gives
	 * "eq.png" relative to the working directory.
	 */
	private void generateImageFile() {

		String messages = "";
		try {
			setOptions();
			ec.GenerateImageFile();
			String filePath = "";
			if (!ec.GetImageFolder().trim().equals("") && !ec.GetImageFolder().trim().equals("./")) {
				filePath = ec.GetImageFolder() + System.getProperty("file.separator");
			}
			String fileName = ec.GetImageName() + "." + ec.GetImageType();
			// Toolkit.createImage, unlike getImage, does not reuse a cached image for the same
			// file name, so regenerating over the same file shows the new content.
			Image eqImage = Toolkit.getDefaultToolkit().createImage(filePath + fileName);
			ImageIcon icon = new ImageIcon(eqImage);
			JLabel ilabel = new JLabel(icon, JLabel.LEFT);
			ilabel.setVerticalAlignment(JLabel.TOP);
			imageScrollPane.setViewportView(ilabel);
			imageScrollPane.setVisible(true);
			txtOutputStatus.setText("Image saved to " + filePath + fileName);
			eqImage.flush();
		} catch (LicenseException e){
			messages += ec.GetLastMessage();
		} catch (Exception e){
			messages += ec.GetLastMessage();
		}

		// Check for messages and print them out if not muted...
		if (!messages.trim().equals("")){
			messages = "Equation image could not be generated: \n" + messages;
			if (!ec.GetVerbosity().equals("mute")) {
				System.err.println(messages);
				JOptionPane.showMessageDialog(this, messages, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
			}
			ec.ClearLastMessage();
			clear();
		} else {
			// On success the composer's last message is still printed and shown unless muted, then
			// cleared.
			messages += ec.GetLastMessage();
			if (!ec.GetVerbosity().equals("mute")) {
				System.err.println(messages);
				JOptionPane.showMessageDialog(this, messages, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
			}
			ec.ClearLastMessage();
		}
	}

	/**
	 * Opens the standard color chooser starting at black and turns the picked Color into a keyword
	 * through ColorDictionary; a cancel returns "".
	 */
	private String chooseColor() {

		Color color = JColorChooser.showDialog(this, "Color", Color.black);
		if (color != null) {
			return ColorDictionary.getKeyword(color);
		} else {
			return "";
		}
	}

	/**
	 * Only a null path is rejected, with a console line and a null result; callers must check for
	 * null.
	 */
	protected ImageIcon createImageIcon(String path, String description) {

		if (path != null) {
			return new ImageIcon(path, description);
		} else {
			System.err.println("Couldn't find file: " + path);

			return null;
		}
	}

	/**
	 * Resets only the preview and the output status line; the composer's settings are untouched.
	 */
	private void clear() {

		imageScrollPane.setVisible(false);
		txtOutputStatus.setText("");
	}

	/**
	 * Copies every composer setting into its widget. It runs at startup and after a successful
	 * ReadOptions, and numbers are shown through String.valueOf.
	 */
	private void getOptions() {

		rtxtMathML.setText(ec.GetMathML());
		txtLicense.setText(ec.GetLicense());
		cboForeground.setSelectedItem(ec.GetForeground()); // Foreground
		cboBackground.setSelectedItem(ec.GetBackground()); // Background
		txtPointsize.setText(String.valueOf(ec.GetPointSize())); // Pointsize
		// The DPI is selected as a String; because the combo is editable, a value not in the list,
		// such as "150", still shows as the selection.
		cboDPI.setSelectedItem(String.valueOf(ec.GetDPI())); // DPI
		txtBreakwidth.setText(String.valueOf(ec.GetBreakWidth())); // Breakwidth
		txtPadding.setText(String.valueOf(ec.GetPadding())); // Padding
		// A non-empty mapping checks the box, whose listener then enables the text field.
		if (ec.GetFontMapping().length() > 0) {
			chbFontmapping.setSelected(true);
		}
		txtFontmapping.setText(ec.GetFontMapping());
		if(ec.GetOperatorDictionary().length() > 0) {
			chbOpdict.setSelected(true);
		}
		txtOpdict.setText(ec.GetOperatorDictionary());
		txtImagefolder.setText(ec.GetImageFolder());
		txtImagename.setText(ec.GetImageName());
		// Starts at the first type and switches only on an exact, case-sensitive match; a composer
		// type of "PNG" would therefore leave "gif" selected.
		cboImagetype.setSelectedIndex(0);
		for (int i = 0; i < cboImagetype.getItemCount(); i++){
			if (cboImagetype.getItemAt(i).equals(ec.GetImageType())) {
				cboImagetype.setSelectedIndex(i);
				break;
			}
		}
		if (!ec.GetLogFile().equals("")) {
			chbLogfile.setSelected(true);
		}
		txtLogfile.setText(ec.GetLogFile());
		// Falls back to "normal" when the composer's verbosity matches no list entry.
		cboVerbosity.setSelectedIndex(1);
		for (int i = 0; i < cboVerbosity.getItemCount(); i ++){
			if (cboVerbosity.getItemAt(i).equals(ec.GetVerbosity())){
				cboVerbosity.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Lets the user pick a file starting in the working directory and has the composer load it,
	 * then shows the composer's MathML and the file path. A cancelled chooser changes nothing.
	 */
	private void loadMathML() {

		JFileChooser chooser = new JFileChooser();
		String directory = System.getProperty("user.dir");
		chooser.setCurrentDirectory(new File(directory));
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			directory = chooser.getCurrentDirectory().getAbsolutePath();
			try {
				ec.LoadMathML(chooser.getSelectedFile().getAbsolutePath());
				rtxtMathML.setText(ec.GetMathML());
				txtInputStatus.setText("Input file: " + chooser.getSelectedFile().getAbsolutePath());
			} catch (IOException e) {
				// An IOException is always reported, even when muted; an IllegalArgumentException
				// respects the mute setting.
				System.err.println(ec.GetLastMessage());
				JOptionPane.showMessageDialog(this, ec.GetLastMessage(), "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
				ec.ClearLastMessage();
			} catch (IllegalArgumentException e) {
				if (!ec.GetVerbosity().equals("mute")) {
					System.err.println(ec.GetLastMessage());
					JOptionPane.showMessageDialog(this, ec.GetLastMessage(), "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
				}
				ec.ClearLastMessage();
			}
		}
	}

	/**
	 * Reads the named options file into the composer and then refreshes the widgets. If
	 * ReadOptions throws, getOptions is skipped and the widgets keep their previous values.
	 */
	private void readOptions() {

		String optionsMessage = "";
		if(!txtOptionsFile.getText().trim().equals("")) {
			try {
				ec.ReadOptions(txtOptionsFile.getText());
				getOptions();
			} catch (Exception e) {
				optionsMessage += ec.GetLastMessage();
				ec.ClearLastMessage();
			}
		} else {
			optionsMessage += "No options file specified. \n";
		}

		// The mute check uses the composer's current verbosity, which a successful read may just
		// have changed.
		if(!optionsMessage.trim().equals("") && !ec.GetVerbosity().equals("mute")) {
			optionsMessage = "Problem reading options file: \n" + optionsMessage;
			System.err.println(optionsMessage);
			JOptionPane.showMessageDialog(this, optionsMessage, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Runs setOptions first so the saved file reflects the widgets, not older composer state. If
	 * setOptions throws, SaveOptions is skipped and the composer's message is reported.
	 */
	private void saveOptions() {

		String messages = "";
		if(!txtOptionsFile.getText().trim().equals("")) {
			try{
				setOptions();
				ec.SaveOptions(txtOptionsFile.getText());
				// The success note goes to stderr even when verbosity is "mute".
				System.err.println("Options saved to " + txtOptionsFile.getText() + ". \n");
			} catch (Exception e) {
				messages += ec.GetLastMessage();
				ec.ClearLastMessage();
			}
		} else {
			messages += "No options file specified. \n";
		}

		if(!messages.trim().equals("") && !ec.GetVerbosity().equals("mute")) {
			messages = "Problem saving options file: \n" + messages;
			System.err.println(messages);
			JOptionPane.showMessageDialog(this, messages, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Transfers every widget into the composer in a fixed order. Verbosity goes first so the final
	 * mute check uses the new value. License and MathML failures propagate to the caller, which
	 * skips the remaining options and the messages collected so far; every other problem is
	 * collected and shown in one dialog at the end.
	 */
	private void setOptions() throws LicenseException {

		String messages = "";

		// Set verbosity value...
		try{
			ec.SetVerbosity((String) cboVerbosity.getSelectedItem());
		} catch (IllegalArgumentException e){
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}
		// An unchecked box sends nothing, so the composer keeps whatever log file it already had.
		if (chbLogfile.isSelected()) {
			try {
				ec.SetLogFile(txtLogfile.getText());
			} catch (IllegalArgumentException e) {
				messages += linebreak + ec.GetLastMessage();
				ec.ClearLastMessage();
			}
		}

		// Set Lic option values...
		try {
			// Re-throws so the generate and save callers can report the failure and stop before
			// rendering.
			ec.SetLicense(txtLicense.getText());
		} catch (LicenseException e) {
			throw e;
		} catch (StringIndexOutOfBoundsException e) {
			throw e;
		}

		// Set MathML option value...
		try {
			ec.SetMathML(rtxtMathML.getText());
		} catch (IllegalArgumentException e) {
			throw e;
		}

		// Set Foreground option value...
		try {
			ec.SetForeground((String) cboForeground.getSelectedItem());
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set Background option value...
		try {
			ec.SetBackground((String) cboBackground.getSelectedItem());
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set PointSize option value...
		try {
			ec.SetPointSize(Integer.parseInt(txtPointsize.getText()));
		} catch (NumberFormatException e) {
			ec.SetPointSize(12);
			if(txtPointsize.getText().trim().equals(""))
				messages += linebreak + "No pointsize value provided. " + "Will use default value of 12.\n";
			else
				messages += linebreak + "\"" + txtPointsize.getText() + "\" is not a valid pointsize argument. " + "Will use default value of 12 instead.\n";
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set DPI option value...
		try {
			// Typed text in the editable DPI combo arrives as a String, so the cast holds for both
			// list entries and typed values.
			ec.SetDPI(Integer.parseInt((String) cboDPI.getSelectedItem()));
		} catch (NumberFormatException e) {
			ec.SetDPI(96);
			if(((String) cboDPI.getSelectedItem()).trim().equals(""))
				messages += linebreak + "No dpi value provided. " + "Will use default value of 96.\n";
			else
				messages += linebreak + "\"" + cboDPI.getSelectedItem() + "\" is not a valid dpi argument. " + "Will use default value of 96 instead.\n";
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set BreakWidth option value...
		try {
			ec.SetBreakWidth(Integer.parseInt(txtBreakwidth.getText()));
		} catch (NumberFormatException e) {
			// A breakwidth that does not parse becomes 0, and padding below does the same.
			ec.SetBreakWidth(0);
			if(txtBreakwidth.getText().trim().equals(""))
				messages += linebreak + "No breakwidth value provided. " + "Will use default value of 0.\n";
			else
				messages += linebreak + "\"" + txtBreakwidth.getText() + "\" is not a valid breakwidth argument. " + "Will use default value of 0 instead.\n";
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set Padding option value...
		try {
			ec.SetPadding(Integer.parseInt(txtPadding.getText()));
		} catch (NumberFormatException e) {
			ec.SetPadding(0);
			if(txtPadding.getText().trim().equals(""))
				messages += linebreak + "No padding value provided. " + "Will use default value of 0.\n";
			else
				messages += linebreak + "\"" + txtPadding.getText() + "\" is not a valid padding argument. " + "Will use default value of 0 instead.\n";
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set FontMapping option values...
		if (chbFontmapping.isSelected()) {
			try {
				ec.SetFontMapping(txtFontmapping.getText());
			} catch (IllegalArgumentException e) {
				messages += linebreak + ec.GetLastMessage();
				ec.ClearLastMessage();
			}
		}

		// Set OperatorDictionary option value...
		if (chbOpdict.isSelected()) {
			try {
				ec.SetOperatorDictionary(txtOpdict.getText());
			} catch (IllegalArgumentException e) {
				messages += linebreak + ec.GetLastMessage();
				ec.ClearLastMessage();
			}
		}

		// Set imagefolder value...
		try {
			ec.SetImageFolder(txtImagefolder.getText());
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set imagname value...
		try {
			ec.SetImageName(txtImagename.getText());
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// Set image type value...
		try {
			ec.SetImageType((String) cboImagetype.getSelectedItem());
		} catch (IllegalArgumentException e) {
			messages += linebreak + ec.GetLastMessage();
			ec.ClearLastMessage();
		}

		// All collected problems appear in a single dialog, each block starting with the dashed
		// separator.
		if(!messages.trim().equals("") && !ec.GetVerbosity().equals("mute")){
			messages = "Messages were generated setting equation composer parameters: \n" + messages;
			System.err.println(messages);
			JOptionPane.showMessageDialog(this, messages, "Equation Composer Application", JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Scans the composer's font mapping file for the first line whose text before the first "=" is
	 * exactly "100" and returns the rest of the line. "100=Arial" gives "Arial", while "100
	 * =Arial" is skipped because the key is not trimmed. An empty mapping, no match, a missing
	 * file or a read error all give "Times New Roman".
	 */
	public String getFontName() {

		String fontmapping = ec.GetFontMapping();
		if (!fontmapping.equals("")) {
			File file = new File(fontmapping);
			try {
				BufferedReader in = new BufferedReader(new FileReader(file));
				try {
					String line;
					do {
						line = in.readLine();
						if (line != null) {
							int weq = line.indexOf("=");
							// Skips lines with no "=" or with "=" as the last character, so "100="
							// never matches.
							if (weq >= 0 && weq < line.length() - 1) {
								String key = line.substring(0, weq);
								String value = line.substring(weq + 1);
								if (key.equals("100")) {
									return value;
								}
							}
						}
					} while (line != null);
				} finally {
					// The finally block closes the reader on every path, including the early
					// return from inside the loop.
					in.close();
				}

				return "Times New Roman";

			} catch (FileNotFoundException e) {
				System.err.println(e.getMessage());
				return "Times New Roman";
			} catch (Exception e) {
				System.err.println(e.getMessage());

				return "Times New Roman";
			}
		} else {
			return "Times New Roman";
		}
	}

	/**
	 * Window listener that ends the process when the frame is closed.
	 */
	private class EFWAdapter extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	/**
	 * Applies the system look and feel before any component is built so every widget uses it; if
	 * that fails, Swing's default stays and the app still starts.
	 */
	public static void main(String[] args) {

		/*
		 * Use an appropriate Look and Feel
		 */
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println("Could not set System L&F: " + e);
		}

		EquationComposerApplication ecApp = new EquationComposerApplication();
		ecApp.setVisible(true);
	}
}
