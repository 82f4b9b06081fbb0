/*
 * A desktop window that collects rendering and output settings for a document composer, shows an
 * input document, runs the composer on it and displays the output file it writes. The constructor
 * gives the composer its starting values, then initUI builds every panel into instance fields and
 * calls getOptions to copy the composer's values into the widgets. Values travel both ways:
 * getOptions pulls composer state into the widgets after startup and after an options file is
 * read, while setOptions pushes widget values back before options are saved or a document is
 * processed. When a composer call fails, the code reads the composer's last message into a report
 * and then clears it. A verbosity of "mute" suppresses the console and dialog reports.
 */
package com.yourcompany.samplecode.composer;

import com.dessci.mathflow.sdk.composer.DocumentComposer;
import com.dessci.mathflow.sdk.license.LicenseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
 * One frame owns one composer instance, and every button and listener works on it. The widget
 * fields are null until the create methods run, so nothing may read them before initUI has built
 * the panels.
 */
public class DocumentComposerApplication extends JFrame {
	
	private final static long serialVersionUID = 1L;
	/**
	 * The one composer shared by all handlers, so settings pushed by one click stay in place for
	 * the next.
	 */
	DocumentComposer dc;
	
	/**
	 * Both areas are read-only and only ever hold text read from a file by getEquationFromFile.
	 */
	JTextArea txtaInput, txtaOutput;
	JTextField txtLicense, txtInputStatus, txtOutputStatus;
	/**
	 * Both colour combos are made editable, so the selected item may be typed text or a keyword
	 * from the colour chooser rather than a list entry.
	 */
	JComboBox cboForeground, cboBackground;
	JTextField txtPointsize;
	/**
	 * Editable, so its selected item is whatever string the user typed, which setOptions then
	 * parses as an integer.
	 */
	JComboBox cboDPI;
	JTextField txtBreakwidth, txtPadding;
	JCheckBox chbFontmapping;
	JTextField txtFontmapping, txtOutputfile;
	JComboBox cboOutputtype;
	JCheckBox chbFontmetrics;
	JTextField txtImagefolder, txtImagename;
	JComboBox cboImagetype;
	JCheckBox chbLogfile;
	JTextField txtLogfile;
	JComboBox cboVerbosity;
	JTextField txtOptionsFile;
	
	Color lightSteelBlue, steelBlue, whiteSmoke, statusbg, dimGray;
	Font labelFont, headingFont, componentFont;
	Border blackline, loweredbevel, empty;
	
	/**
	 * Put in front of each entry setOptions adds to its report, so separate problems show as
	 * separate blocks in the dialog.
	 */
	String linebreak = "--------------------\n";
	
	/**
	 * Sets the composer's starting values before the UI exists, because initUI ends by reading
	 * them back through getOptions. Each setter has its own try block, so one rejected value does
	 * not stop the ones after it.
	 */
	public DocumentComposerApplication() {
		dc = new DocumentComposer();
		
		// The license file is looked up in the working directory, for example the working
		// directory plus the separator plus the file name. A LicenseException only prints the
		// message, and the window still opens.
		try {
			dc.SetLicense(System.getProperty("user.dir") + System
					.getProperty("file.separator") + "dessci.lic");
		} 
		catch (LicenseException e) {
			System.err.println(dc.GetLastMessage());
			// Clearing matters because later reports read GetLastMessage; a stale message would
			// show up again in them.
			dc.ClearLastMessage();
		}
		
		// A relative name; getOptions later reads it from the working directory.
		try {
			dc.SetInputDoc("input.html");
		} 
		catch (IllegalArgumentException e) {
			System.err.println(dc.GetLastMessage());
			dc.ClearLastMessage();
		}
		
		try {
			dc.SetImageName("img");
		} 
		catch (IllegalArgumentException e) {
			System.err.println(dc.GetLastMessage());
			dc.ClearLastMessage();
		}
		
		try {
			dc.SetImageFolder("_images");
		} 
		catch (IllegalArgumentException e) {
			System.err.println(dc.GetLastMessage());
			dc.ClearLastMessage();
		}
		
		try {
			dc.SetOutputDoc("out.xml");
		} 
		catch (IllegalArgumentException e) {
			System.err.println(dc.GetLastMessage());
			dc.ClearLastMessage();
		}
		
		try {
			dc.SetPointSize(24);
		} 
		catch (IllegalArgumentException e) {
			System.err.println(dc.GetLastMessage());
			dc.ClearLastMessage();
		}

		// Every panel has a fixed preferred, minimum and maximum size, so the frame is not meant
		// to grow or shrink.
		setResizable(false);
		// Runs after the defaults above are set, since initUI reads them back into the widgets.
		initUI();
	}
	
