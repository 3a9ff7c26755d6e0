-- Stand-in for a remote catalog server: the "partner" database's items, and the account the
-- catalog's remote search uses (rxsearch, a member of no group with rights: it only reads).

INSERT INTO S_JLC_CLASS (OBJ_ID, S_JLC_LANG, S_JLC_COUNTRY) VALUES (11, 'en', 'US'), (12, 'de', 'DE');
INSERT INTO S_LOC_CLASS (OBJ_ID, S_LOC_ID, S_LOC_LABEL, S_LOC_JLC_ID) VALUES (21, 'en_US', 'English (United States)', 11), (22, 'de_DE', 'Deutsch (Deutschland)', 12);
INSERT INTO S_PMG_CLASS (OBJ_ID, S_PMG_NAME) VALUES (31, 'Searchers');
INSERT INTO S_USR_CLASS (OBJ_ID, S_USR_NAME, S_USR_FIRST_NAME, S_USR_LAST_NAME, S_USR_PMG_ID, S_USR_LOC_ID) VALUES (41, 'rxsearch', 'Remote', 'Search', 31, 21);
INSERT INTO S_UPG_CLASS (OBJ_ID, S_UPG_USR_ID, S_UPG_PMG_ID) VALUES (51, 41, 31);
INSERT INTO XD_ACCOUNT (USR_ID, PASSWORD) VALUES (41, 'rxsearch');

INSERT INTO RESISTORS (OBJ_ID, PART_NUMBER, DESCRIPTION, PRICE, RESISTANCE, TOLERANCE) VALUES
 (101, 'PR-470', 'Partner resistor 470 ohm', 0.01, 470, '5%'),
 (102, 'PR-2K2', 'Partner resistor 2.2 kohm', 0.02, 2200, '1%'),
 (103, 'PR-6K8', 'Partner resistor 6.8 kohm', 0.02, 6800, '5%'),
 (104, 'PR-47K', 'Partner resistor 47 kohm', 0.03, 47000, '1%');
