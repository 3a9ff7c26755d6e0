/*
 * Opens the views reached from a results page of the Data Cables class and checks their HTML.
 * fromResults logs in, loads the results through ResultsTest.results, keeps their STATE in a field
 * and posts the results form with an event. The fields b and state that it sets are used by the
 * later requests of the same test, so it has to run first. Rows are picked either by row_selection
 * values carrying the item id or by SELECTED_ROWS row indexes.
 */
package com.i2.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The views of items the results open: compare, item detail, print, the sheets; and a decision page. */
public class ItemViewsTest {

	/**
	 * Browser of the current test, set by fromResults or by the test itself.
	 */
	private WebApp.Browser b;
	/**
	 * STATE of the loaded results; later requests send it back so the compare, detail and print
	 * views work on those same results.
	 */
	private String state;

	/** Logs in and searches the data cables; then posts the results form with the fields. */
	private String fromResults(String... fields) throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
		// WebApp.state reads the STATE out of the results page body.
		state = WebApp.state(ResultsTest.results(b, "Cables", "Data Cables"));
		return ResultsTest.post(b, state, fields);
	}

	@Test
	public void theCheckedItemsAreComparedSideBySide() throws Exception {
		// row_selection is repeated once for each checked row, so two items are compared.
		String page = fromResults("EVENT", "loadcompare", "row_selection", "o_0_9520", "row_selection", "o_2_9522");
		assertTrue(page, page.contains("<p>2 items.</p>") && page.contains("<td>Code</td><td>DC-20"));
		assertTrue(page, page.contains("<td>Maker: Maker Name</td><td>Linkwell</td><td>Linkwell</td>"));
		// The switch event puts item 9522 in the part of the page shown below the list.
		page = b.get("xslt?page=ComparePage&STATE=" + state + "&EVENT=switch&compare_itemid=9522").body;
		assertTrue(page, page.contains("Item 9522</a> (shown below)") && page.contains("<h2>Item 9522</h2>"));
		// Removing 9520 leaves one item, and DC-201 must no longer be on the page.
		page = b.page("ComparePage", "STATE", state, "EVENT", "remove", "compare_itemid", "9520").body;
		assertTrue(page, page.contains("<p>1 items.</p>") && !page.contains("DC-201"));
		assertTrue(b.get("xslt?page=ComparePage&STATE=" + state + "&EVENT=close").body.contains("The comparison is closed."));
	}

	@Test
	public void anItemsDetailShowsItsPropertiesAndThoseOfTheItemPointedAt() throws Exception {
		// SELECTED_ROWS is a row index. Row 0 is 9520 and row 2 is 9522 (see the row_selection
		// values above), so row 3 gives item 9523. The detail page is opened at CompareDetailsPage
		// with the same STATE.
		String page = fromResults("EVENT", "loaddetail", "SELECTED_ROWS", "3");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=CompareDetailsPage&STATE=" + state));
		assertTrue(page, page.contains("<h1>Item 9523</h1>") && page.contains("<td>Plug</td><td>USB-C</td>") && page.contains("<td>Maker: Maker Name</td><td>Cordmaster</td>"));
	}

	@Test
	public void theChosenRowsArePrinted() throws Exception {
		// A comma-separated list of row indexes: rows 1 and 4 give items 9521 and 9524.
		String page = fromResults("EVENT", "loadprint", "SELECTED_ROWS", "1,4");
		assertTrue(page, page.contains("<h2>Item 9521</h2>") && page.contains("<h2>Item 9524</h2>") && page.contains("<td>Code</td><td>DC-205</td>"));
	}

	@Test
	public void theResultsAreShownAsASheet() throws Exception {
		String page = fromResults("EVENT", "loadowc");
		// One column for each attribute; the property of the item pointed at is headed
		// Maker->Maker Name, with > escaped as &gt;.
		assertTrue(page, page.contains("<th>Code</th><th>Color</th><th>Length</th><th>Maker-&gt;Maker Name</th><th>Plug</th>"));
		assertTrue(page, page.contains("<td>DC-203</td><td>black</td><td>0.5</td><td>Linkwell</td><td>USB-C</td>"));
		// The sheet page can also be loaded directly by class name, without a results page; it
		// then has a STATE of its own.
		page = b.get("xslt?page=ResultsOWCPage&EVENT=load&CLS_NAME=DATA_CABLES").body;
		assertTrue(page, page.contains("<h1>Data Cables</h1>") && page.contains("<td>DC-205</td><td>black</td>"));
		String sheet = WebApp.state(page);
		// The count event reports the range shown and the total: all 5 items.
		page = b.get("xslt?page=ResultsOWCPage&STATE=" + sheet + "&invokedComponent=ResultsOWCComponent&EVENT=count").body;
		assertTrue(page, page.contains("Items 1 to 5 of 5."));
	}

	@Test
	public void aDecisionShowsWhatItIsAskedFor() throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
		// The decision page reads its decision, the selection flag and the item count from the
		// query.
		String page = b.get("xslt?page=DecisionPage&DECISION_ID=delete&ATLEAST_ONE_SELECTED=true&numOfItems=2").body;
		assertTrue(page, page.contains("<h1>Decision delete</h1>") && page.contains("For 2 items."));
		// With nothing selected, the page has no "For" line about items.
		assertFalse(b.get("xslt?page=DecisionPage&ATLEAST_ONE_SELECTED=false").body.contains("For "));
	}
}
