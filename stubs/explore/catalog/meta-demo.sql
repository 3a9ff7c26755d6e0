-- Stand-in for the i2 Explore catalog server: the metamodel classes of the "catalog" database,
-- S_CLS_TABLE (an item per class, its key the class's DB name) and S_CLP_TABLE (an item per
-- property, keyed by its class and DB name). The store fills them from the metadata when it is
-- made (Store.fillMetamodel); the demo pages and the dashboard read them.

INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (200, 'S_CLS_TABLE', 'Classes', 'Class', 'The catalog''s classes', 9, 'SYSTEM', 'META'),
 (201, 'S_CLP_TABLE', 'Class Property', 'Class Property', 'The properties of the catalog''s classes', 9, 'SYSTEM', 'META');

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, DISPLAY_ORDER) VALUES
 (2500, 200, 'S_CLS_NAME', 'Class Name', 'STRING', NULL, TRUE, TRUE, 1),
 (2501, 200, 'S_CLS_LABEL', 'Label', 'STRING', NULL, FALSE, FALSE, 2),
 (2502, 200, 'S_CLS_DESCRIPTION', 'Description', 'STRING', NULL, FALSE, FALSE, 3),
 (2503, 200, 'S_CLS_FAMILY', 'Family', 'STRING', NULL, FALSE, FALSE, 4),
 (2504, 200, 'S_CLS_PARENT', 'Parent', 'POINTER', 200, FALSE, FALSE, 5),
 (2510, 201, 'S_CLP_CLS_ID', 'Class', 'POINTER', 200, TRUE, TRUE, 1),
 (2511, 201, 'S_CLP_NAME', 'Property Name', 'STRING', NULL, TRUE, TRUE, 2),
 (2512, 201, 'S_CLP_LABEL', 'Label', 'STRING', NULL, FALSE, FALSE, 3),
 (2513, 201, 'S_CLP_DATA_TYPE', 'Data Type', 'STRING', NULL, FALSE, FALSE, 4);

-- the class the demo's custom export (CustomExportModel) writes after each item: the AC motors
INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (150, 'AC_MOTORS', 'Motor, AC', 'Motor, AC', 'Alternating current motors', 1, 'APPLICATION', NULL);

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, DISPLAY_ORDER) VALUES
 (1900, 150, 'MOTOR_CODE', 'Code', 'STRING', NULL, TRUE, TRUE, 1),
 (1901, 150, 'MOTOR_POWER', 'Power', 'FLOAT', NULL, FALSE, FALSE, 2);
