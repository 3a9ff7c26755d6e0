/*
 * Provides the login helpers that the other tests use, and checks what the login page does. Both
 * helpers post the login form to the Login page with CheckEntry=valid, EVENT=login and
 * dblabel=Catalog. The first creates its own browser; the second takes the caller's browser and
 * can post extra fields. A good login lands on the HomePage; a refused one returns to the
 * LoginPage with the reason.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Logging in through the login page's form. */
public class LoginTest {

	/** A browser logged in through the login page's form. */
	static WebApp.Browser login(String user, String password) throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		login(b, user, password);
		return b;
	}

	/** Posts the login page's form (with more fields, if given) to the Catalog database; gives the page it leads to. */
	static WebApp.Response login(WebApp.Browser b, String user, String password, String... more) throws Exception {
		// Extra fields are posted along with the fixed ones, as in the firstpage=MOTDPage field of
		// HomePageTest.
		return b.page("Login", WebApp.join(new String[] { "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", user, "PASSWORD", password }, more));
	}

	@Test
	public void aSeedUserLogsInAndLandsOnTheHomePage() throws Exception {
		WebApp.Browser b = login("jsmith", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
		// The page XML from dump=true marks the session as logged in.
		WebApp.Response home = b.get("xslt?page=HomePage&dump=true");
		assertTrue(home.body, home.body.contains("<HomePageComponent><loggedin status=\"y\">"));
	}

	@Test
	public void aWrongPasswordBringsBackTheLoginPageWithTheReason() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = login(b, "jsmith", "wrong");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(r.body, r.body.contains("Invalid user name or password"));
	}

	@Test
	public void anEmptyUserFieldBringsBackTheLoginPageWithTheReason() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// An empty user name with some password gives its own message, different from the
		// wrong-password one.
		WebApp.Response r = login(b, "", "x");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(r.body, r.body.contains("Enter a user name"));
	}

	@Test
	public void logOutEndsTheSessionAndTheNextPageAsksForLoginAgain() throws Exception {
		WebApp.Browser b = login("jsmith", "jsmith");
		String home = b.get("xslt?page=HomePage").body;
		// The header names the user and the database, written here in lower case.
		assertTrue(home, home.contains("<span class=\"user\">jsmith</span> on <span class=\"db\">catalog</span>"));
		WebApp.Response out = b.get(link(home, "Log out"));
		assertTrue(out.body, out.body.contains("name=\"PASSWORD\""));
		// After logging out, the same browser asks for the home page and is sent to the login page
		// with the session-expired message.
		WebApp.Response next = b.get("xslt?page=HomePage");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(next.body, next.body.contains("Your session has expired. Please log in again."));
	}
}
