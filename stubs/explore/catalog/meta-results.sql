-- Stand-in for the i2 Explore catalog server: what the results pages need of the "catalog"
-- database's metadata: a small branch of classes of their own (cables, with power and data cables
-- below them, made by cable makers) whose items can be paged, jumped between, edited and deleted
-- without touching the other areas' items; and a form of cables that shows their colours only.

INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (140, 'CABLES', 'Cables', 'Cables', 'Cables and cords', 1, 'APPLICATION', 'CONTAINER'),
 (141, 'POWER_CABLES', 'Power Cables', 'Power Cables', 'Mains and low-voltage power cords', 140, 'APPLICATION', 'CONTAINER'),
 (142, 'DATA_CABLES', 'Data Cables', 'Data Cables', 'Network and USB cables', 140, 'APPLICATION', 'CONTAINER'),
 (143, 'CABLE_MAKERS', 'Cable Makers', 'Cable Makers', 'Companies that make cables', 1, 'APPLICATION', 'CONTAINER');

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DESCRIPTION, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, VV_TYPE, DISPLAY_ORDER) VALUES
 (1800, 140, 'CABLE_CODE', 'Code', 'The cable''s code', 'STRING', NULL, TRUE, TRUE, 'NONE', 1),
 (1801, 140, 'CABLE_COLOR', 'Color', 'The colour of the jacket', 'STRING', NULL, FALSE, FALSE, 'ENUM', 2),
 (1802, 140, 'CABLE_LENGTH', 'Length', 'Length in metres', 'FLOAT', NULL, FALSE, FALSE, 'NONE', 3),
 (1803, 140, 'CABLE_MAKER', 'Maker', 'Who makes the cable', 'POINTER', 143, FALSE, FALSE, 'NONE', 4),
 (1804, 141, 'CABLE_AMPS', 'Rated Current', 'Rated current in amperes', 'INTEGER', NULL, FALSE, FALSE, 'NONE', 10),
 (1805, 142, 'CABLE_PLUG', 'Plug', 'The connector at each end', 'STRING', NULL, FALSE, FALSE, 'NONE', 10),
 (1820, 143, 'MAKER_NAME', 'Maker Name', 'The company', 'STRING', NULL, TRUE, TRUE, 'NONE', 1),
 (1821, 143, 'MAKER_COUNTRY', 'Country', 'Where the company is', 'STRING', NULL, FALSE, FALSE, 'NONE', 2);

INSERT INTO XD_VALID_VALUE (PROP_ID, SEQ, VAL, DESCRIPTION) VALUES
 (1801, 1, 'black', 'Black'),
 (1801, 2, 'grey', 'Grey'),
 (1801, 3, 'white', 'White');

-- a form of cables that shows their colours only
INSERT INTO XD_FORM (FORM_ID, CLS_ID, NAME, LABEL, TYPE, IS_PREFERRED, USR_NAME, PMG_NAME) VALUES
 (100, 140, 'COLORS', 'Colors', 'RESULT', FALSE, NULL, NULL);
INSERT INTO XD_FORM_PROPERTY (FORM_ID, SEQ, PROP_ID, IS_HIDDEN) VALUES
 (100, 1, 1801, FALSE);
