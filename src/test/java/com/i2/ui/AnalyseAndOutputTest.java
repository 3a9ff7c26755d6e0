/*
 * Runs the analysis and output pages of the web app over the results of all resistors and checks
 * what they return: aggregate tables, charts as SVG and PDF, the export wizard in its formats,
 * progress reporting, downloads and a page rendered as PDF. openResults sets the session and the
 * results state, which results and export then send with each request. Both must run in that
 * order. One test adds 60000 rows straight into the in-memory H2 store and removes them
 * afterwards, so the other tests still see six resistors.
 */
package com.i2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Analysing and output of results: aggregates, charts (as SVG and as PDF), the export wizard in its
 * formats with its progress and download, and a page as PDF. Each starts at the results of all
 * resistors, with R-100 and R-1K selected.
 */
public class AnalyseAndOutputTest {

	/**
	 * Set by openResults and reused by every request of the test.
	 */
	private WebApp.Browser b;
	/**
	 * The results page's state token, sent as STATE so the analysis and export pages work on those
	 * results.
	 */
	private String state;

	/** Logs in and searches all resistors from the category browser. */
	private void openResults() throws Exception {
		b = LoginTest.login("jsmith", "jsmith");
		// Every test runs this first: results and export depend on b and state.
		state = WebApp.state(ResultsTest.results(b, "Electronics", "Resistors"));
	}

	/** Sends an event to the results with R-100 and R-1K (rows 0 and 2) selected; gives the page it leads to. */
	private String results(String event) throws Exception {
		// Row 1, which is not selected, holds R-220.
		return ResultsTest.post(b, state, "EVENT", event, "row_selection", "o_0_6101", "row_selection", "o_2_6103");
	}

	/** Posts an event with fields to the export wizard. */
	private String export(String event, String... fields) throws Exception {
		// STATE and EVENT come first, and the given fields follow them.
		return b.page("ExportPage", WebApp.join(new String[] { "STATE", state, "EVENT", event }, fields)).body;
	}

