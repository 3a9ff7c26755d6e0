/*
 * Records a failed login with startrecording, saves it with saverecording, and checks that the
 * AllUnitTest page lists the saved scenario by its file name. It then rebuilds the scenario's last
 * recorded request from the param elements in that page's XML dump and replays it with dump=true.
 * The returned XML goes to UnitTestValidator, which must report the login error. The scenario file
 * is deleted in finally, from the directory given by webapp.dir, or src/main/webapp when that
 * property is not set.
 */
package com.i2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.ui.excalibur.unittest.UnitTestValidator;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Recording page requests (PageServlet cmd=startrecording / saverecording), the AllUnitTest
 * page that lists the recorded scenarios, and a replayed request checked by UnitTestValidator.
 */
public class RecordingTest {

	@Test
	public void aRecordedScenarioIsListedAndItsReplayIsChecked() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		assertTrue(b.get("xslt?cmd=startrecording").body.contains("Recording Started"));
		LoginTest.login(b, "jsmith", "wrong");
		// The saved file name is read from the reply with the pattern Scenario, word characters,
		// .xml. find() has to succeed before group() is used here and in finally.
		Matcher saved = Pattern.compile("Scenario\\w*\\.xml").matcher(b.get("xslt?cmd=saverecording").body);
		assertTrue(saved.find());
		try {
			assertTrue(b.get("xslt?page=AllUnitTest").body.contains("<h2>" + saved.group() + "</h2>"));

			// the scenario's last request: the login page the failed login went back to
			String list = b.get("xslt?page=AllUnitTest&dump=true").body;
			// The XPath picks, among the Scenario elements with this filename, the last
			// PageRequest child.
			Element last = (Element) XPathFactory.newInstance().newXPath().evaluate("//Scenario[@filename='" + saved.group()
					+ "']/PageRequest[last()]", new InputSource(new StringReader(list)), XPathConstants.NODE);
			// With dump=true the replay returns XML that XMLData can load. Each param value is
			// URL-encoded as UTF-8, so an & or a space inside a value cannot break up the query
			// string.
			StringBuilder replay = new StringBuilder("xslt?dump=true");
			NodeList params = last.getElementsByTagName("param");
			for (int i = 0; i < params.getLength(); i++) {
				Element param = (Element) params.item(i);
				replay.append('&').append(param.getAttribute("name")).append('=').append(URLEncoder.encode(param.getAttribute("value"), "UTF-8"));
			}
			XMLData page = new XMLData(false);
			page.addString(b.get(replay.toString()).body, false);
			UnitTestValidator validator = new UnitTestValidator(page);
			assertTrue(validator.isErrorMessage());
			assertEquals("Invalid user name or password", validator.getMessage());
		} finally {
			// Deletes the file even if an assertion above fails, so recordings do not pile up
			// across runs.
			new File(System.getProperty("webapp.dir", "src/main/webapp"), "temp/unittest/" + saved.group()).delete();
		}
	}
}
