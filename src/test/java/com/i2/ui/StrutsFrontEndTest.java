package com.i2.ui;

import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Struts front end: the webapp deployed once more with WEB-INF/web-struts.xml at the
 * server's root and SRM.FRAMEWORK_TYPE=struts, its pages the actions of struts-config.xml.
 */
public class StrutsFrontEndTest {

	private static WebAppContext context;
	private static String base;

	@BeforeClass
	public static void deploy() throws Exception {
		context = WebApp.variant("/", "web-struts.xml", "struts");
		base = WebApp.start(context);
	}

	@AfterClass
	public static void undeploy() throws Exception {
		context.getServer().stop();
	}

	@Test
	public void theLoginPageAndTheLoginRunThroughStrutsActions() throws Exception {
		WebApp.Browser b = new WebApp.Browser(base);
		WebApp.Response form = b.get("LoginPage.do");
		assertTrue(form.toString(), form.body.contains("<option value=\"Catalog\">Catalog</option>"));

		b.post("Login.do", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "HomePage.do?page=HomePage"));
		WebApp.Response home = b.get("HomePage.do?dump=true");
		assertTrue(home.body, home.body.contains("<HomePageComponent><loggedin status=\"y\">"));
	}
}
