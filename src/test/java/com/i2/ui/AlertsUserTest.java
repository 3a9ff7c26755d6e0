/*
 * Drives the alert pages of the running web app through a logged-in browser session and checks the
 * HTML each request returns. Every test starts from jsmith(), which logs in and opens the alerts
 * home. Later requests in a test therefore act on that session, and each step relies on the state
 * left by the steps before it (the page shown, the filter, the sort, the wizard step). The helpers
 * entry and select cut a row, or its check box value, out of a page by log id. The forwarding test
 * runs its own SMTP server to catch the mail the app sends.
 */
package com.i2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Alerts for the user: the alerts home, an entry's detail, forwarding entries, subscribing, archived alerts. */
public class AlertsUserTest {

	/**
	 * Page names used to build request URLs and as the page argument of b.page.
	 */
	private static final String HOME = "AlertHomePage", FORWARD = "InboxForwardPage", WIZARD = "SubscriptionConfigurationPage";

	/**
	 * Opening the home page right after login puts the inbox in the session, so every later
	 * request of a test works on it.
	 */
	private static WebApp.Browser jsmith() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		b.get("xslt?page=" + HOME);
		return b;
	}

	/** The row of the inbox entry of that log id, as the home page shows it. */
	private static String entry(String home, String logId) {
		// Searching for "_" + id + quote matches only that exact id: for "1062" it finds "_1062\""
		// and never "_10622\"". A missing row gives "", so callers can test it with contains or
		// compare it to "". If no "</tr>" follows the row, substring throws.
		int at = home.indexOf("_" + logId + "\"");
		return at < 0 ? "" : home.substring(at, home.indexOf("</tr>", at));
	}

	/** The value a home page's check box of the inbox entry of that log id selects it with. */
	private static String select(String home, String logId) {
		// The group captures the whole value, o_<row index>_<log id>. Callers therefore need only
		// the log id, even when the row's position on the page changes.
		return WebApp.find(home, "name=\"selected_row\" value=\"(o_\\d+_" + logId + ")\"");
	}

	@Test
	public void theInboxIsWorkedThroughPagedFilteredSortedAndTheSubscriptionsChanged() throws Exception {
		WebApp.Browser b = jsmith();
		// "Items 1 to 20 of 23" shows a page size of 20, so the next page holds entries 21 to 23.
		String inbox = b.get("xslt?page=" + HOME + "&EVENT=count").body;
		assertTrue(inbox, inbox.contains("Items 1 to 20 of 23"));
		assertTrue(inbox, entry(inbox, "10622").contains("<td>New</td><td>StockUpdate</td><td>NORMAL</td><td>04/02/2005 06:00:00</td>"));
		String page2 = b.get("xslt?page=" + HOME + "&EVENT=next").body;
		assertTrue(page2, page2.contains("Items 21 to 23") && entry(page2, "9041").contains("<td>PriceChange</td>"));
		// Going back to the first page makes the row values o_0 to o_2 below refer to first-page
		// rows.
		b.get("xslt?page=" + HOME + "&EVENT=previous");

		// The field name selected_row repeats once for each selected row. Each value pairs a row
		// index with a log id.
		inbox = b.page(HOME, "EVENT", "markasread", "selected_row", "o_0_10622", "selected_row", "o_1_10621").body;
		assertTrue(inbox, entry(inbox, "10622").contains("<td>Read</td>") && entry(inbox, "10621").contains("<td>Read</td>"));
		inbox = b.page(HOME, "EVENT", "markasnew", "selected_row", "o_1_10621").body;
		assertTrue(inbox, entry(inbox, "10621").contains("<td>New</td>"));
		inbox = b.page(HOME, "EVENT", "save", "selected_row", "o_2_10620").body;
		assertTrue(inbox, entry(inbox, "10620").contains("<td>Saved</td>"));
		// Archive and then delete both take their entry out of the inbox. The concatenation equals
		// "" only if both rows 10620 and 10619 are gone.
		inbox = b.page(HOME, "EVENT", "archive", "selected_row", "o_2_10620").body;
		inbox = b.page(HOME, "EVENT", "delete", "selected_row", "o_2_10619").body;
		assertEquals(inbox, "", entry(inbox, "10620") + entry(inbox, "10619"));
		// The archived entry shows on the archive page, with its id written with a thousands
		// separator.
		assertTrue(b.get("xslt?page=ArchivedItemsPage&EVENT=load").body.contains("<td>10,620</td><td>jsmith</td><td>URGENT</td>"));

		// Filtering by alert type keeps only the Pricing entries.
		inbox = b.page(HOME, "EVENT", "applyalerttype", "SELECTED_ALERT_TYPE", "Pricing").body;
		assertTrue(inbox, inbox.contains("PriceChange") && !inbox.contains("StockUpdate"));
		// This resets the filter to ALL. Without it, the sort and the action below would see only
		// Pricing entries.
		b.page(HOME, "EVENT", "applyalerttype", "SELECTED_ALERT_TYPE", "ALL");
		// A descending sort by priority must put URGENT above NORMAL.
		inbox = b.get("xslt?page=" + HOME + "&EVENT=dscsort&SELECTED_SORT_COLUMN=priority").body;
		assertTrue(inbox, inbox.indexOf("URGENT") < inbox.indexOf("NORMAL"));

		// the action of the entry's classification (Engineering: its handler opens the alerted item's class)
		b.get("xslt?page=" + HOME + "&EVENT=action&SELECTED_ROW_INDEX=0&SELECTED_LOG_ID=" + WebApp.find(inbox, "name=\"selected_row\" value=\"o_0_(\\d+)\""));
		// The action ends on a redirect, so lastUrl holds the page finally reached rather than the
		// one requested.
		assertTrue(b.lastUrl, b.lastUrl.endsWith("page=ResultsPage&EVENT=load&CLS_NAME=RESISTORS"));

		// The subscription view offers unsubscribe for an alert the user holds.
		String subs = b.get("xslt?page=" + HOME + "&EVENT=changeview&VIEW=subscription").body;
		assertTrue(subs, subs.contains("EVENT=unsubscribe&amp;SELECTED_SUB=TrackNewParts\">unsubscribe</a>"));
		// After unsubscribing, the same alert offers subscribe, with the home page as the page to
		// return to.
		subs = b.get("xslt?page=" + HOME + "&EVENT=unsubscribe&SELECTED_SUB=TrackNewParts").body;
		assertTrue(subs, subs.contains("ALERT_NAME=TrackNewParts&amp;invokerPage=AlertHomePage\">subscribe</a>"));
	}

	@Test
	public void anEntrysDetailShowsItsValuesBeforeAndAfterTheChangeAndNow() throws Exception {
		WebApp.Browser b = jsmith();
		// Row index 18 and log id 10604 must name the same entry on the first page.
		String detail = b.get("xslt?page=" + HOME + "&EVENT=detail&SELECTED_ROW_INDEX=18&SELECTED_LOG_ID=10604").body;
		assertTrue(detail, detail.contains("<th align=\"left\">Message</th><td>The stock of R-4K7 changed</td>"));
		// The columns hold the value before the change, after it, and now: 1210, 1200 and 1200.
		assertTrue(detail, detail.contains("<td>Quantity</td><td>1210</td><td>1200</td><td>1200</td>"));
		detail = b.get("xslt?page=InboxEntryDetailPage&EVENT=compare&BASE_COLUMN_HEADER=currentvalue").body;
		// Compared against the current value, the differing old value is italic and starred, and
		// the base column is bold.
		assertTrue(detail, detail.contains("<td>Quantity</td><td><i>1210</i> *</td><td>1200</td><td><b>1200</b></td>"));
		// Opening the detail marked the entry read. The noop event only reloads the home page to
		// show this.
		assertTrue(entry(b.get("xslt?page=" + HOME + "&EVENT=noop").body, "10604").contains("<td>Read</td>"));
	}

	@Test
	public void entriesAreForwardedToAPickedUsersInboxAndByMailWithAFile() throws Exception {
		// The app's mail goes to this SMTP server on localhost port 25. The finally block stops it
		// even when an assertion fails.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			WebApp.Browser b = jsmith();
			// The check box value is read from a freshly loaded home page, because the row index
			// part depends on where the entry is listed.
			b.page(HOME, "EVENT", "forward", "selected_row", select(b.get("xslt?page=" + HOME).body, "10618"));
			assertTrue(b.lastUrl, b.lastUrl.contains("page=" + FORWARD));
			// Every forward request goes through upload. Events other than send carry an empty
			// file name and no bytes.
			String picker = b.upload("xslt?page=" + FORWARD, "InboxForwardComponent_EMAIL_ATTACHMENT", "", new byte[0],
				"InboxForwardComponent_EVENT", "loadItemSelector").body;
			assertTrue(picker, picker.contains("<a href=\"xslt?page=InboxForwardPage&amp;EVENT=applyitemselector&amp;OBJ_IDS=5031\">Choose</a>"));
			// Choosing item 5031 in the picker preselects admin as a recipient on the form.
			String form = b.get("xslt?page=" + FORWARD + "&EVENT=applyitemselector&OBJ_IDS=5031").body;
			assertTrue(form, form.contains("<option value=\"admin\" selected>admin</option>"));
			// A single send forwards to admin's inbox and, by mail, with a text file attached.
			String sent = b.upload("xslt?page=" + FORWARD, "InboxForwardComponent_EMAIL_ATTACHMENT", "parts.txt", "R-220 R-1K".getBytes(StandardCharsets.UTF_8),
				"InboxForwardComponent_EVENT", "send", "InboxForwardComponent_SELECTED_USERS", "admin",
				"InboxForwardComponent_EMAIL_ADDRESS", "buyer@localhost", "InboxForwardComponent_EMAIL_SUBJECT", "Stock",
				"InboxForwardComponent_EMAIL_HEADER", "Please check").body;
			assertTrue(sent, sent.contains("The alerts were forwarded."));

			// This waits up to 5000 ms for exactly one message.
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Stock", mail.getSubject());
			// The reply-to address is the sending user's own address.
			assertEquals("jsmith@localhost", mail.getReplyTo()[0].toString());
			// Part 0 holds the text, with the typed header first and the entry's message after it.
			// Part 1 holds the attached file.
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			String text = (String) parts.getBodyPart(0).getContent();
			assertTrue(text, text.startsWith("Please check") && text.contains("The stock of R-1M changed"));
			assertEquals("parts.txt", parts.getBodyPart(1).getFileName());

			// The forwarded entry arrives in admin's inbox as a new entry.
			String adminInbox = LoginTest.login("admin", "admin").get("xslt?page=AlertAdminHomePage").body;
			assertTrue(adminInbox, adminInbox.contains("<td>New</td><td>StockUpdate</td><td>NORMAL</td><td>04/02/2005 02:00:00</td>"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void forwardingToAUserNotInTheStoreIsReported() throws Exception {
		WebApp.Browser b = jsmith();
		b.page(HOME, "EVENT", "forward", "selected_row", select(b.get("xslt?page=" + HOME).body, "10617"));
		// A user not in the store is reported on the page rather than failing the request.
		String sent = b.upload("xslt?page=" + FORWARD, "InboxForwardComponent_EMAIL_ATTACHMENT", "", new byte[0],
			"InboxForwardComponent_EVENT", "send", "InboxForwardComponent_SELECTED_USERS", "nobody").body;
		assertTrue(sent, sent.contains("Could not forward StockUpdate to nobody"));
	}

	@Test
	public void anAlertIsSubscribedToForChosenItemsByMailWithAVariablesValue() throws Exception {
		WebApp.Browser b = jsmith();
		String subs = b.get("xslt?page=" + HOME + "&EVENT=changeview&VIEW=subscription").body;
		assertTrue(subs, subs.contains("ALERT_NAME=UnitPriceLimit&amp;invokerPage=AlertHomePage\">subscribe</a>"));
		// Loads the subscription wizard for UnitPriceLimit, to return to the home page when done.
		String step = b.get("xslt?page=" + WIZARD + "&EVENT=load&ALERT_NAME=UnitPriceLimit&invokerPage=" + HOME).body;
		assertTrue(step, step.contains("<th align=\"left\">Description</th><td>The price of a resistor went above a limit</td>"));
		assertTrue(b.get("xslt?page=" + WIZARD + "&EVENT=loadformselector&invokerForm=subscriptionform").body.contains(">Stock</a>"));
		// With EMAIL_NOTIFICATION true, the next step is the e-mail step.
		step = b.page(WIZARD, "EVENT", "nextstep", "ACTIVE", "true", "INBOX_NOTIFICATION", "true", "EMAIL_NOTIFICATION", "true",
			"PRIORITY", "urgent", "SUBSCRIBEALL", "false", "DISPLAYFORM", "Alert Display - Stock").body;
		assertTrue(step, step.contains("<h2>E-mail notification</h2>"));
		// The variable list gives the placeholder syntax, ${PART_NUMBER}, that the header below
		// uses.
		String names = b.get("xslt?page=NotificationMessagePage&EVENT=load&ALERT_NAME=UnitPriceLimit&TARGET_FIELD=EMAIL_HEADER&invokerForm=subscriptionform").body;
		assertTrue(names, names.contains("<td>Part Number</td><td>${PART_NUMBER}</td>"));
		step = b.page(WIZARD, "EVENT", "nextstep", "EMAIL_ADDRESS", "jsmith@localhost", "EMAIL_SUBJECT", "Too dear", "EMAIL_HEADER", "Price of ${PART_NUMBER}").body;
		assertTrue(step, step.contains("<h2>Items to choose from</h2>") && step.contains("value=\"o_1_6102\""));

		// the items: a search saved as a pattern and applied, an item subscribed to
		step = b.page(WIZARD, "invokedComponent", "AvailableItemsComponent", "EVENT", "savepattern", "SELECTED_PATTERN_NAME", "Cheap", "s_A1003", "<0.03").body;
		// Saving the search as the pattern Cheap lists it below the subscribed-items heading.
		assertTrue(step, step.indexOf("<h2>Items subscribed to</h2>") < step.indexOf("the pattern Cheap:"));
		step = b.get(WebApp.link(step, "take the pattern away")).body;
		// Taking the pattern away removes it from the subscription only. The dialog below still
		// lists the saved pattern.
		assertTrue(step, step.contains("<h2>Items subscribed to</h2>") && !step.contains("the pattern Cheap"));
		String patterns = b.get("xslt?page=" + WIZARD + "&EVENT=loadsavepatternsdialog&invokedComponent=AvailableItemsComponent&DEST_FORM_ID=subscriptionform").body;
		assertTrue(patterns, patterns.contains("value=\"Cheap\""));
		step = b.page(WIZARD, "invokedComponent", "AvailableItemsComponent", "EVENT", "applypattern", "APPLY_PATTERN_NAME", "Cheap").body;
		// Applying Cheap leaves 6102 as an available item and drops 6103.
		assertTrue(step, step.contains("value=\"o_1_6102\"") && !step.contains("_6103\""));
		step = b.page(WIZARD, "invokedComponent", "AvailableItemsComponent", "EVENT", "subscribeitems", "row_selection", "o_1_6102").body;
		// Subscribing moves 6102 under the subscribed-items heading.
		assertTrue(step, step.indexOf("<h2>Items subscribed to</h2>") < step.indexOf("_6102\""));

		step = b.page(WIZARD, "EVENT", "nextstep").body;
		// The condition step shows the variable MaxPrice as the field sub_MaxPrice_0.04.
		assertTrue(step, step.contains("Condition: (PRICE GREATER MAXPRICE)") && step.contains("name=\"sub_MaxPrice_0.04\""));
		subs = b.page(WIZARD, "EVENT", "finish", "sub_MaxPrice_0.04", "0.03").body;
		// After finish, the home page offers options for the alert instead of subscribe.
		assertTrue(subs, subs.contains("ALERT_NAME=UnitPriceLimit&amp;EDIT_OPTIONS=true&amp;invokerPage=AlertHomePage\">options</a>"));

		// the subscription's options as saved
		step = b.get("xslt?page=" + WIZARD + "&EVENT=load&ALERT_NAME=UnitPriceLimit&EDIT_OPTIONS=true&invokerPage=" + HOME).body;
		// Loading with EDIT_OPTIONS fills the form from the saved subscription.
		assertTrue(step, step.contains("value=\"urgent\" checked") && step.contains("name=\"DISPLAYFORM\" value=\"Alert Display - Stock\""));
		// The wizard needs each step's fields sent again to move on, even unchanged.
		step = b.page(WIZARD, "EVENT", "nextstep", "ACTIVE", "true", "INBOX_NOTIFICATION", "true", "EMAIL_NOTIFICATION", "true",
			"PRIORITY", "urgent", "SUBSCRIBEALL", "false", "DISPLAYFORM", "Alert Display - Stock").body;
		// The e-mail step shows the header as it was saved, not the "Price" sent later.
		assertTrue(step, step.contains("name=\"EMAIL_HEADER\" rows=\"3\" cols=\"60\">Price of ${PART_NUMBER}</textarea>"));
		step = b.page(WIZARD, "EVENT", "nextstep", "EMAIL_ADDRESS", "jsmith@localhost", "EMAIL_SUBJECT", "Too dear", "EMAIL_HEADER", "Price").body;
		assertTrue(step, step.indexOf("<h2>Items subscribed to</h2>") < step.indexOf("_6102\""));
		// The variable keeps the value 0.03 given at finish.
		assertTrue(b.page(WIZARD, "EVENT", "nextstep").body.contains("name=\"sub_MaxPrice_0.04\" value=\"0.03\""));
	}

	@Test
	public void theArchivedAlertsAreTheUsersOwn() throws Exception {
		String archived = jsmith().get("xslt?page=ArchivedItemsPage&EVENT=load&invokerPage=" + HOME).body;
		// Ids are shown with a thousands separator. Only archived entries of the logged-in user
		// are listed, so 10640 appears and 10641 must not.
		assertTrue(archived, archived.contains("<td>10,640</td><td>jsmith</td><td>NORMAL</td><td>02/03/2005 09:00:00</td>"));
		assertFalse(archived, archived.contains("10,641"));
	}
}
