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
}
