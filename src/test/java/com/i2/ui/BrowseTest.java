/*
 * Logs in and walks the class browsing pages of the web app, checking the HTML that each request
 * returns. Browser settings, such as counts, descriptions, system classes, view mode and index
 * paging, are kept in the session. A test therefore sets them with one event and sees the effect
 * on later requests. The pickers and navigators carry the caller's STATE and invoker page into the
 * links they build. Tests check this by searching the returned pages for the expected links.
 */
package com.i2.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Browsing the catalog: the category browser, the class pickers, the relationship navigator and the navigator tree. */
public class BrowseTest {

	/**
	 * The category browser URL with an event still to append.
	 */
	private static final String CB = "xslt?page=CategoryBrowserPage&EVENT=";

	@Test
	public void theCategoryBrowserShowsTheClassTreeInItsViews() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String tree = b.get("xslt?page=CategoryBrowserPage").body;
		// Each class is followed by its folder and permission flags.
		assertTrue(tree, tree.contains("CLS_LABEL=Electronics\">Electronics</a> [folder] [may create] [may update] [may delete]"));
		assertTrue(tree, tree.contains("CLS_LABEL=Suppliers\">Suppliers</a> [may update]\n"));
		// System classes are hidden until showsystemclasses is sent.
		assertFalse(tree, tree.contains(">System</a>"));
		// These settings add up in the session, so the page after showdescription shows all four.
		b.get(CB + "selectclassintreeview&CLS_LABEL=Resistors");
		b.get(CB + "showcount");
		b.get(CB + "showsystemclasses");
		tree = b.get(CB + "showdescription").body;
		// The selected class is bold, with its item count of 6 and its description.
		assertTrue(tree, tree.contains("<b>Resistors</b></a> (6) [may create] [may update] [may delete] - <i>Fixed resistors</i>"));
		assertTrue(tree, tree.contains("CLS_LABEL=System\">System</a> ("));
		// Turns system classes and counts back off so the views below match the default.
		b.get(CB + "hidesystemclasses");
		b.get(CB + "hidecount");
		String vertical = b.get(CB + "changeviewmode&BROWSER_MODE=vertical").body;
		// The vertical view gives each open folder a [-] link to close it.
		assertTrue(vertical, vertical.contains("EVENT=closefolderinverticalview&amp;CLS_LABEL=Electronics\">[-]</a>"));
		vertical = b.get(CB + "closefolderinverticalview&CLS_LABEL=Electronics").body;
		assertFalse(vertical, vertical.contains(">Resistors</a>"));
		vertical = b.get(CB + "openfolderinverticalview&CLS_LABEL=Electronics").body;
		assertTrue(vertical, vertical.contains(">Resistors</a>"));
		String pictures = b.get(CB + "changeviewmode&BROWSER_MODE=picture").body;
		assertTrue(pictures, pictures.contains("<img src=\"images/classes/capacitors.svg\" alt=\"Capacitors\">"));
		// Finding "cap" selects Capacitors.
		String index = b.get(CB + "find&FIND_PATTERN=cap").body;
		assertTrue(index, index.contains("<p>\n            Selected: <b>Capacitors</b>"));
		assertTrue(b.get(CB + "viewhierarchy").body.contains("CLS_LABEL=Capacitors\"><b>Capacitors</b></a>"));
		// With system classes shown, the index has more than one page.
		b.get(CB + "showsystemclasses");
		b.get(CB + "changeviewmode&BROWSER_MODE=index");
		index = b.get(CB + "changeprefix&PREFIX=All").body;
		assertTrue(index, index.contains("CLS_LABEL=Capacitors\"") && index.contains("EVENT=next\">Next</a>"));
		index = b.get(CB + "next").body;
		// The second index page starts past Capacitors.
		assertTrue(index, index.contains("CLS_LABEL=Personalization Data\"") && !index.contains("CLS_LABEL=Capacitors\""));
		assertTrue(b.get(CB + "previous").body.contains("CLS_LABEL=Capacitors\""));
	}

	@Test
	public void closeAllThenTheIndexViewShowsTheIndex() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// WebApp.link picks a link from the page by its text, so this follows the view links the
		// way a user would.
		String vertical = b.get(WebApp.link(b.get(CB + "init").body, "vertical")).body;
		String index = b.get(WebApp.link(b.get(WebApp.link(vertical, "Close all")).body, "index")).body;
		assertTrue(b.lastUrl + index, index.contains("EVENT=changeprefix&amp;PREFIX=All\">All</a>"));
	}

	@Test
	public void thePictureViewShowsEachClassOnItsOwn() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String pictures = b.get(WebApp.link(b.get(CB + "init").body, "pictures")).body;
		assertTrue(pictures, pictures.contains("CLS_LABEL=Tool Makers\">Tool Makers</a>") && pictures.contains("CLS_LABEL=Tools\">Tools</a>"));
		assertFalse(pictures, pictures.contains(">System</a>"));
	}

	@Test
	public void findingANameNoClassHasShowsNoClass() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		b.get(CB + "init");
		String index = b.get(CB + "find&FIND_PATTERN=zzz").body;
		assertTrue(index, index.contains("No class found.") && !index.contains("Selected:"));
	}

	@Test
	public void theSubClassPickerGoesBackToTheResultsState() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// STATE and invokerPage decide the choose link. START_CLASS limits the tree, so Suppliers,
		// which lies outside Electronics, is missing.
		String picker = b.get("xslt?page=SubCategoryBrowserPage&EVENT=init&STATE=42&START_CLASS=Electronics&CLS_LABEL=Resistors&invokerPage=ResultsPage").body;
		assertTrue(picker, picker.contains("<a href=\"xslt?page=ResultsPage&amp;STATE=42&amp;EVENT=jumptosubclass&amp;CLS_NAME=RESISTORS\">Choose Resistors</a>"));
		assertFalse(picker, picker.contains(">Suppliers</a>"));
	}

	@Test
	public void theEditClassPickerGoesBackToTheCallersState() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		b.get(CB + "init");
		String picker = b.get("xslt?page=EditCategoryBrowserPage&EVENT=init&STATE=43&START_CLASS=Electronics&OPERATION_TYPE=edit").body;
		assertTrue(picker, picker.contains("Choose the class for: edit"));
		// The choose link returns to the category browser with state 43 and the class's permanent
		// name.
		picker = b.get("xslt?page=EditCategoryBrowserPage&EVENT=selectclassintreeview&STATE=43&CLS_LABEL=Capacitors").body;
		assertTrue(picker, picker.contains("<a href=\"xslt?page=CategoryBrowserPage&amp;STATE=43&amp;EVENT=applycategorybrowser&amp;CLS_NAME=CAPACITORS\">Choose Capacitors</a>"));
	}

	@Test
	public void theRelationshipNavigatorReturnsTheChosenRelation() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String nav = b.get("xslt?page=NavigatorPage&EVENT=load&CLS_NAME=SUPPLIERS&invokerPage=PowerSearchPage&STATE=44").body;
		assertTrue(nav, nav.contains("<td>INCOMING</td><td>Supplier</td>"));
		// Expanding the incoming SUPPLIER relation lists its subclasses, each linked back to the
		// caller with the whole relation.
		nav = b.get("xslt?page=NavigatorPage&EVENT=expanddbrelation&PARENT_CLS_NAME=ELECTRONICS&PTR_NAME=SUPPLIER&DIRECTION=INCOMING").body;
		assertTrue(nav, nav.contains("xslt?page=PowerSearchPage&amp;STATE=44&amp;EVENT=applyloadrelated&amp;FROM_CLS_NAME=SUPPLIERS"
			+ "&amp;TO_CLS_NAME=ELECTRONICS&amp;SUB_CLS_NAME=RESISTORS&amp;PTR_NAME=SUPPLIER&amp;DIRECTION=INCOMING\">Resistors</a>"));
		nav = b.get("xslt?page=NavigatorPage&EVENT=collapsedbrelation").body;
		assertFalse(nav, nav.contains(">Resistors</a>"));
		// With SYSTEM on, the relations listed before no longer appear.
		nav = b.get("xslt?page=NavigatorPage&EVENT=changefamily&SYSTEM=on").body;
		assertTrue(nav, nav.contains("No related classes."));
	}

	@Test
	public void theNavigatorTreeSelectsAPathForTheCaller() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		b.get(CB + "init");
		String tree = b.get("xslt?page=NavigatorTreePage&EVENT=load&CLS_NAME=RESISTORS").body;
		// A node id is the path of indexes down the tree, each followed by "|".
		assertTrue(tree, tree.contains("EVENT=pathselection&amp;SELECTED_NODE_ID=1|0|\">Suppliers [Supplier]</a>"));
		tree = b.get("xslt?page=NavigatorTreePage&EVENT=expandpath&SELECTED_NODE_ID=1|0|").body;
		assertTrue(tree, tree.contains("SELECTED_NODE_ID=1|0|2|0|\">Supplier Name</a>"));
		// Toggling properties hides the property nodes.
		tree = b.get("xslt?page=NavigatorTreePage&EVENT=toggleproperties").body;
		assertFalse(tree, tree.contains(">Supplier Name</a>") || tree.contains(">Part Number</a>"));
		// Selecting a path redirects to the category browser with applynavigator.
		b.get("xslt?page=NavigatorTreePage&EVENT=pathselection&SELECTED_NODE_ID=1|0|");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=CategoryBrowserPage&EVENT=applynavigator&STATE="));
	}

	@Test
	public void theNavigatorTreeVariantsShowTheTree() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Each variant must build its links to its own page with a STATE.
		for (String page : new String[] { "SearchNavigatorTreePage", "ResultsNavigatorTreePage", "EditNavigatorTreePage" }) {
			String tree = b.get("xslt?page=" + page + "&EVENT=load&CLS_NAME=SUPPLIERS").body;
			assertTrue(tree, tree.contains("xslt?page=" + page + "&amp;STATE=") && tree.contains(">Supplier Name</a>"));
		}
	}

	@Test
	public void aHandlerErrorShowsTheErrorPage() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// An unknown class ends on the error page with the handler's message.
		String error = b.get("xslt?page=NavigatorPage&EVENT=load&CLS_NAME=NOSUCH&invokerPage=PowerSearchPage").body;
		assertTrue(b.lastUrl, b.lastUrl.contains("page=ErrorPage"));
		assertTrue(error, error.contains("NOSUCH is not a class of the catalog."));
	}
}
