-- Stand-in for the i2 Explore catalog server: what creating and changing items needs of the
-- "catalog" database's items: tool makers and tools (one with a note; each test changes tools of
-- its own), who may change them, the note types, the system commands (by the file type they open)
-- and the system aliases: the server's host, and the base path of attachment files (a path that is
-- not absolute is a folder below the server's own folder for the database, see Store.files).

INSERT INTO TOOL_MAKERS (OBJ_ID, TMAKER_NAME, TMAKER_COUNTRY) VALUES
 (11000, 'Forgewell', 'Germany'),
 (11001, 'Voltix', 'Japan');
INSERT INTO HAND_TOOLS (OBJ_ID, TOOL_CODE, TOOL_NAME, TOOL_MAKER, TOOL_WEIGHT, TOOL_KIND, TOOL_SERIAL, TOOL_GRIP, S_ROT_NOTE_COUNT) VALUES
 (11010, 'HT-1', 'Claw hammer', 11000, 0.6, 'basic', 1, 'wood', 1),
 (11011, 'HT-2', 'Wrench', 11000, 0.3, 'pro', 2, 'steel', 0),
 (11012, 'HT-3', 'Saw', 11001, 0.8, 'basic', 3, 'plastic', 0),
 (11013, 'HT-4', 'Pliers', 11001, 0.2, 'pro', 4, 'rubber', 0),
 (11014, 'HT-5', 'Chisel', 11000, 0.3, 'basic', 7, 'wood', 0),
 (11015, 'HT-6', 'File', 11000, 0.2, 'basic', 8, 'wood', 0),
 (11016, 'HT-7', 'Screwdriver', 11001, 0.1, 'basic', 9, 'plastic', 0),
 (11017, 'HT-8', 'Mallet', 11001, 0.9, 'basic', 10, 'rubber', 0);
INSERT INTO POWER_TOOLS (OBJ_ID, TOOL_CODE, TOOL_NAME, TOOL_MAKER, TOOL_WEIGHT, TOOL_KIND, TOOL_SERIAL, TOOL_WATTS) VALUES
 (11020, 'PT-1', 'Drill', 11001, 1.5, 'pro', 5, 600),
 (11021, 'PT-2', 'Sander', 11001, 1.2, 'basic', 6, 250);

INSERT INTO XD_CLASS_PERMISSION (CLS_ID, PMG_NAME, CAN_CREATE, CAN_UPDATE, CAN_DELETE) VALUES
 (190, 'Engineers', TRUE, TRUE, TRUE),
 (193, 'Engineers', TRUE, TRUE, TRUE);

INSERT INTO S_ITY_CLASS (OBJ_ID, S_ITY_NAME) VALUES
 (11100, 'Comment'),
 (11101, 'Warning');
INSERT INTO S_TXD_CLASS (OBJ_ID, S_TXD_ENTITY_ID, S_TXD_ITY_ID, S_TXD_NAME, S_TXD_TEXT, S_TXD_CREATE_USR_ID, S_TXD_CREATE_DATE) VALUES
 (11110, 11010, 11100, 'Handle', 'The handle was replaced.', 5032, TIMESTAMP '2024-03-01 10:00:00');

INSERT INTO S_CMD_CLASS (OBJ_ID, S_CMD_NAME, S_CMD_FILE_TYPE) VALUES
 (11120, 'Text Editor', 'txt'),
 (11121, 'Picture Viewer', 'png');
INSERT INTO S_ALS_CLASS (OBJ_ID, S_ALS_NAME, S_ALS_VALUE) VALUES
 (11130, 'DEF_HOST', 'localhost'),
 (11131, 'ATTACHMENTS', 'attachments');

-- an attachment kept by the server that is attached nowhere yet: a web page (no file of its own), the webapp's catalog
INSERT INTO S_GPH_CLASS (OBJ_ID, S_GPH_TITLE, S_GPH_TYPE, S_GPH_CHAR_VERSION, S_GPH_FILE_NAME, S_GPH_STATUS, S_GPH_REVISION) VALUES
 (11140, 'Catalogue', 'URL', '1.0', 'xslt?page=CategoryBrowserPage&EVENT=init', 'CHECKEDIN', 1);