	/** Parses an aXML file, checking it against its DTD. */
	private static Document valid(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation against the document's DTD is on. The handler below rethrows errors, so a DTD
		// violation fails the parse instead of only being reported. Warnings are ignored.
		factory.setValidating(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) { }
			public void error(SAXParseException e) throws SAXParseException { throw e; }
			public void fatalError(SAXParseException e) throws SAXParseException { throw e; }
		});
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void theAggregatesOfTheSelectedItemsAndOfAllItems() throws Exception {
		openResults();
		String page = results("loadaggregatepage");
		// Over the two selected rows, sum, average, min and max: 100 + 1000 = 1,100, with an
		// average of 550.00.
		assertTrue(page, page.contains("<td>Resistance</td><td>1,100.00</td><td>550.00</td><td>100.00</td><td>1,000.00</td>"));
		page = b.page("AggregatePage", "STATE", state, "EVENT", "change", "aggregatetype", "allpages").body;
		// Over all pages the sum is 1,016,020. Divided by the six resistors, the average is
		// 169,336.67.
		assertTrue(page, page.contains("<td>Resistance</td><td>1,016,020.00</td><td>169,336.67</td><td>100.00</td><td>1,000,000.00</td>"));
	}

	@Test
	public void aPageIsSentAsPdfOrWrittenToAPdfFile() throws Exception {
		openResults();
		results("loadaggregatepage");
		// format=pdf returns the page as a PDF body.
		String pdf = "xslt?page=AggregatePDFPage&format=pdf&aggregatetype=allpages&STATE=" + state;
		WebApp.Response r = b.get(pdf);
		assertTrue(r.contentType + r.body, r.contentType.equals("application/pdf") && r.body.startsWith("%PDF"));
		// formatmode=file writes the PDF under temp/reports and redirects to it, which lastUrl
		// shows.
		r = b.get(pdf + "&formatmode=file");
		assertTrue(b.lastUrl, b.lastUrl.matches(".*/jaguar/temp/reports/[^/]+/AggregatePDFPage\\d+\\.pdf"));
		assertTrue(r.body, r.body.startsWith("%PDF"));
	}

	@Test
	public void aChartIsDrawnAsSvgAndAsPdfAndItsFilesGoWhenTheSessionEnds() throws Exception {
		openResults();
		String page = results("loadchart");
		// The chart form lists the properties as axes, with the selected range preselected.
		assertTrue(page, page.contains("<option value=\"A1000\">Part Number</option>") && page.contains("value=\"Selected\" checked>"));
		page = b.page("ChartPage", "EVENT", "update", "title", "Resistances", "selectedXAxis", "A1000", "selectedYAxis", "A1100",
			"selectedRange", "Selected", "chartType", "Bar", "width", "500", "height", "300").body;
		assertTrue(page, page.contains("<object data=\"xslt?page=ChartDrawPage&amp;EVENT=drawChart&amp;format=svg\""));
		WebApp.Response svg = b.get("xslt?page=ChartDrawPage&EVENT=drawChart&format=svg");
		assertTrue(svg.contentType, svg.contentType.startsWith("image/svg+xml"));
		assertTrue(svg.body, svg.body.contains(">R-100</text>") && svg.body.contains(">R-1K</text>") && svg.body.contains("height=\"210\""));

		File charts = new File(System.getProperty("webapp.dir", "src/main/webapp"), "temp/chart");
		// The chart folder is listed before the PDF request, so the folder it creates can be found
		// by difference.
		Set<String> before = new HashSet<String>(Arrays.asList(charts.exists() ? charts.list() : new String[0]));
		WebApp.Response pdf = b.get("xslt?page=ChartDrawPage&EVENT=drawChart&format=svgpdf");
		assertTrue(pdf.contentType + pdf.body, pdf.contentType.equals("application/pdf") && pdf.body.startsWith("%PDF"));
		Set<String> dirs = new HashSet<String>(Arrays.asList(charts.list()));
		dirs.removeAll(before);
		// This takes the one new folder. If none was created, next() throws.
		File dir = new File(charts, dirs.iterator().next());
		assertTrue(new File(dir, "ChartDrawPage.svg").isFile() && new File(dir, "ChartDrawPage.jpg").isFile());
		// Loading the login page ends the session, and the chart folder must be removed with it.
		b.get("xslt?page=LoginPage");
		assertFalse(dir.exists());
	}

	@Test
	public void aPieChartIsDrawnAsAPie() throws Exception {
		openResults();
		results("loadchart");
		b.page("ChartPage", "EVENT", "update", "title", "Resistances", "selectedXAxis", "A1000", "selectedYAxis", "A1100",
			"selectedRange", "Selected", "chartType", "Pie", "width", "500", "height", "300");
		String svg = b.get("xslt?page=ChartDrawPage&EVENT=drawChart&format=svg").body;
		// The two slices are drawn as dashed strokes in two colours, and no axis lines are drawn.
		assertTrue(svg, svg.contains("stroke=\"#3366cc\" stroke-dasharray=\"") && svg.contains("stroke=\"#dc3912\" stroke-dasharray=\"") && !svg.contains("<line"));
		assertTrue(b.get("xslt?page=ChartDrawPage&EVENT=drawChart&format=svgpdf").body.startsWith("%PDF"));
	}

	@Test
	public void theExportWizardSendsTheSelectedItemsAsCsvAndReportsItsProgress() throws Exception {
		openResults();
		// Exporting from the results preselects the range of selected rows.
		assertTrue(results("export").contains("value=\"selection\" checked>"));
		assertTrue(export("next", "ExportComponent_format", "csv", "filename", "parts.csv", "header", "csv", "range", "selection").contains("<b>common</b>"));
		// The fields of the second step: record and field delimiters, and whether to add the
		// object id.
		assertTrue(export("next", "recorddelimiter", "lf", "fielddelimiter", "after", "objectid", "objectid").contains("value=\"Resistance\" checked>"));
		String csv = export("finish", "property", "Part Number", "property", "Resistance");
		// The header comes first, then one line for each selected row. Part numbers are quoted as
		// ="...". The "after" field delimiter leaves a trailing comma.
		assertTrue(csv, csv.startsWith("ObjectId,Part Number,Resistance\n") && csv.contains("\n6101,=\"R-100\",100,\n") && csv.contains("\n6103,=\"R-1K\",1000,\n"));
		// The body has three lines: the header and the two selected rows.
		assertEquals(3, csv.split("\n").length);
		// The progress servlet answers "2" after the export, then "done" once the wizard has moved
		// on, then "error" on the next poll.
		assertEquals("2", b.get("ProgressServlet").body);
		assertTrue(export("next", "property", "Part Number").contains("Exported file: parts.csv"));
		assertEquals("done", b.get("ProgressServlet").body);
		assertEquals("error", b.get("ProgressServlet").body);
	}

	@Test
	public void theNextPageRequestCancelsAnExportUnderWay() throws Exception {
		// A named in-memory H2 store that the app also uses. DB_CLOSE_DELAY=-1 keeps it alive
		// between connections.
		String store = "jdbc:h2:mem:explore_catalog;MODE=Oracle;DB_CLOSE_DELAY=-1";
		openResults();
		try (Connection c = DriverManager.getConnection(store, "sa", ""); Statement s = c.createStatement()) {
			// Adds 60000 rows, ids 200001 to 260000, named BULK-1 to BULK-60000.
			s.execute("INSERT INTO RESISTORS (OBJ_ID, PART_NUMBER, DESCRIPTION) SELECT 200000 + X, 'BULK-' || X, 'Bulk' FROM SYSTEM_RANGE(1, 60000)");
			s.execute("INSERT INTO XD_OBJECT (OBJ_ID, CLS_ID) SELECT OBJ_ID, 3 FROM RESISTORS WHERE OBJ_ID > 200000");
		}
		try {
			results("export");
			export("next", "ExportComponent_format", "csv", "filename", "all.csv", "header", "csv", "range", "all");
			export("next", "recorddelimiter", "lf", "fielddelimiter", "after");
			// the finish streams the export to a browser that reads nothing yet, so the export waits
			URL base = new URL(WebApp.base());
			Socket socket = new Socket();
			// The small receive buffer and the raw socket let the test stop reading, which holds
			// the streamed export back.
			socket.setReceiveBufferSize(2048);
			socket.connect(new InetSocketAddress(base.getHost(), base.getPort()));
			String form = "page=ExportPage&STATE=" + state + "&EVENT=finish&property=Part+Number";
			// A hand-written POST that carries the session cookie, so the export runs in the same
			// session as b. The length is counted in characters, which matches the byte count for
			// ASCII.
			socket.getOutputStream().write(("POST " + base.getPath() + "xslt HTTP/1.1\r\nHost: localhost\r\nCookie: " + b.cookie("JSESSIONID")
				+ "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + form.length() + "\r\nConnection: close\r\n\r\n" + form)
				.getBytes(StandardCharsets.US_ASCII));
			InputStream in = socket.getInputStream();
			// Reading 16 bytes shows the response has started. The pause then lets the export fill
			// the buffer and wait.
			in.read(new byte[16]);
			Thread.sleep(1000);
			assertEquals("2", b.get("ProgressServlet").body);
			// Any other page request in the session cancels the running export.
			b.get("xslt?page=HomePage");
			String exported = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			socket.close();
			// Counts the BULK- rows that made it out. More than zero and fewer than 60000 shows
			// the export started and was cut short.
			int rows = exported.split("BULK-").length - 1;
			assertTrue(rows + " rows", rows > 0 && rows < 60000);
		} finally {
			// Deletes the added id range even when the test fails, so other tests see only the
			// original resistors.
			try (Connection c = DriverManager.getConnection(store, "sa", ""); Statement s = c.createStatement()) {
				s.execute("DELETE FROM XD_OBJECT WHERE OBJ_ID > 200000 AND OBJ_ID <= 260000");
				s.execute("DELETE FROM RESISTORS WHERE OBJ_ID > 200000 AND OBJ_ID <= 260000");
			}
		}
	}

	@Test
	public void aDBLoadExportIsKeptInTheExportFolderForItsDownload() throws Exception {
		openResults();
		results("export");
		export("next", "ExportComponent_format", "dbload", "filename", "parts.dbl", "header", "none", "range", "all");
		// The field that adds object ids to the dbload file.
		export("next", "exportObjectID", "true");
		String dbload = export("finish");
		assertTrue(dbload, dbload.contains("#FIELDS OBJ_ID|PART_NUMBER|DESCRIPTION|SUPPLIER->SUPPLIER_NAME|PRICE|QUANTITY|IN_STOCK|RELEASE_DATE|")
			&& dbload.contains("\r\n6101|R-100|Resistor 100 ohm|Acme Components|0.02|5000|true|2004-01-15|SMD|||100.0|1%\r\n"));
		// Splitting on "\r\n6" gives seven pieces: the text before the first row plus the six
		// resistor rows, whose ids begin with 6.
		assertEquals(7, dbload.split("\r\n6").length);
		String finish = export("next");
		// The download link in the next step serves exactly the bytes that finish streamed.
		assertEquals(dbload, b.get(WebApp.find(finish, "<a href=\"(DownloadServlet\\?filename=parts.dbl)\">")).body);
	}

	@Test
	public void aDownloadNamingAPathOutsideTheExportFolderSendsNothing() throws Exception {
		// A filename that climbs out of the export folder gets an empty body.
		assertEquals("", LoginTest.login("jsmith", "jsmith").get("DownloadServlet?filename=..%2F..%2F..%2FWEB-INF%2Fweb.xml").body);
	}

	@Test
	public void anAxmlExportFollowsItsDtdCopiedIntoTheFileOrReferenced() throws Exception {
		openResults();
		results("export");
		export("next", "ExportComponent_format", "axml", "filename", "", "header", "none", "range", "selection");
		// The generatedtd field copies the DTD into the file.
		export("next", "pointers", "primarykeysonly", "primarykeyidentification", "usepk", "recorddelimiter", "lf", "generatedtd", "generatedtd");
		String xml = export("finish");
		assertTrue(xml, xml.contains("<!DOCTYPE aXML [\n<!ELEMENT aXML (DataItems)>"));
		Document doc = valid(xml);
		assertEquals(2, doc.getElementsByTagName("ItemInsert").getLength());
		// The supplier pointer is written by the target class and its key property.
		assertTrue(xml, xml.contains("<PermanentName>SUPPLIER</PermanentName>\n<ClassID>\n<Label>Suppliers</Label>\n<PermanentName>SUPPLIERS</PermanentName>\n"
			+ "</ClassID>\n<ItemID>\n<Property>\n<Label>Supplier Name</Label>\n<PermanentName>SUPPLIER_NAME</PermanentName>\n<Value DataType=\"STRING\">Bauteile GmbH</Value>"));

		// Going back and sending the step without generatedtd makes the file refer to the app's
		// DTD URL. Validating it then fetches that DTD from the running app.
		export("previous");
		export("next", "pointers", "primarykeysonly", "primarykeyidentification", "usepk", "recorddelimiter", "lf");
		xml = export("finish");
		assertTrue(xml, xml.contains("<!DOCTYPE aXML SYSTEM \"" + WebApp.base() + "dtd/aXML/aXML_dataitems.dtd\" >"));
		assertEquals(2, valid(xml).getElementsByTagName("ItemInsert").getLength());

		results("export");
		// The items range 2 to 3 counts from 1. It takes R-220 and R-1K and leaves out R-100.
		export("next", "ExportComponent_format", "axml", "filename", "", "header", "none", "range", "items", "from", "2", "to", "3");
		export("next", "pointers", "primarykeysonly", "primarykeyidentification", "usepk", "recorddelimiter", "lf");
		xml = export("finish");
		assertTrue(xml, xml.contains(">R-220</Value>") && xml.contains(">R-1K</Value>") && !xml.contains(">R-100</Value>"));
	}

	@Test
	public void theDemoExportPageWritesItsOwnFormat() throws Exception {
		openResults();
		results("export");
		String page = b.page("CustomExportPage", "STATE", state, "EVENT", "load", "invokerPage", "ResultsPage").body;
		assertTrue(page, page.contains("value=\"pdf\">pdf</label>"));
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "ExportComponent_format", "pdf", "filename", "parts", "header", "none", "range", "all");
		b.page("CustomExportPage", "STATE", state, "EVENT", "next", "fielddelimiter", "after");
		// The demo page writes its own format, ignoring the chosen rows.
		assertEquals("Custom export\n", b.page("CustomExportPage", "STATE", state, "EVENT", "finish").body);
	}
}
