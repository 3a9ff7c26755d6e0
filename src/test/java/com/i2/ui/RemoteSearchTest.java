/*
 * Runs a power search of RESISTORS in the remote catalog that is offered for that class, then
 * opens the detail of one remote result. It also checks that CAPACITORS offers no remote catalog.
 * The STATE read from the first search page is sent with both later posts, so the search and the
 * results act on the same search.
 */
package com.i2.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Remote search: power search of a class in a remote catalog configured for it, and a remote item's detail. */
public class RemoteSearchTest {

	@Test
	public void theCriteriaRunInTheRemoteCatalogAndItsItemsShowTheirDetail() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = b.get("xslt?page=PowerSearchPage&EVENT=load&CLS_NAME=RESISTORS").body;
		assertTrue(page, page.contains("<option value=\"0\">Partner Catalog</option>"));
		// This STATE ties the search post and the results post to the search page just loaded.
		String state = WebApp.state(page);
		page = b.page("PowerSearchPage", "STATE", state, "invokedComponent", "PowerSearchComponent", "EVENT", "search",
				"REMOTE_DATABASE_INDEX", "0", "s_A1100", ">=2", "u_A1100", "KOHM").body;
		assertTrue(page, page.contains("In the remote catalog <b>Partner Catalog</b>") && page.contains("<p>3 items found.</p>"));
		assertTrue(page, page.contains("<td>PR-2K2</td>") && page.contains("<td>PR-47K</td>") && !page.contains("PR-470"));
		// SELECTED_ROWS 1 picks the row whose detail is Item 103 in the remote catalog.
		page = b.page("ResultsPage", "STATE", state, "invokedComponent", "ResultsComponent", "EVENT", "loaddetail", "SELECTED_ROWS", "1").body;
		assertTrue(page, page.contains("<h1>Item 103</h1>") && page.contains("In the remote catalog <b>Partner Catalog</b>"));
		assertTrue(page, page.contains("<td>Part Number</td><td>PR-6K8</td>"));
		assertFalse(b.get("xslt?page=PowerSearchPage&EVENT=load&CLS_NAME=CAPACITORS").body.contains("REMOTE_DATABASE_INDEX"));
	}
}