	/**
	 * Builds the shared colours, fonts and borders first, because every create method uses them.
	 * It then lays out a heading at the top, a left column (input document, license, options
	 * file), a centre column (image and output parameters) and a right column (output document and
	 * footer).
	 */
	public void initUI() {
		
		// These colours and the fonts and borders below are fields, so the create methods called
		// later in this method can use them.
		lightSteelBlue = ColorDictionary.resolveColor("lightsteelblue");
		steelBlue = ColorDictionary.resolveColor("steelblue");
		whiteSmoke = ColorDictionary.resolveColor("whitesmoke");
		dimGray = ColorDictionary.resolveColor("dimgray");
		statusbg = new Color(224, 224, 224);
		labelFont = new Font("Microsoft Sans Serif", Font.BOLD, 14);
		headingFont = new Font("Microsoft Sans Serif", Font.BOLD, 21);
		componentFont = new Font("Microsoft Sans Serif", Font.PLAIN, 11);
		blackline = BorderFactory.createLineBorder(Color.black);
		loweredbevel = BorderFactory.createLoweredBevelBorder();
		// The empty border serves as the outer padding of the main panel and as the base of every
		// titled border.
		empty = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		
		Container contentPane = getContentPane();
		JPanel mainPanel = new JPanel();
		contentPane.add(mainPanel);
		mainPanel.setLayout(new BorderLayout(15, 15));
		mainPanel.setBackground(lightSteelBlue);
		mainPanel.setBorder(empty);
		
		JPanel headPanel = new JPanel();
		headPanel.setBackground(whiteSmoke);
		headPanel.setBorder(blackline);
		JLabel headingLabel = new JLabel();
		headingLabel.setFont(headingFont);
		headingLabel.setForeground(dimGray);
		headingLabel.setText("MathFlow SDK Document Composer Application");
		headPanel.add(headingLabel, BorderLayout.NORTH);
		mainPanel.add(headPanel, BorderLayout.NORTH);
		
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setBackground(lightSteelBlue);
		JPanel inputdocPanel = createInputDocPanel();
		JPanel licensePanel = createLicensePanel();
		JPanel optionsPanel = createOptionsPanel();
		// In a vertical BoxLayout, children line up only when they share the same X alignment, so
		// all three panels are centred.
		inputdocPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		licensePanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		optionsPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		leftPanel.add(inputdocPanel);
		// The rigid areas keep 15 pixels of vertical space between the stacked panels.
		leftPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		leftPanel.add(licensePanel);
		leftPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		leftPanel.add(optionsPanel);
		mainPanel.add(leftPanel, BorderLayout.WEST);
		
		JPanel midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.Y_AXIS));
		midPanel.setBackground(lightSteelBlue);
		JPanel imageParamPanel = createImageParamPanel();
		JPanel outParamPanel = createOutParamPanel();
		midPanel.add(imageParamPanel);
		midPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		midPanel.add(outParamPanel);
		mainPanel.add(midPanel, BorderLayout.CENTER);
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setBackground(lightSteelBlue);
		JPanel outputdocPanel = createOutputDocPanel();
		outputdocPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		
		JPanel footPanel = new JPanel();
		footPanel.setBackground(lightSteelBlue);
		footPanel.setLayout(new BorderLayout(0, 0));
		JLabel footerLabel = new JLabel();
		footerLabel.setText("Copyright  (c) 2015 Example Corp.  All rights reserved.");
		footerLabel.setFont(componentFont);
		footerLabel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		footPanel.add(footerLabel, BorderLayout.EAST);
		
		rightPanel.add(outputdocPanel);
		rightPanel.add(Box.createRigidArea(new Dimension(5, 15)));
		rightPanel.add(footPanel);
		mainPanel.add(rightPanel, BorderLayout.EAST);
		
		// Has to come after every create method, because it writes into all the widget fields;
		// calling it sooner would hit null fields.
		getOptions();
		
		setTitle("MathFlow SDK Document Composer Application");
		// pack sets the frame to its preferred size, and the centring below reads that size with
		// getSize.
		pack();
		
		// Centres the frame: on a 1920 by 1080 screen a 1000 by 700 frame goes to (460, 190).
		Dimension screend = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension thisd = getSize();
		setLocation((int) ((screend.getWidth() - thisd.getWidth()) / 2), 
				(int) ((screend.getHeight() - thisd.getHeight()) / 2));
		
		addWindowListener(new EFWAdapter());
	}
	
	/**
	 * Returns a fixed 320 by 375 panel with a line border. Inside are a titled panel holding the
	 * scrolled input text and the load button, and a status field below it. Setting the preferred,
	 * minimum and maximum sizes to the same value keeps the parent BoxLayout from stretching the
	 * panel.
	 */
	private JPanel createInputDocPanel() {
		TitledBorder titleInput = BorderFactory.createTitledBorder(empty, 
				"Input Document", TitledBorder.LEADING, TitledBorder.TOP, 
				labelFont, dimGray);
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
		borderPanel.setBorder(blackline);
		borderPanel.setPreferredSize(new Dimension(320, 375));
		borderPanel.setMaximumSize(new Dimension(320, 375));
		borderPanel.setMinimumSize(new Dimension(320, 375));
		
		txtaInput = new JTextArea();
		txtaInput.setText("");
		txtaInput.setLineWrap(true);
		txtaInput.setWrapStyleWord(true);
		// Users cannot type into the area; it changes only when readInputFile or getOptions loads
		// a file.
		txtaInput.setEditable(false);
		txtaInput.setFont(componentFont);
		
		JPanel inputdocPanel = new JPanel();
		inputdocPanel.setLayout(new BoxLayout(inputdocPanel, BoxLayout.Y_AXIS));
		inputdocPanel.setBackground(whiteSmoke);
		inputdocPanel.setBorder(titleInput);
		
		JScrollPane inputScrollPane = new JScrollPane(txtaInput);
		inputScrollPane.setBorder(loweredbevel);
		inputScrollPane.setBackground(whiteSmoke);
		inputScrollPane.setPreferredSize(new Dimension(290, 300));
		
		JButton loadButton = new JButton("Load Input Document");
		loadButton.setFont(componentFont);
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readInputFile();
			}
		});
		loadButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		
		txtInputStatus = new JTextField("");
		txtInputStatus.setEditable(false);
		txtInputStatus.setBackground(statusbg);
		// The 20-pixel maximum height stops the vertical BoxLayout from stretching the status
		// field to fill spare space.
		txtInputStatus.setMaximumSize(new Dimension(700, 20));
		txtInputStatus.setFont(componentFont);
		
		inputdocPanel.add(inputScrollPane);
		inputdocPanel.add(Box.createRigidArea(new Dimension(100, 15)));
		inputdocPanel.add(loadButton);
		borderPanel.add(inputdocPanel);
		borderPanel.add(txtInputStatus);
		return borderPanel;
	}
	
	/**
	 * A single text field for the license path. getOptions fills it from GetLicense, and
	 * setOptions passes its text to SetLicense.
	 */
	private JPanel createLicensePanel() {
		TitledBorder titleLicense = BorderFactory.createTitledBorder(empty, 
				"License File", TitledBorder.LEADING, TitledBorder.TOP, 
				labelFont, dimGray);
		
		// The compound border draws the black line outside and the titled empty border inside it.
		Border licenseBorder = BorderFactory.createCompoundBorder(blackline, 
				titleLicense);
		JPanel licensePanel = new JPanel();
		txtLicense = new JTextField();
		txtLicense.setFont(componentFont);
		txtLicense.setMaximumSize(new Dimension(600, 20));
		
		licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.Y_AXIS));
		licensePanel.setBorder(licenseBorder);
		licensePanel.setPreferredSize(new Dimension(300, 62));
		licensePanel.setMaximumSize(new Dimension(320, 62));
		licensePanel.setMinimumSize(new Dimension(320, 62));
		licensePanel.setBackground(whiteSmoke);
		licensePanel.add(txtLicense);
		return licensePanel;
	}
	
	/**
	 * Builds a two-column grid with labels in column 0 and editors in column 1, over rows 0 to 6.
	 * Clicking the Foreground or Background label opens a colour chooser that fills the matching
	 * combo.
	 */
	private JPanel createImageParamPanel() {
		TitledBorder titleImParams = BorderFactory
			.createTitledBorder(empty, "Image Parameters", 
			TitledBorder.LEADING, TitledBorder.TOP, 
			labelFont, dimGray);
		
		Border compoundImParams = BorderFactory.createCompoundBorder(blackline, 
				titleImParams);
		JPanel imParamPanel = new JPanel();
		imParamPanel.setBackground(whiteSmoke);
		imParamPanel.setBorder(compoundImParams);
		imParamPanel.setMaximumSize(new Dimension(600, 253));
		imParamPanel.setMinimumSize(new Dimension(320, 253));
		imParamPanel.setPreferredSize(new Dimension(320, 253));
		
		imParamPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// These lists are only suggestions; the combos are editable, so other values can be typed
		// and are passed to the composer unchanged.
		String[] dpiValues = {"72","96","120"};
		String[] fgValues = {"black", "blue", "green", "purple", "red", 
				"orange", "yellow", "white"};
		String[] bgValues = {"white", "transparent", "yellow", "orange", "red", 
				"purple", "green", "blue", "black"};
		
		JLabel lblForeground = new JLabel();
		JLabel lblBackground = new JLabel();
		JLabel lblPointsize = new JLabel();
		JLabel lblDPI = new JLabel();
		JLabel lblBreakwidth = new JLabel();
		JLabel lblPadding = new JLabel();
		
		lblForeground.setForeground(steelBlue);
		lblBackground.setForeground(steelBlue);
		lblPointsize.setForeground(steelBlue);
		lblDPI.setForeground(steelBlue);
		lblBreakwidth.setForeground(steelBlue);
		lblPadding.setForeground(steelBlue);
		
		lblForeground.setFont(labelFont);
		lblBackground.setFont(labelFont);
		lblPointsize.setFont(labelFont);
		lblDPI.setFont(labelFont);
		lblBreakwidth.setFont(labelFont);
		lblPadding.setFont(labelFont);
		
		lblForeground.setText("Foreground");
		lblBackground.setText("Background");
		lblPointsize.setText("Point size");
		lblDPI.setText("DPI");
		lblBreakwidth.setText("Breakwidth");
		lblPadding.setText("Padding");
		
		cboForeground = new JComboBox<String>(fgValues);
		cboBackground = new JComboBox<String>(bgValues);
		txtPointsize = new JTextField();
		cboDPI = new JComboBox<String>(dpiValues);
		txtBreakwidth = new JTextField();
		txtPadding = new JTextField();
		txtFontmapping = new JTextField();
		cboForeground.setEditable(true);
		cboBackground.setEditable(true);
		cboDPI.setEditable(true);
		
		cboForeground.setFont(componentFont);
		cboBackground.setFont(componentFont);
		txtPointsize.setFont(componentFont);
		cboDPI.setFont(componentFont);
		txtBreakwidth.setFont(componentFont);
		txtPadding.setFont(componentFont);
		txtFontmapping.setFont(componentFont);
		
		cboForeground.setPreferredSize(new Dimension(140, 20));
		cboBackground.setPreferredSize(new Dimension(140, 20));
		txtPointsize.setPreferredSize(new Dimension(140, 20));
		cboDPI.setPreferredSize(new Dimension(140, 20));
		txtBreakwidth.setPreferredSize(new Dimension(140, 20));
		txtPadding.setPreferredSize(new Dimension(140, 20));
		txtFontmapping.setPreferredSize(new Dimension(140, 20));
		
		chbFontmapping = new JCheckBox("Font mapping");
		chbFontmapping.setFont(labelFont);
		chbFontmapping.setForeground(steelBlue);
		chbFontmapping.setBackground(whiteSmoke);
		chbFontmapping.setPreferredSize(new Dimension(140, 20));
		// The mapping field starts disabled. setOptions sends its text only while the checkbox is
		// ticked.
		txtFontmapping.setEnabled(false);
		
		// Keeps the field enabled exactly while the box is ticked. It also fires when getOptions
		// ticks the box in code.
		chbFontmapping.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (chbFontmapping.isSelected())
					txtFontmapping.setEnabled(true);
				else
					txtFontmapping.setEnabled(false);
				}
			});
		
		// chooseColor returns an empty string when the dialog is cancelled; in that case the combo
		// keeps its current value.
		lblForeground.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String fgColor = chooseColor();
				if (!fgColor.equals("")) {
					// Because the combo is editable, a keyword that is not in the list is still
					// accepted as the selection.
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
		
		// One constraints object serves every cell: only gridx and gridy change between adds, so
		// all cells share these settings.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		// The 10-pixel top inset sets the gap between rows.
		gbc.insets = new Insets(10, 0, 0, 0);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		imParamPanel.add(lblForeground, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		imParamPanel.add(cboForeground, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		imParamPanel.add(lblBackground, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		imParamPanel.add(cboBackground, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		imParamPanel.add(lblPointsize, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 2;
		imParamPanel.add(txtPointsize, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		imParamPanel.add(lblDPI, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 3;
		imParamPanel.add(cboDPI, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 4;
		imParamPanel.add(lblBreakwidth, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 4;
		imParamPanel.add(txtBreakwidth, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 5;
		imParamPanel.add(lblPadding, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 5;
		imParamPanel.add(txtPadding, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 6;
		imParamPanel.add(chbFontmapping, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 6;
		imParamPanel.add(txtFontmapping, gbc);
		
		return imParamPanel;
	}
	
	/**
	 * Builds a two-column grid for output settings in rows 0 to 8, with the same label/editor
	 * pattern as the image panel. It also wires the dependencies between the output type and font
	 * metrics, and between the log checkbox and its path field.
	 */
	private JPanel createOutParamPanel() {
		TitledBorder titleOutParams = BorderFactory
			.createTitledBorder(empty, "Output Parameters", 
			TitledBorder.LEADING, TitledBorder.TOP, 
			labelFont, dimGray);
		
		Border compoundOutParams = BorderFactory
			.createCompoundBorder(blackline, titleOutParams);
		JPanel outParamPanel = new JPanel();
		outParamPanel.setLayout(new GridBagLayout());
		outParamPanel.setBackground(whiteSmoke);
		outParamPanel.setBorder(compoundOutParams);
		outParamPanel.setMaximumSize(new Dimension(600, 294));
		outParamPanel.setMinimumSize(new Dimension(320, 294));
		outParamPanel.setPreferredSize(new Dimension(320, 294));
		
		JLabel lblOutputfile = new JLabel();
		JLabel lblOutputtype = new JLabel();
		JLabel lblImagefolder = new JLabel();
		JLabel lblImagename = new JLabel();
		JLabel lblImagetype = new JLabel();
		JLabel lblFontmetrics = new JLabel();
		JLabel lblVerbosity = new JLabel();
		
		lblOutputfile.setFont(labelFont);
		lblOutputtype.setFont(labelFont);
		lblImagefolder.setFont(labelFont);
		lblImagename.setFont(labelFont);
		lblImagetype.setFont(labelFont);
		lblFontmetrics.setFont(labelFont);
		lblVerbosity.setFont(labelFont);
		
		lblOutputfile.setForeground(steelBlue);
		lblOutputtype.setForeground(steelBlue);
		lblImagefolder.setForeground(steelBlue);
		lblImagename.setForeground(steelBlue);
		lblImagetype.setForeground(steelBlue);
		lblFontmetrics.setForeground(steelBlue);
		lblVerbosity.setForeground(steelBlue);
		
		lblOutputfile.setText("Output file");
		lblOutputtype.setText("Output type");
		lblImagefolder.setText("Image folder");
		lblImagename.setText("Image base name");
		lblImagetype.setText("Image type");
		lblFontmetrics.setText("Include font metrics");
		lblVerbosity.setText("Verbosity");
		
		String[] imageTypes = {"gif", "png"};
		String[] outputTypes = {"MathML tags", "Image tags"};
		String[] verbosityTypes = {"mute", "normal", "debug"};
		
		txtOutputfile = new JTextField();
		cboOutputtype = new JComboBox<String>(outputTypes);
		txtImagefolder = new JTextField();
		txtImagename = new JTextField();
		cboImagetype = new JComboBox<String>(imageTypes);
		chbFontmetrics = new JCheckBox("Include font metrics");
		chbLogfile = new JCheckBox("Log file");
		txtLogfile = new JTextField();
		cboVerbosity = new JComboBox<String>(verbosityTypes);
		
		txtOutputfile.setFont(componentFont);
		cboOutputtype.setFont(componentFont);
		txtImagefolder.setFont(componentFont);
		txtImagename.setFont(componentFont);
		cboImagetype.setFont(componentFont);
		txtLogfile.setFont(componentFont);
		cboVerbosity.setFont(componentFont);
		
		chbLogfile.setFont(labelFont);
		chbFontmetrics.setFont(labelFont);
		chbLogfile.setBackground(whiteSmoke);
		chbFontmetrics.setBackground(whiteSmoke);
		chbLogfile.setForeground(steelBlue);
		chbFontmetrics.setForeground(steelBlue);
		
		txtOutputfile.setPreferredSize(new Dimension(140, 20));
		cboOutputtype.setPreferredSize(new Dimension(140, 20));
		txtImagefolder.setPreferredSize(new Dimension(140, 20));
		txtImagename.setPreferredSize(new Dimension(140, 20));
		cboImagetype.setPreferredSize(new Dimension(140, 20));
		chbFontmetrics.setPreferredSize(new Dimension(140, 20));
		chbLogfile.setPreferredSize(new Dimension(140, 20));
		txtLogfile.setPreferredSize(new Dimension(140, 20));
		cboVerbosity.setPreferredSize(new Dimension(140, 20));
		
		// Selecting index 1 ("Image tags") unticks and disables the font-metrics box. Selecting
		// "MathML tags" ticks and re-enables it. In getOptions, the composer's font-metrics value
		// is applied after the output type, so that value wins over the state this listener sets.
		cboOutputtype.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (cboOutputtype.getSelectedIndex() == 1) {
					chbFontmetrics.setSelected(false);
					chbFontmetrics.setEnabled(false);
				}
				else {
					chbFontmetrics.setSelected(true);
					chbFontmetrics.setEnabled(true);
				}
			}
		});
		
		// The log path field is disabled until its checkbox is ticked, and setOptions sends the
		// path only in that case.
		txtLogfile.setEnabled(false);
		
		chbLogfile.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (chbLogfile.isSelected())
					txtLogfile.setEnabled(true);
				else
					txtLogfile.setEnabled(false);
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.weightx = 1;
		
		// getOptions later sets the same text again, so both show the composer's current output
		// document.
		txtOutputfile.setText(dc.GetOutputDoc());
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		outParamPanel.add(lblOutputfile, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		outParamPanel.add(txtOutputfile, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		outParamPanel.add(lblOutputtype, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		outParamPanel.add(cboOutputtype, gbc);
		
		// The font-metrics checkbox spans both columns and sits 20 pixels in from the left, which
		// marks it as belonging to the output type above it.
		gbc.insets = new Insets(8, 20, 0, 0);
		gbc.gridwidth = 2;
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		outParamPanel.add(chbFontmetrics, gbc);
		
		// Reset to one column and no indent before the remaining label/editor rows.
		gbc.insets = new Insets(8, 0, 0, 0);
		gbc.gridwidth = 1;
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		outParamPanel.add(lblImagefolder, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 3;
		outParamPanel.add(txtImagefolder, gbc);
		
		gbc.insets = new Insets(12, 0, 0, 0);
		
		gbc.gridx = 0;
		gbc.gridy = 4;
		outParamPanel.add(lblImagename, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 4;
		outParamPanel.add(txtImagename, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 5;
		outParamPanel.add(lblImagetype, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 5;
		outParamPanel.add(cboImagetype, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 6;
		outParamPanel.add(chbLogfile, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 6;
		outParamPanel.add(txtLogfile, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 7;
		outParamPanel.add(lblVerbosity, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 7;
		outParamPanel.add(cboVerbosity, gbc);
		
		// The empty label in the last row takes all extra vertical space (weighty 1), which keeps
		// the real rows packed at the top.
		gbc.weighty = 1;
		
		gbc.gridx = 0;
		gbc.gridy = 8;
		outParamPanel.add(new JLabel(), gbc);

		return outParamPanel;
	}
	
	/**
	 * Mirrors the input panel at a fixed 323 by 562 size. The button runs processDocument, and the
	 * status field shows where images were saved.
	 */
	private JPanel createOutputDocPanel() {
		TitledBorder titleOutput = BorderFactory.createTitledBorder(empty, 
				"Output Document", 
				TitledBorder.LEADING, TitledBorder.TOP, 
				labelFont, dimGray);
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
		borderPanel.setBorder(blackline);
		borderPanel.setPreferredSize(new Dimension(323, 562));
		borderPanel.setMaximumSize(new Dimension(323, 562));
		borderPanel.setMinimumSize(new Dimension(323, 562));
		
		txtaOutput = new JTextArea();
		txtaOutput.setText("");
		txtaOutput.setLineWrap(true);
		txtaOutput.setWrapStyleWord(true);
		txtaOutput.setEditable(false);
		txtaOutput.setFont(componentFont);
		
		JPanel outputdocPanel = new JPanel();
		outputdocPanel.setLayout(new BoxLayout(outputdocPanel, BoxLayout.Y_AXIS));
		outputdocPanel.setBackground(whiteSmoke);
		outputdocPanel.setBorder(titleOutput);
		
		JScrollPane outputScrollPane = new JScrollPane(txtaOutput);
		outputScrollPane.setBorder(loweredbevel);
		outputScrollPane.setBackground(whiteSmoke);
		outputScrollPane.setPreferredSize(new Dimension(290, 460));
		
		JButton generateButton = new JButton("Generate Output Document");
		generateButton.setFont(componentFont);
		generateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processDocument();
			}
		});
		generateButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		
		txtOutputStatus = new JTextField("");
		txtOutputStatus.setEditable(false);
		txtOutputStatus.setBackground(statusbg);
		txtOutputStatus.setMaximumSize(new Dimension(700, 20));
		txtOutputStatus.setFont(componentFont);

		outputdocPanel.add(outputScrollPane);
		outputdocPanel.add(Box.createRigidArea(new Dimension(110, 15)));
		outputdocPanel.add(generateButton);
		borderPanel.add(outputdocPanel);
		borderPanel.add(txtOutputStatus);
		return borderPanel;
	}
	
	/**
	 * Holds the options-file path with Read and Save buttons below it. The GridBagLayout set
	 * further down is the layout that takes effect for this panel.
	 */
	private JPanel createOptionsPanel() {
		
		TitledBorder titleOptions = BorderFactory
			.createTitledBorder(empty, "Options File", 
			TitledBorder.LEADING, TitledBorder.TOP, 
			labelFont, dimGray);
		Border optionsBorder = BorderFactory.createCompoundBorder(blackline, 
				titleOptions);
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		optionsPanel.setBackground(whiteSmoke);
		optionsPanel.setBorder(optionsBorder);
		optionsPanel.setPreferredSize(new Dimension(320, 95));
		optionsPanel.setMaximumSize(new Dimension(320, 95));
		optionsPanel.setMinimumSize(new Dimension(320, 95));
		
		optionsPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		txtOptionsFile = new JTextField();
		txtOptionsFile.setFont(componentFont);
		txtOptionsFile.setMaximumSize(new Dimension(600, 20));
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		optionsPanel.add(txtOptionsFile, gbc);
		
		// The path is filled in only when options.xml exists in the working directory. Otherwise
		// the field stays empty, and both buttons report that no file is specified until a path is
		// typed.
		String optionsString = System.getProperty("user.dir") + System
				.getProperty("file.separator") + "options.xml";
		File checkOptionsFile= new File(optionsString);
		if (checkOptionsFile.exists())
			txtOptionsFile.setText(optionsString);
		
		JButton readOptionsButton = new JButton("Read Options");
		readOptionsButton.setFont(componentFont);
		readOptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				readOptions();
			}
		});
		
		// With fill NONE the buttons keep their natural width. Read sits at the left in column 0;
		// Save goes in column 1, anchored east.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(15, 0, 0, 0);
		optionsPanel.add(readOptionsButton, gbc);
		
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
	 * Copies the composer's current settings into every widget. initUI calls it at startup, and
	 * readOptions calls it after a successful ReadOptions. Numbers are shown as decimal text, and
	 * the DPI is selected as a string so it matches list entries such as "96".
	 */
	private void getOptions() {
		// Skipped when the composer has no input document. The status line shows its absolute
		// path; a relative one, like the default set in the constructor, is in the working directory.
		if (!dc.GetInputDoc().equals("")) {
			try {
				txtaInput.setText(getEquationFromFile(dc.GetInputDoc()));
				txtInputStatus.setText("Input file: " + new File(dc.GetInputDoc()).getAbsolutePath());
			} 
			catch (IOException e) {
				// Only the status line changes here; the input area keeps whatever text it already
				// had.
				txtInputStatus.setText("No input file is currently selected.");
			} 
		}
		
		txtLicense.setText(dc.GetLicense());
		cboForeground.setSelectedItem(dc.GetForeground());
		cboBackground.setSelectedItem(dc.GetBackground());
		txtPointsize.setText(String.valueOf(dc.GetPointSize()));
		cboDPI.setSelectedItem(String.valueOf(dc.GetDPI()));
		txtBreakwidth.setText(String.valueOf(dc.GetBreakWidth()));
		txtPadding.setText(String.valueOf(dc.GetPadding()));
		
		// This only ever ticks the box. A box that is already ticked stays ticked when the
		// composer's mapping is empty; the text field is still set to that empty value.
		if (!dc.GetFontMapping().equals(""))
			chbFontmapping.setSelected(true);
		txtFontmapping.setText(dc.GetFontMapping());
		
		txtOutputfile.setText(dc.GetOutputDoc());
		// Starts from index 0, so any output type other than "images" is shown as "MathML tags".
		cboOutputtype.setSelectedIndex(0);
		if ("images".equals(dc.GetOutputType()))
			cboOutputtype.setSelectedIndex(1);
		chbFontmetrics.setSelected(dc.IsFontMetricsEnabled());
		
		txtImagefolder.setText(dc.GetImageFolder());
		txtImagename.setText(dc.GetImageName());
		// Falls back to the first entry when the composer's image type matches no list item; for
		// example "png" matches and selects index 1.
		cboImagetype.setSelectedIndex(0);
		for (int i = 0; i < cboImagetype.getItemCount(); i++) {
			if (cboImagetype.getItemAt(i).equals(dc.GetImageType())) {
				cboImagetype.setSelectedIndex(i);
				break;
			}
		}
		
		if (!dc.GetLogFile().equals(""))
			chbLogfile.setSelected(true);
		txtLogfile.setText(dc.GetLogFile());
		// Starts at index 1 ("normal"), so an unknown verbosity string leaves "normal" selected.
		cboVerbosity.setSelectedIndex(1);
		for (int i = 0; i < cboVerbosity.getItemCount(); i++) {
			if (cboVerbosity.getItemAt(i).equals(dc.GetVerbosity())) {
				cboVerbosity.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * The path is checked only for blank or whitespace-only text, and the untrimmed text is what
	 * gets passed to ReadOptions. Whether the report is shown depends on the composer's verbosity
	 * after the read, so a file that sets "mute" silences it.
	 */
	private void readOptions() {
		String messages = "";
		if (!txtOptionsFile.getText().trim().equals("")) {
			try {
				dc.ReadOptions(txtOptionsFile.getText());
				getOptions();
			}
			catch (Exception e) {
				messages += dc.GetLastMessage();
				dc.ClearLastMessage();
			} 
		}
		else {
			messages += "No options file specified. \n";
		}
		
		if (!messages.trim().equals("") && !dc.GetVerbosity().equals("mute")) {
			messages = "Problem reading options file: \n" + messages;
			System.err.println(messages);
			JOptionPane.showMessageDialog(this, messages, 
					"Document Composer Application", 
					JOptionPane.PLAIN_MESSAGE);
		}
	}
	
	/**
	 * setOptions runs first so the saved file reflects what the widgets show now. If it throws,
	 * for example on a license problem, SaveOptions is skipped and the composer's message is
	 * reported instead. The success line goes to stderr whatever the verbosity is.
	 */
	private void saveOptions() {
		String messages = "";
		if (!txtOptionsFile.getText().trim().equals("")) {
			try {
				setOptions();
				dc.SaveOptions(txtOptionsFile.getText());
				System.err.println("Options saved to " 
						+ txtOptionsFile.getText() + ". \n");
			}
			catch (Exception e) {
				messages += dc.GetLastMessage();
				dc.ClearLastMessage();
			} 
		}
		else {
			messages += "No options file specified. \n";
		}
		
		if (!messages.trim().equals("") && !dc.GetVerbosity().equals("mute")) {
			messages = "Problem saving options file: \n" + messages;
			System.err.println(messages);
			JOptionPane.showMessageDialog(this, 
					messages, "Document Composer Application", 
					JOptionPane.PLAIN_MESSAGE);
		}
	}
	
	/**
	 * Pushes every widget value into the composer in a fixed order and collects non-fatal problems
	 * into one report shown at the end. Verbosity is set first, so the newly chosen value decides
	 * whether that report appears. A license failure is rethrown to the caller, and the setters
	 * after it do not run.
	 */
	private void setOptions() throws LicenseException {
		String messages = "";
		
		try {
			dc.SetVerbosity((String) cboVerbosity.getSelectedItem());
		}
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// With the box unticked, SetLogFile is not called, so the composer keeps whatever log file
		// it already had.
		if (chbLogfile.isSelected()) {
			try {
				dc.SetLogFile(txtLogfile.getText());
			}
			catch (IllegalArgumentException e) {
				messages += linebreak + dc.GetLastMessage();
				dc.ClearLastMessage();
			} 
		}
		
		// Both exceptions propagate; processDocument catches them by type and saveOptions catches
		// them as Exception.
		try {
			dc.SetLicense(txtLicense.getText());
		}
		catch (LicenseException e) {
			throw e;
		}
		catch (StringIndexOutOfBoundsException e) {
			throw e;
		}

		
		try {
			dc.SetForeground((String) cboForeground.getSelectedItem());
		}
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		try {
			dc.SetBackground((String) cboBackground.getSelectedItem());
		}
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// NumberFormatException is a subclass of IllegalArgumentException, so its catch has to
		// come first. parseInt does not trim: " 14" fails and falls back to 12 with a message, an
		// empty field gives the "No pointsize value provided" message, and "abc" gives the "not a
		// valid" message.
		try {
			dc.SetPointSize(Integer.parseInt(txtPointsize.getText()));
		} 
		catch (NumberFormatException e) {
			dc.SetPointSize(12);
			if (txtPointsize.getText().trim().equals(""))
				messages += linebreak 
					+ "No pointsize value provided. " 
					+ "Will use default value of 12.\n";
			else
				messages += linebreak 
					+ "\"" + txtPointsize.getText() + "\" " 
					+ "is not a valid pointsize argument. " 
					+ "Will use default value of 12 instead.\n";
		} 
		catch (IllegalArgumentException e) {
			// Reached when the text parsed as an integer but the composer rejected the value; the
			// composer's own message is used.
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		try {
			// The selected item of the editable combo is the raw typed text, for example "150" or
			// "abc".
			dc.SetDPI(Integer.parseInt((String) cboDPI.getSelectedItem()));
		} 
		catch (NumberFormatException e) {
			dc.SetDPI(96);
			if (((String) cboDPI.getSelectedItem()).trim().equals(""))
				messages += linebreak 
					+ "No dpi value provided. " 
					+ "Will use default value of 96.\n";
			else
				messages += linebreak 
					+ "\"" + cboDPI.getSelectedItem() + "\" " 
					+ "is not a valid dpi argument. " 
					+ "Will use default value of 96 instead.\n";
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// Same pattern as the point size, with 0 as the fallback: "" and "x" both set 0, each with
		// its own message.
		try {
			dc.SetBreakWidth(Integer.parseInt(txtBreakwidth.getText()));
		} 
		catch (NumberFormatException e) {
			dc.SetBreakWidth(0);
			if (txtBreakwidth.getText().trim().equals(""))
				messages += linebreak 
					+ "No breakwidth value provided. " 
					+ "Will use default value of 0.\n";
			else
				messages += linebreak 
					+ "\"" + txtBreakwidth.getText() + "\" " 
					+ "is not a valid breakwidth argument. " 
					+ "Will use default value of 0 instead.\n";
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		try {
			dc.SetPadding(Integer.parseInt(txtPadding.getText()));
		} 
		catch (NumberFormatException e) {
			dc.SetPadding(0);
			if (txtPadding.getText().trim().equals(""))
				messages += linebreak 
					+ "No padding value provided. " 
					+ "Will use default value of 0.\n";
			else
				messages += linebreak 
					+ "\"" + txtPadding.getText() + "\" " 
					+ "is not a valid padding argument. " 
					+ "Will use default value of 0 instead.\n";
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// The mapping is sent only when the box is ticked; otherwise the composer keeps its
		// previous mapping.
		if (chbFontmapping.isSelected()) {
			try {
				dc.SetFontMapping(txtFontmapping.getText());
			}
			catch (IllegalArgumentException e) {
				messages += linebreak + dc.GetLastMessage();
				dc.ClearLastMessage();
			} 
		}
		
		try {
			dc.SetOutputDoc(txtOutputfile.getText());
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// Turns the display label into the composer's value: "Image tags" becomes "images", and
		// anything else becomes "mathml".
		try {
			if (cboOutputtype.getSelectedItem().equals("Image tags"))
				dc.SetOutputType("images");
			else
				dc.SetOutputType("mathml");
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// Always sent. For image output the box has been unticked by the output-type listener, so
		// false is passed.
		if (chbFontmetrics.isSelected())
			dc.SetFontMetrics(true);
		else
			dc.SetFontMetrics(false);
		
		try {
			dc.SetImageFolder(txtImagefolder.getText());
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		try {
			dc.SetImageName(txtImagename.getText());
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		try {
			dc.SetImageType((String) cboImagetype.getSelectedItem());
		} 
		catch (IllegalArgumentException e) {
			messages += linebreak + dc.GetLastMessage();
			dc.ClearLastMessage();
		} 
		
		// The report is shown only when something was collected and verbosity is not "mute";
		// whitespace-only content counts as nothing.
		if (!messages.trim().equals("") && !dc.GetVerbosity().equals("mute")) {
			messages = "Messages were generated setting document composer parameters: \n" + messages;
			System.err.println(messages);
			JOptionPane.showMessageDialog(this,
					messages, "Document Composer Application",
					JOptionPane.PLAIN_MESSAGE);
        }
	}
	
	/**
	 * Opens a file chooser in the working directory. When the user approves, the absolute path is
	 * stored in the composer and the file is read into the input area. Cancelling changes nothing.
	 */
	private void readInputFile() {
		
		JFileChooser chooser = new JFileChooser();
		String directory = System.getProperty("user.dir");  
		chooser.setCurrentDirectory(new File(directory));
		
		int returnVal = chooser.showOpenDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			directory = chooser.getCurrentDirectory().getAbsolutePath();
			dc.SetInputDoc(chooser.getSelectedFile().getAbsolutePath());
			
			try {
				txtaInput.setText(getEquationFromFile(dc.GetInputDoc()));
				// The status shows the absolute path just stored, so it matches what getOptions
				// would display.
				txtInputStatus.setText("Input file: " + dc.GetInputDoc());
			} 
			catch (IOException e) {
				// On a read failure the area is emptied, so it never shows text from a file the
				// composer no longer points to.
				txtaInput.setText("");
				txtInputStatus.setText("No input file is currently selected.");
				if (!dc.GetVerbosity().equals("mute")) {
					// Joins the composer's last message with the exception text; the composer's
					// message is cleared afterwards even when the report is muted.
					System.err.println(dc.GetLastMessage() + e.getMessage());
					JOptionPane.showMessageDialog(this, 
							dc.GetLastMessage() + e.getMessage(), 
							"Document Composer Application",
							JOptionPane.PLAIN_MESSAGE);
				}
				dc.ClearLastMessage();
			}
		}
	}
	
	/**
	 * Reads the whole file as UTF-8, falling back to the platform charset if UTF-8 is unsupported,
	 * and adds "\n" after every line. For example "a\r\nb" becomes "a\nb\n", and an empty file
	 * gives "". The finally block closes the reader on success and on failure, and any IOException
	 * goes to the caller.
	 */
	protected String getEquationFromFile(String fileName) throws IOException {
		String equation = "";
		String line = "";
		try	{
			BufferedReader in = null;
			try {
				try {
					in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));  
				}
				catch (UnsupportedEncodingException uee)	{
					in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
				}
				
				// readLine returns null at end of file, which both skips the append and ends the
				// loop.
				do {
					line = in.readLine();		
					if (line != null) {
						equation += line;
						equation += "\n";
					}
				} 
				while (line != null);		
			}		
			finally	{
				if (in != null)
					in.close();
			}
			return equation;
		}
		catch (IOException e)	{
			throw e;
		}
	}
	
	/**
	 * Pushes the widget settings, runs the composer, then shows the output file it wrote. Any
	 * caught failure builds a report, empties the output area and status, and clears the
	 * composer's message. On success, the composer's last message is shown as the report unless
	 * verbosity is "mute".
	 */
	private void processDocument() {
		String messages = "";
		
		try {
			setOptions();
			dc.ProcessDocument();
			// Set before the output file is read, so a read failure below still clears it in the
			// failure branch.
			txtOutputStatus.setText("Images saved to " + dc.GetImageFolder());
			// Concatenating with "" turns a null output path into the text "null" rather than
			// passing null on.
			String outputString = "" + dc.GetOutputDoc();
			txtaOutput.setText(getEquationFromFile(outputString));
		}
		catch (LicenseException e) {
			messages += dc.GetLastMessage();
		} 
		catch (StringIndexOutOfBoundsException e) {
			messages += dc.GetLastMessage();
		} 
		catch (IOException e) {
			// The composer has left its own IOException's message; reading the output file has not.
			messages += dc.GetLastMessage();
			if (!messages.contains("" + e.getMessage()))
				messages += e.getMessage();
		}
		catch (IllegalArgumentException e) {
			messages += dc.GetLastMessage();
		}

		// Any collected text marks the run as failed, whichever catch produced it.
		if (!messages.trim().equals("")) {
			messages = "Input document could not be processed: \n" + messages;
			if (!dc.GetVerbosity().equals("mute")) {
				System.err.println(messages);
				JOptionPane.showMessageDialog(this, 
						messages, 
						"Document Composer Application",
						JOptionPane.PLAIN_MESSAGE);
			}
			// Cleared after reporting so the next run does not repeat this message.
			dc.ClearLastMessage();
			txtaOutput.setText("");
			txtOutputStatus.setText("");
		}
		else {
			// Success branch: the composer may have left an informational message, and that
			// message is what gets shown.
			messages += dc.GetLastMessage();
			if (!dc.GetVerbosity().equals("mute")) {
				System.err.println(messages);
				JOptionPane.showMessageDialog(this, 
						messages, 
						"Document Composer Application",
						JOptionPane.PLAIN_MESSAGE);
			}
			dc.ClearLastMessage();
		}
	}
	
	/**
	 * Opens a colour dialog starting at black. It returns "" when the user cancels, otherwise
	 * ColorDictionary's keyword for the chosen colour, and callers treat "" as no choice.
	 */
	private String chooseColor() {
		Color color = JColorChooser.showDialog(this, 
				"Color", Color.black);
		String colorString = "";
		if (color != null)
			colorString = ColorDictionary.getKeyword(color);
		return colorString;
	}
	
	/**
	 * Without this listener, closing the frame would only hide it, since a JFrame's default close
	 * action is to hide. The listener ends the process instead.
	 */
	private class EFWAdapter extends WindowAdapter	{		
		public void windowClosing(WindowEvent e)	{
			System.exit(0);
		}
	}
	
	/**
	 * The look and feel is set before any component is created so that all of them use it. If it
	 * fails, the error is printed and the default look is kept.
	 */
	public static void main(String args[]) {
		try	{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)	{
			System.err.println("Could not set System L&F: " + e);
		}
		DocumentComposerApplication dcApp = new DocumentComposerApplication();
		dcApp.setVisible(true);
	}
}
