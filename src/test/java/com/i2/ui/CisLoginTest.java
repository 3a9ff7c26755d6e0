/*
 * Checks the login flow with SRMAuthType set to CISSSO, which is switched on before each test and
 * restored after it so other test classes keep their settings. One test signs on and checks that a
 * later visit to the login page lands on the home page without a password field. The other two log
 * in with a wrong password and check the login page that comes back with the service's message.
 */
package com.i2.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.i2.ui.utils.UIPropertiesOverride;

/** SRMAuthType=CISSSO: the login page asks the sign-in service's questions; a signed-on user needs none. */
public class CisLoginTest {

	@Before
	public void useSingleSignOn() {
		// The override lasts only until restoreSettings runs after the test.
		UIPropertiesOverride.set("SRMAuthType", "CISSSO");
	}

	@After
	public void restoreSettings() {
		// Without this restore, CISSSO would leak into every test that runs later in the same JVM.
		UIPropertiesOverride.restore();
	}

	@Test
	public void aUserSignsOnAndIsThenLoggedInWithoutQuestions() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response form = b.get("xslt?page=LoginPage");
		assertTrue(form.body, form.body.contains("User name <input type=\"text\" name=\"USER\">"));
		LoginTest.login(b, "jsmith", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
		// Once signed on, asking for the login page again ends up on the home page; lastUrl shows
		// where the browser landed.
		WebApp.Response again = b.get("xslt?page=LoginPage");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
		assertFalse(again.body, again.body.contains("name=\"PASSWORD\""));
	}

	@Test
	public void aWrongPasswordBringsBackTheServicesQuestions() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = LoginTest.login(b, "jsmith", "wrong");
		// The message travels URL-encoded in the query string, so lastUrl is decoded before the
		// plain text is searched for.
		assertTrue(b.lastUrl, URLDecoder.decode(b.lastUrl, "UTF-8").contains("page=LoginPage&message=Invalid user name or password"));
		assertTrue(r.body, r.body.contains("Password <input type=\"password\" name=\"PASSWORD\">"));
	}

	@Test
	public void aRefusedSignOnIsToldOnTheLoginPage() throws Exception {
		WebApp.Response r = LoginTest.login(new WebApp.Browser(), "jsmith", "wrong");
		assertTrue(r.body, r.body.contains("<p class=\"alert\">Invalid user name or password</p>"));
	}
}
