-- Stand-in for the i2 Explore catalog server: what searching needs of the "catalog" database's
-- items: the suppliers' phone numbers, patterns of the resistors' basic form and a saved query.

UPDATE SUPPLIERS SET PHONE = '+1 555 0100' WHERE OBJ_ID = 6001;
UPDATE SUPPLIERS SET PHONE = '+49 30 5550' WHERE OBJ_ID = 6002;

INSERT INTO XD_PATTERN (PATTERN_ID, CLS_ID, FORM_NAME, NAME, LABEL, TYPE, USR_NAME) VALUES
 (1, 3, 'BASIC', 'Precision SMD', 'Precision SMD', 'SEARCHRESULT', NULL),
 (2, 3, 'BASIC', 'From 1 kohm', 'From 1 kohm', 'SEARCHRESULT', NULL);
INSERT INTO XD_PATTERN_VALUE (PATTERN_ID, SEQ, COLUMN_ID, VAL, UOM_NAME) VALUES
 (1, 1, 'A1101', '1%', NULL),
 (1, 2, 'A1007', 'SMD', NULL),
 (2, 1, 'A1100', '>=1', 'KOHM');

INSERT INTO XD_SAVED_QUERY (QUERY_ID, NAME, CLS_ID, FORM_NAME, FORM_CLS_ID, PATTERN_NAME, USR_NAME) VALUES
 (1, 'Cheap capacitors', 4, 'DEFAULT', 4, NULL, 'jsmith');
INSERT INTO XD_SAVED_QUERY_VALUE (QUERY_ID, SEQ, COLUMN_ID, VAL, UOM_NAME) VALUES
 (1, 1, 'A1003', '<0.1', NULL);
