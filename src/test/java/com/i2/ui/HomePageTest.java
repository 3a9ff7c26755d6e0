/*
 * Drives the home page through browsers logged in with LoginTest.login and checks the HTML bodies
 * the server returns. Tests move between views by following links picked from a body with
 * WebApp.link, or by posting component events, the save event going through save. Tests that store
 * something (the channel order, the shown channels, the profile) log in again with a new browser,
 * so the check reads what was stored and not what the old session holds. Each seed user logs in
 * with their own name as the password.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The home page: its channels from the store, the preferences, the profile and the password-expiry warning. */
public class HomePageTest {

	/**
	 * Posts the HomePage with invokedComponent=HomePageComponent, EVENT=save and the given VIEW,
	 * together with nameValues, which callers pass as alternating field names and values.
	 */
	static WebApp.Response save(WebApp.Browser b, String view, String... nameValues) throws Exception {
		return b.page("HomePage", WebApp.join(new String[] { "invokedComponent", "HomePageComponent", "EVENT", "save", "VIEW", view }, nameValues));
	}

	@Test
	public void theHomePageShowsTheChannelsOfTheStore() throws Exception {
		// jsmith's home page shows the Tasks channel with its task and the link to the catalog
		// browser.
		String home = LoginTest.login("jsmith", "jsmith").get("xslt?page=HomePage").body;
		assertTrue(home, home.contains("<h3>Tasks</h3>"));
		assertTrue(home, home.contains("<b>Test Task2</b>"));
		assertTrue(home, home.contains("<a href=\"xslt?page=CategoryBrowserPage\">Browse the catalog</a>"));
		// This checks the bare word, so "News" anywhere in the body fails the test, not only a
		// News channel.
		assertTrue(home, !home.contains("News"));
	}

