-- Stand-in for a remote catalog server: the "partner" database's classes and properties, a
-- catalog of its own (own ids) whose resistors class has the DB names of the catalog's resistors
-- (remote search runs the catalog's criteria on it), and the system classes its account needs.

INSERT INTO XD_UOM (UOM_ID, NAME, LABEL, DESCRIPTION, DIMENSION, FACTOR) VALUES
 (1, 'OHM', 'ohm', 'Ohm', 'RESISTANCE', 1),
 (2, 'KOHM', 'kohm', 'Kilo-ohm', 'RESISTANCE', 1000),
 (3, 'MOHM', 'Mohm', 'Mega-ohm', 'RESISTANCE', 1000000),
 (4, 'USD', 'USD', 'US dollar', 'CURRENCY', 1);

INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (1, 'S_ROT_CLASS', 'Root', 'All Classes', 'The top of the class tree', NULL, 'APPLICATION', 'FOLDER'),
 (2, 'RESISTORS', 'Resistors', 'Resistors', 'Resistors the partner sells', 1, 'APPLICATION', 'CONTAINER'),
 (9, 'S_SYS_FOLDER', 'System', 'System', 'The server''s own classes', 1, 'SYSTEM', 'FOLDER'),
 (10, 'S_USR_CLASS', 'User', 'User', 'Users', 9, 'SYSTEM', NULL),
 (11, 'S_PMG_CLASS', 'User Group', 'User Group', 'User groups', 9, 'SYSTEM', NULL),
 (12, 'S_UPG_CLASS', 'User Group Member', 'User Group Member', 'Users in groups', 9, 'SYSTEM', NULL),
 (13, 'S_LOC_CLASS', 'Locale', 'Locale', 'Locales users can choose', 9, 'SYSTEM', NULL),
 (14, 'S_JLC_CLASS', 'Java Locale Code', 'Java Locale Code', 'Language and country of a locale', 9, 'SYSTEM', NULL);

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, IS_SYSTEM, DISPLAY_ORDER) VALUES
 (1, 1, 'S_ROT_STATUS', 'Status', 'STRING', NULL, FALSE, FALSE, TRUE, 900),
 (2, 1, 'S_ROT_ATT_COUNT', 'Attachments', 'INTEGER', NULL, FALSE, FALSE, TRUE, 901),
 (3, 1, 'S_ROT_NOTE_COUNT', 'Notes', 'INTEGER', NULL, FALSE, FALSE, TRUE, 902),
 (100, 10, 'S_USR_NAME', 'User Name', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (101, 10, 'S_USR_FIRST_NAME', 'First Name', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 (103, 10, 'S_USR_LAST_NAME', 'Last Name', 'STRING', NULL, FALSE, FALSE, FALSE, 3),
 (115, 10, 'S_USR_PMG_ID', 'Preferred Group', 'POINTER', 11, FALSE, FALSE, FALSE, 4),
 (116, 10, 'S_USR_LOC_ID', 'Locale', 'POINTER', 13, FALSE, FALSE, FALSE, 5),
 (120, 11, 'S_PMG_NAME', 'Group Name', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (125, 12, 'S_UPG_USR_ID', 'User', 'POINTER', 10, TRUE, TRUE, FALSE, 1),
 (126, 12, 'S_UPG_PMG_ID', 'Group', 'POINTER', 11, TRUE, TRUE, FALSE, 2),
 (130, 13, 'S_LOC_ID', 'Locale', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (131, 13, 'S_LOC_LABEL', 'Name', 'STRING', NULL, FALSE, FALSE, FALSE, 2),
 (132, 13, 'S_LOC_JLC_ID', 'Java Locale Code', 'POINTER', 14, FALSE, TRUE, FALSE, 3),
 (135, 14, 'S_JLC_LANG', 'Language', 'STRING', NULL, TRUE, TRUE, FALSE, 1),
 (136, 14, 'S_JLC_COUNTRY', 'Country', 'STRING', NULL, TRUE, FALSE, FALSE, 2);

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DESCRIPTION, DATA_TYPE, IS_PK, IS_REQUIRED, VV_TYPE, UOM_ID, IS_CURRENCY, DISPLAY_ORDER) VALUES
 (200, 2, 'PART_NUMBER', 'Part Number', 'The partner''s part number', 'STRING', TRUE, TRUE, 'NONE', NULL, FALSE, 1),
 (201, 2, 'DESCRIPTION', 'Description', 'What the part is', 'STRING', FALSE, FALSE, 'NONE', NULL, FALSE, 2),
 (202, 2, 'PRICE', 'Price', 'Unit price', 'FLOAT', FALSE, FALSE, 'NONE', 4, TRUE, 3),
 (203, 2, 'RESISTANCE', 'Resistance', 'Nominal resistance', 'FLOAT', FALSE, FALSE, 'NONE', 1, FALSE, 4),
 (204, 2, 'TOLERANCE', 'Tolerance', 'Tolerance of the resistance', 'STRING', FALSE, FALSE, 'ENUM', NULL, FALSE, 5);

INSERT INTO XD_VALID_VALUE (PROP_ID, SEQ, VAL, DESCRIPTION) VALUES
 (204, 1, '1%', 'Precision'),
 (204, 2, '5%', 'Standard');
