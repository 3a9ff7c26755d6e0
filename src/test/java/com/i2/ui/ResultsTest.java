/*
 * Checks the results page of a search over the seeded cables, makers and related items. Each test
 * first calls results, which logs in as jsmith once and keeps the session in b and the latest
 * results STATE in state. post then sends that STATE with the ResultsComponent, an event and the
 * fields given. Order matters: each results call replaces state, so later posts act on the newest
 * results. Rows are compared through rows, which reads the first cell of each row in page order.
 * Events that open other pages are checked by the URL they lead to, with the browser's follow
 * turned off.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.find;
import static com.i2.ui.WebApp.link;
import static com.i2.ui.WebApp.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The results of a search (the cables of the seed, data-results.sql): pages and counts, sorting,
 * columns, criteria, sub-classes, forms, related tabs, inline editing with the item picker,
 * deleting, the tools, and the pages the results open.
 */
public class ResultsTest {

	/**
	 * JUnit makes a new instance for each test, so b starts out null. The first private results
	 * call logs in, unless the test has set its own browser beforehand, as the column test does to
	 * send a different user agent.
	 */
	private WebApp.Browser b;
	/**
	 * STATE of the last results page loaded by the private results; post and the hand-built URLs
	 * send it.
	 */
	private String state;

	/** Picks the class in the category browser and searches it; gives the results page. */
	static String results(WebApp.Browser b, String... labels) throws Exception {
		String page = SearchTest.search(b, labels);
		// Only the STATE of the search page and the search event are posted; no criteria fields
		// are added here.
		return b.page("PowerSearchPage", "STATE", state(page), "invokedComponent", "PowerSearchComponent", "EVENT", "search").body;
	}

	/** Logs in, picks the class in the category browser and searches it; gives the results page. */
	private String results(String... labels) throws Exception {
		if (b == null) b = LoginTest.login("jsmith", "jsmith");
		String page = results(b, labels);
		// Replacing state here makes every later post and URL in the test address these newest
		// results.
		state = state(page);
		return page;
	}

	/** Posts the results form of that state with a button's event and the fields given; gives the page it leads to. */
	static String post(WebApp.Browser b, String state, String... fields) throws Exception {
		// join puts the fixed pairs in front of the caller's pairs. For example, post(b, s,
		// "EVENT", "delete") sends STATE=s, invokedComponent=ResultsComponent,
		// TARGET_PAGE=ResultsPage, and then EVENT=delete.
		return b.page("ResultsPage", WebApp.join(new String[] { "STATE", state, "invokedComponent", "ResultsComponent", "TARGET_PAGE", "ResultsPage" }, fields)).body;
	}

	/** Posts the results form with a button's event and the fields given. */
	private String post(String... fields) throws Exception {
		return post(b, state, fields);
	}

	private String follow(String page, String linkText) throws Exception {
		return b.get(link(page, linkText)).body;
	}

	/** The first value of each row the page lists, in order. */
	private static List<String> rows(String page) {
		List<String> rows = new ArrayList<String>();
		// A row's first value cell comes right after the cell that ends with the row's last
		// button, and its text is captured up to the next tag. A first value that contains markup
		// would not be matched.
		Matcher m = Pattern.compile("</button></td><td>([^<]*)</td>").matcher(page);
		while (m.find()) rows.add(m.group(1));
		return rows;
	}

	@Test
	public void pagesCountsAndBatchSize() throws Exception {
		results("Cables", "Data Cables");
		// A batch size of 2 over the 5 data cables gives pages of 2, 2 and 1, which is why the
		// count line reads page 1 of 3 and page 3 holds only DC-205.
		String page = post("EVENT", "changeBatchSize", "BATCH_SIZE", "2");
		assertEquals("[DC-201, DC-202]", rows(page).toString());
		page = follow(page, "Count");
		assertTrue(page, page.contains("<p>5 items found.</p>") && page.contains("Items 1 to 2, page 1 of 3."));
		page = follow(page, "Next");
		assertEquals("[DC-203, DC-204]", rows(page).toString());
		page = b.get("xslt?page=ResultsPage&STATE=" + state + "&invokedComponent=ResultsComponent&EVENT=jumptopage&DESTINATION_PAGE_NUMBER=3").body;
		assertEquals("[DC-205]", rows(page).toString());
		assertEquals("[DC-203, DC-204]", rows(follow(page, "Previous")).toString());
		// An empty DESTINATION_PAGE_NUMBER lands on the first page.
		page = b.get("xslt?page=ResultsPage&STATE=" + state + "&invokedComponent=ResultsComponent&EVENT=jumptopage&DESTINATION_PAGE_NUMBER=").body;
		assertEquals("[DC-201, DC-202]", rows(page).toString());
	}

