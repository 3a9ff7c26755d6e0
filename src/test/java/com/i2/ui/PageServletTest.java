/*
 * Loads the page servlet without logging in, using a fresh WebApp.Browser in each test. It checks
 * three replies to an xslt request: the LoginPage rendered through its view, the same page
 * returned as raw XML when dump=true is added, and an unknown page name answered with a message
 * that names the properties file it was looked up in.
 */
package com.i2.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The page front end: a page through its XSL view, the raw XML, an unknown page. */
public class PageServletTest {

	@Test
	public void loginPageShowsTheFormWithTheDatabaseLabels() throws Exception {
		WebApp.Response r = new WebApp.Browser().get("xslt?page=LoginPage");
		assertTrue(r.toString(), r.body.contains("name=\"USER\""));
		assertTrue(r.toString(), r.body.contains("<option value=\"Catalog\">Catalog</option>"));
	}

	@Test
	public void dumpReturnsThePagesRawXml() throws Exception {
		WebApp.Response r = new WebApp.Browser().get("xslt?page=LoginPage&dump=true");
		assertTrue(r.contentType, r.contentType.startsWith("text/xml"));
		// The dump has to start with exactly this declaration and these first elements, so
		// reordering the page's components or changing the prolog breaks the assertion.
		assertTrue(r.body, r.body.startsWith("<?xml version=\"1.0\"?><Page><LogoutComponent></LogoutComponent><LoadLoginHandler>"));
		assertTrue(r.body, r.body.contains("<AuthType>XD</AuthType><DBLabels><DBLabel>Catalog</DBLabel></DBLabels>"));
	}

	@Test
	public void anUnknownPageIsNotFound() throws Exception {
		WebApp.Response r = new WebApp.Browser().get("xslt?page=NoSuchPage");
		assertTrue(r.body, r.body.contains("'NoSuchPage' not found in config/i2/Pages.properties"));
	}
}
