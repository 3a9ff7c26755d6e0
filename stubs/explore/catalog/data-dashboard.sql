-- Stand-in for the i2 Explore catalog server: the organizer entries of the dashboard and the
-- saved-query shortcuts (organizer ids 500-999): the system folder with the folder of the
-- users' saved queries; dashboard folders of searches, tools, item and class actions (among
-- them the editing actions a read-only licence hides); a folder of admin's own; and the export
-- settings of the organizer's export operations and tools.

INSERT INTO XD_ORGANIZER_ITEM (ITEM_ID, PARENT_ID, TYPE, ACTION, NAME, LABEL, DESCRIPTION, CLS_ID, OBJ_ID, URL,
    SEARCH_FORM, SEARCH_PATTERN, FORM_CLS_ID, WINDOWS_COMMAND, UNIX_COMMAND, RESULTS_FILE, USR_NAME, IS_DASHBOARD, CONTENTS, SEQ) VALUES
 (500, 1, 'FOLDER', NULL, 'Systems Folder', 'System', 'Folders the server keeps', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 90),
 (501, 500, 'FOLDER', NULL, 'Save Query Folder', 'Saved queries', 'The searches you saved', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, 'SAVED_QUERIES', 1),
 (510, 1, 'FOLDER', NULL, 'Searches', 'Searches', 'Prepared searches', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, TRUE, NULL, 20),
 (511, 510, 'ITEM', 'OA_SETUP_SEARCH', 'Find precision resistors', 'Find precision resistors', 'Power search with the precision pattern', 3, NULL, NULL, 'BASIC', 'Precision SMD', 3, NULL, NULL, NULL, NULL, FALSE, NULL, 1),
 (512, 510, 'ITEM', 'OA_SR', 'Precision resistors', 'Precision resistors', 'The precision SMD resistors', 3, NULL, NULL, 'BASIC', 'Precision SMD', 3, NULL, NULL, NULL, NULL, FALSE, NULL, 2),
 (513, 510, 'ITEM', 'OA_SR_EXPORT', 'Export precision resistors', 'Export precision resistors', 'The precision SMD resistors as CSV', 3, NULL, NULL, 'BASIC', 'Precision SMD', 3, NULL, NULL, 'precision.csv', NULL, FALSE, NULL, 3),
 (514, 510, 'ITEM', 'OA_SR_GROUP_EDIT', 'Change precision resistors', 'Change precision resistors', 'Group edit of the precision resistors', 3, NULL, NULL, 'BASIC', 'Precision SMD', 3, NULL, NULL, NULL, NULL, FALSE, NULL, 4),
 (515, 510, 'ITEM', 'OA_NS_RESULTS', 'Precision alternatives', 'Precision alternatives', 'Precision resistors in place of the one checked', 3, NULL, NULL, 'BASIC', 'Precision SMD', 3, NULL, NULL, NULL, NULL, FALSE, NULL, 5),
 (520, 1, 'FOLDER', NULL, 'Tools', 'Tools', 'Tools and links', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, TRUE, NULL, 21),
 (521, 520, 'ITEM', 'OA_RUN_TOOL', 'Supplier portal', 'Supplier portal', 'The suppliers'' web site', NULL, NULL, NULL, NULL, NULL, NULL, 'http://localhost:8080/jaguar/xslt?page=ResultsPage&EVENT=load&CLS_NAME=SUPPLIERS', NULL, NULL, NULL, FALSE, NULL, 1),
 (522, 520, 'ITEM', 'OA_RUN_TOOL', 'Price list', 'Price list', 'The price list of the last results', NULL, NULL, NULL, NULL, NULL, NULL, 'pricelist.exe', 'pricelist', 'pricelist.csv', NULL, FALSE, NULL, 2),
 (523, 520, 'ITEM', 'OA_HTML', 'Welcome', 'Welcome page', 'The welcome message', NULL, NULL, 'motd/welcome.html', NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 3),
 (524, 520, 'ITEM', 'OA_EDIT', 'Edit the results', 'Edit the results', 'Edit the items of the last results', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 4),
 (525, 520, 'FOLDER', NULL, 'Exports', 'Exports', 'Exports of the last results', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 5),
 (526, 525, 'ITEM', 'OA_EXPORT', 'Export as text', 'Export as text', 'The last results as text', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'results.txt', NULL, FALSE, NULL, 1),
 (530, 1, 'FOLDER', NULL, 'Items', 'Items', 'Actions on items', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, TRUE, NULL, 22),
 (531, 530, 'ITEM', 'IA_COMPARISON', 'Compare R-10K', 'Compare R-10K', 'The 10 kohm resistor', 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 1),
 (532, 530, 'ITEM', 'IA_NOTES', 'Notes on R-10K', 'Notes on R-10K', NULL, 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 2),
 (533, 530, 'ITEM', 'IA_ATTACHMENTS', 'Attachments of R-10K', 'Attachments of R-10K', NULL, 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 3),
 (534, 530, 'ITEM', 'IA_EDIT', 'Edit R-10K', 'Edit R-10K', NULL, 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 4),
 (535, 530, 'ITEM', 'IA_GROUP_EDIT', 'Group edit R-10K', 'Group edit R-10K', NULL, 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 5),
 (536, 530, 'ITEM', 'IA_EDIT_DUPLICATE', 'Duplicate R-10K', 'Duplicate R-10K', NULL, 3, 6105, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 6),
 (537, 530, 'ITEM', 'IA_VIEWER', 'View the catalogue', 'View the catalogue', 'The catalogue attachment', 180, 11140, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 7),
 (540, 1, 'FOLDER', NULL, 'Classes', 'Classes', 'Actions on classes', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, TRUE, NULL, 23),
 (541, 540, 'ITEM', 'CA_NOTES', 'Notes on capacitors', 'Notes on capacitors', NULL, 4, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 1),
 (542, 540, 'ITEM', 'CA_ATTACHMENTS', 'Attachments of capacitors', 'Attachments of capacitors', NULL, 4, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 2),
 (543, 540, 'ITEM', 'CA_BROWSER', 'Browse capacitors', 'Browse capacitors', NULL, 4, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 3),
 (544, 540, 'ITEM', 'CA_EDIT', 'New capacitor', 'New capacitor', NULL, 4, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 4),
 (545, 540, 'ITEM', 'CA_GROUP_EDIT', 'New capacitors', 'New capacitors', NULL, 4, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, 5),
 (550, 1, 'FOLDER', NULL, 'Admin folder', 'Admin''s own', 'Only admin sees it', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'admin', TRUE, NULL, 24);

INSERT INTO XD_ORGANIZER_EXPORT (ITEM_ID, FORMAT, HEADER, FIELD_DELIMITER, FIELD_DELIMITER_PLACEMENT, RECORD_DELIMITER, EXPORT_OBJECT_ID) VALUES
 (11, 'CSV', 'CSV', ',', 'AFTER', 'LF', FALSE),
 (20, 'CSV', 'CSV', ',', 'AFTER', 'LF', FALSE),
 (513, 'CSV', 'CSV', ',', 'AFTER', 'LF', FALSE),
 (522, 'CSV', 'CSV', ',', 'AFTER', 'LF', FALSE),
 (526, 'ASCII', 'NONE', '|', 'AFTER', 'LF', TRUE);
