/*
 * Exercises creating and changing items through the edit, grid edit and bulk update pages as a
 * logged-in user, each test on its own seeded items. open() loads a class's results and posts an
 * event on chosen rows. form() rebuilds the fields of a returned page's form so that a request can
 * carry the whole form with a few values changed, and press() posts that form through a button's
 * own formaction. Tests chain these calls: each answer is the page the next form is built from,
 * and its STATE value ties the steps together.
 */
package com.i2.ui;

import static com.i2.ui.WebApp.find;
import static com.i2.ui.WebApp.state;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Creating and changing items (the tools of the seed, data-edit.sql; each test its own): one item
 * (change, duplicate, add, delete, a key in use, move and copy to another class, the pointer picked,
 * the pointed item's tab saved with it, valid values, the push pin), the grid edit and the bulk update.
 */
public class EditTest {

	/** Opens the results of a class and posts an event on the checked items; gives the page it leads to. */
	static String open(WebApp.Browser b, String cls, String event, String... objIds) throws Exception {
		// The rows are picked from this results page, and the event is posted to the same page's
		// state.
		String page = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=" + cls).body;
		List<String> f = new ArrayList<String>(Arrays.asList("EVENT", event));
		// Each row checkbox value has the form o_<n>_<id>, and the pattern finds the full value
		// for the given id. For example, id 11010 yields o_3_11010 if that is the row's value.
		// Each id adds one row_selection pair.
		for (String id : objIds) f.addAll(Arrays.asList("row_selection", find(page, "value=\"(o_\\d+_" + id + ")\"")));
		// The event pair goes first, followed by the row_selection pairs.
		return ResultsTest.post(b, state(page), f.toArray(new String[0]));
	}

	/** The fields of the page's form (text, hidden, chosen options and radios, text areas) as a browser posts them, with some changed or added. */
	static String[] form(String page, String... changes) {
		// Only the first post form of the page is read, from its opening tag to the first </form>
		// after it.
		String html = page.substring(page.indexOf("<form method=\"post\""));
		html = html.substring(0, html.indexOf("</form>"));
		List<String> f = new ArrayList<String>();
		// The pattern has four alternatives, each with a name group and a value group: text or
		// hidden inputs, checked radios, the selected option of a select, and textareas with their
		// text up to the first '<'. The (?!</select>) guard keeps an option match inside its own
		// select.
		Matcher m = Pattern.compile("<input type=\"(?:text|hidden)\" name=\"([^\"]*)\" value=\"([^\"]*)\"|<input type=\"radio\" name=\"([^\"]*)\" value=\"([^\"]*)\" checked"
			+ "|<select name=\"([^\"]*)\">(?:(?!</select>).)*?<option value=\"([^\"]*)\" selected|<textarea name=\"([^\"]*)\"[^>]*>([^<]*)<").matcher(html);
		// The groups come in pairs (1,2), (3,4), (5,6) and (7,8), and only the pair that matched
		// is non-null. Its value is unescaped with &amp; last, so &amp;lt; becomes &lt; and not <.
		while (m.find())
			for (int g = 1; g <= 7; g += 2)
				if (m.group(g) != null) f.addAll(Arrays.asList(m.group(g), m.group(g + 1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")));
		// A name found at an even index is a field name, not a value, so its value is replaced.
		// Only the first occurrence changes. Otherwise the pair is appended. For example, e_A2301
		// is rewritten in place, while EVENT is added.
		for (int i = 0; i < changes.length; i += 2) {
			int at = f.indexOf(changes[i]);
			if (at >= 0 && at % 2 == 0) f.set(at + 1, changes[i + 1]);
			else f.addAll(Arrays.asList(changes[i], changes[i + 1]));
		}
		return f.toArray(new String[0]);
	}

	@Test
	public void anItemIsChangedDuplicatedAsANewItemAndDeleted() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// The edit page heads with the class, the view and the item id, and shows each field as an
		// e_<attribute> input.
		String page = open(b, "HAND_TOOLS", "loadedit", "11010");
		assertTrue(page, page.contains("Hand Tools (Default)\n           item 11010</h1>") && page.contains("name=\"e_A2301\" value=\"Claw hammer\""));
		page = b.page("EditPage", form(page, "e_A2301", "Claw hammer XL", "EVENT", "modify")).body;
		assertTrue(page, page.contains("The changes are saved.") && page.contains("value=\"Claw hammer XL\""));
		// duplicateItem gives a copy that is not stored yet, so its heading no longer names 11010.
		page = b.page("EditPage", form(page, "EVENT", "duplicateItem")).body;
		assertFalse(page, page.contains("item 11010"));
		// The insert gets a new code; the server assigns the id, read back from the heading, and a
		// numeric serial.
		page = b.page("EditPage", form(page, "e_A2300", "HT-11", "EVENT", "insert")).body;
		String id = find(page, "item (\\d+)</h1>");
		assertTrue(page, page.contains("The item is added.") && page.matches("(?s).*Serial</td><td>\\d+</td>.*"));
		page = b.page("EditPage", form(page, "EVENT", "delete")).body;
		assertTrue(page, page.contains("The item is deleted."));
		// The deleted id must no longer end any row value in the results.
		assertFalse(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body.contains("_" + id + "\""));
	}

	@Test
	public void aNewItemWithAKeyInUseIsNotAddedAndTheServersReasonIsShown() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadedit", "11011");
		page = b.page("EditPage", form(page, "EVENT", "duplicateItem")).body;
		// The copy is inserted unchanged, so it keeps the code HT-2 of its source. The server's
		// reason is shown as an error alert.
		page = b.page("EditPage", form(page, "EVENT", "insert")).body;
		assertTrue(page, page.contains("<p class=\"alert error\">A Hand Tools item with Code = HT-2 already exists</p>"));
	}

	@Test
	public void anItemMovedToAnotherClassKeepsItsIdAndACopyIsAddedToAThirdOne() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadedit", "11013");
		page = b.get("xslt?page=EditPage&STATE=" + state(page) + "&CLS_NAME=Power Tools&EVENT=applyMove").body; // the class picker offers no move under the read-only licence
		// After the move the item keeps id 11013 and shows under the Detail form of Power Tools.
		assertTrue(page, page.contains("Power Tools (Detail)\n           item 11013</h1>") && page.contains("value=\"Pliers\""));
		// The commit sets a field of the new class, and the item then appears in the POWER_TOOLS
		// results under its own id.
		page = b.page("EditPage", form(page, "e_A2320", "300", "EVENT", "commit")).body;
		assertTrue(page, page.contains("The item is saved."));
		assertTrue(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=POWER_TOOLS").body.contains("_11013\">"));
		// applyCopy on the saved page copies the item into Hand Tools. A new code is set before
		// the commit, and the results must show it next to Pliers.
		page = b.get("xslt?page=EditPage&STATE=" + state(page) + "&CLS_NAME=Hand Tools&EVENT=applyCopy").body;
		page = b.page("EditPage", form(page, "e_A2300", "HT-44", "EVENT", "commit")).body;
		assertTrue(page, page.contains("The item is saved."));
		assertTrue(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body.contains("<td>HT-44</td><td>Pliers</td>"));
	}

	@Test
	public void thePickedMakerAndItsTabAreSavedTogetherAndThePinnedCopyOpens() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadedit", "11012");
		// Opens the item selector for pointer A2302 over the TOOL_MAKERS class.
		String picker = b.page("EditPage", form(page, "EVENT", "loaditemselector", "POINTER_ALIAS", "A2302", "CLS_NAME", "TOOL_MAKERS")).body;
		// The Choose link in the Voltix row, unescaped, sets the pointer. The display field
		// e_A2302_2330 then shows Voltix.
		page = b.get(find(picker, "href=\"([^\"]*)\">Choose</a></td><td>Voltix").replace("&amp;", "&")).body;
		assertTrue(page, page.contains("name=\"e_A2302_2330\" value=\"Voltix\""));
		// The valid values dialog for A2304 is told which text field to fill and which page to
		// return to; its page must carry the EditPage form target.
		String values = b.page("EditPage", form(page, "EVENT", "loadvalidvalues", "SELECTED_PROP", "A2304", "TEXT_FIELD", "e_A2304", "DEST_FORM_ID", "EditPage")).body;
		assertTrue(values, values.contains("<input type=\"hidden\" name=\"page\" value=\"EditPage\">") && values.contains("value=\"pro\""));
		// The pick is applied through the dialog's STATE, not the edit page's.
		page = b.page("EditPage", "STATE", state(values), "EVENT", "applyvalidvalues", "SELECTED_VALUE", "pro").body;
		assertTrue(page, page.contains("<option value=\"pro\" selected>"));
		// loadpointerclass opens the pointed maker's tab inside the same edit page.
		String tab = b.page("EditPage", form(page, "EVENT", "loadpointerclass", "SELECTED_PROP", "A2302")).body;
		assertTrue(tab, tab.contains("<b>Tool Makers</b>") && tab.contains("value=\"Japan\""));
		// The maker field's name has a prefix before A2331, so it is found by pattern. One commit
		// saves both the item and the maker's changed value.
		page = b.page("EditPage", form(tab, find(tab, "name=\"(e_\\w*A2331)\""), "Nippon", "EVENT", "commit")).body;
		assertTrue(page, page.contains("The item is saved."));
		assertTrue(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=TOOL_MAKERS").body.contains("<td>Voltix</td><td>Nippon</td>"));
		// The item's row shows the picked maker and the chosen valid value pro.
		assertTrue(b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body.contains("<td>HT-3</td><td>Saw</td><td>Voltix</td><td>0.8</td><td>pro</td>"));
		b.page("EditPage", form(page, "EVENT", "disablepushpin"));
		// The pinned copy is answered from PushedPinEditPage, which shows the item's values.
		page = b.page("EditPage", form(page, "EVENT", "loadEditPageForPushPin")).body;
		assertTrue(b.lastUrl, b.lastUrl.contains("page=PushedPinEditPage") && page.contains("Pushed-pin copy.") && page.contains("value=\"Saw\""));
	}

	/** Posts the edit form of the page (with some fields changed) through the button of that label that has an action of its own; gives the page it leads to. */
	static String press(WebApp.Browser b, String page, String label, String... changes) throws Exception {
		// The button is found by its label right after its formaction attribute, for example
		// formaction="...">Hand Tools<. The first such button wins, and &amp; is unescaped before
		// the post.
		return b.post(find(page, "formaction=\"([^\"]*)\">" + label + "<").replace("&amp;", "&"), form(page, changes)).body;
	}

	@Test
	public void switchingTabsKeepsWhatWasEntered() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadedit", "11012");
		// A new name is typed on the item before switching to the maker tab, so it travels in the
		// posted form.
		String tab = b.page("EditPage", form(page, "e_A2301", "Hacksaw", "EVENT", "loadpointerclass", "SELECTED_PROP", "A2302")).body;
		// The inner press goes back to Hand Tools, posting Nippon in the maker's field. The outer
		// press returns to Tool Makers, where Nippon must still be.
		tab = press(b, press(b, tab, "Hand Tools", find(tab, "name=\"(e_\\w*A2331)\""), "Nippon"), "Tool Makers");
		assertTrue(tab, tab.contains("value=\"Nippon\""));
		page = press(b, tab, "Hand Tools");
		// Back on the item, the name typed before the first switch and the unchanged fields are
		// all kept.
		assertTrue(page, page.contains("value=\"HT-3\"") && page.contains("value=\"Hacksaw\"") && page.contains("value=\"0.8\""));
	}

	@Test
	public void theSystemFieldsShowOnlyWhenShown() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// The Change button posts VIEW_NAME Detail to switch the form; the system fields start
		// hidden.
		String page = press(b, open(b, "HAND_TOOLS", "loadedit", "11012"), "Change", "VIEW_NAME", "Detail");
		assertTrue(page, page.contains("Hand Tools (Detail)") && !page.contains("<td>Status</td>"));
		page = b.page("EditPage", form(page, "EVENT", "togglesystemfields")).body;
		assertTrue(page, page.contains("<td>Status</td>") && page.contains("<td>Notes</td><td>0</td>"));
	}

	@Test
	public void theGridChangesOneRowAddsARowAfterTheOtherAndDeletesIt() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		// Opening two items gives the grid, where each field name ends with its row index.
		String page = open(b, "HAND_TOOLS", "loadedit", "11014", "11015");
		// Each row index is one digit here. Which row holds which item is read from the page, not
		// assumed.
		String chisel = find(page, "name=\"e_A2301_(\\d)\" value=\"Chisel\""), file = find(page, "name=\"e_A2301_(\\d)\" value=\"File\"");
		// The print button of the File row shows only that row.
		String print = b.post(find(page, "formaction=\"([^\"]*loadprint&amp;ROW_INDEX=" + file + ")\"").replace("&amp;", "&"), form(page)).body;
		assertTrue(print, print.contains("<td>Name</td><td>File</td>") && !print.contains("Chisel"));
		// The values button of the File row is matched by its ROW_INDEX and its label.
		String values = b.post(find(page, "formaction=\"([^\"]*ROW_INDEX=" + file + "&amp;[^\"]*)\">values<").replace("&amp;", "&"), form(page)).body;
		page = b.page("GroupEditPage", "STATE", state(values), "EVENT", "applyvalidvalues", "SELECTED_VALUE", "pro").body;
		// [^/]* cannot cross a '/', so the pattern requires pro to be the third option, right
		// after the first two </option>. It must be selected in the File row's select and not in
		// the Chisel row's.
		assertTrue(page, page.matches("(?s).*<select name=\"e_A2304_" + file + "\">[^/]*</option>[^/]*</option><option value=\"pro\" selected>.*")
			&& !page.matches("(?s).*<select name=\"e_A2304_" + chisel + "\">[^/]*</option>[^/]*</option><option value=\"pro\" selected>.*"));
		// markformodify flags the Chisel row together with its new name.
		page = b.page("GroupEditPage", form(page, "e_A2301_" + chisel, "Wood chisel", "EVENT", "markformodify", "ROW_INDEX", chisel)).body;
		page = b.page("GroupEditPage", form(page, "EVENT", "insertrowafter", "ROW_INDEX", file, "SELECTED_ROWS", file)).body;
		// The inserted row takes the next index; for example, File at 1 gives 2.
		int added = Integer.parseInt(file) + 1;
		// The same post fills the new row and marks the File row for delete, so both flags show
		// before the commit.
		page = b.page("GroupEditPage", form(page, "e_A2300_" + added, "HT-56", "e_A2301_" + added, "Rasp", "e_A2302_2330_" + added, "Forgewell",
			"EVENT", "markfordelete", "ROW_INDEX", file)).body;
		assertTrue(page, page.contains("[DELETE]") && page.contains("[INSERT]"));
		page = b.page("GroupEditPage", form(page, "EVENT", "commit", "ALLORSELECTED", "1")).body;
		assertTrue(page, page.contains("The changes are saved."));
		String results = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body;
		// The results show Chisel renamed and Rasp added with its maker, and the File row, HT-6,
		// is gone.
		assertTrue(results, results.contains("<td>HT-5</td><td>Wood chisel</td>") && results.contains("<td>HT-56</td><td>Rasp</td><td>Forgewell</td>")
			&& !results.contains("<td>HT-6</td>"));
	}

	@Test
	public void theBulkUpdateSetsAValueAndAPointerAndEmptiesAValueOnAllItems() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadbulkupdate", "11016", "11017");
		// The bulk update page heads with the class and the number of items.
		assertTrue(page, page.contains("Hand Tools: 2 items</h1>"));
		// nullifyproperty on A2310 marks that value to be emptied on every item and shows it as
		// (no value).
		page = b.page("BulkUpdatePage", form(page, "EVENT", "nullifyproperty", "SELECTED_PROP", "A2310")).body;
		assertTrue(page, page.contains("(no value)"));
		// The values button opens the valid values dialog, and its pick is applied through the
		// dialog's STATE.
		String values = press(b, page, "values");
		page = b.page("BulkUpdatePage", "STATE", state(values), "EVENT", "applyvalidvalues", "SELECTED_VALUE", "pro").body;
		assertTrue(page, page.contains("<option value=\"pro\" selected>"));
		// The maker pointer is set through its display field.
		page = b.page("BulkUpdatePage", form(page, "e_A2302_2330", "Forgewell", "EVENT", "save")).body;
		assertTrue(page, page.contains("All the items are changed."));
		String results = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body;
		// Both items get the maker and pro, keep their own other values and end with an empty
		// A2310 cell.
		assertTrue(results, results.contains("<td>HT-7</td><td>Screwdriver</td><td>Forgewell</td><td>0.1</td><td>pro</td><td>9</td><td></td>")
			&& results.contains("<td>HT-8</td><td>Mallet</td><td>Forgewell</td><td>0.9</td><td>pro</td><td>10</td><td></td>"));
	}

	@Test
	public void theBulkUpdateKeepsTheValuesNotChangedOnEachItem() throws Exception {
		WebApp.Browser b = LoginTest.login("jsmith", "jsmith");
		String page = open(b, "HAND_TOOLS", "loadbulkupdate", "11011", "11012");
		// Only e_A2310 is changed, so each item keeps its own maker and other values. The two
		// cells skipped by {2} are not checked.
		page = b.page("BulkUpdatePage", form(page, "e_A2310", "leather", "EVENT", "save")).body;
		assertTrue(page, page.contains("All the items are changed."));
		String results = b.get("xslt?page=ResultsPage&EVENT=load&CLS_NAME=HAND_TOOLS").body;
		assertTrue(results, results.matches("(?s).*<td>HT-2</td><td>Wrench</td><td>Forgewell</td><td>0.3</td>(<td>[^<]*</td>){2}<td>leather</td>.*")
			&& results.matches("(?s).*<td>HT-3</td><td>Saw</td><td>Voltix</td><td>0.8</td>(<td>[^<]*</td>){2}<td>leather</td>.*"));
	}
}
