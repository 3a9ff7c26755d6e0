-- Stand-in for the i2 Explore catalog server: the store's metadata tables and the server's own
-- tables, made in the store of every database.
-- Every catalog class whose TYPE is not FOLDER is also a table named by its DBNAME,
-- with OBJ_ID plus one column per property (own and inherited), made from these rows.

CREATE TABLE XD_CLASS (
  CLS_ID INT PRIMARY KEY,
  DBNAME VARCHAR(64) NOT NULL UNIQUE,
  NAME VARCHAR(128) NOT NULL,
  LABEL VARCHAR(128) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  PARENT_ID INT,
  FAMILY VARCHAR(16) DEFAULT 'APPLICATION' NOT NULL,  -- APPLICATION, SYSTEM, SUPPLEMENTAL
  TYPE VARCHAR(16),                                  -- FOLDER (no items), CONTAINER, META, or null
  USAGE VARCHAR(40),
  IMAGE_URL VARCHAR(400),
  HELP_URL VARCHAR(400),
  ALIAS_NAME VARCHAR(64),
  DISPLAY_ORDER INT DEFAULT 0 NOT NULL,
  IS_EXCLUDED BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE XD_PROPERTY (
  PROP_ID INT PRIMARY KEY,
  CLS_ID INT NOT NULL,                     -- the owning class: the property is in it and its subclasses
  DBNAME VARCHAR(64) NOT NULL,             -- the column
  LABEL VARCHAR(128) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  DATA_TYPE VARCHAR(16) NOT NULL,          -- STRING, INTEGER, FLOAT, DATE, TIMESTAMP, BOOLEAN, POINTER
  LENGTH INT DEFAULT 255 NOT NULL,
  PRECISION INT DEFAULT 2 NOT NULL,
  POINTED_CLS_ID INT,
  IS_PK BOOLEAN DEFAULT FALSE NOT NULL,
  IS_REQUIRED BOOLEAN DEFAULT FALSE NOT NULL,
  IS_RECOMMENDED BOOLEAN DEFAULT FALSE NOT NULL,
  IS_SYSTEM BOOLEAN DEFAULT FALSE NOT NULL,
  IS_HIDDEN BOOLEAN DEFAULT FALSE NOT NULL,
  IS_EDITABLE BOOLEAN DEFAULT TRUE NOT NULL,
  IS_SEARCHABLE BOOLEAN DEFAULT TRUE NOT NULL,
  IS_SECURE_READ BOOLEAN DEFAULT FALSE NOT NULL,
  IS_PICTURE BOOLEAN DEFAULT FALSE NOT NULL,
  IS_URL BOOLEAN DEFAULT FALSE NOT NULL,
  IS_CURRENCY BOOLEAN DEFAULT FALSE NOT NULL,
  IS_DERIVED BOOLEAN DEFAULT FALSE NOT NULL,     -- derived externally (not edited by users)
  IS_AUTO_SEQUENCE BOOLEAN DEFAULT FALSE NOT NULL,
  IS_CONTEXT_SEARCHABLE BOOLEAN DEFAULT FALSE NOT NULL,
  VV_TYPE VARCHAR(16) DEFAULT 'NONE' NOT NULL,   -- NONE, ENUM, RANGE, PATTERN
  RANGE_MIN VARCHAR(64),
  RANGE_MAX VARCHAR(64),
  UOM_ID INT,                                    -- the unit values are stored in
  DISPLAY_UOM_ID INT,
  DISPLAY_ORDER INT DEFAULT 0 NOT NULL,
  DISPLAY_LENGTH INT DEFAULT 20 NOT NULL,
  DEFAULT_VALUE VARCHAR(255),
  HELP_URL VARCHAR(400)
);

-- valid values of ENUM and PATTERN properties
CREATE TABLE XD_VALID_VALUE (
  PROP_ID INT NOT NULL,
  SEQ INT NOT NULL,
  VAL VARCHAR(255) NOT NULL,
  DESCRIPTION VARCHAR(255),
  PRIMARY KEY (PROP_ID, SEQ)
);

-- units of measure: a value in unit A is FACTOR(A)/FACTOR(B) in unit B of the same dimension
CREATE TABLE XD_UOM (
  UOM_ID INT PRIMARY KEY,
  NAME VARCHAR(64) NOT NULL UNIQUE,
  LABEL VARCHAR(64) NOT NULL,
  DESCRIPTION VARCHAR(255),
  DIMENSION VARCHAR(64) NOT NULL,
  FACTOR DOUBLE DEFAULT 1 NOT NULL
);

-- the users' passwords and account state (the users are items of S_USR_CLASS)
CREATE TABLE XD_ACCOUNT (
  USR_ID BIGINT PRIMARY KEY,
  PASSWORD VARCHAR(128) NOT NULL,
  PASSWORD_CHANGED DATE DEFAULT CURRENT_DATE NOT NULL,
  QUESTION VARCHAR(255),
  ANSWER VARCHAR(255),
  IS_SUPER BOOLEAN DEFAULT FALSE NOT NULL,
  FAILED_ATTEMPTS INT DEFAULT 0 NOT NULL,
  LAST_FAILED TIMESTAMP
);

-- saved forms (configurations); a class without one has its default forms
CREATE TABLE XD_FORM (
  FORM_ID INT PRIMARY KEY,
  CLS_ID INT NOT NULL,
  NAME VARCHAR(128) NOT NULL,
  LABEL VARCHAR(128) NOT NULL,
  TYPE VARCHAR(16) NOT NULL,               -- SEARCH, RESULT, EDIT
  IS_PREFERRED BOOLEAN DEFAULT FALSE NOT NULL,
  USR_NAME VARCHAR(64),                    -- a user's own form
  PMG_NAME VARCHAR(64)                     -- a group's form
);
CREATE TABLE XD_FORM_PROPERTY (
  FORM_ID INT NOT NULL,
  SEQ INT NOT NULL,
  PROP_ID INT NOT NULL,
  IS_HIDDEN BOOLEAN DEFAULT FALSE NOT NULL,
  PRIMARY KEY (FORM_ID, SEQ)
);

-- where each item is: its class
CREATE TABLE XD_OBJECT (
  OBJ_ID BIGINT PRIMARY KEY,
  CLS_ID INT NOT NULL
);

-- server settings: password policy and account locking
CREATE TABLE XD_SETTING (
  NAME VARCHAR(64) PRIMARY KEY,
  VAL VARCHAR(255)
);

-- what a group's members may do with the items of a class and the classes below it
-- (super users may do everything)
CREATE TABLE XD_CLASS_PERMISSION (
  CLS_ID INT NOT NULL,
  PMG_NAME VARCHAR(64) NOT NULL,
  CAN_CREATE BOOLEAN DEFAULT FALSE NOT NULL,
  CAN_UPDATE BOOLEAN DEFAULT FALSE NOT NULL,
  CAN_DELETE BOOLEAN DEFAULT FALSE NOT NULL,
  PRIMARY KEY (CLS_ID, PMG_NAME)
);

-- custom functions (com.i2.explore.xdcfapi.XDCFDefaultEdit subclasses) run before an edit of an
-- item of the class (or of a class below it) reaches the store; USR_ID: only for edits by that user
CREATE TABLE XD_CUSTOM_FUNCTION (
  CLS_ID INT NOT NULL,
  USR_ID BIGINT,
  CLASS_NAME VARCHAR(255) NOT NULL
);

-- query patterns: named sets of criteria of a class's form (the form's columns by their ids);
-- a pattern without a user is everyone's
CREATE TABLE XD_PATTERN (
  PATTERN_ID INT PRIMARY KEY,
  CLS_ID INT NOT NULL,
  FORM_NAME VARCHAR(128) NOT NULL,
  NAME VARCHAR(128) NOT NULL,
  LABEL VARCHAR(128) NOT NULL,
  TYPE VARCHAR(16) NOT NULL,               -- SEARCHRESULT, EDIT
  USR_NAME VARCHAR(64)
);
CREATE TABLE XD_PATTERN_VALUE (
  PATTERN_ID INT NOT NULL,
  SEQ INT NOT NULL,
  COLUMN_ID VARCHAR(128) NOT NULL,         -- the column's unique identification string
  VAL VARCHAR(255) NOT NULL,
  UOM_NAME VARCHAR(64),                    -- the unit a number is given in
  PRIMARY KEY (PATTERN_ID, SEQ)
);
CREATE SEQUENCE XD_PATTERN_SEQ START WITH 1000;

