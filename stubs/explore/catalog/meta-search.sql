-- Stand-in for the i2 Explore catalog server: what searching needs of the "catalog" database's
-- metadata: the classes that hold items are containers (the view configuration lists the forms
-- of containers), the descriptions are searched by keyword, suppliers have a phone number with
-- pattern valid values, and the store's table of saved queries.

UPDATE XD_CLASS SET TYPE = 'CONTAINER' WHERE CLS_ID IN (3, 4, 5);
UPDATE XD_PROPERTY SET IS_CONTEXT_SEARCHABLE = TRUE WHERE PROP_ID = 1001;

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DESCRIPTION, DATA_TYPE, VV_TYPE, DISPLAY_ORDER) VALUES
 (850, 5, 'PHONE', 'Phone', 'The company''s telephone number', 'STRING', 'PATTERN', 4);
INSERT INTO XD_VALID_VALUE (PROP_ID, SEQ, VAL, DESCRIPTION) VALUES
 (850, 1, '+1 *', 'A number in the United States'),
 (850, 2, '+49 *', 'A number in Germany');

-- saved queries (search shortcuts): a user's search of a class with a form and its criteria
CREATE TABLE XD_SAVED_QUERY (
  QUERY_ID INT PRIMARY KEY,
  NAME VARCHAR(128) NOT NULL,
  CLS_ID INT NOT NULL,                     -- the class searched
  FORM_NAME VARCHAR(128) NOT NULL,
  FORM_CLS_ID INT NOT NULL,                -- the class the form belongs to
  PATTERN_NAME VARCHAR(128),
  USR_NAME VARCHAR(64) NOT NULL,
  CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);
CREATE TABLE XD_SAVED_QUERY_VALUE (
  QUERY_ID INT NOT NULL,
  SEQ INT NOT NULL,
  COLUMN_ID VARCHAR(128) NOT NULL,
  VAL VARCHAR(255) NOT NULL,
  UOM_NAME VARCHAR(64),
  PRIMARY KEY (QUERY_ID, SEQ)
);
CREATE SEQUENCE XD_SAVED_QUERY_SEQ START WITH 1000;

-- saved forms of resistors: everyone's preferred search form, the engineers' form and jsmith's own
INSERT INTO XD_FORM (FORM_ID, CLS_ID, NAME, LABEL, TYPE, IS_PREFERRED, USR_NAME, PMG_NAME) VALUES
 (1, 3, 'BASIC', 'Basic', 'RESULT', TRUE, NULL, NULL),
 (2, 3, 'STOCK', 'Stock', 'RESULT', FALSE, NULL, 'Engineers'),
 (3, 3, 'MY_RESISTORS', 'My Resistors', 'RESULT', FALSE, 'jsmith', NULL);
INSERT INTO XD_FORM_PROPERTY (FORM_ID, SEQ, PROP_ID, IS_HIDDEN) VALUES
 (1, 1, 1000, FALSE), (1, 2, 1001, FALSE), (1, 3, 1002, FALSE), (1, 4, 1100, FALSE), (1, 5, 1101, FALSE), (1, 6, 1007, FALSE),
 (2, 1, 1000, FALSE), (2, 2, 1003, FALSE), (2, 3, 1004, FALSE), (2, 4, 1005, FALSE), (2, 5, 1006, FALSE),
 (3, 1, 1000, FALSE), (3, 2, 1100, FALSE), (3, 3, 1101, FALSE);
