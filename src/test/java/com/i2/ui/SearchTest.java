/*
 * Drives searching as a logged-in user: the category browser, the power search page, the dialogs
 * opened from it, and the results dialogs. The instance search() logs in, opens a class's search
 * page and keeps its STATE in a field. ps() posts events to that state, so each test calls
 * search() first. state is replaced where a tab page brings a new one. assertRows checks the item
 * count line and each expected cell.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static com.i2.ui.WebApp.state;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Searching: power search and its dialogs, quick search, and the results dialogs for sorting and units. */
public class SearchTest {

	/**
	 * The browser and the power search state shared by the calls of one test; search(String...)
	 * sets both.
	 */
	private WebApp.Browser b;
	private String state;

	/** Chooses the classes in the category browser (a folder, then the class in it); gives its page. */
	static String browse(WebApp.Browser b, String... labels) throws Exception {
		String cb = b.get("xslt?page=CategoryBrowserPage&EVENT=init").body;
		// Each label is followed as a link on the page the previous one gave, so the labels go
		// from folder to class.
		for (int i = 0; i < labels.length; i++) cb = b.get(link(cb, labels[i])).body;
		return cb;
	}

	/** Chooses the class in the category browser and follows its Search link; gives the search page. */
	static String search(WebApp.Browser b, String... labels) throws Exception {
		// The link text is 'Search ' plus the last label, for example Search Resistors.
		return b.get(link(browse(b, labels), "Search " + labels[labels.length - 1])).body;
	}

