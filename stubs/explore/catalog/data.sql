-- Stand-in for the i2 Explore catalog server: the "catalog" database's items (seed data).
-- Item ids (OBJ_ID) are unique across all classes.

INSERT INTO XD_SETTING (NAME, VAL) VALUES
 ('PASSWORD_REGULAR_EXPIRY_DAYS', '90'),
 ('PASSWORD_SUPER_EXPIRY_DAYS', '0'),
 ('PASSWORD_WARNING_DAYS', '10'),
 ('LOCK_WRONG_ATTEMPTS', '5'),
 ('LOCK_TIME_ALLOWED', '15');

INSERT INTO S_JLC_CLASS (OBJ_ID, S_JLC_LANG, S_JLC_COUNTRY) VALUES (5001, 'en', 'US'), (5002, 'de', 'DE');
INSERT INTO S_LOC_CLASS (OBJ_ID, S_LOC_ID, S_LOC_LABEL, S_LOC_JLC_ID) VALUES (5011, 'en_US', 'English (United States)', 5001), (5012, 'de_DE', 'Deutsch (Deutschland)', 5002);

INSERT INTO S_PMG_CLASS (OBJ_ID, S_PMG_NAME, S_PMG_DESC) VALUES (5021, 'Administrators', 'Administer the catalog'), (5022, 'Engineers', 'Look up and maintain parts');
INSERT INTO S_USR_CLASS (OBJ_ID, S_USR_NAME, S_USR_FIRST_NAME, S_USR_LAST_NAME, S_USR_PRINTABLE_NAME, S_USR_MAILADDR, S_USR_CITY, S_USR_COUNTRY, S_USR_PMG_ID, S_USR_LOC_ID) VALUES
 (5031, 'admin', 'Ada', 'Admin', 'Ada Admin', 'admin@localhost', 'Dallas', 'USA', 5021, 5011),
 (5032, 'jsmith', 'John', 'Smith', 'John Smith', 'jsmith@localhost', 'Austin', 'USA', 5022, 5011);
INSERT INTO S_UPG_CLASS (OBJ_ID, S_UPG_USR_ID, S_UPG_PMG_ID) VALUES (5041, 5031, 5021), (5042, 5031, 5022), (5043, 5032, 5022);
INSERT INTO XD_ACCOUNT (USR_ID, PASSWORD, QUESTION, ANSWER, IS_SUPER) VALUES
 (5031, 'admin', 'What is the name of your first pet?', 'rex', TRUE),
 (5032, 'jsmith', 'In which city were you born?', 'austin', FALSE);

-- the catalog
INSERT INTO SUPPLIERS (OBJ_ID, SUPPLIER_NAME, COUNTRY, WEBSITE) VALUES
 (6001, 'Acme Components', 'USA', 'http://localhost/acme'),
 (6002, 'Bauteile GmbH', 'Germany', 'http://localhost/bauteile');
INSERT INTO RESISTORS (OBJ_ID, PART_NUMBER, DESCRIPTION, SUPPLIER, PRICE, QUANTITY, IN_STOCK, RELEASE_DATE, PACKAGE, RESISTANCE, TOLERANCE) VALUES
 (6101, 'R-100', 'Resistor 100 ohm', 6001, 0.02, 5000, TRUE, DATE '2004-01-15', 'SMD', 100, '1%'),
 (6102, 'R-220', 'Resistor 220 ohm', 6001, 0.02, 3000, TRUE, DATE '2004-01-15', 'SMD', 220, '5%'),
 (6103, 'R-1K', 'Resistor 1 kohm', 6002, 0.03, 0, FALSE, DATE '2004-03-01', 'THT', 1000, '5%'),
 (6104, 'R-4K7', 'Resistor 4.7 kohm', 6002, 0.03, 1200, TRUE, DATE '2004-03-01', 'THT', 4700, '10%'),
 (6105, 'R-10K', 'Resistor 10 kohm', 6001, 0.04, 800, TRUE, DATE '2004-06-30', 'SMD', 10000, '1%'),
 (6106, 'R-1M', 'Resistor 1 Mohm', 6002, 0.05, 150, TRUE, DATE '2004-06-30', 'THT', 1000000, '10%');
INSERT INTO CAPACITORS (OBJ_ID, PART_NUMBER, DESCRIPTION, SUPPLIER, PRICE, QUANTITY, IN_STOCK, RELEASE_DATE, PACKAGE, CAPACITANCE, VOLTAGE) VALUES
 (6201, 'C-10P', 'Ceramic capacitor 10 pF', 6001, 0.05, 2000, TRUE, DATE '2004-02-10', 'SMD', 0.00001, 50),
 (6202, 'C-100N', 'Ceramic capacitor 100 nF', 6001, 0.04, 9000, TRUE, DATE '2004-02-10', 'SMD', 0.1, 50),
 (6203, 'C-1U', 'Tantalum capacitor 1 uF', 6002, 0.30, 400, TRUE, DATE '2004-04-20', 'SMD', 1, 16),
 (6204, 'C-10U', 'Electrolytic capacitor 10 uF', 6002, 0.12, 0, FALSE, DATE '2004-04-20', 'THT', 10, 25),
 (6205, 'C-100U', 'Electrolytic capacitor 100 uF', 6001, 0.20, 600, TRUE, DATE '2004-09-05', 'THT', 100, 35),
 (6206, 'C-1000U', 'Electrolytic capacitor 1000 uF', 6002, 0.60, 75, TRUE, DATE '2004-09-05', 'THT', 1000, 63);
