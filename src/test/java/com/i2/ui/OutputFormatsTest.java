/*
 * Switches the output mode by editing the UIProperties.properties found on the test classpath and
 * sending cmd=reset so the PageServlet reloads it. Before keeps the file's text; After writes it
 * back and resets again, so each test starts from the settings as they were. The file is read and
 * written as ISO-8859-1, which maps every byte to one character and back, so the file is written
 * back byte for byte.
 */
package com.i2.ui;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The output formats besides the default XSL transform on the server: client-side XSL, the
 * Xalan engine and JSP views. The modes are UIProperties settings; a test changes the settings
 * file as an administrator would and has the PageServlet reload it (cmd=reset), then puts it back.
 */
public class OutputFormatsTest {

	private Path settings;
	private String original;

	@Before
	public void keepSettings() throws Exception {
		WebApp.base();
		// The settings file found on the classpath, turned into a file path that can be written.
		settings = Paths.get(WebApp.class.getResource("/config/i2/UIProperties.properties").toURI());
		original = new String(Files.readAllBytes(settings), StandardCharsets.ISO_8859_1);
	}

	@After
	public void restoreSettings() throws Exception {
		Files.write(settings, original.getBytes(StandardCharsets.ISO_8859_1));
		new WebApp.Browser().get("xslt?cmd=reset");
	}

	private void set(String key, String value) throws Exception {
		String current = new String(Files.readAllBytes(settings), StandardCharsets.ISO_8859_1);
		// (?m) makes ^ and $ match at each line, and the dots of the key are escaped. For example,
		// PageServlet.XSLTEngine becomes ^PageServlet\.XSLTEngine=.*$, whose whole line is
		// replaced by PageServlet.XSLTEngine=xalan. A key that has no line in the file changes
		// nothing.
		String changed = current.replaceAll("(?m)^" + key.replace(".", "\\.") + "=.*$", key + "=" + value);
		Files.write(settings, changed.getBytes(StandardCharsets.ISO_8859_1));
		// The server reads the changed file only after the reset.
		new WebApp.Browser().get("xslt?cmd=reset");
	}

	@Test
	public void withClientSideXslTurnedOnInternetExplorer6GetsTheXmlAndItsStylesheet() throws Exception {
		set("PageController.EnableClientXSLTransformation", "TRUE");
		WebApp.Browser ie6 = new WebApp.Browser();
		// With client-side XSL on, a browser sending the MSIE 6.0 user agent gets XML with a
		// stylesheet instruction instead of HTML.
		ie6.userAgent = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
		WebApp.Response r = ie6.get("xslt?page=LoginPage");
		assertTrue(r.contentType, r.contentType.startsWith("text/xml"));
		assertTrue(r.body, r.body.contains("<?xml-stylesheet type=\"text/xsl\" href=\"/jaguar/xsl-localized-client/LoginPage.xsl\"?>"));
		assertTrue(r.body, r.body.contains("<DBLabels><DBLabel>Catalog</DBLabel></DBLabels>"));
		// The stylesheet is fetched from the path named in that instruction.
		WebApp.Response xsl = ie6.get("xsl-localized-client/LoginPage.xsl");
		assertTrue(xsl.body, xsl.body.contains("<xsl:for-each select=\"$login/DBLabels/DBLabel\">"));
	}

	@Test
	public void theXalanEngineRendersThePages() throws Exception {
		set("PageServlet.XSLTEngine", "xalan");
		WebApp.Response r = new WebApp.Browser().get("xslt?page=LoginPage");
		assertTrue(r.body, r.body.contains("<option value=\"Catalog\">Catalog</option>"));
	}

	@Test
	public void aPageWhoseViewIsAJspIsShownByTheJsp() throws Exception {
		// No setting is changed here; the LoginJspPage has a JSP as its view and renders the same
		// database options.
		WebApp.Response r = new WebApp.Browser().get("xslt?page=LoginJspPage");
		assertTrue(r.body, r.body.contains("<option value=\"Catalog\">Catalog</option>"));
	}
}
