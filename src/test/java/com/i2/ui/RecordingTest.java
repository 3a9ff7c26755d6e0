package com.i2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.ui.excalibur.unittest.UnitTestValidator;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Recording page requests (PageServlet cmd=startrecording / saverecording), the AllUnitTest
 * page that lists the recorded scenarios, and replaying them checked by UnitTestValidator.
 */
public class RecordingTest {

	@Test
	public void aRecordedScenarioIsListedAndItsReplayedPagesAreChecked() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		assertTrue(b.get("xslt?cmd=startrecording").body.contains("Recording Started"));
		b.get("xslt?page=LoginPage");
		b.page("Login", "CheckEntry", "valid", "EVENT", "login", "dblabel", "Catalog", "USER", "jsmith", "PASSWORD", "wrong");
		Matcher saved = Pattern.compile("Recording Saved to file :: (Scenario\\w*\\.xml)").matcher(b.get("xslt?cmd=saverecording").body);
		assertTrue(saved.find());
		String scenario = saved.group(1);
		try {
			assertTrue(b.get("xslt?page=AllUnitTest").body.contains("<h2>" + scenario + "</h2>"));

			// replay the scenario's login pages and check their XML
			String list = b.get("xslt?page=AllUnitTest&dump=true").body;
			NodeList requests = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(list)))
					.getElementsByTagName("PageRequest");
			StringBuilder errors = new StringBuilder();
			int replayed = 0;
			for (int i = 0; i < requests.getLength(); i++) {
				Element request = (Element) requests.item(i);
				if (!scenario.equals(((Element) request.getParentNode()).getAttribute("filename")) || !"LoginPage".equals(request.getAttribute("page")))
					continue;
				StringBuilder query = new StringBuilder("xslt?dump=true");
				NodeList params = request.getElementsByTagName("param");
				for (int j = 0; j < params.getLength(); j++) {
					Element param = (Element) params.item(j);
					query.append('&').append(param.getAttribute("name")).append('=').append(URLEncoder.encode(param.getAttribute("value"), "UTF-8"));
				}
				XMLData page = new XMLData(false);
				page.addString(new WebApp.Browser().get(query.toString()).body, false);
				UnitTestValidator validator = new UnitTestValidator(page);
				if (validator.isErrorMessage()) errors.append(validator.getMessage());
				replayed++;
			}
			assertEquals(2, replayed);
			assertEquals("Invalid user name or password", errors.toString());
		} finally {
			new File(System.getProperty("webapp.dir", "src/main/webapp"), "temp/unittest/" + scenario).delete();
		}
	}
}