	/** Logs in and opens the search of the class chosen in the category browser; gives the search page. */
	private String search(String... labels) throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
		String page = search(b, labels);
		state = state(page);
		return page;
	}

	/** Posts an event with fields to the power search's state; gives the page shown. */
	private String ps(String... fields) throws Exception {
		// The event fields come after STATE and invokedComponent.
		return b.page("PowerSearchPage", WebApp.join(new String[] { "STATE", state, "invokedComponent", "PowerSearchComponent" }, fields)).body;
	}

	private static void assertRows(String results, String... parts) {
		// The count line must match exactly, so with no parts it requires '0 items found.'.
		assertTrue(results, results.contains("<p>" + parts.length + " items found.</p>"));
		for (int i = 0; i < parts.length; i++) assertTrue(parts[i] + " in " + results, results.contains("<td>" + parts[i] + "</td>"));
	}

	@Test
	public void powerSearchOpensTheResultsOfANumberGivenInAnotherUnit() throws Exception {
		assertTrue(search("Electronics", "Resistors").contains("<option value=\"KOHM\">kohm</option>"));
		// Searches for at least 4.7 in the KOHM unit, with an empty s_A1007, and lands on the
		// results page built from the power search.
		String results = ps("EVENT", "search", "s_A1100", ">=4.7", "u_A1100", "KOHM", "s_A1007", "");
		assertTrue(b.lastUrl, b.lastUrl.contains("page=ResultsPage&EVENT=initializefrompowersearch"));
		assertRows(results, "R-4K7", "R-10K", "R-1M");
		// dump=true returns the result XML; its row ids 6104 and 6106 must be there, and 6103 must
		// not.
		String xml = b.get("xslt?page=ResultsPage&STATE=" + state + "&dump=true").body;
		assertTrue(xml, xml.contains("<Row obj_id=\"6104\"") && xml.contains("<Row obj_id=\"6106\"") && !xml.contains("<Row obj_id=\"6103\""));
	}

	@Test
	public void aCriterionNoItemMatchesFindsNothing() throws Exception {
		search("Electronics", "Capacitors");
		// With no expected parts, the search must report 0 items.
		assertRows(ps("EVENT", "search", "s_A1000", "X-*"));
	}

	@Test
	public void theFormAndPatternChangeAndTheCriteriaClear() throws Exception {
		search("Electronics", "Resistors");
		assertTrue(ps("EVENT", "changeForm", "VIEW_NAME", "STOCK").contains("Form: <b>Stock</b>"));
		ps("EVENT", "changeForm", "VIEW_NAME", "BASIC");
		// Choosing the pattern fills both the value and the unit of the criterion.
		String page = b.page("PowerSearchPage", "STATE", state, "EVENT", "changePattern", "PATTERN_NAME", "From 1 kohm").body;
		assertTrue(page, page.contains("name=\"s_A1100\" value=\">=1\"") && page.contains("<option value=\"KOHM\" selected>"));
		assertRows(ps("EVENT", "search", "s_A1100", ">=1", "u_A1100", "KOHM"), "R-1K", "R-4K7", "R-10K", "R-1M");
		page = ps("EVENT", "clearvalues");
		// clearvalues empties the criterion and drops the pattern name.
		assertTrue(page, page.contains("name=\"s_A1100\" value=\"\"") && !page.contains("Pattern: <b>"));
	}

	@Test
	public void aPatternIsSavedChosenAndDeleted() throws Exception {
		search("Electronics", "Resistors");
		String page = ps("EVENT", "savepattern", "SELECTED_PATTERN_NAME", "Cheap SMD", "s_A1007", "SMD");
		assertTrue(page, page.contains("<option value=\"Cheap SMD\">"));
		ps("EVENT", "clearvalues");
		String dialog = ps("EVENT", "loadsavepatternsdialog", "DEST_FORM_ID", "search");
		assertTrue(dialog, dialog.contains("value=\"Cheap SMD\">Cheap SMD</label>"));
		page = b.page("PowerSearchPage", "STATE", state, "EVENT", "changePattern", "PATTERN_NAME", "Cheap SMD").body;
		assertTrue(page, page.contains("Pattern: <b>Cheap SMD</b>") && page.contains("<option value=\"SMD\" selected>"));
		dialog = ps("EVENT", "loaddeletepatternsdialog", "DEST_FORM_ID", "search");
		// The delete dialog names the configuration BASIC, and deletepattern is posted with it and
		// the pattern name.
		assertTrue(dialog, dialog.contains("name=\"SELECTED_CONFIG_NAME\" value=\"BASIC\""));
		page = b.page("PowerSearchPage", "STATE", state, "EVENT", "deletepattern", "SELECTED_PATTERN_NAME", "Cheap SMD", "SELECTED_CONFIG_NAME", "BASIC").body;
		assertFalse(page, page.contains("Cheap SMD\">"));
	}

	@Test
	public void criteriaOnPointedAndRelatedClassesLimitTheItems() throws Exception {
		search("Electronics", "Resistors");
		String tab = ps("EVENT", "loadpointerclass", "SELECTED_PROP", "A1002");
		assertTrue(tab, tab.contains("<b>Suppliers</b>") && tab.contains(">remove</a>"));
		// The pointer tab page brings its own STATE, which the next search must use.
		state = state(tab);
		// The criterion on the pointed class is named with a path prefix before the supplier's
		// attribute A1301.
		assertRows(ps("EVENT", "search", "s_RO1002C5_A1301", "Germany"), "R-1K", "R-4K7", "R-1M");

		search("Suppliers");
		// From Suppliers the related classes tree is expanded with [+] and a Resistors tab opened.
		// A resistance of at least 1 MOHM then leaves one supplier.
		String nav = b.page("PowerSearchPage", "STATE", state, "EVENT", "loadrelated").body;
		nav = b.get(link(nav, "[+]")).body;
		tab = b.get(link(nav, "Resistors")).body;
		state = state(tab);
		assertRows(ps("EVENT", "search", "s_RI1002C3_A1100", ">=1", "u_RI1002C3_A1100", "MOHM"), "Bauteile GmbH");
	}

	@Test
	public void aPickInThePowerSearchsNavigatorTreeAddsItsTabThere() throws Exception {
		search("Electronics", "Resistors");
		String page = b.page("PowerSearchPage", "STATE", state, "EVENT", "changePattern", "PATTERN_NAME", "From 1 kohm").body;
		String tree = b.get(link(page, "Navigator tree")).body;
		String tab = b.get(link(tree, "Suppliers [Supplier]")).body;
		// The navigator pick is answered by applynavigator on the power search page, which adds
		// the Suppliers tab.
		assertTrue(b.lastUrl, b.lastUrl.contains("page=PowerSearchPage&EVENT=applynavigator"));
		assertTrue(tab, tab.contains("Resistors | <b>Suppliers</b>"));
		// The criterion set by the pattern stays in the form after the tab is added.
		assertTrue(ps("EVENT", "noop").contains("name=\"s_A1100\" value=\">=1\""));
	}

	@Test
	public void quickSearchFindsTheWordsInTheDescriptions() throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
		String cb = browse(b, "Electronics", "Capacitors");
		// The quick search posts to the category browser's state with its own component.
		String results = b.page("CategoryBrowserPage", "STATE", state(cb), "EVENT", "doezsearch",
			"invokedComponent", "EZSearchComponent", "SEARCH_FOR", "Electrolytic capacitors").body;
		assertRows(results, "C-10U", "C-100U", "C-1000U");
	}

	@Test
	public void theValidValuesDialogListsPagesAndReturnsThePick() throws Exception {
		search("Electronics", "Resistors");
		// s_A1007 set to THT goes along with the dialog request.
		String vv = ps("EVENT", "loadvalidvalues", "SELECTED_PROP", "A1000", "TEXT_FIELD", "s_A1000", "DEST_FORM_ID", "search", "s_A1007", "THT");
		String go = "xslt?page=SearchValidValuesPage&STATE=" + state + "&EVENT=";
		// The list shows five values per page, so R-4K7 is only on the next page.
		assertTrue(vv, vv.contains("Values 1 to 5") && vv.contains("value=\"R-220\"") && !vv.contains("value=\"R-4K7\""));
		assertTrue(b.get(link(vv, "Next")).body.contains("value=\"R-4K7\">R-4K7"));
		// A Q query with SORT_UNIQUE gives three values, 1 to 3 of 3.
		vv = b.get(go + "search&VALID_VALUE_QUERY_TYPE=Q&SORT_UNIQUE=on").body;
		assertTrue(vv, vv.contains("Values 1 to 3 of 3") && vv.contains("value=\"R-1M\"") && !vv.contains("value=\"R-100\""));

		vv = ps("EVENT", "loadvalidvalues", "SELECTED_PROP", "A1101", "TEXT_FIELD", "s_A1101", "DEST_FORM_ID", "search");
		assertTrue(vv, vv.contains("value=\"10%\">10%</label></td><td>Economy</td>"));
		// storePrefill puts the picked 10% into the criterion's select.
		String page = b.page("PowerSearchPage", "STATE", state, "EVENT", "storePrefill", "_DYN_PREFILL_VALUE", "10%").body;
		assertTrue(page, page.contains("<option value=\"10%\" selected>10%</option>"));
		assertRows(ps("EVENT", "search", "s_A1101", "10%"), "R-4K7", "R-1M");
	}

	@Test
	public void aSortOfTheValidValuesShowsTheFirstPage() throws Exception {
		search("Cables");
		String vv = ps("EVENT", "loadvalidvalues", "SELECTED_PROP", "A1802", "TEXT_FIELD", "s_A1802", "DEST_FORM_ID", "search");
		// Sorting by Count, then paging forward, then choosing descending must return page 1 of 2:
		// 8 values at 5 per page.
		vv = b.get(link(b.get(link(vv, "Count")).body, "Next")).body;
		vv = b.get(link(vv, "descending")).body;
		assertTrue(vv, vv.contains("value=\"10\">10</label>") && vv.contains("Values 1 to 5 of 8, page 1 of 2"));
	}

	@Test
	public void thePatternsViewIsHeadedWithItsProperty() throws Exception {
		search("Suppliers");
		String vv = ps("EVENT", "loadvalidvalues", "SELECTED_PROP", "A850", "TEXT_FIELD", "s_A850", "DEST_FORM_ID", "search");
		vv = b.get(link(vv, "Show the patterns")).body;
		// The patterns view heads with the property's label, and its listed values include +1 *.
		assertTrue(vv, vv.contains("<h1>Values of Phone</h1>") && vv.contains("value=\"+1 *\""));
	}

	@Test
	public void propertyInformationShowsItsFourTabs() throws Exception {
		search("Electronics", "Resistors");
		String info = ps("EVENT", "loadpropertyinfo", "SELECTED_PROP", "A1100");
		assertTrue(info, info.contains("<td>Owner class</td><td>Resistors</td>"));
		// Each tab of the property information is one event on the same state.
		String go = "xslt?page=SearchPropertyInfoPage&STATE=" + state + "&EVENT=";
		assertTrue(b.get(go + "display").body.contains("<td>Display unit</td><td>ohm</td>"));
		info = b.get(go + "search").body;
		assertTrue(info, info.contains("<td>Prefilled</td><td>false</td>") && info.contains("<td>Disjoint auto wildcard</td><td>false</td>"));
		info = b.get(go + "misc").body;
		assertTrue(info, info.contains("<td>Searchable</td><td>true</td>") && info.contains("<td>Unique identification string</td><td>A1100</td>"));
		// Close returns to the search page of the class.
		assertTrue(b.get(link(info, "Close")).body.contains("<h1>Search Resistors</h1>"));
	}

	@Test
	public void theViewConfigurationChoosesTheFormAndItsColumns() throws Exception {
		search("Electronics", "Resistors");
		String config = ps("EVENT", "loadconfigs");
		assertTrue(config, config.contains("<b>Basic</b> [preferred]"));
		String go = "xslt?page=ConfigPage&STATE=" + state + "&EVENT=";
		config = b.get(go + "showUserConfigs").body;
		// The user view lists the user's own form and not the group's Stock form, which the group
		// view shows.
		assertTrue(config, config.contains("<b>My Resistors</b>") && !config.contains(">Stock<"));
		assertTrue(b.get(go + "showUserGroupConfigs").body.contains("<b>Stock</b>"));
		b.get(go + "showAllConfigs");
		assertTrue(b.get(go + "reload&CLS_NAME=RESISTORS&changedform=STOCK").body.contains("value=\"A1004\" checked>Quantity"));
		// Two formproperty values set the form's columns, so A1003 appears and A1004 does not.
		String page = b.page("ConfigPage", "STATE", state, "EVENT", "apply", "formproperty", "A1000", "formproperty", "A1003").body;
		assertTrue(page, page.contains("Form: <b>Stock</b>") && page.contains("name=\"s_A1003\"") && !page.contains("name=\"s_A1004\""));
	}

	@Test
	public void theSortSetupSortsTheResults() throws Exception {
		search("Electronics", "Resistors");
		String results = ps("EVENT", "search", "s_A1101", "5%");
		String sort = b.get(link(results, "Sort")).body;
		String go = "xslt?page=SortSelectionPage&STATE=" + state + "&EVENT=";
		// Adds resistance as a sort key, then sets it descending.
		b.get(go + "add&AVALABLE_PROPERTY=A1100");
		assertTrue(b.get(go + "descending&SELECTED_PROPERTY=A1100").body.contains("1. Resistance (DESCENDING)"));
		// The OK link applies the sort: descending resistance puts R-1K above R-220.
		results = b.get(link(sort, "OK")).body;
		assertTrue(results, results.indexOf("<td>R-1K</td>") < results.indexOf("<td>R-220</td>"));
	}

	@Test
	public void theUnitsDialogConvertsAValueForTheResultsSearch() throws Exception {
		search("Electronics", "Resistors");
		// A search with no criteria first brings up the results page that the units dialog is
		// posted to.
		ps("EVENT", "search");
		// The units dialog gets the value 4.7 and the unit field s_u_A1100; the kohm line must
		// show 4700.
		String units = b.page("ResultsPage", "STATE", state, "invokedComponent", "ResultsComponent", "EVENT", "loaduomdialog", "SELECTED_PROP", "A1100",
			"TEXT_FIELD", "s_A1100", "s_A1100", "4.7", "UOM_FIELD_NAME", "s_u_A1100", "DEST_FORM_ID", "results").body;
		assertTrue(units, units.contains("kohm (Kilo-ohm)</label></td><td>4700</td>"));
		// The results search takes its unit from s_u_A1100; 4.7 in KOHM finds only R-4K7.
		String results = b.page("ResultsPage", "STATE", state, "invokedComponent", "ResultsComponent", "EVENT", "search", "s_A1100", "4.7", "s_u_A1100", "KOHM").body;
		assertRows(results, "R-4K7");
	}
}
