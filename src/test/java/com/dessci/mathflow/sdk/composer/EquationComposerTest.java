/*
 * Exercises EquationComposer end to end in a temporary folder, and EquationImage directly. Files
 * made by write feed LoadMathML, ReadOptions and SetOperatorDictionary. The tests compare
 * generateImageData with generateImageFile and with its GIF and PNG outputs. The drawing checks
 * call EquationImage.draw through the draw helper at a fixed 24 points. assertRefused, which
 * DocumentComposerTest also uses, holds the shared rule for a refused setting: an
 * IllegalArgumentException and a last message that quotes the value. The last test shows that a
 * bad licence blocks the capitalised public calls and leaves no file behind.
 */
package com.dessci.mathflow.sdk.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import welmefen.constants.OperatorProperty;

import com.dessci.mathflow.sdk.license.LicenseException;

/**
 * The equation composer's jobs (load MathML, options files, image file and data), then the option
 * rules, the drawing rules and the licence refusal they rest on.
 */
public class EquationComposerTest {

	/** The sample program's equation. */
	static final String SAMPLE = "<math>\n  <msup>\n    <mi>e</mi>\n  <mrow>\n      <mi>&pi;</mi>\n      <mo>&InvisibleTimes;</mo>\n      <mi>&ImaginaryI;</mi>\n    </mrow>\n  </msup>\n  <mo>+</mo>\n  <mn>1</mn>\n  <mo>=</mo>\n  <mn>0</mn>\n</math>";
	/**
	 * Nine tokens on one row, wide enough that half its unbroken width forces a break.
	 */
	static final String LONG = "<math><mrow><mi>a</mi><mo>+</mo><mi>b</mi><mo>+</mo><mi>c</mi><mo>+</mo><mi>d</mi><mo>=</mo><mi>e</mi></mrow></math>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes UTF-8 text to a named file in the temporary folder and returns it; a second write
	 * with the same name overwrites the first.
	 */
	File write(String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/**
	 * Clears the message first so the check sees only this setter's refusal; the message must
	 * quote the value after a double quote and say "must be" or "needed".
	 */
	static void assertRefused(AbstractComposer c, Runnable setter, String value) {
		c.ClearLastMessage();
		try {
			setter.run();
			fail("accepted " + value);
		} catch (IllegalArgumentException e) {
			assertTrue(c.GetLastMessage(), c.GetLastMessage().contains("\"" + value));
			assertTrue(c.GetLastMessage(), c.GetLastMessage().contains("must be") || c.GetLastMessage().contains("needed"));
		}
	}

	static EquationImage draw(String mathml, int dpi, String background, int padding, int breakWidth,
			Map<String, OperatorProperty> operators) throws Exception {
		return EquationImage.draw(mathml, 24, dpi, "black", background, null, padding, breakWidth, operators);
	}

	@Test
	public void loadMathMLFile() throws Exception {
		EquationComposer ec = new EquationComposer();
		String prefixed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<m:math xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><m:mi>&alpha;</m:mi></m:math>";
		ec.LoadMathML(write("eq.mml", prefixed).getPath());
		// The file text comes back unchanged, with the XML declaration, the prefix and the entity
		// included.
		assertEquals(prefixed, ec.GetMathML());

		File text = write("notes.txt", "just some text");
		try {
			ec.LoadMathML(text.getPath());
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(ec.GetLastMessage().contains("\"just some text\" is not a valid mathml value"));
		}
		// A refused load leaves the earlier MathML in place.
		assertEquals(prefixed, ec.GetMathML());
		// A fragment rooted in mrow is refused too.
		assertRefused(ec, () -> ec.SetMathML("<mrow><mi>x</mi></mrow>"), "<mrow>");
		try {
			ec.LoadMathML(new File(tmp.getRoot(), "missing.mml").getPath());
			fail();
		} catch (IOException e) {
			// A missing file throws IOException instead of IllegalArgumentException.
			assertTrue(ec.GetLastMessage().contains("Cannot read MathML file") && ec.GetLastMessage().contains("missing.mml"));
		}
	}

	@Test
	public void readAndSaveOptions() throws Exception {
		EquationComposer ec = new EquationComposer();
		File opdict = write("op.dict", "+ 0 4 4\n");
		File options = write("options.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
				+ "<entry key=\"pointsize\">30</entry><entry key=\"foreground\">blue</entry>"
				+ "<entry key=\"background\">transparent</entry><entry key=\"dpi\">120</entry>"
				+ "<entry key=\"imagetype\">png</entry><entry key=\"operatordictionary\">" + opdict + "</entry>"
				+ "<entry key=\"license\">ignored.lic</entry>\n</properties>\n");
		ec.ReadOptions(options.getPath());
		assertEquals(30, ec.GetPointSize());
		assertEquals("blue", ec.GetForeground());
		assertEquals("transparent", ec.GetBackground());
		assertEquals(120, ec.GetDPI());
		assertEquals("png", ec.GetImageType());
		assertEquals(opdict.getPath(), ec.GetOperatorDictionary());
		// The license entry is not taken from an options file, so GetLicense stays empty.
		assertEquals("", ec.GetLicense());

		File saved = new File(tmp.getRoot(), "saved.xml");
		ec.SetPadding(5);
		ec.SetImageName("eq");
		ec.SaveOptions(saved.getPath());
		EquationComposer copy = new EquationComposer();
		copy.ReadOptions(saved.getPath());
		// Padding and image name, set after reading, survive a save and a reread; options()
		// compares the whole set.
		assertEquals(ec.options(), copy.options());

		// a bad value in the file is refused with its setter's message; an unreadable file throws
		try {
			copy.ReadOptions(write("bad.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
					+ "<properties><entry key=\"dpi\">high</entry></properties>").getPath());
			fail();
		} catch (IllegalArgumentException e) {
			// A bad entry is refused with the same message its setter gives.
			assertTrue(copy.GetLastMessage(), copy.GetLastMessage().contains("\"high\" is not a valid dpi value"));
		}
		try {
			copy.ReadOptions(write("plain.txt", "pointsize=3").getPath());
			fail();
		} catch (IOException e) {
			// A file that is not a properties XML document throws IOException, not a refusal.
			assertTrue(copy.GetLastMessage().contains("Cannot read options file"));
		}
	}

	@Test
	public void imageFileAndData() throws Exception {
		EquationComposer ec = new EquationComposer();
		ec.SetMathML(SAMPLE);
		ec.SetPointSize(24);
		ec.SetBackground("yellow");
		// A padding of 10 makes pixel 0,0 background rather than ink.
		ec.SetPadding(10);
		ec.SetImageFolder(tmp.getRoot().getPath());
		BufferedImage data = (BufferedImage) ec.generateImageData();
		// ARGB 0xFFFFFF00 is opaque, with red and green full and blue zero: the yellow background.
		assertEquals(0xFFFFFF00, data.getRGB(0, 0));
		for (String type : new String[] { "gif", "png" }) {
			ec.SetImageType(type);
			ec.generateImageFile();
			File file = new File(tmp.getRoot(), "equation." + type);
			// With no image name set, the file is equation.<type> in the image folder.
			assertTrue(ec.GetLastMessage().contains("Equation image saved to " + file.getPath()));
			BufferedImage read = ImageIO.read(file);
			// Each format keeps the size of the in-memory image.
			assertEquals(data.getWidth(), read.getWidth());
			assertEquals(data.getHeight(), read.getHeight());
		}
		// 24 pt at 96 dpi is 32 px text: one line of it, padded by 10 on each side
		assertTrue(data.getHeight() > 40 && data.getHeight() < 80);
		assertTrue(data.getWidth() > 100 && data.getWidth() < 300);
	}

	@Test
	public void settersRefuseWithMessage() throws Exception {
		final EquationComposer ec = new EquationComposer();
		assertRefused(ec, () -> ec.SetPointSize(0), "0");
		assertRefused(ec, () -> ec.SetDPI(-96), "-96");
		assertRefused(ec, () -> ec.SetBreakWidth(-1), "-1");
		assertRefused(ec, () -> ec.SetPadding(-2), "-2");
		assertRefused(ec, () -> ec.SetForeground("bleu"), "bleu");
		assertRefused(ec, () -> ec.SetBackground("#12"), "#12");
		assertRefused(ec, () -> ec.SetImageType("jpg"), "jpg");
		assertRefused(ec, () -> ec.SetVerbosity("loud"), "loud");
		assertRefused(ec, () -> ec.SetFontMapping("/no/such/fonts.txt"), "/no/such/fonts.txt");
		final String bad = write("bad.dict", "+ 0x2 x 4\n").getPath();
		assertRefused(ec, () -> ec.SetOperatorDictionary(bad), bad);
		// The dictionary refusal also names the line that failed.
		assertTrue(ec.GetLastMessage().contains("line 1"));
		// the values in force are still the defaults
		assertEquals(12, ec.GetPointSize());
		assertEquals(96, ec.GetDPI());
		assertEquals(0, ec.GetBreakWidth());
		assertEquals(0, ec.GetPadding());
		assertEquals("black", ec.GetForeground());
		assertEquals("white", ec.GetBackground());
		assertEquals("gif", ec.GetImageType());
		assertEquals("normal", ec.GetVerbosity());
		assertEquals("", ec.GetFontMapping());
		assertEquals("", ec.GetOperatorDictionary());
		ec.ClearLastMessage();
		assertEquals("", ec.GetLastMessage());
	}

	@Test
	public void logFileAndVerbosity() throws Exception {
		EquationComposer ec = new EquationComposer();
		File log = new File(tmp.getRoot(), "composer.log");
		ec.SetLogFile(log.getPath());
		ec.SetMathML(SAMPLE);
		ec.SetImageFolder(tmp.getRoot().getPath());
		ec.SetVerbosity("debug");
		ec.generateImageFile();
		ec.SetVerbosity("mute");
		ec.ClearLastMessage();
		ec.generateImageFile();
		// Mute leaves the last message empty after a successful write.
		assertEquals("", ec.GetLastMessage());
		assertRefused(ec, () -> ec.SetDPI(0), "0");
		String[] lines = new String(Files.readAllBytes(log.toPath()), "UTF-8").split("\\r?\\n");
		// The debug run logs two lines, the muted run logs none, and the refused dpi adds a third,
		// so a refusal reaches the log even when muted.
		assertEquals(3, lines.length);
		assertTrue(lines[0].startsWith("Wrote ") && lines[0].contains("equation.gif"));
		assertTrue(lines[1].startsWith("Equation image saved to "));
		assertTrue(lines[2].startsWith("\"0\" is not a valid dpi value"));
	}

	@Test
	public void backgroundPaddingAndDpiShapeTheImage() throws Exception {
		EquationImage plain = draw(SAMPLE, 96, "transparent", 0, 0, null);
		// Shifting out 24 bits leaves the alpha byte; 0 means fully transparent.
		assertEquals(0, plain.getImage().getRGB(0, 0) >>> 24);
		EquationImage padded = draw(SAMPLE, 96, "white", 7, 0, null);
		// Padding 7 adds 7 on every side: width and height grow by 14, and the ascent by the top
		// 7.
		assertEquals(plain.getWidth() + 14, padded.getWidth());
		assertEquals(plain.getHeight() + 14, padded.getHeight());
		assertEquals(plain.getAscent() + 7, padded.getAscent());
		assertEquals(0xFFFFFFFF, padded.getImage().getRGB(0, 0));
		EquationImage big = draw(SAMPLE, 192, "white", 0, 0, null);
		// Twice the dpi gives about twice the size, within 0.1 of the ratio.
		assertEquals(2.0, big.getWidth() / (double) plain.getWidth(), 0.1);
		assertEquals(2.0, big.getHeight() / (double) plain.getHeight(), 0.1);

		// a gif on transparent keeps every pixel that the png draws at least half opaque
		EquationComposer ec = new EquationComposer();
		ec.SetMathML(SAMPLE);
		ec.SetForeground("blue");
		ec.SetBackground("transparent");
		ec.SetPointSize(24);
		ec.SetImageFolder(tmp.getRoot().getPath());
		BufferedImage[] read = new BufferedImage[2];
		for (int i = 0; i < 2; i++) {
			ec.SetImageType(i == 0 ? "png" : "gif");
			ec.generateImageFile();
			// Both runs write to equation.<type>, so index 0 is the PNG and index 1 is the GIF.
			read[i] = ImageIO.read(new File(tmp.getRoot(), "equation." + ec.GetImageType()));
		}
		int ink = 0;
		for (int y = 0; y < read[0].getHeight(); y++)
			for (int x = 0; x < read[0].getWidth(); x++)
				if (read[0].getRGB(x, y) >>> 24 >= 128) {
					ink++;
					// GIF transparency is all or nothing, so any PNG pixel at alpha 128 or more
					// must be fully opaque in the GIF.
					assertEquals(x + "," + y, 0xFF, read[1].getRGB(x, y) >>> 24);
				}
		// At least 500 such pixels are required, so the check covers real glyphs.
		assertTrue(ink > 500);
	}

	@Test
	public void breakWidthGivesLines() throws Exception {
		EquationImage one = draw(LONG, 96, "white", 0, 0, null);
		// A break width one pixel over the unbroken width keeps a single line.
		EquationImage wide = draw(LONG, 96, "white", 0, one.getWidth() + 1, null);
		assertEquals(one.getHeight(), wide.getHeight());
		int limit = one.getWidth() / 2;
		EquationImage lines = draw(LONG, 96, "white", 0, limit, null);
		assertTrue(lines.getWidth() <= limit);
		// Half the width must split the equation into lines whose total height at least doubles.
		assertTrue(lines.getHeight() >= 2 * one.getHeight());
	}

	@Test
	public void operatorDictionaryReachesItsMo() throws Exception {
		// Comment lines, blank lines and trailing # remarks are skipped; the fields are operator,
		// flags, lspace and rspace.
		File dict = write("op.dict", "# operator flags lspace rspace\n\n+  0x63 9 18  # wide plus\n= 0 0 0\n");
		Map<String, OperatorProperty> ops = EquationImage.readOperatorDictionary(dict.getPath());
		// Only + and = are entries.
		assertEquals(2, ops.size());
		// an attribute written on the mo wins over the dictionary
		Document doc = EquationImage.parse(LONG.replaceFirst("<mo>", "<mo lspace=\"0em\">"));
		EquationImage.applyOperators(doc, ops);
		Element plus = (Element) doc.getElementsByTagName("mo").item(0);
		// Flags 0x63 set largeop, stretchy and fence, and leave movablelimits false.
		assertEquals("true", plus.getAttribute("largeop"));
		assertEquals("true", plus.getAttribute("stretchy"));
		assertEquals("false", plus.getAttribute("movablelimits"));
		assertEquals("true", plus.getAttribute("fence"));
		assertEquals("0em", plus.getAttribute("lspace"));
		// Spaces are in eighteenths of an em: 9 gives 0.5em for the second plus, which has no
		// lspace of its own.
		assertEquals("0.5em", ((Element) doc.getElementsByTagName("mo").item(1)).getAttribute("lspace"));
		// 18 gives 1.0em, and the = entry's 0 gives 0.0em.
		assertEquals("1.0em", plus.getAttribute("rspace"));
		assertEquals("0.0em", ((Element) doc.getElementsByTagName("mo").item(3)).getAttribute("rspace"));

		EquationComposer ec = new EquationComposer();
		ec.SetMathML(LONG);
		int before = ((BufferedImage) ec.generateImageData()).getWidth();
		ec.SetOperatorDictionary(dict.getPath());
		// With the wide plus spacing, the three plus signs widen the image by more than 20 pixels.
		assertTrue(((BufferedImage) ec.generateImageData()).getWidth() > before + 20);
	}

	@Test
	public void licenceRefusesThePublicCalls() throws Exception {
		final EquationComposer ec = new EquationComposer();
		ec.SetMathML(SAMPLE);
		// A file holding only "key" is not a valid licence.
		String lic = write("dessci.lic", "key").getPath();
		try {
			ec.SetLicense(lic);
			fail();
		} catch (LicenseException e) {
			assertTrue(ec.GetLastMessage().contains(e.getMessage()));
		}
		// The refused licence path is still kept.
		assertEquals(lic, ec.GetLicense());
		ec.SetImageFolder(tmp.getRoot().getPath());
		try {
			ec.GenerateImageFile();
			fail();
		} catch (LicenseException e) {
			assertTrue(ec.GetLastMessage().contains("No valid license"));
		}
		// No image is written when the licence fails.
		assertFalse(new File(tmp.getRoot(), "equation.gif").exists());
		try {
			ec.GenerateImageData();
			fail();
		} catch (LicenseException e) {
			// GenerateImageData reports the reason as the NOT_VALID code.
			assertEquals(LicenseException.NOT_VALID, e.getCode());
		}
		// ProcessDocument on a new DocumentComposer is refused the same way and creates no output
		// document.
		DocumentComposer dc = new DocumentComposer();
		dc.SetInputDoc(write("in.html", SAMPLE).getPath());
		dc.SetOutputDoc(new File(tmp.getRoot(), "out.html").getPath());
		try {
			dc.ProcessDocument();
			fail();
		} catch (LicenseException e) {
			assertTrue(dc.GetLastMessage().contains("No valid license"));
		}
		assertFalse(new File(tmp.getRoot(), "out.html").exists());
	}
}