-- the organizer: folders and operations (an operation's ACTION is an XDOrganizerActionTypeENC
-- name); tools (IS_TOOL) are offered on the results of their class and of the classes below it
CREATE TABLE XD_ORGANIZER_ITEM (
  ITEM_ID INT PRIMARY KEY,
  PARENT_ID INT,                           -- the folder it is in; the root folder has none
  TYPE VARCHAR(16) NOT NULL,               -- FOLDER, or ITEM (an operation)
  ACTION VARCHAR(32),                      -- what an operation does: OA_EXPORT, OA_RUN_TOOL, OA_NS_RESULTS, ...
  NAME VARCHAR(128) NOT NULL,
  LABEL VARCHAR(128) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  CLS_ID INT,                              -- the class it refers to
  OBJ_ID BIGINT,                           -- the item it refers to
  URL VARCHAR(400),
  IS_TOOL BOOLEAN DEFAULT FALSE NOT NULL,
  IS_REUSE_WINDOWS BOOLEAN DEFAULT FALSE NOT NULL,
  SEARCH_FORM VARCHAR(128),                -- the operation's search form and pattern, edit form (of FORM_CLS_ID)
  SEARCH_PATTERN VARCHAR(128),
  EDIT_FORM VARCHAR(128),
  FORM_CLS_ID INT,
  WINDOWS_COMMAND VARCHAR(400),            -- a tool's command lines (a URL, or the page of an XNET script)
  UNIX_COMMAND VARCHAR(400),
  RESULTS_FILE VARCHAR(400),               -- where a tool's results are written
  USR_NAME VARCHAR(64),                    -- the owner; none: everyone's
  SEQ INT DEFAULT 0 NOT NULL               -- the order within its folder
);
