package com.i2.ui;

import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The X2 front end, through X2EngineExample (the engine's part) on the webapp deployed once
 * more with SRM.FRAMEWORK_TYPE=x2+.
 */
public class X2FrontEndTest {

	private static WebAppContext context;
	private static String base;

	@BeforeClass
	public static void deploy() throws Exception {
		context = WebApp.variant("/x2", null, "x2+");
		// Added before start, which starts the server with the servlet already mapped.
		context.addServlet(X2EngineExample.class.getName(), "/engine/*");
		base = WebApp.start(context);
	}

	@AfterClass
	public static void undeploy() throws Exception {
		context.getServer().stop();
	}

	@Test
	public void theLoginPageAndTheLoginRunThroughTheX2Components() throws Exception {
		WebApp.Browser b = new WebApp.Browser(base);
		WebApp.Response form = b.get("engine/excalibur:LoginPage");
		assertTrue(form.toString(), form.body.contains("<option value=\"Catalog\">Catalog</option>"));

		b.post("engine/excalibur:Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("/excalibur:HomePage?page=HomePage"));
		WebApp.Response home = b.get("engine/excalibur:HomePage?dump=true");
		assertTrue(home.body, home.body.contains("<HomePageComponent><loggedin status=\"y\">"));
	}

	@Test
	public void eachRedirectReachesThePageItNamesAndTheHistoryRecordsIt() throws Exception {
		WebApp.Browser b = new WebApp.Browser(base);
		WebApp.Response refused = b.post("engine/excalibur:Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "wrong");
		// The redirect after the refused login names LoginPage with ;jsessionid= in its path.
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "engine/excalibur:LoginPage;jsessionid="));
		assertTrue(refused.body, refused.body.contains("Invalid user name or password") && refused.body.contains("name=\"PASSWORD\""));

		b.post("engine/excalibur:Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "engine/excalibur:HomePage?page=HomePage"));
		WebApp.Response home = b.get("engine/excalibur:HomePage?dump=true");
		// The history holds the engine's URL under /x2 with EVENT=noop, escaped as &amp; in the
		// page.
		assertTrue(home.body, home.body.contains("<History url=\"/x2/engine/excalibur:HomePage?page=HomePage&amp;EVENT=noop"));
	}
}
