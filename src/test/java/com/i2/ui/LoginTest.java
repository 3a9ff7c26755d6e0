package com.i2.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Logging in through the login page's form. */
public class LoginTest {

	static WebApp.Browser login(String user, String password) throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		b.page("Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", user, "PASSWORD", password);
		return b;
	}

	@Test
	public void aSeedUserLogsInAndLandsOnTheHomePage() throws Exception {
		WebApp.Browser b = login("jsmith", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
		WebApp.Response home = b.get("xslt?page=HomePage&dump=true");
		assertTrue(home.body, home.body.contains("<HomePageComponent><loggedin status=\"y\">"));
	}

	@Test
	public void aWrongPasswordBringsBackTheLoginPageWithTheReason() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = b.page("Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "wrong");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(r.body, r.body.contains("Invalid user name or password"));
	}

	@Test
	public void anEmptyUserFieldBringsBackTheLoginPageWithTheReason() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = b.page("Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "", "PASSWORD", "x");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(r.body, r.body.contains("Enter a user name"));
	}

	@Test
	public void logOutEndsTheSessionAndTheNextPageAsksForLoginAgain() throws Exception {
		WebApp.Browser b = login("jsmith", "jsmith");
		String home = b.get("xslt?page=HomePage").body;
		assertTrue(home, home.contains("<span class=\"user\">jsmith</span> on <span class=\"db\">catalog</span>"));
		WebApp.Response out = b.get(href(home, "Log out").substring("/jaguar/".length()));
		assertTrue(out.body, out.body.contains("name=\"PASSWORD\""));
		WebApp.Response next = b.get("xslt?page=HomePage");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(next.body, next.body.contains("Your session has expired. Please log in again."));
	}

	/** The target of the page's link with that text. */
	static String href(String html, String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\"[^>]*>" + java.util.regex.Pattern.quote(text) + "<").matcher(html);
		if (!m.find()) throw new AssertionError("no link " + text + " in " + html);
		return m.group(1).replace("&amp;", "&");
	}
}