	@Test
	public void theResultsOfAStateStayWhenAnotherPageAndNewResultsFollow() throws Exception {
		results("Cables", "Data Cables");
		// Keeps the first STATE. After another page and two more searches, that STATE must still
		// give the Data Cables results.
		String first = state;
		b.get("xslt?page=AlertHomePage");
		results("Cable Makers");
		results("Cables", "Power Cables");
		String page = b.get("xslt?page=ResultsPage&STATE=" + first).body;
		assertTrue(page, page.contains("<h1>Data Cables (Default)</h1>"));
	}

	@Test
	public void pagingPastTheLastPageKeepsTheLastPage() throws Exception {
		String page = follow(results("Cables"), "Next");
		// Page 2 starting at item 11 means 10 rows per page here. Sending next past the last page
		// must give the same count line back, with a Previous link and no Next link.
		String last = find(page, "(Items 11 to \\d+, page 2 of 2)\\.");
		page = b.get("xslt?page=ResultsPage&STATE=" + state + "&invokedComponent=ResultsComponent&EVENT=next").body;
		assertTrue(page, page.contains(last) && !page.contains(">Next</a>") && page.contains(">Previous</a>"));
		assertEquals("DC-204", rows(page).get(0));
	}

	@Test
	public void aColumnSortKeepsTheCriteriaAndDistinctRowsShowEachColorOnce() throws Exception {
		results("Cables");
		// dscsort on A1802 keeps the colour criterion sent with it. Only black cables remain,
		// ordered by length descending, and the header marks Length as DESCENDING.
		String page = post("EVENT", "dscsort", "SELECTED_COLUMN_ALIAS", "A1802", "s_A1801", "black");
		assertEquals("[PC-105, DC-205, PC-102, PC-101, DC-203]", rows(page).toString());
		assertTrue(page, page.contains("Length [DESCENDING]"));
		// The COLORS form shows the colour column, so distinct rows collapse the cables into the
		// three colours.
		page = follow(post("EVENT", "changeForm", "VIEW_NAME", "COLORS"), "Show distinct rows only");
		assertTrue(page, page.contains("<h1>Cables (Colors)</h1>") && page.contains("<p>3 items found.</p>"));
		assertEquals("[black, grey, white]", rows(page).toString());
	}

	@Test
	public void columnsAreHiddenShownAndFrozen() throws Exception {
		b = new WebApp.Browser();
		// The user agent is set before logging in, so every request of this test sends it.
		b.userAgent = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
		LoginTest.login(b, "jsmith", "jsmith");
		// The first hide link hides Maker Name and leaves Country, which is why Linkwell
		// disappears and Taiwan stays.
		String page = follow(results("Cable Makers"), "hide");
		assertTrue(page, page.contains(">show Maker Name</a>") && !page.contains("<td>Linkwell</td>") && page.contains("<td>Taiwan</td>"));
		page = follow(page, "show all");
		assertTrue(page, page.contains("<td>Linkwell</td>"));
		page = b.get("xslt?page=ResultsPage&STATE=" + state + "&invokedComponent=ResultsComponent&EVENT=freezecolumn&SELECTED_COLUMN_ALIAS=A1821").body;
		// Freezing A1821 moves Country, both its header and its cells, ahead of Maker Name.
		assertTrue(page, page.indexOf("Country (frozen)") < page.indexOf("Maker Name") && page.indexOf("<td>Taiwan</td>") < page.indexOf("<td>Linkwell</td>"));
		assertTrue(follow(page, "freeze").contains("Selection column frozen: true"));
	}

	@Test
	public void clearingTheCriteriaFindsEveryItemAgain() throws Exception {
		results("Cables", "Data Cables");
		assertTrue(post("EVENT", "search", "s_A1801", "grey").contains("<p>2 items found.</p>"));
		// The grey criterion is sent again with clear, yet all 5 items come back, so clear drops
		// the criteria instead of applying them.
		assertTrue(post("EVENT", "clear", "s_A1801", "grey").contains("<p>5 items found.</p>"));
	}

