-- Stand-in for the i2 Explore catalog server: what the results pages need of the "catalog"
-- database's items: cable makers, twelve cables (more than a page of ten) of two sub-classes,
-- who may change them, and the organizer's root with the tools of cables and of cable makers.

INSERT INTO CABLE_MAKERS (OBJ_ID, MAKER_NAME, MAKER_COUNTRY) VALUES
 (9500, 'Linkwell', 'Taiwan'),
 (9501, 'Cordmaster', 'USA'),
 (9502, 'Kabelwerk', 'Germany');
INSERT INTO POWER_CABLES (OBJ_ID, CABLE_CODE, CABLE_COLOR, CABLE_LENGTH, CABLE_MAKER, CABLE_AMPS) VALUES
 (9510, 'PC-101', 'black', 1.5, 9501, 10),
 (9511, 'PC-102', 'black', 2, 9501, 10),
 (9512, 'PC-103', 'grey', 3, 9502, 16),
 (9513, 'PC-104', 'white', 1, 9502, 6),
 (9514, 'PC-105', 'black', 5, 9501, 16),
 (9515, 'PC-106', 'white', 2.5, 9500, 10),
 (9516, 'PC-107', 'grey', 10, 9502, 16);
INSERT INTO DATA_CABLES (OBJ_ID, CABLE_CODE, CABLE_COLOR, CABLE_LENGTH, CABLE_MAKER, CABLE_PLUG) VALUES
 (9520, 'DC-201', 'grey', 1, 9500, 'RJ45'),
 (9521, 'DC-202', 'grey', 2, 9500, 'RJ45'),
 (9522, 'DC-203', 'black', 0.5, 9500, 'USB-C'),
 (9523, 'DC-204', 'white', 1, 9501, 'USB-C'),
 (9524, 'DC-205', 'black', 3, 9502, 'RJ45');

INSERT INTO XD_CLASS_PERMISSION (CLS_ID, PMG_NAME, CAN_CREATE, CAN_UPDATE, CAN_DELETE) VALUES
 (140, 'Engineers', TRUE, TRUE, TRUE),
 (143, 'Engineers', FALSE, TRUE, FALSE);

INSERT INTO XD_ORGANIZER_ITEM (ITEM_ID, PARENT_ID, TYPE, ACTION, NAME, LABEL, DESCRIPTION, CLS_ID, IS_TOOL, WINDOWS_COMMAND, SEQ) VALUES
 (1, NULL, 'FOLDER', NULL, 'Organizer', 'Organizer', 'The top folder', NULL, FALSE, NULL, 0),
 (10, 1, 'FOLDER', NULL, 'Cable Tools', 'Cable Tools', 'Tools for cables', 140, TRUE, NULL, 1),
 (11, 10, 'ITEM', 'OA_EXPORT', 'Export Cables', 'Export cables', 'Export the cables', 140, FALSE, NULL, 1),
 (12, 10, 'ITEM', 'OA_RUN_XNET_SCRIPT', 'Browse Catalog', 'Browse the catalog', 'Open the category browser', 140, FALSE, 'CategoryBrowserPage', 2),
 (13, 10, 'ITEM', 'OA_EDIT', 'Edit Cables', 'Edit cables', 'Edit the cables', 140, FALSE, NULL, 3),
 (20, 1, 'ITEM', 'OA_EXPORT', 'Export Makers', 'Export cable makers', 'Export the cable makers', 143, TRUE, NULL, 2);
