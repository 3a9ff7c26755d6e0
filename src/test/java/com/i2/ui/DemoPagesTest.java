/*
 * Opens each demo page by its URL as a freshly logged-in jsmith and checks parts of the HTML or
 * CSV it returns. Some tests go further than one request. The category browser follows a class
 * link and the Next link. The power search posts a search with the page's STATE. The custom export
 * runs its three steps twice on one STATE, once for all items and once for items 1 to 3.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.link;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The demo pages of excalibur.demo, each opened as its users open it. */
public class DemoPagesTest {

	private final WebApp.Browser b;

	/**
	 * JUnit builds one instance per test method, so each test runs on its own login.
	 */
	public DemoPagesTest() throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
	}

	@Test
	public void theDemoCategoryBrowserShowsTheClassTreeAndTheCatalogsClassesAsResults() throws Exception {
		String page = b.get("xslt?page=DemoCategoryBrowserPage&invokedComponent=DemoCategoryBrowserComponent&EVENT=init").body;
		assertTrue(page, page.contains("<td>RESISTORS</td><td>Resistors</td><td>Fixed resistors</td><td>APPLICATION</td><td>ELECTRONICS</td>"));
		page = b.get(link(page, "Electronics")).body;
		assertTrue(page, page.contains("Current class: <b>Electronics</b>") && page.contains(">Capacitors</a>"));
		// The second page starts at item 16, so 15 rows fit on a page, and the RESISTORS row,
		// shown on the first page, is gone.
		page = b.get(link(page, "Next")).body;
		assertTrue(page, page.contains("Items 16 to 30.") && !page.contains("<td>RESISTORS</td>"));
	}

	@Test
	public void theDemoPowerSearchShowsTheItemsFoundOnItsOwnPage() throws Exception {
		String page = b.get("xslt?page=DemoPowerSearchPage&invokedComponent=DemoPowerSearchComponent&EVENT=load&CLS_NAME=RESISTORS").body;
		// The STATE of the loaded page is carried into the search post; s_A1007 holds the search
		// text "SMD".
		page = b.page("DemoPowerSearchPage", "STATE", WebApp.state(page), "invokedComponent", "DemoPowerSearchComponent", "EVENT", "search", "s_A1007", "SMD").body;
		// The search is answered with a redirect to the same page's refresh event.
		assertTrue(b.lastUrl, b.lastUrl.contains("page=DemoPowerSearchPage&EVENT=refresh"));
		assertTrue(page, page.contains("<p>3 items.</p>") && page.contains("<td>R-10K</td>") && !page.contains("<td>R-1K</td>"));
	}

	@Test
	public void theDemoResultsAndSearchResultsShowTheItemsOfAClass() throws Exception {
		String page = b.get("xslt?page=DemoResultsPage&EVENT=load&CLS_NAME=CAPACITORS").body;
		assertTrue(page, page.contains("<h2>Capacitors</h2>") && page.contains("<p>6 items.</p>") && page.contains("<td>C-1000U</td>"));
		page = b.get("xslt?page=DemoSearchResultsPage&EVENT=load&CLS_NAME=RESISTORS").body;
		assertTrue(page, page.contains("<h2>Resistors</h2>") && page.contains("<td>R-1M</td>"));
	}

	@Test
	public void myResultsAreTheCatalogsClasses() throws Exception {
		String page = b.get("xslt?page=MyResultsPage&EVENT=load").body;
		assertTrue(page, page.contains("<th>Class Name</th><th>Label</th>") && page.contains("<td>CAPACITORS</td><td>Capacitors</td>"));
	}

	@Test
	public void testResultsAreTheClassesProperties() throws Exception {
		String page = b.get("xslt?page=TestResultsPage&EVENT=load").body;
		assertTrue(page, page.contains("<td>ELECTRONICS</td><td>PRICE</td><td>Price</td><td>FLOAT</td>"));
	}

	@Test
	public void theResultsWithQuantitiesGiveEachRowItsQuantity() throws Exception {
		String page = b.get("xslt?page=DemoQuantitiesPage&EVENT=load").body;
		assertTrue(page, page.contains("<th>Quantity</th>") && page.contains("<td>Engineers</td><td>en_US</td><td>12</td>"));
	}

	@Test
	public void theDemoResultsExportThroughTheCustomExportWhichWritesEachItemWithItsNestedMotors() throws Exception {
		String page = b.get("xslt?page=DemoResultsPage&EVENT=load&CLS_NAME=CAPACITORS").body;
		page = b.get(link(page, "Export")).body;
		assertTrue(b.lastUrl, b.lastUrl.contains("page=CustomExportPage&EVENT=load&STATE="));
		assertTrue(page, page.contains("<input type=\"radio\" name=\"ExportComponent_format\" value=\"pdf\">pdf</label>"));
		String state = WebApp.state(page);
		// Step one of the export: format, file name, header and range. The same STATE is posted in
		// every step.
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "ExportComponent_format", "csv", "filename", "c.csv", "header", "csv", "range", "all");
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "recorddelimiter", "lf", "fielddelimiter", "after");
		// Each property is sent as a repeated "property" parameter, one per column chosen.
		String csv = b.page("CustomExportPage", "STATE", state, "EVENT", "finish", "property", "Part Number", "property", "Price", "property", "Quantity").body;
		// After the last capacitor's row comes a header row for the nested motors, then one row
		// per motor, each led by three empty cells.
		assertTrue(csv, csv.endsWith("=\"C-1000U\",0.6,75,\nStatus,Attachments,Notes,Code,Power\n,,,=\"M-AC-250\",0.25,\n,,,=\"M-AC-750\",0.75,\n,,,=\"M-AC-2200\",2.2,\n"));
		// Splitting into 7 pieces means M-AC-2200 appears 6 times, as many as the six capacitors;
		// split drops only trailing empty pieces, and the text ends in ",\n".
		assertTrue(csv, csv.split("M-AC-2200").length == 7);
		// Loading again on the same STATE starts the export over from its first step.
		b.page("CustomExportPage", "STATE", state, "EVENT", "load", "invokerPage", "DemoResultsPage");
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "ExportComponent_format", "csv", "filename", "c.csv", "header", "csv", "range", "items", "from", "1", "to", "3");
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "recorddelimiter", "lf", "fielddelimiter", "after");
		csv = b.page("CustomExportPage", "STATE", state, "EVENT", "finish", "property", "Part Number").body;
		// With only items 1 to 3 exported, the motor appears 3 times, so the split gives 4 pieces.
		assertTrue(csv, csv.split("M-AC-2200").length == 4);
	}

	@Test
	public void theBOMViewerShowsTheBillOfMaterialsFile() throws Exception {
		String page = b.get("xslt?page=DemoBOMViewerPage").body;
		assertTrue(page, page.contains("Bill of materials: Amplifier board AMP-100") && page.contains("<td>2</td><td>C-100N</td><td>Ceramic capacitor 100 nF</td><td>6</td>"));
	}

	@Test
	public void theXMLFileReaderShowsAFileOfTheXmlFolderOnly() throws Exception {
		String page = b.get("xslt?page=XMLFileReaderPage").body;
		assertTrue(page, page.contains("<b>Supplier</b> name=Bauteile GmbH country=Germany: Precision resistors"));
		// A path climbing out with ../ is refused, and none of web.xml's content shows.
		page = b.get("xslt?page=XMLFileReaderPage&File=../WEB-INF/web.xml").body;
		assertTrue(page, page.contains("XML file is outside the xml folder") && !page.contains("<servlet"));
	}
}
