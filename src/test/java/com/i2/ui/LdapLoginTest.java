/*
 * Runs the login and change-password flows with SRMAuthType=LDAP against an UnboundID in-memory
 * directory. The server is built once per class, listens on port 0 so a free port is picked, and a
 * snapshot of its entries is taken. Before each test the snapshot is restored, so a password
 * changed in one test does not carry over to the next. UIPropertiesOverride also points LDAPServer
 * at the actual port; After restores those settings. login posts the login form with
 * ORG=Engineering to the page it is given.
 */
package com.i2.ui;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.i2.ui.utils.UIPropertiesOverride;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryDirectoryServerSnapshot;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * SRMAuthType=LDAP against an in-memory LDAP server on localhost that holds jsmith as
 * uid=jsmith,ou=Engineering,dc=example,dc=com with his LDAP password.
 */
public class LdapLoginTest {

	/**
	 * One server shared by all the tests of the class, started in BeforeClass and shut down in
	 * AfterClass.
	 */
	private static InMemoryDirectoryServer ldap;
	/**
	 * The three seed entries as added, before any test changes them.
	 */
	private static InMemoryDirectoryServerSnapshot directory;

	@BeforeClass
	public static void startLdapServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// Port 0 makes the system choose a free port; getListenPort gives the port actually used.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), 0, null));
		ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ldap.add("dn: ou=Engineering,dc=example,dc=com", "objectClass: organizationalUnit", "ou: Engineering");
		ldap.add("dn: uid=jsmith,ou=Engineering,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jsmith",
				"cn: John Smith", "sn: Smith", "userPassword: ldap-jsmith");
		// The snapshot is taken before listening starts, so no client request can be in it.
		directory = ldap.createSnapshot();
		ldap.startListening();
	}

	@AfterClass
	public static void stopLdapServer() {
		// The true argument also closes the connections that are still open.
		ldap.shutDown(true);
	}

	@Before
	public void useLdapLogin() {
		// The change-password tests overwrite jsmith's userPassword; restoring brings back
		// ldap-jsmith.
		ldap.restoreSnapshot(directory);
		// The server URL is built from the port chosen at startup.
		UIPropertiesOverride.set("SRMAuthType", "LDAP", "LDAPServer", "ldap://localhost:" + ldap.getListenPort());
	}

	@After
	public void restoreSettings() {
		UIPropertiesOverride.restore();
	}

	private static WebApp.Response login(WebApp.Browser b, String page, String password) throws Exception {
		// ORG is Engineering, the ou that jsmith's entry sits under.
		return b.page(page, "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", password, "ORG", "Engineering");
	}

	@Test
	public void aDirectoryUserLogsInWithTheLdapPassword() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		WebApp.Response form = b.get("xslt?page=LoginPage");
		assertTrue(form.body, form.body.contains("name=\"ORG\""));
		// The LDAP password ldap-jsmith is used here, not the database password the other tests
		// use.
		login(b, "Login", "ldap-jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
	}

	@Test
	public void aWrongLdapPasswordBringsBackTheLoginPage() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// "jsmith" is the password other tests log in with; under LDAP it is refused.
		login(b, "Login", "jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		// The refusal message comes back in the redirect URL, URL-encoded, so the URL is decoded
		// before the check.
		assertTrue(b.lastUrl, URLDecoder.decode(b.lastUrl, "UTF-8").contains("Invalid LDAP user name or password."));
	}

	@Test
	public void changePasswordSetsTheLdapPassword() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// The password is changed from the login page's change-password event, with no session
		// logged in first.
		b.page("Login", "CheckEntry", "valid", "EVENT", "changePassword", "USER", "jsmith", "ORG", "Engineering",
				"OLDPASSWORD", "ldap-jsmith", "NEWPASSWORD", "ldap-new");
		assertTrue(b.lastUrl, URLDecoder.decode(b.lastUrl, "UTF-8").contains("Password successfully changed."));
		// Once changed, the new password logs jsmith in.
		login(b, "Login", "ldap-new");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
	}

	/** Page LDAPLogin: LDAPLoginHandler binds first (and handles its own change-password event). */
	@Test
	public void ldapLoginHandlerChangesThePasswordAndPreAuthenticates() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// The same change-password event, this time posted to the LDAPLogin page.
		b.page("LDAPLogin", "CheckEntry", "valid", "EVENT", "changePassword", "USER", "jsmith", "ORG", "Engineering",
				"OLDPASSWORD", "ldap-jsmith", "NEWPASSWORD", "ldap-new");
		assertTrue(b.lastUrl, URLDecoder.decode(b.lastUrl, "UTF-8").contains("Password successfully changed"));
		// The old password is now refused and leads back to the login page.
		login(b, "LDAPLogin", "ldap-jsmith");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=LoginPage"));
		login(b, "LDAPLogin", "ldap-new");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=HomePage"));
	}

	@Test
	public void theChangePasswordFormAsksForTheOrganizationAndTheLoginPageSaysWhatHappened() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		String page = b.get("xslt?page=LoginPage").body;
		// Cuts the body from the changepassword form to its closing tag, so ORG must be a field of
		// that form and not only of the login form.
		String change = page.substring(page.indexOf("<form name=\"changepassword\""));
		assertTrue(change, change.substring(0, change.indexOf("</form>")).contains("name=\"ORG\""));
		WebApp.Response changed = b.page("Login", "CheckEntry", "valid", "EVENT", "changePassword", "USER", "jsmith", "ORG", "Engineering",
				"OLDPASSWORD", "ldap-jsmith", "NEWPASSWORD", "ldap-new", "dblabel", "Catalog");
		// The message is shown on the page itself as an alert paragraph.
		assertTrue(changed.body, changed.body.contains("<p class=\"alert\">Password successfully changed.</p>"));
		// After the change, logging in with the old password gives the LDAP refusal message in an
		// alert paragraph.
		WebApp.Response refused = login(b, "Login", "ldap-jsmith");
		assertTrue(refused.body, refused.body.contains("<p class=\"alert\">Invalid LDAP user name or password.</p>"));
	}
}
