/*
 * Drives the alert administration pages as the admin user through HTTP requests and checks the
 * HTML that comes back for expected fragments. Each test starts from admin(), which logs in and
 * opens the alert admin home. The wizard tests then post one step after another to the same wizard
 * page. Each post answers the step the session is on, so the posts must keep the wizard's order.
 * Every assertion passes the page body as its message, so a failure shows what was served.
 */
package com.i2.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Alerts administration: the alert definition wizard, the alert admin home, the housekeeping jobs. */
public class AlertAdminTest {

	/**
	 * Page name of the alert definition wizard, used both in query strings and as the target of
	 * the page posts.
	 */
	private static final String WIZARD = "AlertConfigurationPage";

	/**
	 * Logs in and loads the alert admin home first. The wizard loads below name AlertAdminHomePage
	 * as their invokerPage, and finishing the wizard returns that home page, which the first test
	 * checks for the new definition.
	 */
	private static WebApp.Browser admin() throws Exception {
		WebApp.Browser b = LoginTest.login("admin", "admin");
		b.get("xslt?page=AlertAdminHomePage");
		return b;
	}

	@Test
	public void anAlertIsDefinedThroughTheWizardThenModifiedAndDeleted() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=" + WIZARD + "&EVENT=load&invokerPage=AlertAdminHomePage");
		// Opens the category browser as a picker for the wizard's alertform and its
		// AlertConfigurationComponent.
		b.get("xslt?page=AlertCategoryBrowserPage&EVENT=init&invokerForm=alertform&invokerComponent=AlertConfigurationComponent");
		// Selecting Resistors in the tree must give a Choose link that carries both the label and
		// the class name RESISTORS back to the wizard's form selector.
		String picker = b.get("xslt?page=AlertCategoryBrowserPage&EVENT=selectclassintreeview&CLS_LABEL=Resistors").body;
		assertTrue(picker, picker.contains("classlabel=Resistors&amp;EVENT=loadformselector&amp;CLS_NAME=RESISTORS\">Choose Resistors</a>"));
		// Following that choice loads the form selector, which must offer the Stock form of the
		// class.
		String forms = b.get("xslt?page=" + WIZARD + "&invokerForm=alertform&classlabel=Resistors&EVENT=loadformselector").body;
		assertTrue(forms, forms.contains(">Stock</a>"));
		// A noop reload shows that the class picked above now sits in the wizard's alertclass
		// field.
		assertTrue(b.get("xslt?page=" + WIZARD + "&EVENT=noop").body.contains("name=\"alertclass\" value=\"Resistors\""));
		// First step, general settings with the timer turned on; the next post fills the timer
		// step.
		b.page(WIZARD, "EVENT", "nextstep", "alertname", "StockOut", "alertdescription", "Out of stock", "alerttype", "edit",
			"alertclass", "Resistors", "DISPLAYFORM", "Stock", "alertactive", "true", "alertsubscribable", "true", "alerttimer", "true");
		// Timer step: weekly on day 2 at 07:15 GMT from the given start time, with no end time and
		// no mail.
		b.page(WIZARD, "EVENT", "nextstep", "FREQUENCY", "weekly", "TIMER_DAY", "2", "TIMER_HOUR", "7", "TIMER_MINUTE", "15", "TIMER_YEAR", "",
			"TIMER_START_TIME", "06/01/2005 08:00:00", "TIMER_END_TIME", "", "TIMER_TIMEZONE", "GMT", "TIMER_EMAIL", "", "TIMER_EMAILSTATUS", "NEVER");
		// ALLCLASSIFS sends the whole list back in the page's format: entries in braces, joined by
		// '|'. Entry 2, Stock, is the selected one and is marked insert with a Reorder action.
		b.page(WIZARD, "EVENT", "nextstep", "SELECTEDCLASSIFID", "2", "ALLCLASSIFS", "{ID=0,TYPE=noop,NAME=Inventory}|{ID=1,TYPE=noop,NAME=Pricing}|"
			+ "{ID=2,TYPE=insert,NAME=Stock,ACTIONNAME=Reorder,ACTIONHANDLER=}");
		// The message keeps its ${PART_NUMBER} placeholder as typed, and the modify part checks it
		// verbatim.
		b.page(WIZARD, "EVENT", "nextstep", "notifmessage", "Part ${PART_NUMBER} is out");
		// Creates a simple condition, Quantity LESSER the constant 10; the returned table must
		// list it as (Quantity LESSER 10).
		String conditions = b.page(WIZARD, "EVENT", "create", "CONDITION_TYPE", "simple", "LHS", "QUANTITY", "PREEDITLHS", "false", "OPERATOR", "LESSER",
			"ISCONSTANT", "true", "ISVARIABLE", "false", "ISATTRIBUTE", "false", "RHS", "10", "PREEDITRHS", "false").body;
		assertTrue(conditions, conditions.contains("<td>(Quantity LESSER 10)</td>"));
		// Saves condition 0, the one just created, before the wizard moves on.
		b.get("xslt?page=" + WIZARD + "&EVENT=save&CONDITION_ID=0");
		b.page(WIZARD, "EVENT", "nextstep");
		b.page(WIZARD, "EVENT", "nextstep", "PERMITTED_GROUPS", "Engineers");
		// Finishing on the subscriptions step with one user and one group returns the admin home.
		// Its list must link the new alert under the key 2_StockOut with its description.
		String home = b.page(WIZARD, "EVENT", "finish", "FINISH_STEP", "subscriptions", "SUBSCRIBED_USERS", "jsmith", "SUBSCRIBED_GROUPS", "Engineers").body;
		assertTrue(home, home.contains("ALERT_NAME=2_StockOut&amp;invokerPage=AlertAdminHomePage\">StockOut</a></td><td>Out of stock</td>"));

