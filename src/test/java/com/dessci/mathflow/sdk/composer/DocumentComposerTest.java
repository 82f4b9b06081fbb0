/*
 * Runs DocumentComposer in a temporary folder over one HTML page that holds three equations marked
 * up three ways, then reads back the page and the images. Images mode must replace each math
 * element with an img sized like its file. Mathml mode keeps each element and adds altimg
 * attributes, plus metric attributes only while font metrics are on. A refused output type must
 * leave the old one, and unreadable input must throw and write nothing.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The document composer in both output types, then its output type rule and unreadable input.
 */
public class DocumentComposerTest {

	/** Three equations: plain with entities, prefixed, and with the MathML namespace. */
	static final String DOC = "<html xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><body>\n"
			+ "<p>Euler: " + EquationComposerTest.SAMPLE + " done.</p>\n"
			+ "<p>Sum <m:math><m:mi>a</m:mi><m:mo>+</m:mo><m:mi>b</m:mi></m:math> and\n"
			+ "<math xmlns=\"http://www.w3.org/1998/Math/MathML\" display=\"block\"><mfrac><mn>1</mn><mn>2</mn></mfrac></math></p>\n"
			+ "</body></html>\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call rewrites input.html from DOC and aims output at out.html and at PNG images named
	 * img in _images, so only the output type differs between tests.
	 */
	DocumentComposer composer(String outputType) throws IOException {
		DocumentComposer dc = new DocumentComposer();
		File in = new File(tmp.getRoot(), "input.html");
		Files.write(in.toPath(), DOC.getBytes("UTF-8"));
		dc.SetInputDoc(in.getPath());
		dc.SetOutputDoc(new File(tmp.getRoot(), "out.html").getPath());
		dc.SetImageFolder(new File(tmp.getRoot(), "_images").getPath());
		dc.SetImageName("img");
		dc.SetImageType("png");
		dc.SetOutputType(outputType);
		return dc;
	}

	String output(DocumentComposer dc) throws IOException {
		return new String(Files.readAllBytes(new File(dc.GetOutputDoc()).toPath()), "UTF-8");
	}

	@Test
	public void imagesOutput() throws Exception {
		DocumentComposer dc = composer("images");
		dc.processDocument();
		// The summary counts all three equations and names both documents; the image folder
		// appears later in it.
		assertTrue(dc.GetLastMessage(), dc.GetLastMessage().startsWith("3 equation(s) from " + dc.GetInputDoc()
				+ " were written to " + dc.GetOutputDoc()));
		assertTrue(dc.GetLastMessage().contains("_images"));
		String out = output(dc);
		assertFalse(out.contains("math"));
		assertTrue(out.startsWith("<html xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><body>\n<p>Euler: <img src=\""));
		assertTrue(out.contains("\"/> done.</p>"));
		// Groups capture src, alt, width, height and the descent taken from the negative
		// vertical-align, in that attribute order.
		Matcher m = Pattern.compile("<img src=\"([^\"]*)\" alt=\"([^\"]*)\" width=\"(\\d+)\" height=\"(\\d+)\" "
				+ "style=\"vertical-align: -(\\d+)px\"/>").matcher(out);
		String[] alts = { "e\u03c0\u2062i+1=0", "a+b", "12" };
		for (int n = 1; n <= 3; n++) {
			assertTrue(m.find());
			File file = new File(m.group(1));
			// Images are numbered from 1 in document order, so the Euler equation is img1.png and
			// the fraction is img3.png.
			assertEquals(new File(dc.GetImageFolder(), "img" + n + ".png"), file);
			assertEquals(alts[n - 1], m.group(2));
			BufferedImage image = ImageIO.read(file);
			assertEquals(image.getWidth(), Integer.parseInt(m.group(3)));
			assertEquals(image.getHeight(), Integer.parseInt(m.group(4)));
			int descent = Integer.parseInt(m.group(5));
			// The baseline must sit within the lower half of each image: with a height of 40, the
			// descent must be 1 to 21.
			assertTrue(descent > 0 && descent < image.getHeight() / 2 + 2);
		}
		assertFalse(m.find());
	}

	@Test
	public void mathmlOutputWithAndWithoutMetrics() throws Exception {
		DocumentComposer dc = composer("mathml");
		dc.processDocument();
		String out = output(dc);
		String img = dc.GetImageFolder() + "/img";
		assertTrue(out, out.contains("<math altimg=\"" + img + "1.png\" altimg-width=\""));
		assertTrue(out.contains("<m:math altimg=\"" + img + "2.png\" altimg-width=\""));
		// Existing attributes stay, and altimg follows them.
		assertTrue(out.contains("<math xmlns=\"http://www.w3.org/1998/Math/MathML\" display=\"block\" altimg=\"" + img + "3.png\""));
		Matcher m = Pattern.compile("altimg-width=\"(\\d+)px\" altimg-height=\"(\\d+)px\" altimg-valign=\"-\\d+px\">").matcher(out);
		for (int n = 1; n <= 3; n++) {
			assertTrue(m.find());
			BufferedImage image = ImageIO.read(new File(img + n + ".png"));
			assertEquals(image.getWidth(), Integer.parseInt(m.group(1)));
			assertEquals(image.getHeight(), Integer.parseInt(m.group(2)));
		}
		assertFalse(m.find());
		// The &pi; reference is written back as typed rather than expanded, and text after a
		// prefixed equation survives.
		assertTrue(out.contains("<mi>&pi;</mi>") && out.contains("</m:math> and"));

		dc.SetFontMetrics(false);
		// Rerunning the same composer overwrites out.html: there is still one altimg per equation,
		// but no metric attributes.
		dc.processDocument();
		out = output(dc);
		assertEquals(3, out.split("altimg=").length - 1);
		assertFalse(out.contains("altimg-"));
	}

	@Test
	public void refusalsAndUnreadableInput() throws Exception {
		final DocumentComposer dc = composer("images");
		EquationComposerTest.assertRefused(dc, () -> dc.SetOutputType("pdf"), "pdf");
		assertEquals("images", dc.GetOutputType());
		dc.SetInputDoc(new File(tmp.getRoot(), "missing.html").getPath());
		// Cleared so the check below sees only this run's message.
		dc.ClearLastMessage();
		try {
			dc.processDocument();
			fail();
		} catch (IOException e) {
			assertTrue(dc.GetLastMessage().contains("Cannot read input document " + dc.GetInputDoc()));
		}
		// A failed read leaves no output document behind.
		assertFalse(new File(dc.GetOutputDoc()).exists());
	}
}