	@Test
	public void theSearchLikeTheCheckedItemFindsItAndClearingAllTabsFindsEveryItemAgain() throws Exception {
		String page = results("Cables", "Data Cables");
		assertTrue(page, page.contains("value=\"initialize\">Search like it<"));
		// find returns the first group, here the o_ value of the checkbox in the DC-203 row. The
		// non-capturing part skips any buttons between that checkbox and the row's first cell.
		page = post("EVENT", "initialize", "row_selection", find(page, "value=\"(o_\\d+_\\d+)\">(?:<[^>]*>[^<]*</button>)*</td><td>DC-203<"));
		assertEquals("[DC-203]", rows(page).toString());
		// Search like it puts the checked item's code into the criteria field, and only that item
		// is found.
		assertTrue(page, page.contains("name=\"s_A1800\" value=\"DC-203\""));
		String search = SearchTest.search(b, "Cables", "Data Cables");
		page = b.page("PowerSearchPage", "STATE", state(search), "invokedComponent", "PowerSearchComponent", "EVENT", "search", "s_A1801", "grey").body;
		assertTrue(page, page.contains("<p>2 items found.</p>") && page.contains("value=\"clearalltabssearchcriteria\">Clear all tabs<"));
		// The Clear all tabs button is offered only once a criterion is set; posting it to that
		// page's STATE returns all 5 data cables.
		assertTrue(page, post(b, state(page), "EVENT", "clearalltabssearchcriteria").contains("<p>5 items found.</p>"));
	}

	@Test
	public void theResultsJumpToASubClassAndBack() throws Exception {
		results("Cables");
		String picker = post("EVENT", "loadsubcategorybrowser", "row_selection", "o_7_9520");
		// Choosing Data Cables opens the sub-class's results. Back to the original class returns
		// to the Cables results, which also list power cables such as PC-101.
		String page = follow(picker, "Choose Data Cables");
		assertTrue(page, page.contains("<h1>Data Cables (Default)</h1>") && page.contains("<p>5 items found.</p>"));
		page = follow(page, "Back to the original class");
		assertTrue(page, page.contains("<h1>Cables (Default)</h1>") && page.contains("<td>PC-101</td>"));
	}

	@Test
	public void theViewConfigurationChangesTheResultsForm() throws Exception {
		results("Cables");
		String config = post("EVENT", "loadconfiguration");
		b.get(link(config, "Colors"));
		// Only A1801 is posted as a form property, so the applied form shows colours and not the
		// codes.
		String page = b.page("ConfigPage", "STATE", state, "EVENT", "apply", "formproperty", "A1801").body;
		assertTrue(page, page.contains("<h1>Cables (Colors)</h1>") && page.contains("<td>grey</td>") && !page.contains("<td>PC-101</td>"));
	}

	@Test
	public void aRelatedTabListsTheItemsRelatedToTheCheckedOnes() throws Exception {
		results("Cable Makers");
		String nav = post("EVENT", "loadrelated");
		String page = follow(nav, "Cables [Maker]");
		assertTrue(page, page.contains("<h1>Cables (Default)</h1>") && page.contains("<b>Cables</b>"));
		// The Cable Makers tab has its own state, taken from the NEXT_STATE of its link. The first
		// searchrelated post moves from the Cables tab to that tab. The second checks the maker
		// o_0_9500 there and returns to Cables with only the items related to it.
		String tab = find(page, "NEXT_STATE=(\\d+)\">Cable Makers");
		String cables = state(page);
		b.page("ResultsPage", "STATE", cables, "EVENT", "searchrelated", "NEXT_STATE", tab);
		page = b.page("ResultsPage", "STATE", tab, "EVENT", "searchrelated", "NEXT_STATE", cables, "row_selection", "o_0_9500").body;
		assertTrue(page, page.contains("Items related to the items of the tab before.") && page.contains("<p>4 items found.</p>"));
		assertEquals("[PC-106, DC-201, DC-202, DC-203]", rows(page).toString());
	}

