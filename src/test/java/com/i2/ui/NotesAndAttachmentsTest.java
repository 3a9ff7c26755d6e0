/*
 * Exercises the notes and attachments pages of seed items, opened through EditTest.open on the
 * POWER_TOOLS and HAND_TOOLS classes. Most steps post a page's own form again through
 * EditTest.form, replacing some of its fields, so the STATE and the hidden fields carry over to
 * the next request. Files go up through Browser.upload as multipart posts, with field names
 * prefixed by the component's name. A results page loaded with dump=true is used to check the
 * hasNotes and hasAttachments values of the item rows.
 */
package com.i2.ui;

import static com.i2.ui.EditTest.form;
import static com.i2.ui.EditTest.open;
import static com.i2.ui.WebApp.find;
import static com.i2.ui.WebApp.link;
import static com.i2.ui.WebApp.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The notes and attachments of the tools of the seed (data-edit.sql; each test its own): a note
 * added, changed, viewed and deleted; a note for all the items of a bulk update; a file attached,
 * checked out, downloaded, checked in, preferred, detached and attached again to the class; one
 * file and existing attachments for all the items of a bulk update; a file too large refused.
 */
public class NotesAndAttachmentsTest {

	/**
	 * UTF-8, so the accented text survives the upload and the downloaded body can be compared as a
	 * string.
	 */
	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void aNoteIsAddedChangedViewedAndDeleted() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Opens item 11020 of POWER_TOOLS with the loadnotes event; it starts without notes.
		String page = open(b, "POWER_TOOLS", "loadnotes", "11020");
		assertTrue(page, page.contains("No notes."));
		// The add event gives the note form, which the next post fills in.
		String add = b.page("NotesPage", form(page, "EVENT", "add")).body;
		page = b.page("NotesPage", form(add, "NOTE_TITLE", "Bit", "NOTE_TYPE", "Warning", "NOTE_TEXT", "Use the long bit.")).body;
		assertTrue(page, page.contains(">Bit</a></td><td>Warning</td><td>jsmith</td>"));
		// Edit on selection 0 opens the first note's form, which is then posted again with the new
		// text.
		page = b.page("NotesPage", form(b.page("NotesPage", form(page, "EVENT", "edit", "selection", "0")).body, "NOTE_TEXT", "Use the short bit.")).body;
		assertTrue(b.page("NotesPage", form(page, "EVENT", "view", "selection", "0")).body.contains("<p>Use the short bit.</p>"));
		// While the item has a note, its row in the results carries hasNotes="true".
		assertTrue(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=POWER_TOOLS&dump=true").body.contains("<Row obj_id=\"11020\" hasNotes=\"true\""));
		page = b.page("NotesPage", form(page, "EVENT", "delete", "selection", "0")).body;
		assertTrue(page, page.contains("No notes."));
	}

	@Test
	public void aNoteIsAddedToAllTheItemsOfABulkUpdate() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Opens a bulk update of items 11016 and 11017, then its notes page.
		String page = b.page("BulkUpdatePage", form(open(b, "HAND_TOOLS", "loadbulkupdate", "11016", "11017"), "EVENT", "loadnotes")).body;
		page = b.page("BulkUpdateNotesPage", form(page, "NOTE_TITLE", "Grip", "NOTE_TYPE", "Comment", "NOTE_TEXT", "Check the grip.")).body;
		assertTrue(page, page.contains("The note is added to all the items."));
		String results = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS&dump=true").body;
		assertTrue(results, results.contains("<Row obj_id=\"11016\" hasNotes=\"true\"") && results.contains("<Row obj_id=\"11017\" hasNotes=\"true\""));
	}

	@Test
	public void aFileIsAttachedCheckedOutInPreferredDetachedAndAttachedToTheClass() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "POWER_TOOLS", "loadattachments", "11021");
		String state = state(page);
		// selectLocal gives the upload form, which must be multipart.
		page = b.page("AttachmentsPage", form(page, "EVENT", "selectLocal")).body;
		assertTrue(page, page.contains("enctype=\"multipart/form-data\""));
		// The title goes in the query string, URL-encoded: %20 is a space, so the title is "Sander
		// manual".
		String upload = "xslt?page=AttachmentsPage&STATE=" + state + "&AttachmentsComponent_title=";
		// mapto=item attaches the file to the item rather than to its class.
		page = b.upload(upload + "Sander%20manual", "AttachmentsComponent_ATTACH_FILE_PATH", "sander.txt", bytes("Sand with the grain, à la main.\n"),
			"AttachmentsComponent_EVENT", "attachLocal", "AttachmentsComponent_mapto", "item").body;
		assertTrue(page, page.contains("The attachment is attached.") && page.contains("<td>TXT</td><td>item</td><td>unknown</td>"));
		// find captures the file's path after /jaguar/ from the title's link; fetching that path
		// must return the uploaded text unchanged.
		assertEquals("Sand with the grain, à la main.\n", b.get(find(page, "<a href=\"http://[^/]*/jaguar/([^\"]*)\">Sander manual")).body);
		// Once checked out, the attachment's row records the checkout by jsmith.
		page = b.get(link(page, "Check out")).body;
		assertTrue(page, page.contains("<td>checkout (jsmith)</td>"));
		WebApp.Response file = b.get(link(page, "download the file"));
		// The download's content type starts with "Srm", and its body is the uploaded text.
		assertTrue(file.contentType, file.contentType.startsWith("Srm") && file.body.equals("Sand with the grain, à la main.\n"));
		page = b.get(link(page, "Check in")).body;
		// Checking in uploads new content together with the fields of the check-in form.
		page = b.upload("xslt?page=AttachmentsPage&STATE=" + state, "AttachmentsComponent_ATTACH_FILE_PATH", "sander.txt", bytes("Sand across the grain.\n"),
			form(page)).body;
		assertTrue(page, page.contains("<td>checkin (jsmith)</td>"));
		// Marks the attachment preferred at level 2 for the Engineers group.
		page = b.page("AttachmentsPage", form(b.get(link(page, "Preference")).body, "preferred", "yes", "level", "2", "group", "Engineers", "EVENT", "preferenceOK")).body;
		assertTrue(page, page.contains("<td>level 2 by Engineers</td>"));
		// A second upload with the same title is refused.
		page = b.upload(upload + "Sander%20manual", "AttachmentsComponent_ATTACH_FILE_PATH", "other.txt", bytes("Other.\n"),
			"AttachmentsComponent_EVENT", "attachLocal", "AttachmentsComponent_mapto", "item").body;
		assertTrue(page, page.contains("An attachment of that title exists already."));
		// Detaching row 0 leaves the item with no attachments.
		page = b.page("AttachmentsPage", form(page, "EVENT", "detach", "row_selection", "0")).body;
		assertTrue(page, page.contains("0 attachments."));
		String existing = b.page("AttachmentsPage", form(page, "EVENT", "selectExisting")).body;
		// find reads the OBJ_ID of the Sander manual from the list of existing attachments;
		// attachExistingToClass attaches it to the class.
		page = b.page("AttachmentsPage", form(existing, "EVENT", "attachExistingToClass", "OBJ_ID",
			find(existing, "name=\"OBJ_ID\" value=\"(\\d+)\">\\s*</td><td>Sander manual<"))).body;
		assertTrue(page, page.contains("The attachment is attached.") && page.contains("<td>TXT</td><td>class</td>"));
		// The file attached to the class has the checked-in text, not the first upload.
		assertEquals("Sand across the grain.\n", b.get(find(page, "<a href=\"http://[^/]*/jaguar/([^\"]*)\">Sander manual")).body);
	}

	@Test
	public void aFileLargerThanTheLimitIsRefused() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String state = state(open(b, "POWER_TOOLS", "loadattachments", "11020"));
		String page = b.upload("xslt?page=AttachmentsPage&STATE=" + state + "&AttachmentsComponent_title=Big", "AttachmentsComponent_ATTACH_FILE_PATH", "big.bin",
			new byte[5 * 1024 * 1024 + 1], "AttachmentsComponent_EVENT", "attachLocal", "AttachmentsComponent_mapto", "item").body;
		// The refused upload lands on the ErrorPage.
		assertTrue(page, b.lastUrl.contains("page=ErrorPage") && page.contains("exceeds the configured maximum (5242880)"));
	}

	@Test
	public void aFileAndAnExistingAttachmentAreAttachedToAllTheItemsOfABulkUpdate() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = b.page("BulkUpdatePage", form(open(b, "HAND_TOOLS", "loadbulkupdate", "11014", "11017"), "EVENT", "loadattachments")).body;
		// The STATE is read from the first "STATE=" followed by digits in the bulk update
		// attachments page.
		String state = find(page, "STATE=(\\d+)");
		page = b.upload("xslt?page=BulkUpdateAttachmentsPage&STATE=" + state + "&BulkUpdateAttachmentsComponent_title=Care", "BulkUpdateAttachmentsComponent_ATTACH_FILE_PATH",
			"care.txt", bytes("Keep dry.\n"), "BulkUpdateAttachmentsComponent_EVENT", "attachLocal").body;
		// After the upload, the browser is back on the BulkUpdatePage.
		assertTrue(page, b.lastUrl.contains("page=BulkUpdatePage") && page.contains("The attachment is attached to all the items."));
		page = b.page("BulkUpdatePage", form(page, "EVENT", "loadattachments")).body;
		String existing = b.get(link(page, "Attach existing attachments to all the items")).body;
		// OBJ_IDS takes the id of the existing attachment titled Catalogue.
		page = b.page("BulkUpdateAttachmentSelectorPage", form(existing, "EVENT", "attachtoitems", "OBJ_IDS",
			find(existing, "name=\"OBJ_IDS\" value=\"(\\d+)\">\\s*</td><td>Catalogue<"))).body;
		assertTrue(page, page.contains("The attachment is attached to all the items."));
		String results = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS&dump=true").body;
		// Each item then has 2 attachments: care.txt and Catalogue. (?s) lets .* run across lines,
		// and [^>]* keeps each match inside that item's Row tag.
		assertTrue(results, results.matches("(?s).*obj_id=\"11014\"[^>]*hasAttachments=\"2\".*") && results.matches("(?s).*obj_id=\"11017\"[^>]*hasAttachments=\"2\".*"));
	}
}