	@Test
	public void theChannelsLinkOpensTheChannelsView() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Goes from the home page to the profile and back through its Channels link; Channels in
		// bold marks the current view.
		String profile = b.get(link(b.get("xslt?page=HomePage").body, "Profile")).body;
		String home = b.get(link(profile, "Channels")).body;
		assertTrue(home, home.contains("<h3>Tasks</h3>") && home.contains("<b>Channels</b>"));
	}

	@Test
	public void theSavedChannelOrderHoldsAfterANewLogin() throws Exception {
		WebApp.Browser b = LoginTest.login("mbrown", "mbrown");
		// Following the "Home page" link opens the layout view, which the save below posts to.
		b.get(link(b.get("xslt?page=HomePage").body, "Home page"));
		// News gets display order 1 and Links order 2, both in the LEFT column, so News should
		// come first.
		save(b, "HOMEPAGE", "tasks_isdisplayhidden", "false", "links_isdisplayhidden", "false", "news_isdisplayhidden", "false",
				"news_displayorder", "1", "news_position", "LEFT", "links_displayorder", "2", "links_position", "LEFT");
		// A new browser means a new session, so the order seen here must have been stored.
		String home = LoginTest.login("mbrown", "mbrown").get("xslt?page=HomePage").body;
		// The News channel's title must appear in the body before the Links heading.
		assertTrue(home, home.indexOf("Channel : News") < home.indexOf("<h3>Links</h3>"));
	}

	@Test
	public void eachChannelHandlerIsAChannelOfTheHomePageAndTheLayout() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String home = b.get("xslt?page=HomePage").body;
		// jsmith's home page holds the StockUpdate, alert and Reports channels, each drawn by its
		// own handler.
		assertTrue(home, home.contains("<td>StockUpdate</td>") && home.contains("<b>Test Alert1</b>: Error") && home.contains("<h3>Reports</h3>"));
		// The "action" link on the home page opens the Resistors (Basic) page.
		String parts = b.get(link(home, "action")).body;
		assertTrue(parts, parts.contains("<h1>Resistors (Basic)</h1>"));
		// From Saved queries, the "Cheap capacitors" query opens the Capacitors results.
		String saved = b.get(link(b.get(link(home, "Saved queries")).body, "Cheap capacitors")).body;
		assertTrue(saved, saved.contains("<h1>Capacitors (Default)</h1>"));
		// The layout view has a position field for each of these channels.
		String layout = b.get(link(home, "Home page")).body;
		assertTrue(layout, layout.contains("name=\"alerts_position\"") && layout.contains("name=\"shortcuts_position\"")
				&& layout.contains("name=\"reports_position\"") && layout.contains("name=\"demoalerts_position\""));
	}

	@Test
	public void aChannelWithoutAHandlerIsShownAsAnErrorChannel() throws Exception {
		WebApp.Browser b = LoginTest.login("mbrown", "mbrown");
		// Switches the component to the HOMEPAGE view directly through the changeview event, with
		// no link to follow.
		b.get("xslt?page=HomePage&invokedComponent=HomePageComponent&EVENT=changeview&VIEW=HOMEPAGE");
		// Only the three hidden flags are posted, with no display order or position.
		save(b, "HOMEPAGE", "tasks_isdisplayhidden", "false", "links_isdisplayhidden", "false", "news_isdisplayhidden", "false");
		String home = LoginTest.login("mbrown", "mbrown").get("xslt?page=HomePage").body;
		// The channel without a handler is drawn inside an ErrorChannel div instead of failing the
		// page.
		assertTrue(home, home.contains("<div class=\"channel ErrorChannel\">"));
		assertTrue(home, home.contains("Channel Handler Not Specified."));
	}

	@Test
	public void savingTheProfileWritesTheUsersItem() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// The profile form is only saved from the PROFILE view, so the view is switched first.
		b.get("xslt?page=HomePage&invokedComponent=HomePageComponent&EVENT=changeview&VIEW=PROFILE");
		// Alternating field names and values; an empty string posts an empty field.
		String[] fields = { "username", "jsmith", "firstname", "John", "middlename", "", "lastname", "Smith", "printablename", "John Smith",
				"email", "jsmith@localhost", "telephonenumber", "555-0100", "fax", "", "streetaddress1", "1 Main Street", "streetaddress2", "",
				"streetaddress3", "", "city", "Austin", "state", "TX", "zipcode", "78701", "country", "USA" };
		String saved = save(b, "PROFILE", fields).body;
		assertTrue(saved, saved.contains("The profile is saved."));
		// After a new login the reopened profile form must show the saved telephone number.
		String profile = LoginTest.login("jsmith", "jsmith").get("xslt?page=HomePage&invokedComponent=HomePageComponent&EVENT=changeview&VIEW=PROFILE").body;
		assertTrue(profile, profile.contains("name=\"telephonenumber\" value=\"555-0100\""));
	}

	@Test
	public void theUserChoosesTheGroupAndTheLocale() throws Exception {
		WebApp.Browser b = LoginTest.login("admin", "admin");
		b.get("xslt?page=HomePage&invokedComponent=HomePageComponent&EVENT=changeview&VIEW=GENERAL");
		// With dump=true the body is the page's XML, so the checks match elements and attributes:
		// the chosen group is marked selected, and so is the chosen locale row.
		String xml = save(b, "GENERAL", "USER_GROUPS", "Engineers", "LOCALE_ID", "de_DE", "dump", "true").body;
		assertTrue(xml, xml.contains("<XDGroup ObjectID=\"5022\" Name=\"Engineers\" isSelected=\"true\""));
		assertTrue(xml, xml.contains("<Row LocaleID=\"de_DE\" IsSelected=\"true\">"));
		// The chosen locale holds for later pages in the same session: de_DE gives the language
		// code de.
		assertTrue(xml, b.get("xslt?page=HomePage&dump=true").body.contains("LanguageCode=\"de\""));
	}

	@Test
	public void aPasswordAboutToExpireIsAnnouncedWithAChangePasswordForm() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// The extra firstpage field sends mbrown to the message-of-the-day page first; its Done
		// link, then "Continue to the home page", leads on to the home page.
		String motd = LoginTest.login(b, "mbrown", "mbrown", "firstpage", "MOTDPage").body;
		String home = b.get(link(b.get(link(motd, "Done")).body, "Continue to the home page")).body;
		// mbrown's password is set to expire in 5 days, so the home page shows the warning
		// together with the change-password form.
		assertTrue(home, home.contains("Your password expires in 5 days."));
		assertTrue(home, home.contains("name=\"OLDPASSWORD\""));
	}
}