	@Test
	public void aRowAddedInlineGetsAPickedMakerAndIsChanged() throws Exception {
		results("Cables", "Power Cables");
		// createnewitems adds a row numbered 0, which is why the fields of the new row are named
		// e_0_.
		post("EVENT", "createnewitems", "SELECTED_ROWS", "1");
		String[] row = { "e_0_A1800", "PC-150", "e_0_A1801", "white", "e_0_A1802", "2", "e_0_A1804", "6" };
		// The new row's typed values go along with the picker event and again with the save below.
		// POINTER_ALIAS A1803 is the column the picked Cable Makers item fills.
		String picker = post(WebApp.join(row, "EVENT", "loaditemselector", "SELECTED_ROWS", "0", "POINTER_ALIAS", "A1803", "POINTED_CLS_NAME", "CABLE_MAKERS"));
		assertTrue(picker, picker.contains("<h1>Choose Cable Makers</h1>"));
		picker = b.page("ItemSelectorPage", "STATE", state(picker), "invokedComponent", "ItemSelectorComponent",
			"EVENT", "search", "s_A1821", "Germany").body;
		String page = follow(picker, "Choose");
		// The chosen maker fills e_0_A1803_1820, and the row stays marked [INSERT] until
		// editmarkeditems saves it.
		assertTrue(page, page.contains("name=\"e_0_A1803_1820\" value=\"Kabelwerk\"") && page.contains("[INSERT]"));
		page = post(WebApp.join(row, "EVENT", "editmarkeditems", "e_0_A1803_1820", "Kabelwerk"));
		assertTrue(page, page.contains("The changes are saved.") && page.contains("<td>PC-150</td><td>white</td><td>2</td><td>Kabelwerk</td>"));
		// After the save, the row number is read from the PC-150 row's checkbox value. It names
		// the row for markformodify and forms the e_ field names of the change below.
		String r = find(page, "value=\"o_(\\d+)_\\d+\">(?:<[^>]*>[^<]*</button>)*</td><td>PC-150<");
		post("EVENT", "markformodify", "SELECTED_ROWS", r);
		page = post("EVENT", "editmarkeditems", "e_" + r + "_A1800", "PC-150", "e_" + r + "_A1801", "white", "e_" + r + "_A1802", "2.5",
			"e_" + r + "_A1804", "6", "e_" + r + "_A1803_1820", "Kabelwerk");
		assertTrue(page, page.contains("<td>PC-150</td><td>white</td><td>2.5</td><td>Kabelwerk</td>"));
	}

	@Test
	public void aRowMarkedForDeletionIsDeletedWithTheMarkedRows() throws Exception {
		results("Cables", "Power Cables");
		post("EVENT", "createnewitems", "SELECTED_ROWS", "1");
		// The new row is saved with only a code, a colour and a maker; other columns are left out.
		String page = post("EVENT", "editmarkeditems", "e_0_A1800", "PC-151", "e_0_A1801", "grey", "e_0_A1803_1820", "Linkwell");
		String r = find(page, "value=\"o_(\\d+)_\\d+\">(?:<[^>]*>[^<]*</button>)*</td><td>PC-151<");
		// Marking the saved row for deletion only tags it [DELETE]. It is removed by the
		// editmarkeditems post that follows, which carries no field values.
		assertTrue(post("EVENT", "markfordelete", "SELECTED_ROWS", r).contains("[DELETE]"));
		page = post("EVENT", "editmarkeditems");
		assertTrue(page, page.contains("The changes are saved.") && !page.contains("PC-151"));
	}

	@Test
	public void aRowMarkedAsNewWithAKeyInUseFailsWithTheServersReason() throws Exception {
		results("Cables", "Power Cables");
		// Row 1 is an existing row marked as new, and its code is set to PC-102, which is already
		// in use. The save must fail and show the server's reason.
		post("EVENT", "markforinsert", "SELECTED_ROWS", "1");
		String page = post("EVENT", "editmarkeditems", "e_1_A1800", "PC-102", "e_1_A1803_1820", "Cordmaster");
		assertTrue(page, page.contains("Some changes could not be saved.") && page.contains("A Power Cables item with Code = PC-102 already exists"));
	}

	@Test
	public void theCheckedItemsAreDeleted() throws Exception {
		results("Cables", "Power Cables");
		post("EVENT", "createnewitems", "SELECTED_ROWS", "1");
		String page = post("EVENT", "editmarkeditems", "e_0_A1800", "PC-152", "e_0_A1803_1820", "Linkwell");
		// The checkbox value of the PC-152 row is sent as row_selection, so delete removes just
		// that item and reports 1.
		page = post("EVENT", "delete", "row_selection", find(page, "value=\"(o_\\d+_\\d+)\">(?:<[^>]*>[^<]*</button>)*</td><td>PC-152<"));
		assertTrue(page, page.contains("<p class=\"alert\">1 items deleted.</p>") && !page.contains("PC-152"));
	}

	@Test
	public void underTheReadOnlyLicenceTheResultsOfferNoChangingControl() throws Exception {
		String page = results("Cables", "Power Cables");
		assertTrue(page, page.contains(">Compare</button>"));
		// Each entry is the visible text or the event value of a changing control. Every one must
		// be absent while Compare is still shown.
		String[] changing = { ">Add a row<", ">Mark for change<", ">Mark for deletion<", ">Mark as new<", "\"loadedit\"", "\"loadbulkupdate\"", "\"delete\"" };
		for (int i = 0; i < changing.length; i++) assertFalse(changing[i], page.contains(changing[i]));
	}

