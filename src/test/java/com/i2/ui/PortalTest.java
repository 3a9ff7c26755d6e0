/*
 * Checks the portal around the home page by moving from page to page with WebApp.link, which picks
 * a link on the page by its text, and by sending events to portal components through xslt URLs.
 * The tests log in through LoginTest. The saved-setting test turns its setting back off in a
 * finally block. The personalization test saves mbrown's setting and then reads it back through a
 * separate login, which shows the value is kept beyond the session that saved it.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The portal around the home page: messages of the day, breadcrumbs, the menus and personalization. */
public class PortalTest {

	@Test
	public void theMessagesOfTheDayAreShownUntilDone() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// Passing firstpage=MOTDPage at login lands the browser on the messages of the day. The
		// maintenance message comes before the welcome message, and each frame URL carries the
		// user name.
		String motd = LoginTest.login(b, "jsmith", "jsmith", "firstpage", "MOTDPage").body;
		assertTrue(motd, motd.contains("src=\"motd/maintenance.html?I2USERNAME=jsmith\""));
		motd = b.get(link(motd, "Next message")).body;
		assertTrue(motd, motd.contains("src=\"motd/welcome.html?I2USERNAME=jsmith\""));
		motd = b.get(link(motd, "Done")).body;
		assertTrue(b.get(link(motd, "Continue to the home page")).body.contains("<h1>Home</h1>"));
		// A new login in a separate browser still sees no messages. This shows that Done is
		// remembered for the user, not only for the first browser's session.
		WebApp.Browser again = LoginTest.login("jsmith", "jsmith");
		assertTrue(again.get("xslt?page=MOTDPage").body.contains("There are no more messages."));
	}

	@Test
	public void theBreadcrumbsLeadBackToThePagesBefore() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String home = b.get("xslt?page=HomePage").body;
		String options = b.get(link(home, "Personalize")).body;
		assertTrue(options, options.contains(">Home</a> &gt; Personalize"));
		assertTrue(b.get(link(options, "Home")).body.contains("<h1>Home</h1>"));
	}

	@Test
	public void theSolutionMenuComesFromTheStoreForTheUsersGroup() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// The solution is loaded by sending the loadsolution event to NavigationComponent on the
		// home page. jsmith must not see an Administration entry, while admin must get the
		// application server link, which opens in a new window.
		String home = b.get("xslt?page=HomePage&invokedComponent=NavigationComponent&EVENT=loadsolution&SOLUTION_NAME=catalog").body;
		assertTrue(home, home.contains("<a href=\"xslt?page=HomePage\">Home</a>"));
		assertTrue(home, !home.contains("Administration"));
		home = b.get(link(home, "Demo")).body;
		assertTrue(home, home.contains("<a href=\"xslt?page=CategoryBrowserPage\">Child Demo Link</a>"));
		String admin = LoginTest.login("admin", "admin").get("xslt?page=HomePage&invokedComponent=NavigationComponent&EVENT=loadsolution&SOLUTION_NAME=catalog").body;
		assertTrue(admin, admin.contains("<a href=\"xslt?page=LoadAdminPage\" target=\"_blank\">Application server</a>"));
	}

	@Test
	public void aSavedSettingReadsTheMenuFromTheFile() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Opens the SETTINGS view first; the saves below name the same view.
		b.get("xslt?page=HomePage&invokedComponent=HomePageComponent&EVENT=changeview&VIEW=SETTINGS");
		// The finally block turns NavigationComponent_useXMLFile off again even when an assertion
		// fails, so later tests of jsmith still get the menu that is not read from the file.
		try {
			HomePageTest.save(b, "SETTINGS", "NavigationComponent_useXMLFile", "true");
			// The reload event makes the navigation rebuild its menu after the setting has
			// changed.
			String home = b.get("xslt?page=HomePage&invokedComponent=NavigationComponent&EVENT=reload").body;
			home = b.get(link(home, "Catalog")).body;
			assertTrue(home, home.contains("<a href=\"xslt?page=MOTDPage\">Messages of the day</a>"));
		} finally {
			HomePageTest.save(b, "SETTINGS", "NavigationComponent_useXMLFile", "false");
		}
	}

	@Test
	public void theLoginPageHasItsOwnMenu() throws Exception {
		// No login here: the login page offers its own menu to anonymous visitors.
		WebApp.Browser b = new WebApp.Browser();
		String login = b.get("xslt?page=LoginPage").body;
		login = b.get(link(login, "Getting started")).body;
		assertTrue(login, login.contains("<a href=\"xslt?page=LoginPage\">Log in</a>"));
	}

	@Test
	public void savedComponentSettingsApplyOnTheNextLogin() throws Exception {
		WebApp.Browser b = LoginTest.login("mbrown", "mbrown");
		// The load event with PZE_TYPE CO opens the personalization of one component, and the test
		// expects the value 3 before anything is saved.
		String page = b.get("xslt?page=PersonalizationPage&EVENT=load&PZE_NAME=HistoryComponent&PZE_TYPE=CO").body;
		assertTrue(page, page.contains("name=\"HistoryComponent_displayNumOfSuffix\" value=\"3\""));
		b.page("PersonalizationPage", "invokedComponent", "PersonalizationComponent", "EVENT", "save", "HistoryComponent_displayNumOfSuffix", "1");
		// A fresh login reads the saved value back from the home page dump, where the component's
		// attribute now reads 1.
		String xml = LoginTest.login("mbrown", "mbrown").get("xslt?page=HomePage&dump=true").body;
		assertTrue(xml, xml.contains("displayNumOfSuffix=\"1\""));
	}
}