		// modify: the steps show what was saved
		b.get("xslt?page=" + WIZARD + "&EVENT=load&EDIT_DEFINITION=true&ALERT_NAME=2_StockOut&invokerPage=AlertAdminHomePage");
		// Reloading with EDIT_DEFINITION reopens the saved alert. Posting the general step with a
		// new description must show the timer step prefilled with the saved start time and hour.
		String timer = b.page(WIZARD, "EVENT", "nextstep", "alertname", "StockOut", "alertdescription", "No stock left", "alerttype", "edit",
			"alertclass", "Resistors", "DISPLAYFORM", "Stock", "alertactive", "true", "alertsubscribable", "true", "alerttimer", "true").body;
		assertTrue(timer, timer.contains("value=\"06/01/2005 08:00:00\"") && timer.contains("name=\"TIMER_HOUR\" value=\"7\""));
		b.page(WIZARD, "EVENT", "nextstep", "FREQUENCY", "weekly", "TIMER_DAY", "2", "TIMER_HOUR", "7", "TIMER_MINUTE", "15", "TIMER_YEAR", "",
			"TIMER_START_TIME", "06/01/2005 08:00:00", "TIMER_END_TIME", "", "TIMER_TIMEZONE", "GMT", "TIMER_EMAIL", "", "TIMER_EMAILSTATUS", "NEVER");
		// The classifications go as noop this time, and the message step must show the saved text.
		String message = b.page(WIZARD, "EVENT", "nextstep", "SELECTEDCLASSIFID", "2", "ALLCLASSIFS", "{ID=0,TYPE=noop,NAME=Inventory}|{ID=1,TYPE=noop,NAME=Pricing}|{ID=2,TYPE=noop,NAME=Stock,ACTIONNAME=Reorder}").body;
		assertTrue(message, message.contains(">Part ${PART_NUMBER} is out</textarea>"));
		conditions = b.page(WIZARD, "EVENT", "nextstep", "notifmessage", "Part ${PART_NUMBER} is out").body;
		// The condition created earlier comes back marked [saved].
		assertTrue(conditions, conditions.contains("<td>(Quantity LESSER 10) [saved]</td>"));
		// Finishing from the condition step returns the home page, now showing the new
		// description.
		home = b.page(WIZARD, "EVENT", "finish", "FINISH_STEP", "condition").body;
		assertTrue(home, home.contains("StockOut</a></td><td>No stock left</td>"));

