-- Stand-in for the i2 Explore catalog server: what creating and changing items needs of the
-- "catalog" database's metadata: the server's classes of attachments (S_GPH_CLASS, with the
-- system commands S_CMD_CLASS and system aliases S_ALS_CLASS they point at), of notes
-- (S_TXD_CLASS) and note types (S_ITY_CLASS); a small branch of tools of their own (hand and power
-- tools, made by tool makers) whose items can be added, changed, moved and deleted without
-- touching the other areas' items; and where attachments are attached (to items or classes) with
-- the groups' preference levels.

INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (180, 'S_GPH_CLASS', 'Graphics', 'Attachment', 'Files attached to items and classes', 9, 'SYSTEM', NULL),
 (181, 'S_CMD_CLASS', 'System Command', 'System Command', 'Programs that open files of a type', 9, 'SYSTEM', NULL),
 (182, 'S_ALS_CLASS', 'System Alias', 'System Alias', 'Names of hosts and folders', 9, 'SYSTEM', NULL),
 (183, 'S_TXD_CLASS', 'Text Data', 'Note', 'Notes on items', 9, 'SYSTEM', NULL),
 (184, 'S_ITY_CLASS', 'Info Type', 'Note Type', 'Kinds of notes', 9, 'SYSTEM', NULL),
 (190, 'TOOLS', 'Tools', 'Tools', 'Hand and power tools', 1, 'APPLICATION', 'FOLDER'),
 (191, 'HAND_TOOLS', 'Hand Tools', 'Hand Tools', 'Tools worked by hand', 190, 'APPLICATION', 'CONTAINER'),
 (192, 'POWER_TOOLS', 'Power Tools', 'Power Tools', 'Tools with a motor', 190, 'APPLICATION', 'CONTAINER'),
 (193, 'TOOL_MAKERS', 'Tool Makers', 'Tool Makers', 'Companies that make tools', 1, 'APPLICATION', 'CONTAINER');

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, IS_SYSTEM, DISPLAY_ORDER) VALUES
 (2300, 190, 'TOOL_CODE', 'Code', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2301, 190, 'TOOL_NAME', 'Name', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 (2302, 190, 'TOOL_MAKER', 'Maker', 'POINTER', 193, FALSE, FALSE, FALSE, 3),
 (2303, 190, 'TOOL_WEIGHT', 'Weight', 'FLOAT', NULL, FALSE, FALSE, FALSE, 4),
 (2304, 190, 'TOOL_KIND', 'Kind', 'STRING', NULL, FALSE, FALSE, FALSE, 5),
 (2305, 190, 'TOOL_SERIAL', 'Serial', 'INTEGER', NULL, FALSE, FALSE, FALSE, 6),
 (2310, 191, 'TOOL_GRIP', 'Grip', 'STRING', NULL, FALSE, FALSE, FALSE, 10),
 (2320, 192, 'TOOL_WATTS', 'Watts', 'INTEGER', NULL, FALSE, FALSE, FALSE, 10),
 (2330, 193, 'TMAKER_NAME', 'Maker Name', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2331, 193, 'TMAKER_COUNTRY', 'Country', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 -- system commands and aliases
 (2340, 181, 'S_CMD_NAME', 'Command Name', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2341, 181, 'S_CMD_FILE_TYPE', 'File Type', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 (2350, 182, 'S_ALS_NAME', 'Alias Name', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2351, 182, 'S_ALS_VALUE', 'Value', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 -- attachments: the file is <base path alias's value>/<subdirectory>/<file name>
 (2360, 180, 'S_GPH_TITLE', 'Title', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2361, 180, 'S_GPH_TYPE', 'File Type', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 (2362, 180, 'S_GPH_CHAR_VERSION', 'Version', 'STRING', NULL, FALSE, FALSE, FALSE, 3),
 (2363, 180, 'S_GPH_CMD_ID', 'Command', 'POINTER', 181, FALSE, FALSE, FALSE, 4),
 (2364, 180, 'S_GPH_FILE_HOST_ALS_PTR', 'Host', 'POINTER', 182, FALSE, FALSE, FALSE, 5),
 (2365, 180, 'S_GPH_FILE_BASEPATH_ALS_PTR', 'Base Path', 'POINTER', 182, FALSE, FALSE, FALSE, 6),
 (2366, 180, 'S_GPH_FILE_SUBDIR', 'Subdirectory', 'STRING', NULL, FALSE, FALSE, FALSE, 7),
 (2367, 180, 'S_GPH_FILE_NAME', 'File Name', 'STRING', NULL, FALSE, FALSE, FALSE, 8),
 (2368, 180, 'S_GPH_STATUS', 'Status', 'STRING', NULL, FALSE, FALSE, TRUE, 20),
 (2369, 180, 'S_GPH_CHECKOUT_USR_ID', 'Checked Out By', 'POINTER', 10, FALSE, FALSE, TRUE, 21),
 (2370, 180, 'S_GPH_CHECKOUT_DATE', 'Checked Out', 'TIMESTAMP', NULL, FALSE, FALSE, TRUE, 22),
 (2371, 180, 'S_GPH_CHECKIN_USR_ID', 'Checked In By', 'POINTER', 10, FALSE, FALSE, TRUE, 23),
 (2372, 180, 'S_GPH_CHECKIN_DATE', 'Checked In', 'TIMESTAMP', NULL, FALSE, FALSE, TRUE, 24),
 (2373, 180, 'S_GPH_REVISION', 'Revision', 'INTEGER', NULL, FALSE, FALSE, TRUE, 25),
 (2374, 180, 'S_GPH_REVISION_DATE', 'Revision Date', 'TIMESTAMP', NULL, FALSE, FALSE, TRUE, 26),
 -- notes: a note is on the item (or class) whose id is its entity
 (2380, 184, 'S_ITY_NAME', 'Note Type', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (2390, 183, 'S_TXD_ENTITY_ID', 'Entity', 'INTEGER', NULL, TRUE, TRUE, FALSE, 1),
 (2391, 183, 'S_TXD_ITY_ID', 'Type', 'POINTER', 184, TRUE, TRUE, FALSE, 2),
 (2392, 183, 'S_TXD_NAME', 'Title', 'STRING', NULL, TRUE, TRUE, FALSE, 3),
 (2393, 183, 'S_TXD_TEXT', 'Text', 'STRING', NULL, FALSE, FALSE, FALSE, 4),
 (2394, 183, 'S_TXD_CREATE_USR_ID', 'Created By', 'POINTER', 10, FALSE, FALSE, TRUE, 20),
 (2395, 183, 'S_TXD_CREATE_DATE', 'Created', 'TIMESTAMP', NULL, FALSE, FALSE, TRUE, 21);

UPDATE XD_PROPERTY SET VV_TYPE = 'ENUM' WHERE PROP_ID = 2304;
UPDATE XD_PROPERTY SET IS_AUTO_SEQUENCE = TRUE WHERE PROP_ID = 2305;
UPDATE XD_PROPERTY SET LENGTH = 4000 WHERE PROP_ID = 2393;
UPDATE XD_PROPERTY SET LENGTH = 1000 WHERE PROP_ID IN (2351, 2367);

INSERT INTO XD_VALID_VALUE (PROP_ID, SEQ, VAL, DESCRIPTION) VALUES
 (2304, 1, 'basic', 'For the home'),
 (2304, 2, 'pro', 'For the trade');

-- an edit form of tools with their code, name and maker only
INSERT INTO XD_FORM (FORM_ID, CLS_ID, NAME, LABEL, TYPE, IS_PREFERRED, USR_NAME, PMG_NAME) VALUES
 (150, 190, 'SHORT', 'Short', 'EDIT', FALSE, NULL, NULL);
INSERT INTO XD_FORM_PROPERTY (FORM_ID, SEQ, PROP_ID, IS_HIDDEN) VALUES
 (150, 1, 2300, FALSE),
 (150, 2, 2301, FALSE),
 (150, 3, 2302, FALSE);

-- where attachments (S_GPH_CLASS items) are attached: to an item or to a class; shared ones are
-- offered to be attached elsewhere too
CREATE TABLE XD_ATTACHMENT_LINK (
  LINK_ID BIGINT PRIMARY KEY,
  GPH_ID BIGINT NOT NULL,
  OBJ_ID BIGINT,
  CLS_ID INT,
  IS_SHARED BOOLEAN DEFAULT TRUE NOT NULL
);
CREATE SEQUENCE XD_ATTACHMENT_LINK_SEQ START WITH 1000;
-- how much the members of a group (all groups when none) prefer an attachment where it is attached
CREATE TABLE XD_ATTACHMENT_PREFERENCE (
  LINK_ID BIGINT NOT NULL,
  PMG_ID BIGINT,
  PREF_LEVEL INT NOT NULL
);
