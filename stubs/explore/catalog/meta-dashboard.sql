-- Stand-in for the i2 Explore catalog server: what the dashboard and the saved-query shortcuts
-- need of the "catalog" database's metadata: which organizer folders are the dashboard's, the
-- folder that holds each user's saved queries (XD_SAVED_QUERY: its entries are read from there),
-- and the export settings of the organizer's export operations and tools.

-- a folder shown on the dashboard of the users who may see it
ALTER TABLE XD_ORGANIZER_ITEM ADD COLUMN IS_DASHBOARD BOOLEAN DEFAULT FALSE NOT NULL;
-- what a folder holds besides its own entries: SAVED_QUERIES = the user's saved queries
ALTER TABLE XD_ORGANIZER_ITEM ADD COLUMN CONTENTS VARCHAR(16);

-- the export settings of an organizer operation (the names of the XD...ENC constants)
CREATE TABLE XD_ORGANIZER_EXPORT (
  ITEM_ID INT PRIMARY KEY,
  FORMAT VARCHAR(16) NOT NULL,             -- ASCII, CSV, ODBC, XML, DBLOAD
  HEADER VARCHAR(16) DEFAULT 'NONE' NOT NULL, -- NONE, ASPECT, CSV, ODBC
  FIELD_DELIMITER VARCHAR(8),
  FIELD_DELIMITER_PLACEMENT VARCHAR(16),   -- BEFORE, AFTER
  RECORD_DELIMITER VARCHAR(8) DEFAULT 'CRLF' NOT NULL, -- CR, LF, CRLF
  EXPORT_OBJECT_ID BOOLEAN DEFAULT FALSE NOT NULL,
  REMOVE_LEADING_BLANKS BOOLEAN DEFAULT FALSE NOT NULL,
  REMOVE_TRAILING_BLANKS BOOLEAN DEFAULT FALSE NOT NULL,
  GENERATE_RESULTS_FILE BOOLEAN DEFAULT FALSE NOT NULL
);