		// Deleting the selected row removes the alert, while the PriceChange definition stays
		// listed.
		home = b.page("AlertAdminHomePage", "EVENT", "defdelete", "selected_row", "2_StockOut").body;
		assertFalse(home, home.contains("StockOut"));
		assertTrue(home, home.contains(">PriceChange</a>"));
	}

	@Test
	public void theClassificationsGoBackAsShown() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=" + WIZARD + "&EVENT=load&invokerPage=AlertAdminHomePage");
		// Type external with only a name is posted, and the answer is read for the classification
		// list it shows.
		String step = b.page(WIZARD, "EVENT", "nextstep", "alertname", "Shown", "alerttype", "external").body;
		// The textarea's text exactly as the page rendered it.
		String shown = WebApp.find(step, "name=\"ALLCLASSIFS\"[^>]*>([^<]*)</textarea>");
		// Line ends are changed to CRLF, as a browser submits textarea text. The step must still
		// accept the list and move on to the notification message step.
		String next = b.page(WIZARD, "EVENT", "nextstep", "SELECTEDCLASSIFID", "0", "ALLCLASSIFS", shown.replace("\n", "\r\n")).body;
		assertTrue(next, next.contains("<h2>Notification message</h2>"));
	}

	@Test
	public void aFormPickedInTheFormSelectorGoesIntoTheWizardsField() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=" + WIZARD + "&EVENT=load&invokerPage=AlertAdminHomePage");
		// An empty DISPLAYFORM is posted so that the form is picked later through the selector.
		b.page(WIZARD, "EVENT", "nextstep", "alertname", "Picked", "alerttype", "edit", "alertclass", "Resistors", "DISPLAYFORM", "");
		// previousstep from the classification step goes back to the general step, which holds the
		// link to the configurations of Resistors.
		String general = b.page(WIZARD, "EVENT", "previousstep", "SELECTEDCLASSIFID", "0", "ALLCLASSIFS", "").body;
		String forms = b.get(WebApp.link(general, "Configurations of Resistors")).body;
		// Spaces in the Stock link are escaped before it is requested.
		String picked = b.get(WebApp.link(forms, "Stock").replace(" ", "%20")).body;
		assertTrue(picked, picked.contains("name=\"DISPLAYFORM\" value=\"Stock\""));
	}

	@Test
	public void anAlertNameInUseIsRefused() throws Exception {
		WebApp.Browser b = admin();
		b.get("xslt?page=" + WIZARD + "&EVENT=load&invokerPage=AlertAdminHomePage");
		// PriceChange is already defined, so the first step refuses the name.
		String r = b.page(WIZARD, "EVENT", "nextstep", "alertname", "PriceChange", "alerttype", "external").body;
		assertTrue(r, r.contains("There is already an alert of that name."));
	}

	@Test
	public void theAdminHomeShowsTheInboxTheSubscriptionsAndTheDefinitions() throws Exception {
		WebApp.Browser b = admin();
		String inbox = b.get("xslt?page=AlertAdminHomePage").body;
		// The inbox row shows status, subject, priority and time of the Low stock alert.
		assertTrue(inbox, inbox.contains("<td>New</td><td>Low stock</td><td>URGENT</td><td>03/02/2005 06:00:00</td>"));
		// Filtering the inbox by the Pricing alert type must hide the Low stock alert.
		inbox = b.page("AlertAdminHomePage", "EVENT", "applyalerttype", "SELECTED_ALERT_TYPE", "Pricing").body;
		assertFalse(inbox, inbox.contains("Low stock"));
		// The subscription view marks group subscriptions with (group); the definition view lists
		// each definition with its description.
		String subs = b.get("xslt?page=AlertAdminHomePage&EVENT=changeview&VIEW=subscription").body;
		assertTrue(subs, subs.contains("(group) <b>LowStock</b>"));
		String defs = b.get("xslt?page=AlertAdminHomePage&EVENT=changeview&VIEW=definition").body;
		assertTrue(defs, defs.contains(">LowStock</a></td><td>Few capacitors are left</td>"));
	}

	@Test
	public void aHousekeepingJobGetsANewScheduleMailAndStatus() throws Exception {
		WebApp.Browser b = admin();
		String jobs = b.get("xslt?page=HouseKeepingResultsPage&EVENT=load").body;
		// Job 9021 is listed by its link, and the LowStock alert definition must not appear in the
		// jobs list.
		assertTrue(jobs, jobs.contains("OBJ_ID=9021&amp;invokerPage=HouseKeepingResultsPage\">HouseKeeping_PurgeInbox</a>"));
		assertFalse(jobs, jobs.contains("LowStock"));
		String unloaded = b.page("HouseKeepingEditPage", "EVENT", "modify", "FREQUENCY", "weekly").body; // no job loaded in this session
		// Without a loaded job, modify is answered with an alert paragraph instead of the saved
		// message.
		assertTrue(unloaded, unloaded.contains("<p class=\"alert\">"));
		// Loads job 9021 into the session, so the modify below has a job to change.
		b.get("xslt?page=HouseKeepingEditPage&EVENT=noop&OBJ_ID=9021&invokerPage=HouseKeepingResultsPage");
		// New schedule: weekly on day 5 at 04:45 GMT from the start of 2006, with mail always sent
		// and the status DISABLED.
		String saved = b.page("HouseKeepingEditPage", "EVENT", "modify", "FREQUENCY", "weekly", "TIMER_DAY", "5", "TIMER_HOUR", "4", "TIMER_MINUTE", "45",
			"TIMER_YEAR", "", "TIMER_START_TIME", "01/01/2006 00:00:00", "TIMER_END_TIME", "", "TIMER_TIMEZONE", "GMT", "TIMER_EMAIL", "ops@localhost",
			"TIMER_EMAILSTATUS", "ALWAYS", "TIMER_STATUS", "DISABLED").body;
		assertTrue(saved, saved.contains("The timer is saved."));
		jobs = b.get("xslt?page=HouseKeepingResultsPage&EVENT=load").body;
		// The saved values show in the job's row in this order: status, minute, hour, the empty
		// year, then day, so 04:45 on day 5 reads 45, 4, '' and 5.
		assertTrue(jobs, jobs.contains("HouseKeeping_PurgeInbox</a></td><td>Sys_PurgeInbox</td><td>PYSCRIPT_FILE</td><td>DISABLED</td><td>45</td><td>4</td><td></td><td>5</td>"));
		assertTrue(jobs, jobs.contains("<td>01/01/2006 00:00:00</td><td></td><td>GMT</td><td>ops@localhost</td><td>ALWAYS</td>"));
	}
}
