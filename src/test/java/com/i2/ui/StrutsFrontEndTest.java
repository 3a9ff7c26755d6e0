/*
 * Deploys the webapp a second time at the server root, through WebApp.variant with the
 * web-struts.xml descriptor and framework type "struts", and starts it on a Jetty server of its
 * own that is stopped after all tests. Each test makes a Browser rooted at the returned base URL,
 * so its cookies and session belong to it alone. The first test drives the login form and checks
 * that the login's redirect lands on HomePage.do. The second walks the pages by following links
 * and form STATEs parsed out of each response, checking after every redirect which .do action was
 * reached last.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static com.i2.ui.WebApp.state;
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

	/**
	 * Static so that undeploy can reach the server that start attached it to; variant returns it
	 * unstarted.
	 */
	private static WebAppContext context;
	private static String base;

	@BeforeClass
	public static void deploy() throws Exception {
		context = WebApp.variant("/", "web-struts.xml", "struts");
		base = WebApp.start(context);
	}

	@AfterClass
	public static void undeploy() throws Exception {
		// The context's server is the one start created, so stopping it frees its port.
		context.getServer().stop();
	}

	@Test
	public void theLoginPageAndTheLoginRunThroughStrutsActions() throws Exception {
		WebApp.Browser b = new WebApp.Browser(base);
		WebApp.Response form = b.get("LoginPage.do");
		// The option shows that the login page lists the Catalog database to sign in to.
		assertTrue(form.toString(), form.body.contains("<option value=\"Catalog\">Catalog</option>"));

		// post follows redirects, so lastUrl afterwards is the page the login redirected to.
		b.post("Login.do", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "HomePage.do?page=HomePage"));
		WebApp.Response home = b.get("HomePage.do?page=HomePage&dump=true");
		assertTrue(home.body, home.body.contains("<HomePageComponent><loggedin status=\"y\">"));
	}

	@Test
	public void aUserLogsInPassesTheMessagesBrowsesAndSearchesThroughThePagesOwnLinksAndForms() throws Exception {
		WebApp.Browser b = new WebApp.Browser(base);
		// A wrong password first: the response is the page shown after the refused login.
		WebApp.Response refused = LoginTest.login(b, "cfuser", "wrong", "firstpage", "MOTDPage");
		assertTrue(refused.body, refused.body.contains("Invalid user name or password"));
		String motd = LoginTest.login(b, "cfuser", "cfuser", "firstpage", "MOTDPage").body; // no other test reads his message of the day
		// Each link text is looked up in the page before it: the MOTD's Done, then the link on to
		// the home page.
		String home = b.get(link(b.get(link(motd, "Done")).body, "Continue to the home page")).body;
		String browser = b.get(link(b.get(link(home, "Browse the catalog")).body, "Electronics")).body;
		String resistors = b.get(link(browser, "Resistors")).body;
		String search = b.get(link(resistors, "Search Resistors")).body;
		// The search is posted with the STATE of the search form, and "R-1*" must match R-1K but
		// not R-220.
		WebApp.Response results = b.page("PowerSearchPage", "STATE", state(search), "invokedComponent", "PowerSearchComponent", "EVENT", "search", "s_A1000", "R-1*");
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "ResultsPage.do"));
		assertTrue(results.body, results.body.contains("R-1K") && !results.body.contains("R-220"));

		// each page runs the handlers of its definition: the home page's header (Log out), its channels' pages, the results' dialogs
		assertTrue(b.get(link(home, "Personalize")).body.contains("<h1>Personalize</h1>"));
		assertTrue(b.get(link(home, "More")).body.contains("<h1>Alerts</h1>"));
		assertTrue(b.get(WebApp.find(home, "href=\"(xslt\\?page=ShortcutsPage[^\"]*)\"").replace("&amp;", "&")).body.contains("<h1>Shortcuts</h1>"));
		// A row's selection value, o_0_ and digits, taken from the results form.
		String row = WebApp.find(results.body, "value=\"(o_0_\\d+)\"");
		assertTrue(ResultsTest.post(b, state(results.body), "EVENT", "loadchart", "row_selection", row).contains("<h1>Chart</h1>"));
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "ChartPage.do"));
		assertTrue(ResultsTest.post(b, state(results.body), "EVENT", "loadedit", "row_selection", row).contains("<title>Edit</title>"));
		assertTrue(b.lastUrl, b.lastUrl.startsWith(base + "EditPage.do"));
		// the handlers' own URLs are actions too: the quick search, a handler's error page and its way back
		String quick = b.page("CategoryBrowserPage", "STATE", state(resistors), "EVENT", "doezsearch", "invokedComponent", "EZSearchComponent", "SEARCH_FOR", "kohm").body;
		assertTrue(b.lastUrl + quick, b.lastUrl.startsWith(base + "ResultsPage.do") && quick.contains("<p>3 items found.</p>"));
		// Naming an entity that does not exist makes the Personalize handler send the browser to
		// ErrorPage.do.
		String error = b.get(link(home, "Personalize").replace("PZE_NAME=tasks", "PZE_NAME=nosuch")).body;
		assertTrue(b.lastUrl + error, b.lastUrl.startsWith(base + "ErrorPage.do") && error.contains("Missing Personalizable Entity : 'nosuch'"));
		assertTrue(b.get(link(error, "Back").substring(1)).body.contains("<p>3 items found.</p>")); // the page before it, the quick search's results
		// Dropping the leading slash keeps the path relative to base, which at the root context
		// already ends in /.
		b.get(link(home, "Log out").substring(1));
		// After the log out the home page is no longer reachable and redirects to the login
		// action.
		String again = b.get("xslt?page=HomePage").body;
		assertTrue(b.lastUrl + again, b.lastUrl.startsWith(base + "LoginPage.do") && again.contains("<h1>Login</h1>"));
	}
}
