/*
 * Runs the password flows end to end, as a browser would. Each test proves the change by logging
 * in again through LoginTest.login with the new password and reaching the home page. The
 * forgotten-password test sends its three posts through one Browser, so the user named in the
 * first step carries into the next two.
 */
package com.i2.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Changing a password at login, and the three steps of a forgotten password. */
public class PasswordTest {

	@Test
	public void aUserChangesThePasswordAtLoginAndLogsInWithTheNewOne() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = b.page("Login", "CheckEntry", "valid", "EVENT", "changePassword", "dblabel", "Catalog",
				"USER", "kdavis", "OLDPASSWORD", "kdavis", "NEWPASSWORD", "blue42");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		assertTrue(r.body, r.body.contains("<p class=\"alert\">Password successfully changed.</p>"));
		assertTrue(LoginTest.login("kdavis", "blue42").lastUrl.contains("page=HomePage"));
	}

	@Test
	public void aForgottenPasswordIsResetByAnsweringTheUsersQuestion() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = b.page("ForgotPasswordPage", "USER", "pwhite", "dblabel", "Catalog");
		assertTrue(r.body, r.body.contains("name=\"FIRSTNAME\""));
		// The security question comes back even though EMAILADDRESS is sent empty, so the first
		// and last name are enough to identify this user.
		r = b.page("ForgotPasswordPage", "EVENT", "validateUser", "FIRSTNAME", "Paul", "LASTNAME", "White", "EMAILADDRESS", "");
		assertTrue(r.body, r.body.contains("What was the name of your school?"));
		// The answer and the new password go in the same post, and the reply must confirm the
		// reset before the new password is tried.
		r = b.page("ForgotPasswordPage", "EVENT", "resetPassword", "PASSWORDANSWER", "Lincoln", "NEWPASSWORD", "school1");
		assertTrue(r.body, r.body.contains("The password has been reset."));
		assertTrue(LoginTest.login("pwhite", "school1").lastUrl.contains("page=HomePage"));
	}
}
