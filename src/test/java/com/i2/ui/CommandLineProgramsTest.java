/*
 * Runs the programs that have a main the way their command lines would, and checks what they send
 * or print. The mail test starts a GreenMail SMTP server on localhost port 25 and checks the two
 * mails it receives. The XDAPITest tests open a catalog connection, call its test methods, capture
 * what they print to System.out, and look for XML elements in that output. The last test captures
 * the single line DTDParser prints.
 */
package com.i2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.corealerts.user.AlertMailHelper;
import com.i2.ui.excalibur.DTDParser;
import com.i2.ui.utils.MailHelper;
import com.i2.ui.xdapixml.XDAPITest;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The programs with a main, run as their command lines run them (README: Command-line programs). */
public class CommandLineProgramsTest {

	/** Both mail programs send one mail to the SMTP host named, on the SMTP port 25. */
	@Test
	public void theMailProgramsSendOneMailToTheSmtpHost() throws Exception {
		// GreenMail must listen on port 25 of localhost because the mail programs are given only
		// the host name and use that port.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			// The assertions below tie the second argument to the sender, the third to the subject
			// and the fourth to the body text.
			MailHelper.main(new String[] { "jsmith@localhost", "admin@localhost", "Parts", "R-100 is back in stock", "localhost" });
			AlertMailHelper.main(new String[] { "jsmith@localhost", "admin@localhost", "Alert", "C-10U is out of stock", "localhost" });
			// Waits up to 5000 ms for both mails; the checks below expect them in the order they
			// were sent.
			assertTrue(smtp.waitForIncomingEmail(5000, 2));
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals("Parts", mails[0].getSubject());
			assertEquals("admin@localhost", mails[0].getFrom()[0].toString());
			// The body arrives as a multipart message, and the text is the first part.
			assertEquals("R-100 is back in stock", ((MimeMultipart) mails[0].getContent()).getBodyPart(0).getContent());
			assertEquals("Alert", mails[1].getSubject());
		} finally {
			// The server is stopped in finally so the port is freed even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	public void xdapiTestConnectsToADatabaseAndCloses() throws Exception {
		XDAPITest test = new XDAPITest();
		XDConnection conn = test.createXDConnection("catalog", "jsmith", "jsmith");
		// The connection's user label is the login name given to createXDConnection.
		assertEquals("jsmith", conn.getXDUser().getLabel());
		test.closeXDConnection();
		assertFalse(conn.isConnected());
		try {
			// Run with no arguments, main asks for the database RCJ Final, which the server lacks,
			// so an XDException naming it is expected instead of normal completion.
			XDAPITest.main(new String[0]);
			fail("the server has a database RCJ Final");
		} catch (XDException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("RCJ Final"));
		}
	}

	@Test
	public void xdapiTestWritesTheServersObjectsAsXml() throws Exception {
		XDAPITest test = new XDAPITest();
		test.createXDConnection("catalog", "admin", "admin");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The test methods print their XML to standard output, so it is redirected to a buffer
		// with autoflush on. The original stream is kept so it can be put back.
		System.setOut(new PrintStream(printed, true));
		try {
			test.testXDException();
			test.testXDConnection();
			test.testXDLocale();
			test.testXDUser();
			test.testXDGroup();
			test.testXDItem();
			test.testXDItemSet();
			test.testXDNote();
			test.testXDAttachment();
			// testXDForm and testXDFormProperties need a form, here the default form of the
			// Resistors class.
			XDForm form = test.createXDClass("Resistors").getDefaultXDForm();
			test.testXDForm(form);
			test.testXDFormProperties(form);
		} finally {
			// Standard output is restored and the connection closed in finally, so a failing test
			// method leaves neither redirected nor open.
			System.setOut(out);
			test.closeXDConnection();
		}
		String xml = printed.toString("UTF-8");
		// The exception XML comes from testXDException asking for a database the server does not
		// have.
		assertTrue(xml, xml.contains("<XDException Message=\"The server has no database ECAT ON DEVHOST\""));
		assertTrue(xml, xml.contains("<XDUser ObjectID=\"5031\" user=\"user\""));
		assertTrue(xml, xml.contains("<XDGroup") && xml.contains("<XDLocaleInfo") && xml.contains("<XDConnection"));
		assertTrue(xml, xml.contains("<XDItemSet") && xml.contains("<XDItem "));
		assertTrue(xml, xml.contains("<XDForm ") && xml.contains("<XDFormProperty "));
	}

	@Test
	public void dtdParserReplacesTheSubstring() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DTDParser.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The program prints one line, which is trimmed to drop the line ending before comparing.
		assertEquals("result == 2223333222", printed.toString().trim());
	}
}
