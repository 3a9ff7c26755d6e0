/*
 * Walks jsmith's dashboard by following links by their visible label with WebApp.link and checks
 * the pages they lead to. Covered are the folders and the actions the read-only licence hides, the
 * searches and exports, the tools run on the last results, and the item and class actions. The
 * saved-query shortcuts and the clipboard are covered too. Several tests depend on order: a
 * "Precision resistors" run sets the last results that later tool runs act on. runOnResults finds
 * a tool's form on the dashboard page and posts it with chosen rows.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.find;
import static com.i2.ui.WebApp.link;
import static com.i2.ui.WebApp.state;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The dashboard (the organizer's folders of data-dashboard.sql and their actions), the saved-query
 * shortcuts and the clipboard of items.
 */
public class DashboardTest {

	/**
	 * The logged-in browser shared by the helper and the test method of one instance.
	 */
	private final WebApp.Browser b;

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own fresh login.
	 */
	public DashboardTest() throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
	}

	/** Runs an operation on the last results (its form on the dashboard), naming rows of them. */
	private String runOnResults(String page, String label, String rows) throws Exception {
		// Matches a form whose action is under /jaguar/, followed by a hidden OBJ_ID input, any
		// one input, and the label followed by a colon. Group 1 is the action path without
		// /jaguar/ and group 2 is the object id.
		Matcher m = Pattern.compile("action=\"/jaguar/([^\"]*)\">\\s*<input type=\"hidden\" name=\"OBJ_ID\" value=\"(\\d+)\"><input[^>]*>" + Pattern.quote(label) + ":").matcher(page);
		assertTrue(label + " in " + page, m.find());
		// The action comes from an HTML attribute, so &amp; is turned back into &. rows becomes
		// SELECTED_ROWS as written; for example, "0" names the first row of the last results.
		return b.post(m.group(1).replace("&amp;", "&"), "OBJ_ID", m.group(2), "targetSourceComponent", "ResultsComponent", "SELECTED_ROWS", rows).body;
	}

	@Test
	public void theDashboardShowsItsFoldersButNotTheActionsTheReadOnlyLicenceHides() throws Exception {
		// Follows the links Home, then Catalog, then Dashboard, as a user would reach the page.
		String page = b.get(link(b.get(link(b.get("xslt?page=HomePage").body, "Catalog")).body, "Dashboard")).body;
		assertTrue(page, page.contains("Folder <a href=\"#menu1_1_2\">Tools</a>") && page.contains("Folder <a href=\"#menu1_1_2_1\">Exports</a>")
			&& page.contains(">Export as text: rows of the last results") && page.contains(">Cheap capacitors</a> (CAPACITORS)"));
		String[] hidden = { "Change precision resistors", "Edit the results", "Edit R-10K", "Group edit R-10K", "Duplicate R-10K", "New capacitor" };
		// None of these action labels may appear anywhere on jsmith's dashboard.
		for (int i = 0; i < hidden.length; i++) assertFalse(hidden[i], page.contains(hidden[i]));
		assertFalse(page, page.contains("Admin's own")); // admin's folder
		page = b.get(link(page, "The whole organizer")).body;
		assertTrue(page, page.contains("<h2>Organizer</h2>") && page.contains(">Cable Tools</a>") && page.contains("<h2>System</h2>"));
	}

	@Test
	public void theSearchesSetUpThePowerSearchAndRunIntoTheResultsAndTheExport() throws Exception {
		String dashboard = b.get("xslt?page=DashBoardPage").body;
		String page = b.get(link(dashboard, "Find precision resistors")).body;
		// The Find link opens the power search already filled in with the saved form, pattern and
		// option.
		assertTrue(page, page.contains("Form: <b>Basic</b> Pattern: <b>Precision SMD</b>") && page.contains("<option value=\"1%\" selected>"));
		page = b.get(link(dashboard, "Precision resistors")).body;
		assertTrue(page, page.contains("<p>2 items found.</p>") && page.contains("<td>R-10K</td>") && !page.contains("<td>R-220</td>"));
		page = b.get(link(dashboard, "Export precision resistors")).body;
		assertTrue(b.lastUrl, b.lastUrl.contains("page=ExportPage&EVENT=fromDashboard"));
		// The export answers with CSV whose text values are written in the form ="R-10K", and the
		// row for R-220 must be missing.
		assertTrue(page, page.startsWith("Part Number,Description,") && page.contains("=\"R-10K\",=\"Resistor 10 kohm\"") && !page.contains("R-220"));
		page = b.get(link(dashboard, "Cheap capacitors")).body;
		assertTrue(page, page.contains("<h1>Capacitors (Default)</h1>") && page.contains("<td>C-100N</td>") && !page.contains("<td>C-1U</td>"));
	}

	@Test
	public void theToolsRunAsLinksOrOnTheLastResults() throws Exception {
		String dashboard = b.get("xslt?page=DashBoardPage").body;
		assertTrue(b.get(link(dashboard, "Welcome page")).body.contains("Welcome to the parts catalog"));
		b.get(link(dashboard, "Precision resistors")); // the last results: R-100 and R-10K
		// Row "0" is R-100, the first of the last results, so the price list holds R-100 and not
		// R-10K.
		String file = runOnResults(dashboard, "Price list", "0");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=DashboardExportPage&EVENT=fromTools"));
		assertTrue(file, file.contains("=\"R-100\",") && !file.contains("R-10K"));
		file = runOnResults(dashboard, "Export as text", "");
		// The text export pads its columns: "6105" plus 11 spaces fills 15 characters before the
		// bar, and "R-10K" plus 15 spaces fills 20.
		assertTrue(file, file.contains("6105           |R-10K               |") && file.contains("|R-100 "));
		String page = runOnResults(dashboard, "Precision alternatives", "1");
		assertTrue(page, page.contains("<h1>Resistors (Basic)</h1>") && page.contains("<p>2 items found.</p>"));
		// Running the search again restores R-100 and R-10K as the last results, which the
		// Precision alternatives run above had replaced.
		b.get(link(dashboard, "Precision resistors"));
		page = runOnResults(dashboard, "Precision alternatives", "");
		// With no rows chosen, the page that comes back still lists the tool's label rather than a
		// results page.
		assertTrue(page, page.contains(">Precision alternatives: rows of the last results"));
	}

	@Test
	public void theItemAndClassActionsOpenTheirPagesWithTheItemOrClass() throws Exception {
		String dashboard = b.get("xslt?page=DashBoardPage").body;
		String page = b.get(link(dashboard, "Compare R-10K")).body;
		assertTrue(page, page.contains("<p>1 items.</p>") && page.contains("<td>Part Number</td><td>R-10K</td>"));
		// With redirects not followed, each response's url is where the link leads instead of the
		// page behind it.
		b.follow = false;
		// Pairs of a link label and the start of the URL it must lead to; the loop steps by two.
		// The URL must end in a numeric STATE and invokerPage=DashBoardPage.
		String[] opens = { "Notes on R-10K", "page=NotesPage&EVENT=load&STATE=", "Attachments of R-10K", "page=AttachmentsPage&EVENT=load&STATE=",
			"Notes on capacitors", "page=NotesPage&EVENT=load&STATE=", "Attachments of capacitors", "page=AttachmentsPage&EVENT=loadFromDashboard&STATE=" };
		for (int i = 0; i < opens.length; i += 2) {
			String url = b.get(link(dashboard, opens[i])).url;
			assertTrue(url, url.matches(".*" + Pattern.quote(opens[i + 1]) + "\\d+&invokerPage=DashBoardPage"));
		}
		// Only the href text is checked here; the link is not followed.
		assertTrue(dashboard, link(dashboard, "Browse capacitors").endsWith("xslt?page=CategoryBrowserPage&CLS_LABEL=Capacitors&"));
	}

	@Test
	public void theSupplierPortalAndTheCatalogueArePagesOfTheWebapp() throws Exception {
		String dashboard = b.get("xslt?page=DashBoardPage").body;
		b.follow = false;
		String portal = b.get(link(dashboard, "Supplier portal")).url; // the webapp as mvn jetty:run serves it
		b.follow = true;
		assertTrue(portal, portal.startsWith("http://localhost:8080/jaguar/") && b.get(portal.substring(29)).body.contains("<h1>Suppliers (Default)</h1>"));
		assertTrue(b.get(link(dashboard, "View the catalogue")).body.contains("<h1>Catalog</h1>"));
	}

	@Test
	public void aSearchSavedInThePowerSearchIsAShortcutThatRunsAndIsDeleted() throws Exception {
		// The shortcut is saved and deleted as admin, so jsmith's saved queries are left
		// untouched.
		WebApp.Browser admin = LoginTest.login("admin", "admin");
		String page = admin.get("xslt?page=PowerSearchPage&EVENT=load&CLS_NAME=CAPACITORS").body;
		page = admin.page("PowerSearchPage", "STATE", state(page), "invokedComponent", "PowerSearchComponent", "EVENT", "saveasshortcut",
			"SHORTCUT_NAME", "Tantalum parts", "s_A1001", "Tantalum*").body;
		assertTrue(page, page.contains("<p class=\"alert\">The search was saved as a shortcut.</p>"));
		page = admin.get(link(admin.get("xslt?page=ShortcutsPage&EVENT=refresh").body, "Saved queries")).body;
		// Takes the saved query's id (Q and digits) from its checkbox; the delete below needs that
		// id.
		String query = find(page, "name=\"savedqueries_selection\" value=\"(Q\\d+)\"><a [^>]*>Tantalum parts</a>");
		String results = admin.get(link(page, "Tantalum parts")).body;
		assertTrue(results, results.contains("<p>1 items found.</p>") && results.contains("<td>C-1U</td>"));
		page = admin.page("ShortcutsPage", "EVENT", "deletesavedqueries", "savedqueries_selection", query).body;
		assertTrue(page, page.contains("<p class=\"alert\">The checked queries were deleted.</p>") && !page.contains("Tantalum parts"));
	}

	@Test
	public void theQueriesTheShortcutsAndTheDashboardListAfterASaveRun() throws Exception {
		// The saved-queries list is found from the shortcuts page, and the dashboard is opened
		// once before the save.
		String[] lists = { link(b.get("xslt?page=ShortcutsPage").body, "Saved queries"), "xslt?page=DashBoardPage" };
		b.get(lists[1]);
		String page = b.get("xslt?page=PowerSearchPage&EVENT=load&CLS_NAME=CAPACITORS").body;
		b.page("PowerSearchPage", "STATE", state(page), "invokedComponent", "PowerSearchComponent", "EVENT", "saveasshortcut", "SHORTCUT_NAME", "Film parts", "s_A1001", "Film*");
		for (int i = 0; i < lists.length; i++) {
			// Picks every link under /jaguar/ that carries EVENT=OA_SR. Group 1 is the path and
			// group 2 the label; each run must reach a results page, and the label names the
			// failing link.
			Matcher m = Pattern.compile("href=\"/jaguar/([^\"]*EVENT=OA_SR&amp;[^\"]*)\">([^<]*)<").matcher(b.get(lists[i]).body);
			while (m.find()) assertTrue(m.group(2), b.get(m.group(1).replace("&amp;", "&")).body.contains("items found."));
		}
	}

	@Test
	public void theClipboardTakesItemsFromTheResults() throws Exception {
		String results = b.get(link(b.get("xslt?page=DashBoardPage").body, "Precision resistors")).body;
		// The form fields each Clip button posts: the results page's STATE and its component.
		String[] form = { "page", "ResultsPage", "STATE", state(results), "invokedComponent", "ResultsComponent" };
		// Each Clip button carries its own formaction with the item's OBJ_ID, here 6101 and then
		// 6105.
		b.post(find(results, "formaction=\"(xslt\\?page=ClipBoardPage[^\"]*OBJ_ID=6101[^\"]*)\">Clip<").replace("&amp;", "&"), form);
		results = b.post(find(results, "formaction=\"(xslt\\?page=ClipBoardPage[^\"]*OBJ_ID=6105[^\"]*)\">Clip<").replace("&amp;", "&"), form).body;
		// After a clip, the browser lands back on the results page with a noop event.
		assertTrue(b.lastUrl, b.lastUrl.contains("page=ResultsPage&EVENT=noop"));
		String page = b.get(link(results, "Clipboard")).body;
		assertTrue(page, page.contains("2 items.") && page.contains("<td>Resistors</td><td>6105</td><td>Part Number=R-10K "));
		// Index 0 is the first clipboard row, item 6101, so only 6105 should be left.
		page = b.page("ClipBoardPage", "EVENT", "deletefromclipboard", "CLIP_OBJ_ID_INDEX", "0").body;
		assertTrue(page, page.contains("<p class=\"alert\">The checked items were taken off the clipboard.</p>") && !page.contains("<td>6101</td>"));
		page = b.get(link(page, "Refresh")).body;
		assertTrue(page, page.contains("1 items.") && page.contains("<td>6105</td>"));
	}
}
