package com.i2.ui;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The application-server administration pages, from the admin login page on. */
public class AdminTest {

	static WebApp.Browser admin() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "explore");
		assertTrue(b.lastUrl, b.lastUrl.endsWith("page=AdminAppServerInfoPage"));
		return b;
	}

	static WebApp.Response changeAdminPassword(WebApp.Browser b, String from, String to) throws Exception {
		return b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "changePassword", "USER", "admin", "OLDPASSWORD", from, "NEWPASSWORD", to);
	}

	@Test
	public void theAdminLogsInChangesItsPasswordAndLogsOut() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		assertTrue(b.get("xslt?page=LoadAdminPage").body.contains("name=\"PASSWORD\""));
		WebApp.Response r = b.page("LoadAdminPage", "EVENT", "changePassword", "USER", "admin", "PASSWORD", "explore");
		assertTrue(r.body, r.body.contains("name=\"OLDPASSWORD\" value=\"explore\""));
		r = changeAdminPassword(b, "explore", "explore2");
		assertTrue(r.body, r.body.contains("Password successfully changed"));
		try {
			r = b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "explore2");
			assertTrue(r.body, r.body.contains("<h1>Server info</h1>"));
		} finally {
			changeAdminPassword(new WebApp.Browser(), "explore2", "explore");
		}
		r = b.get("xslt?page=AdminLogin&CheckEntry=valid&EVENT=logout");
		assertTrue(r.body, r.body.contains("You have logged out."));
		b.get("xslt?page=AdminAboutPage");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoadAdminPage&message="));
	}

	@Test
	public void aWrongAdminPasswordIsRefused() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response r = b.page("AdminLogin", "CheckEntry", "valid", "EVENT", "login", "USER", "admin", "PASSWORD", "admin");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoadAdminPage"));
		assertTrue(r.body, r.body.contains("<p class=\"alert\">Invalid administrator name or password</p>"));
	}

	@Test
	public void theAdminPagesHaveTheMenuAndTheHeader() throws Exception {
		String body = admin().get("xslt?page=AdminAboutPage").body;
		assertTrue(body, body.contains("EVENT=logout\">Log out</a>"));
		for (String page : new String[] { "AdminAppServerInfoPage", "AdminServerConfigPage", "AdminCachesPage", "AdminServerLogPage",
				"AdminDBConfigsPage&amp;EVENT=newConfig", "AdminPasswordPolicyPage", "AdminWebLoggingPage&amp;EVENT=init", "AdminAliasDefnsPage" })
			assertTrue(page, body.contains("<a href=\"xslt?page=" + page + "\">"));
	}

	@Test
	public void serverInfoCountsTheConnectedUsers() throws Exception {
		LoginTest.login("jsmith", "jsmith");
		String body = admin().get("xslt?page=AdminAppServerInfoPage").body;
		Matcher m = Pattern.compile("<td>catalog</td><td>(\\d+)</td>").matcher(body);
		assertTrue(body, m.find() && Integer.parseInt(m.group(1)) >= 1);
	}

	@Test
	public void aboutShowsTheServersLicenceNone() throws Exception {
		String body = admin().get("xslt?page=AdminAboutPage").body;
		assertTrue(body, body.contains("<th>Licence</th><td>Read only</td>"));
		assertTrue(body, body.contains("<th>User limit</th><td>0</td>"));
		assertTrue(body, body.contains("<th>Licence expires</th><td>1970/1/1</td>"));
	}

	@Test
	public void serverPropertiesAreReadAndChanged() throws Exception {
		WebApp.Browser b = admin();
		assertTrue(b.get("xslt?page=AdminServerConfigPage").body.contains("name=\"MAX_LOG_LINES\" value=\"1000\""));
		try {
			String body = b.page("AdminServerConfigPage", "EVENT", "changeConfig", "MAX_LOG_LINES", "999").body;
			assertTrue(body, body.contains("The server properties were saved.") && body.contains("value=\"999\""));
		} finally {
			b.page("AdminServerConfigPage", "EVENT", "changeConfig", "MAX_LOG_LINES", "1000");
		}
	}

	@Test
	public void clearingTheMetadataCacheReadsTheMetadataAgain() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminCachesPage");
		String body = b.page("AdminCachesPage", "EVENT", "reloadCache", "DBLABEL", "catalog", "catalog_METADATACACHE", "on").body;
		assertTrue(body, body.contains("The chosen caches of catalog were cleared."));
		b.get("xslt?page=AdminServerLogPage");
		body = b.get("xslt?page=AdminServerLogPage&EVENT=DebugLog").body;
		assertTrue(body, body.contains("The metadata cache of catalog was cleared: metadata read again from the store"));
	}

	@Test
	public void theServerLogIsShownPagedDownloadedAndCleared() throws Exception {
		LoginTest.login("jsmith", "jsmith");
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminServerLogPage");
		String body = b.get("xslt?page=AdminServerLogPage&EVENT=AccessLog").body;
		assertTrue(body, body.contains("User jsmith logged in to catalog"));
		body = b.page("AdminServerLogPage", "EVENT", "resyncLog", "ADMIN_QUERY_VAR1", "1", "ADMIN_QUERY_VAR2", "Show All").body;
		assertTrue(body, body.contains("value=\"previousPage\">") && !body.contains("Server started"));
		body = b.page("AdminServerLogPage", "EVENT", "firstPage", "ADMIN_QUERY_VAR2", "Show All").body;
		assertTrue(body, body.contains("<h2>Access Log: page 1 of ") && body.contains("Server started"));
		body = b.page("AdminServerLogPage", "EVENT", "nextPage", "ADMIN_QUERY_VAR2", "Show All").body;
		assertTrue(body, body.contains("<h2>Access Log: page 2 of ") && body.contains("Server stopped"));
		body = b.get("xslt?page=AdminServerLogPage&EVENT=downloadLogfile").body;
		assertTrue(body, body.contains("Server started") && body.contains("User jsmith logged in to catalog") && !body.contains("<html>"));
		b.get("xslt?page=AdminServerLogPage&EVENT=ErrorLog");
		body = b.page("AdminServerLogPage", "EVENT", "clearLogfile").body;
		assertTrue(body, body.contains("The Error Log was cleared."));
		body = b.get("xslt?page=AdminServerLogPage&EVENT=ErrorLog").body;
		assertTrue(body, body.contains("The Error Log has no lines for "));
	}

	@Test
	public void theServerDebugOptionsAreChanged() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminServerLogPage");
		assertTrue(b.get("xslt?page=AdminServerLogPage&EVENT=displayLogOptions").body.contains("name=\"flaguserlogin\" checked"));
		try {
			String body = b.page("AdminServerLogPage", "EVENT", "changeLogOptions", "flagaccess", "on", "flagerror", "on", "flagdb", "on").body;
			assertTrue(body, body.contains("The log options were changed.") && body.contains("name=\"flaguserlogin\">"));
		} finally {
			b.page("AdminServerLogPage", "EVENT", "changeLogOptions", "flagaccess", "on", "flagerror", "on", "flagdb", "on", "flaguserlogin", "on");
		}
	}

	/** A database configuration form: the fields of a configuration, the given ones changed. */
	static String[] dbConfig(String event, String adminVar, String label, String... changed) {
		java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
		String[] base = { "EVENT", event, "ADMIN_VAR", adminVar, "dblabel", label, "dbname", "localhost:0:" + label, "dbvendor", "oracle",
			"displayorder", "2", "commitmode", "AUTO", "connectionmode", "DEDICATED", "application", "Test" };
		for (int i = 0; i < base.length + changed.length; i += 2)
			if (i < base.length) form.put(base[i], base[i + 1]); else form.put(changed[i - base.length], changed[i - base.length + 1]);
		java.util.List<String> all = new java.util.ArrayList<>();
		for (java.util.Map.Entry<String, String> e : form.entrySet()) { all.add(e.getKey()); all.add(e.getValue()); }
		return all.toArray(new String[0]);
	}

	@Test
	public void aDatabaseConfigurationIsAddedChangedAndDeleted() throws Exception {
		WebApp.Browser b = admin();
		assertTrue(b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig").body.contains("<input type=\"text\" name=\"dblabel\" value=\"Database1\">"));
		String body = b.page("AdminDBConfigsPage", dbConfig("changeConfig", "newConfig", "testdb")).body;
		assertTrue(body, body.contains("The database configuration was saved.") && body.contains("ADMIN_VAR=testdb\">testdb</a>"));
		body = b.page("AdminDBConfigsPage", dbConfig("changeConfig", "testdb", "testdb", "referencecurrencyfortriangulation", "EUR")).body;
		assertTrue(body, body.contains("name=\"referencecurrencyfortriangulation\" value=\"EUR\""));
		body = b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=testdb").body;
		assertTrue(body, body.contains("<h2>testdb</h2>") && body.contains("value=\"EUR\""));
		body = b.page("AdminDBConfigsPage", "EVENT", "deleteConfig", "ADMIN_VAR", "testdb").body;
		assertTrue(body, body.contains("The database configuration testdb was deleted.") && !body.contains(">testdb</a>"));
	}

	@Test
	public void aDatabaseConfigurationIsDuplicatedWithAnotherVendorAndCommitMode() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig");
		b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog");
		String body = b.page("AdminDBConfigsPage", dbConfig("changeDBVendor", "catalog", "catalog", "dbvendor", "db2")).body;
		assertTrue(body, body.contains("DB2 ISOLATION LEVEL To UR:"));
		body = b.page("AdminDBConfigsPage", dbConfig("changeCommitMode", "catalog", "catalog", "commitmode", "MANUAL")).body;
		assertTrue(body, body.contains("<option value=\"MANUAL\" selected>"));
		body = b.page("AdminDBConfigsPage", dbConfig("duplicateConfig", "copydb", "catalog", "commitmode", "MANUAL")).body;
		assertTrue(body, body.contains("<h2>copydb</h2>") && body.contains("<option value=\"MANUAL\" selected>"));
		body = b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog").body;
		assertTrue(body, body.contains("<option value=\"AUTO\" selected>"));
		b.page("AdminDBConfigsPage", "EVENT", "deleteConfig", "ADMIN_VAR", "copydb");
	}

	@Test
	public void theDatabasePasswordIsChangedGivenTheOldOne() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminDBConfigsPage&EVENT=newConfig");
		b.get("xslt?page=AdminDBConfigsPage&EVENT=displayConfig&ADMIN_VAR=catalog");
		b.get("xslt?page=AdminDBPasswordPage");
		String body = b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "wrong", "NEWPASSWORD", "x").body;
		assertTrue(body, body.contains("The old password is wrong."));
		body = b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "cisdba", "NEWPASSWORD", "cisdba2").body;
		assertTrue(body, body.contains("The database password was changed."));
		b.page("AdminDBPasswordPage", "EVENT", "changeDBPassword", "OLDPASSWORD", "cisdba2", "NEWPASSWORD", "cisdba");
	}

	static String[] policy(String regular) {
		return new String[] { "EVENT", "changeConfig", "RUPASWDEXPIRY", regular, "SUPASWDEXPIRY", "0", "PASWDEXPIRYWARNINGDAYS", "10",
			"PASWDATTEMPTS", "5", "PASWDTIMEALLOWED", "15" };
	}

	@Test
	public void thePasswordPolicyOfADatabaseIsChanged() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=AdminPasswordPolicyPage");
		String body = b.get("xslt?page=AdminPasswordPolicyPage&EVENT=displayConfig&ADMIN_VAR=catalog").body;
		assertTrue(body, body.contains("name=\"RUPASWDEXPIRY\" value=\"90\"") && body.contains("name=\"PASWDATTEMPTS\" value=\"5\""));
		try {
			body = b.page("AdminPasswordPolicyPage", policy("60")).body;
			assertTrue(body, body.contains("The password policy of catalog was changed.") && body.contains("name=\"RUPASWDEXPIRY\" value=\"60\""));
		} finally {
			b.page("AdminPasswordPolicyPage", policy("90"));
		}
	}

	@Test
	public void webTierLoggingIsChangedAndComponentPropertiesReloaded() throws Exception {
		WebApp.Browser b = admin();
		assertTrue(b.get("xslt?page=AdminWebLoggingPage&EVENT=init").body.contains("<input type=\"checkbox\" name=\"chk_access\">"));
		try {
			String body = b.page("AdminWebLoggingPage", "EVENT", "changeloggingoptions", "chk_access", "on", "chk_outputtoconsole", "on").body;
			assertTrue(body, body.contains("The web-tier logging options were changed.") && body.contains("name=\"chk_access\" checked"));
		} finally {
			b.page("AdminWebLoggingPage", "EVENT", "changeloggingoptions", "chk_outputtoconsole", "on");
		}
		String body = b.page("AdminWebLoggingPage", "EVENT", "reloadproperties").body;
		assertTrue(body, body.contains("<h1>Web-tier logging</h1>") && body.contains("name=\"chk_outputtoconsole\" checked"));
	}

	@Test
	public void systemAliasesAreAddedAndRemoved() throws Exception {
		WebApp.Browser b = admin();
		assertTrue(b.get("xslt?page=AdminAliasDefnsPage").body.contains("value=\"IMAGE_ROOT\""));
		String[] seed = { "EVENT", "changeAliasDefns", "N0", "IMAGE_ROOT", "V0", "http://localhost:8080/images", "N1", "DOC_ROOT", "V1", "http://localhost:8080/docs" };
		try {
			String[] add = java.util.Arrays.copyOf(seed, seed.length + 4);
			System.arraycopy(new String[] { "N2", "TEMP_DIR", "V2", "/tmp" }, 0, add, seed.length, 4);
			String body = b.page("AdminAliasDefnsPage", add).body;
			assertTrue(body, body.contains("The alias definitions were saved.") && body.contains("value=\"TEMP_DIR\""));
		} finally {
			String body = b.page("AdminAliasDefnsPage", seed).body;
			assertTrue(body, !body.contains("TEMP_DIR"));
		}
	}
}