	@Test
	public void theToolsOfTheClassAreListedAndRun() throws Exception {
		String page = results("Cables", "Data Cables");
		assertTrue(page, page.contains("<option value=\"Export Cables\">Export cables (OA_EXPORT)</option><option value=\"Browse Catalog\">"));
		// The export tool is listed with its tool name in brackets, and no OA_EDIT tool appears.
		assertFalse(page, page.contains("OA_EDIT")); // the read-only licence leaves out the edit tools
		// With follow off, the url of the reply is compared instead of loading the tool's page.
		// follow is turned back on for the next post.
		b.follow = false;
		String url = b.page("ResultsPage", "STATE", state, "invokedComponent", "ResultsComponent", "EVENT", "loadToolItem", "SELECTEDTOOL", "Export Cables").url;
		assertTrue(url, url.endsWith("page=DashboardExportPage&EVENT=fromTools&invokerPage=ResultsPage&STATE=" + state));
		b.follow = true;
		post("EVENT", "loadToolItem", "SELECTEDTOOL", "Browse Catalog", "row_selection", "o_0_9520");
		// Browse Catalog passes the results STATE and invokerPage to the category browser.
		assertTrue(b.lastUrl, b.lastUrl.contains("page=CategoryBrowserPage&EVENT=init&STATE=" + state + "&invokerPage=ResultsPage"));
	}

	@Test
	public void theResultsOpenThePagesOfOtherJobsWithTheirState() throws Exception {
		results("Cables", "Power Cables");
		b.follow = false;
		String[] opens = { "loadedit", "page=EditPage&EVENT=load&CLS_DBNAME=POWER_CABLES&STATE=" + state + "&invokerPage=ResultsPage&OBJ_ID=9510",
			"loadbulkupdate", "page=BulkUpdatePage&EVENT=load&CLS_DBNAME=POWER_CABLES&STATE=" + state,
			"loadnotes", "page=NotesPage&EVENT=load&STATE=" + state, "loadattachments", "page=AttachmentsPage&EVENT=load&STATE=" + state,
			"export", "page=ExportPage&EVENT=load&STATE=" + state + "&invokerPage=ResultsPage",
			"loadaggregatepage", "page=AggregatePage&EVENT=load&STATE=" + state, "loadchart", "page=ChartPage&EVENT=load&STATE=" + state,
			"loadowc", "page=OWCPage&EVENT=load&STATE=" + state, "loadcompare", "page=ComparePage&EVENT=load&STATE=" + state,
			"loadpowersearch", "page=PowerSearchPage&EVENT=initializefromresults&&STATE=" + state,
			"loadsortselection", "page=SortSelectionPage&EVENT=load&STATE=" + state };
		// The array holds pairs: the even entry is the event, and the next entry is a fragment of
		// the URL it must lead to. For example, loadedit with row o_0_9510 must lead to EditPage
		// with OBJ_ID=9510 and the results STATE.
		for (int i = 0; i < opens.length; i += 2) {
			String url = b.page("ResultsPage", "STATE", state, "invokedComponent", "ResultsComponent", "TARGET_PAGE", "ResultsPage", "EVENT", opens[i],
				"row_selection", "o_0_9510", "SELECTED_ROWS", "0").url;
			assertTrue(opens[i] + ": " + url, url.contains(opens[i + 1]));
		}
	}

	@Test
	public void aValueChosenInTheValidValuesBecomesTheColumnsCriterion() throws Exception {
		results("Cables", "Data Cables");
		// The dialog lists the values of A1801 for the field s_A1801 of the results form, and
		// applyvalidvalues writes the chosen value into that field.
		String values = post("EVENT", "loadvalidvalues", "SELECTED_PROP", "A1801", "TEXT_FIELD", "s_A1801", "DEST_FORM_ID", "results");
		assertTrue(values, values.contains("value=\"grey\"") && values.contains("value=\"white\""));
		String page = b.page("ResultsPage", "STATE", state, "EVENT", "applyvalidvalues", "SELECTED_VALUE", "white").body;
		assertTrue(page, page.contains("name=\"s_A1801\" value=\"white\""));
		assertEquals("[DC-204]", rows(post("EVENT", "search", "s_A1801", "white")).toString());
	}
}
