/*
 * Drives the application-server administration pages through a WebApp.Browser, asserting on
 * substrings of each returned HTML body with has(). admin() logs in as the administrator and
 * checks that the browser lands on the server info page; each test then sends one page's events as
 * name/value pairs. Tests that change shared server state (the admin password, server properties,
 * log options, password policy, web logging, aliases) write the seed value back in a finally
 * block, so later tests still find the values they expect. Several tests open a page with a plain
 * get before sending its events, and that order is kept.
 */
package com.i2.ui;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The application-server administration pages, from the admin login page on. */
public class AdminTest {

	/**
	 * Each call makes a new browser, so every test gets its own admin session.
	 */
	static WebApp.Browser admin() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "explore");
		// The assertion message is the URL reached, which shows where a refused login ended up
		// instead of the server info page.
		assertTrue(b.lastUrl, b.lastUrl.endsWith("page=AdminAppServerInfoPage"));
		return b;
	}

	/** Asserts that the page shows all the given parts; gives its body. */
	static String has(WebApp.Response r, String... parts) {
		// Each part is matched as a plain substring, so escaping (for example &amp; inside links)
		// and attribute order must match the page exactly; the body is returned so callers can
		// check more.
		for (String part : parts)
			assertTrue(part + " in " + r.body, r.body.contains(part));
		return r.body;
	}

	static WebApp.Response changeAdminPassword(WebApp.Browser b, String from, String to) throws Exception {
		// The result is returned so a caller can assert the confirmation, or ignore it when
		// restoring.
		return b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "changePassword", "USER", "admin", "OLDPASSWORD", from, "NEWPASSWORD", to);
	}

	@Test
	public void theAdminLogsInChangesItsPasswordAndLogsOut() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// Before any login, the admin entry page shows the password field.
		has(b.get("xslt?page=LoadAdminPage"), "name=\"PASSWORD\"");
		// The changePassword event on the entry page shows the change form with the typed password
		// already filled in as the old one.
		has(b.page("LoadAdminPage", "EVENT", "changePassword", "USER", "admin", "PASSWORD", "explore"), "name=\"OLDPASSWORD\" value=\"explore\"");
		has(changeAdminPassword(b, "explore", "explore2"), "Password successfully changed");
		try {
			// Logging in with the new password must reach the server info page.
			has(b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "explore2"), "<h1>Server info</h1>");
		} finally {
			// A new browser puts the seed password back even when the check above fails, so
			// admin() keeps working for later tests.
			changeAdminPassword(new WebApp.Browser(), "explore2", "explore");
		}
		has(b.get("xslt?page=AdminLogin&CheckEntry=valid&EVENT=logout"), "You have logged out.");
		// After logout, an admin page redirects to the login page with a message parameter, which
		// lastUrl is checked for.
		b.get("xslt?page=AdminAboutPage");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoadAdminPage&message="));
	}

	@Test
	public void aWrongAdminPasswordIsRefused() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// The seed password is explore, so admin is refused: the page shows the alert paragraph
		// and the browser stays on the login page.
		has(b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "admin"),
			"<p class=\"alert\">Invalid administrator name or password</p>");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoadAdminPage"));
	}


	@Test
	public void serverInfoCountsTheConnectedUsers() throws Exception {
		// A user login first, so the catalog row counts at least one user; other logins may be
		// counted too, hence the lower bound rather than an exact number.
		LoginTest.login("jsmith", "jsmith");
		String body = admin().get("xslt?page=AdminAppServerInfoPage").body;
		Matcher m = Pattern.compile("<td>catalog</td><td>(\\d+)</td>").matcher(body);
		// m.find() comes first so parseInt is only reached when the catalog row exists.
		assertTrue(body, m.find() && Integer.parseInt(m.group(1)) >= 1);
	}

	@Test
	public void aboutHasTheMenuAndTheHeaderAndShowsThatTheServerHasNoLicence() throws Exception {
		// Every admin menu link must be present, followed by the licence details of a server
		// without a licence: read-only mode and a user limit of zero.
		has(admin().get("xslt?page=AdminAboutPage"), "EVENT=logout\">Log out</a>", "page=AdminAppServerInfoPage\">", "page=AdminServerConfigPage\">",
			"page=AdminCachesPage\">", "page=AdminServerLogPage\">", "page=AdminDBConfigsPage&amp;EVENT=newConfig\">", "page=AdminPasswordPolicyPage\">",
			"page=AdminWebLoggingPage&amp;EVENT=init\">", "page=AdminAliasDefnsPage\">",
			"<td>Read only</td>", "<th>User limit</th><td>0</td>", "<td>1970/1/1</td>");
	}

	@Test
	public void serverPropertiesAreReadAndChanged() throws Exception {
		WebApp.Browser b = admin();
		// The seed value of MAX_LOG_LINES is 1000.
		has(b.get("xslt?page=AdminServerConfigPage"), "name=\"MAX_LOG_LINES\" value=\"1000\"");
		try {
			// After the save the form shows 999; the finally block sends 1000 again.
			has(b.page("AdminServerConfigPage", "EVENT", "changeConfig", "MAX_LOG_LINES", "999"), "were saved", "value=\"999\"");
		} finally {
			b.page("AdminServerConfigPage", "EVENT", "changeConfig", "MAX_LOG_LINES", "1000");
		}
	}

	@Test
	public void clearingTheMetadataCacheReadsTheMetadataAgain() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminCachesPage");
		// The checkbox is named after the database label plus _METADATACACHE, so
		// catalog_METADATACACHE selects catalog's metadata cache.
		has(b.page("AdminCachesPage", "EVENT", "reloadCache", "DBLABEL", "catalog", "catalog_METADATACACHE", "on"), "The chosen caches of catalog were cleared.");
		b.get("xslt?page=AdminServerLogPage");
		// The debug log must record that the metadata was read again after the clear.
		has(b.get("xslt?page=AdminServerLogPage&EVENT=DebugLog"), "The metadata cache of catalog was cleared: metadata read again");
	}

	@Test
	public void theServerLogIsShownPagedDownloadedAndCleared() throws Exception {
		// The user login gives the access log a line to look for.
		LoginTest.login("jsmith", "jsmith");
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminServerLogPage");
		has(b.get("xslt?page=AdminServerLogPage&EVENT=AccessLog"), "User jsmith logged in to catalog");
		String body = has(b.page("AdminServerLogPage", "EVENT", "resyncLog", "ADMIN_QUERY_VAR1", "1", "ADMIN_QUERY_VAR2", "Show All"), "value=\"previousPage\">");
		// resyncLog with page 1 and Show All gives a page that has a previous-page button but
		// lacks the server start line, so it is not the first page.
		assertTrue(body, !body.contains("Server started"));
		// firstPage and then nextPage walk pages 1 and 2 of the access log.
		has(b.page("AdminServerLogPage", "EVENT", "firstPage", "ADMIN_QUERY_VAR2", "Show All"), "<h2>Access Log: page 1 of ", "Server started");
		has(b.page("AdminServerLogPage", "EVENT", "nextPage", "ADMIN_QUERY_VAR2", "Show All"), "<h2>Access Log: page 2 of ", "Server stopped");
		body = has(b.get("xslt?page=AdminServerLogPage&EVENT=downloadLogfile"), "Server started", "User jsmith logged in to catalog");
		// The download is the raw log text, not an HTML page.
		assertTrue(body, !body.contains("<html>"));
		// Selecting ErrorLog first makes it the log that clearLogfile empties.
		b.get("xslt?page=AdminServerLogPage&EVENT=ErrorLog");
		has(b.page("AdminServerLogPage", "EVENT", "clearLogfile"), "The Error Log was cleared.");
		has(b.get("xslt?page=AdminServerLogPage&EVENT=ErrorLog"), "The Error Log has no lines for ");
	}

	@Test
	public void theServerDebugOptionsAreChanged() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminServerLogPage");
		// In the seed, user-login logging is on.
		has(b.get("xslt?page=AdminServerLogPage&EVENT=displayLogOptions"), "name=\"flaguserlogin\" checked");
		try {
			// flaguserlogin is left out of the form, which turns it off, as the unchecked box
			// shows; the finally block sends all four flags to turn it back on.
			has(b.page("AdminServerLogPage", "EVENT", "changeLogOptions", "flagaccess", "on", "flagerror", "on", "flagdb", "on"),
				"The log options were changed.", "name=\"flaguserlogin\">");
		} finally {
			b.page("AdminServerLogPage", "EVENT", "changeLogOptions", "flagaccess", "on", "flagerror", "on", "flagdb", "on", "flaguserlogin", "on");
		}
	}

	/** The database configuration form, as shown for a configuration, with a vendor and commit mode. */
	static String[] dbConfig(String event, String adminVar, String label, String vendor, String commitMode) {
		// dbname is built from the label, for example testdb gives localhost:0:testdb; display
		// order 2 and reference currency EUR are fixed.
		return new String[] { "EVENT", event, "ADMIN_VAR", adminVar, "dblabel", label, "dbname", "localhost:0:" + label, "dbvendor", vendor,
			"displayorder", "2", "commitmode", commitMode, "referencecurrencyfortriangulation", "EUR" };
	}

	@Test
	public void aDatabaseConfigurationIsAddedChangedAndDeleted() throws Exception {
		WebApp.Browser b = admin();
		// A new configuration is proposed with the label Database1.
		has(b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig"), "<input type=\"text\" name=\"dblabel\" value=\"Database1\">");
		// ADMIN_VAR newConfig saves a new configuration; the later events name it by its label,
		// testdb.
		has(b.page("AdminDBConfigsPage", dbConfig("changeConfig", "newConfig", "testdb", "oracle", "AUTO")), "configuration was saved.", ">testdb</a>");
		has(b.page("AdminDBConfigsPage", dbConfig("changeConfig", "testdb", "testdb", "oracle", "MANUAL")), "<option value=\"MANUAL\" selected>");
		has(b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=testdb"), "<h2>testdb</h2>", "<option value=\"MANUAL\" selected>");
		String body = has(b.page("AdminDBConfigsPage", "EVENT", "deleteConfig", "ADMIN_VAR", "testdb"), "The database configuration testdb was deleted.");
		// After deletion the list no longer links to testdb.
		assertTrue(body, !body.contains(">testdb</a>"));
	}

	@Test
	public void aDatabaseConfigurationIsDuplicatedWithAnotherVendorAndCommitMode() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig");
		b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog");
		// Switching the vendor to db2 shows the DB2 isolation-level field.
		has(b.page("AdminDBConfigsPage", dbConfig("changeDBVendor", "catalog", "catalog", "db2", "AUTO")), "DB2 ISOLATION LEVEL To UR:");
		has(b.page("AdminDBConfigsPage", dbConfig("changeCommitMode", "catalog", "catalog", "oracle", "MANUAL")), "<option value=\"MANUAL\" selected>");
		// duplicateConfig saves the form as copydb with the MANUAL commit mode chosen on the form.
		has(b.page("AdminDBConfigsPage", dbConfig("duplicateConfig", "copydb", "catalog", "oracle", "MANUAL")), "<h2>copydb</h2>", "<option value=\"MANUAL\" selected>");
		// catalog itself still has AUTO, so the form changes went only into the copy.
		has(b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog"), "<option value=\"AUTO\" selected>");
		b.page("AdminDBConfigsPage", "EVENT", "deleteConfig", "ADMIN_VAR", "copydb");
	}

	@Test
	public void theDatabasePasswordIsChangedGivenTheOldOne() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig");
		b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog");
		b.get("xslt?page=AdminDBPasswordPage");
		// A wrong old password is refused and nothing changes.
		has(b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "wrong", "NEWPASSWORD", "x"), "The old password is wrong.");
		has(b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "cisdba", "NEWPASSWORD", "x"), "The database password was changed.");
		// The original password cisdba is set back, with x as the old password.
		b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "x", "NEWPASSWORD", "cisdba");
	}

	static String[] policy(String regularDays) {
		// Only the regular-user expiry varies; super-user expiry 0, a 10-day warning, 5 attempts
		// and 15 allowed are sent each time.
		return new String[] { "EVENT", "changeConfig", "RUPASWDEXPIRY", regularDays, "SUPASWDEXPIRY", "0", "PASWDEXPIRYWARNINGDAYS", "10",
			"PASWDATTEMPTS", "5", "PASWDTIMEALLOWED", "15" };
	}

	@Test
	public void thePasswordPolicyOfADatabaseIsChanged() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminPasswordPolicyPage");
		// The seed expiry for regular users of catalog is 90 days.
		has(b.get("xslt?page=AdminPasswordPolicyPage&EVENT=displayConfig&ADMIN_VAR=catalog"), "name=\"RUPASWDEXPIRY\" value=\"90\"");
		try {
			has(b.page("AdminPasswordPolicyPage", policy("60")), "The password policy of catalog was changed.", "name=\"RUPASWDEXPIRY\" value=\"60\"");
		} finally {
			b.page("AdminPasswordPolicyPage", policy("90"));
		}
	}

	@Test
	public void webTierLoggingIsChangedAndComponentPropertiesReloaded() throws Exception {
		WebApp.Browser b = admin();
		// Access logging starts off in the seed.
		has(b.get("xslt?page=AdminWebLoggingPage&EVENT=init"), "<input type=\"checkbox\" name=\"chk_access\">");
		try {
			has(b.page("AdminWebLoggingPage", "EVENT", "changeloggingoptions", "chk_access", "on", "chk_outputtoconsole", "on"),
				"The web-tier logging options were changed.", "name=\"chk_access\" checked");
		} finally {
			// Restores the seed state, where only console output is checked.
			b.page("AdminWebLoggingPage", "EVENT", "changeloggingoptions", "chk_outputtoconsole", "on");
		}
		// reloadproperties comes back to the web-tier logging page.
		has(b.page("AdminWebLoggingPage", "EVENT", "reloadproperties"), "<h1>Web-tier logging</h1>");
	}

	/** The alias definitions form: the seed's two definitions and the given ones. */
	static String[] aliases(String... more) {
		// The seed's two aliases are always sent, since an alias left out of the form is removed;
		// the finally block relies on that to drop TEMP_DIR.
		return WebApp.join(new String[] { "EVENT", "changeAliasDefns", "N0", "IMAGE_ROOT", "V0", "http://localhost:8080/images", "N1", "DOC_ROOT", "V1",
			"http://localhost:8080/docs" }, more);
	}

	@Test
	public void systemAliasesAreAddedAndRemoved() throws Exception {
		WebApp.Browser b = admin();
		has(b.get("xslt?page=AdminAliasDefnsPage"), "value=\"IMAGE_ROOT\"", "value=\"DOC_ROOT\"");
		try {
			has(b.page("AdminAliasDefnsPage", aliases("N2", "TEMP_DIR", "V2", "/tmp")), "The alias definitions were saved.", "value=\"TEMP_DIR\"");
		} finally {
			String body = b.page("AdminAliasDefnsPage", aliases()).body;
			// Sending only the seed aliases must remove TEMP_DIR.
			assertTrue(body, !body.contains("TEMP_DIR"));
		}
	}
}
