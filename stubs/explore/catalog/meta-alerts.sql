-- Stand-in for the i2 Explore catalog server: the alerts server's data in the "catalog" database.
-- The system classes the front end names (timer agents, time zones, alert expressions and their
-- items, the alert log, inbox entries and archived entries) and the alerts server's own tables
-- (XD_AX_*: classifications, alert definitions, their conditions, permissions and subscriptions).

INSERT INTO XD_CLASS (CLS_ID, DBNAME, NAME, LABEL, DESCRIPTION, PARENT_ID, FAMILY, TYPE) VALUES
 (120, 'S_TMA_CLASS', 'Timer Agent', 'Timer Agent', 'Scripts the server runs on a schedule: alert timers and housekeeping jobs', 9, 'SYSTEM', NULL),
 (121, 'S_TMZ_CLASS', 'Time Zone', 'Time Zone', 'Time zones a timer can run in', 9, 'SYSTEM', NULL),
 (122, 'S_EXN_CLASS', 'Alert Expression', 'Alert Expression', 'What an alert watches: the class whose changes it checks', 9, 'SYSTEM', NULL),
 (123, 'S_EXI_CLASS', 'Alert Expression Item', 'Alert Expression Item', 'Items an alert expression watches', 9, 'SYSTEM', NULL),
 (124, 'S_ALG_CLASS', 'Alert Log Entry', 'Alert Log Entry', 'Alerts that fired', 9, 'SYSTEM', NULL),
 (125, 'S_AIE_CLASS', 'Alert Inbox Entry', 'Alert Inbox Entry', 'Alert log entries in users'' inboxes', 9, 'SYSTEM', NULL),
 (126, 'S_AAR_CLASS', 'Archived Alert', 'Archived Alert', 'Inbox entries users archived', 9, 'SYSTEM', NULL);

INSERT INTO XD_PROPERTY (PROP_ID, CLS_ID, DBNAME, LABEL, DESCRIPTION, DATA_TYPE, POINTED_CLS_ID, IS_PK, IS_REQUIRED, VV_TYPE, LENGTH, DISPLAY_ORDER) VALUES
 -- timer agents: a cron-like schedule (minute, hour, day of month or of week, month, year) within a time window
 (1600, 120, 'S_TMA_NAME', 'Name', 'The name of the timer', 'STRING', NULL, TRUE, TRUE, 'NONE', 128, 1),
 (1601, 120, 'S_TMA_FILE', 'Script', 'The script it runs', 'STRING', NULL, FALSE, FALSE, 'NONE', 400, 2),
 (1602, 120, 'S_TMA_TYPE', 'Script Type', 'What the script is', 'STRING', NULL, FALSE, FALSE, 'NONE', 32, 3),
 (1603, 120, 'S_TMA_STATUS', 'Status', 'Whether it runs', 'STRING', NULL, FALSE, TRUE, 'ENUM', 16, 4),
 (1604, 120, 'S_TMA_MINUTE', 'Minute', 'The minute it runs at', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 5),
 (1605, 120, 'S_TMA_HOUR', 'Hour', 'The hour it runs at', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 6),
 (1606, 120, 'S_TMA_DAY_OF_MONTH', 'Day of Month', 'The day of the month it runs on', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 7),
 (1607, 120, 'S_TMA_DAY_OF_WEEK', 'Day of Week', 'The day of the week it runs on (0 Sunday to 6 Saturday)', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 8),
 (1608, 120, 'S_TMA_MONTH', 'Month', 'The months it runs in', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 9),
 (1609, 120, 'S_TMA_YEAR', 'Year', 'The year it runs in', 'STRING', NULL, FALSE, FALSE, 'NONE', 16, 10),
 (1610, 120, 'S_TMA_START_TIME', 'Start Time', 'When it starts running', 'TIMESTAMP', NULL, FALSE, FALSE, 'NONE', 255, 11),
 (1611, 120, 'S_TMA_END_TIME', 'End Time', 'When it stops running', 'TIMESTAMP', NULL, FALSE, FALSE, 'NONE', 255, 12),
 (1612, 120, 'S_TMA_TIMEZONE', 'Time Zone', 'The time zone of its schedule', 'STRING', NULL, FALSE, FALSE, 'NONE', 64, 13),
 (1613, 120, 'S_TMA_EMAIL', 'E-mail', 'Who gets its result', 'STRING', NULL, FALSE, FALSE, 'NONE', 255, 14),
 (1614, 120, 'S_TMA_EMAIL_STATUS', 'Send E-mail', 'When its result is mailed', 'STRING', NULL, FALSE, FALSE, 'ENUM', 16, 15),
 (1620, 121, 'S_TMZ_TIMEZONE', 'Time Zone', 'Time Zone', 'STRING', NULL, TRUE, TRUE, 'NONE', 64, 1),
 -- alert expressions (one per alert that watches a class, named as the alert) and the items they are limited to
 (1630, 122, 'S_EXN_NAME', 'Name', 'Name', 'STRING', NULL, TRUE, TRUE, 'NONE', 128, 1),
 (1631, 122, 'S_EXN_CLASS_NAME', 'Class', 'Class', 'STRING', NULL, FALSE, FALSE, 'NONE', 128, 2),
 (1632, 122, 'S_EXN_TYPE', 'Type', 'Type', 'STRING', NULL, FALSE, FALSE, 'NONE', 64, 3),
 (1633, 122, 'S_EXN_PUB_DRIVER', 'Publishing Driver', 'Publishing Driver', 'STRING', NULL, FALSE, FALSE, 'NONE', 255, 4),
 (1634, 122, 'S_EXN_EXPRESSION', 'Expression', 'Expression', 'STRING', NULL, FALSE, FALSE, 'NONE', 1000, 5),
 (1635, 122, 'S_EXN_TARGET_PROPERTY', 'Target Property', 'Target Property', 'STRING', NULL, FALSE, FALSE, 'NONE', 128, 6),
 (1636, 122, 'S_EXN_TARGET_POINTER', 'Target Pointer', 'Target Pointer', 'STRING', NULL, FALSE, FALSE, 'NONE', 128, 7),
 (1637, 122, 'S_EXN_IS_ITEM_LEVEL', 'Item Level', 'Item Level', 'BOOLEAN', NULL, FALSE, FALSE, 'NONE', 255, 8),
 (1640, 123, 'S_EXI_EXN_ID', 'Expression', 'Expression', 'POINTER', 122, TRUE, TRUE, 'NONE', 255, 1),
 (1641, 123, 'S_EXI_ROT_ID', 'Item', 'The object id of a watched item', 'INTEGER', NULL, TRUE, TRUE, 'NONE', 255, 2),
 -- the alert log: one entry each time an alert fires (on an item), and the entries in users' inboxes
 (1650, 124, 'S_ALG_ID', 'Log Id', 'Log Id', 'INTEGER', NULL, TRUE, TRUE, 'NONE', 255, 1),
 (1651, 124, 'S_ALG_ALERT_NAME', 'Alert', 'Alert', 'STRING', NULL, FALSE, TRUE, 'NONE', 128, 2),
 (1652, 124, 'S_ALG_LABEL', 'Alert Label', 'Alert Label', 'STRING', NULL, FALSE, FALSE, 'NONE', 128, 3),
 (1653, 124, 'S_ALG_TIMESTAMP', 'Time', 'Time', 'TIMESTAMP', NULL, FALSE, TRUE, 'NONE', 255, 4),
 (1654, 124, 'S_ALG_DESCRIPTION', 'Message', 'Message', 'STRING', NULL, FALSE, FALSE, 'NONE', 2000, 5),
 (1655, 124, 'S_ALG_DETAIL', 'Detail', 'Detail', 'STRING', NULL, FALSE, FALSE, 'NONE', 4000, 6),
 (1656, 124, 'S_ALG_ROT_ID', 'Item', 'The object id of the item the alert fired on', 'INTEGER', NULL, FALSE, FALSE, 'NONE', 255, 7),
 (1660, 125, 'S_AIE_ALG_ID', 'Log Entry', 'Log Entry', 'POINTER', 124, TRUE, TRUE, 'NONE', 255, 1),
 (1661, 125, 'S_AIE_USR_ID', 'User', 'User', 'POINTER', 10, TRUE, TRUE, 'NONE', 255, 2),
 (1662, 125, 'S_AIE_STATUS', 'Status', 'Status', 'STRING', NULL, FALSE, TRUE, 'ENUM', 16, 3),
 (1663, 125, 'S_AIE_PRIORITY', 'Priority', 'Priority', 'STRING', NULL, FALSE, TRUE, 'ENUM', 16, 4),
 (1670, 126, 'S_AAR_ALG_ID', 'Log Entry', 'Log Entry', 'POINTER', 124, TRUE, TRUE, 'NONE', 255, 1),
 (1671, 126, 'S_AAR_USER', 'User', 'User', 'POINTER', 10, TRUE, TRUE, 'NONE', 255, 2),
 (1672, 126, 'S_AAR_PRIORITY', 'Priority', 'Priority', 'STRING', NULL, FALSE, FALSE, 'ENUM', 16, 3),
 (1673, 126, 'S_AAR_DATE', 'Archived', 'Archived', 'TIMESTAMP', NULL, FALSE, FALSE, 'NONE', 255, 4);

INSERT INTO XD_VALID_VALUE (PROP_ID, SEQ, VAL, DESCRIPTION) VALUES
 (1603, 1, 'ACTIVE', 'Runs on its schedule'), (1603, 2, 'CREATED', 'Not started yet'), (1603, 3, 'DISABLED', 'Does not run'),
 (1614, 1, 'ALWAYS', 'After every run'), (1614, 2, 'FAILURE', 'When a run fails'), (1614, 3, 'NEVER', 'Never'),
 (1614, 4, 'SUCCESS', 'When a run succeeds'),
 (1662, 1, 'NEW', 'Not read yet'), (1662, 2, 'READ', 'Read'), (1662, 3, 'SAVED', 'Kept'),
 (1663, 1, 'NORMAL', 'Normal'), (1663, 2, 'URGENT', 'Urgent'),
 (1672, 1, 'NORMAL', 'Normal'), (1672, 2, 'URGENT', 'Urgent');

-- forms: the alert definition forms of a class are named "Alert Def - <configuration>"; the inbox's log form
INSERT INTO XD_FORM (FORM_ID, CLS_ID, NAME, LABEL, TYPE) VALUES
 (9001, 3, 'Alert Def - Stock', 'Alert Def - Stock', 'RESULT'),
 (9002, 125, 'Alert Inbox - Log Form', 'Alert Inbox - Log Form', 'RESULT');
INSERT INTO XD_FORM_PROPERTY (FORM_ID, SEQ, PROP_ID) VALUES
 (9001, 1, 1000), (9001, 2, 1001), (9001, 3, 1004), (9001, 4, 1005),
 (9002, 1, 1660), (9002, 2, 1661), (9002, 3, 1662), (9002, 4, 1663);

-- the alerts server's own tables: users and groups by name, alerts by name
CREATE TABLE XD_AX_CLASSIFICATION (
  NAME VARCHAR(128) PRIMARY KEY,
  ACTION_NAME VARCHAR(128),
  ACTION_HANDLER VARCHAR(255)                -- the AlertActionHandler class the inbox's action runs
);
CREATE TABLE XD_AX_ALERT (
  NAME VARCHAR(128) PRIMARY KEY,
  DESCRIPTION VARCHAR(1000),
  CLASSIFICATION VARCHAR(128),
  FORM_CLASS VARCHAR(64),                    -- the alert's form: its class's DB name and its name
  FORM_NAME VARCHAR(128),
  MESSAGE VARCHAR(4000),                     -- the notification message, as a Python assignment to retValue
  SCRIPT VARCHAR(4000),                      -- the script generated from the condition
  TIMER_AGENT VARCHAR(128),                  -- S_TMA_NAME of the timer that runs a timer alert
  CONDITION_ID BIGINT,                       -- the top of the condition (XD_AX_CONDITION)
  IS_ACTIVE BOOLEAN DEFAULT FALSE NOT NULL,
  IS_PUBLIC BOOLEAN DEFAULT FALSE NOT NULL,
  IS_REPEATABLE BOOLEAN DEFAULT FALSE NOT NULL,
  IS_SUBSCRIBABLE BOOLEAN DEFAULT FALSE NOT NULL,
  USE_DEFAULT_INBOX BOOLEAN DEFAULT FALSE NOT NULL
);
-- a condition: a compound one (LEFT_ID and RIGHT_ID joined by AND or OR) or a simple one
-- (an attribute, an operator and a value)
CREATE TABLE XD_AX_CONDITION (
  COND_ID BIGINT PRIMARY KEY,
  TAG VARCHAR(64),
  IS_COMPOUND BOOLEAN DEFAULT FALSE NOT NULL,
  OPERATOR VARCHAR(16),
  LEFT_TYPE VARCHAR(16),                     -- the data types the operator compares
  RIGHT_TYPE VARCHAR(16),
  LEFT_ID BIGINT,
  RIGHT_ID BIGINT,
  ATTR_CLASS VARCHAR(64),                    -- the attribute: a property (by DB name) of a class
  ATTR_PROPERTY VARCHAR(64),
  ATTR_PRE_EDIT BOOLEAN DEFAULT FALSE NOT NULL,  -- the value before the edit
  VALUE_ID BIGINT
);
-- a value a condition compares with: a constant, a variable (with its default), an attribute,
-- or a compound value (LEFT_ID OPERATOR RIGHT_ID)
CREATE TABLE XD_AX_VALUE (
  VALUE_ID BIGINT PRIMARY KEY,
  VALUE_TYPE VARCHAR(16) NOT NULL,
  DATA_TYPE VARCHAR(16),
  VAL VARCHAR(1000),
  DEFAULT_VALUE VARCHAR(1000),
  ATTR_CLASS VARCHAR(64),
  ATTR_PROPERTY VARCHAR(64),
  ATTR_PRE_EDIT BOOLEAN DEFAULT FALSE NOT NULL,
  OPERATOR VARCHAR(16),
  LEFT_ID BIGINT,
  RIGHT_ID BIGINT
);
CREATE TABLE XD_AX_PERMISSION (
  ALERT_NAME VARCHAR(128) NOT NULL,
  PMG_NAME VARCHAR(64) NOT NULL,
  PRIMARY KEY (ALERT_NAME, PMG_NAME)
);
-- a subscription of a user (USR_NAME) or of a group (PMG_NAME) to an alert
CREATE TABLE XD_AX_SUBSCRIPTION (
  SUB_ID BIGINT PRIMARY KEY,
  ALERT_NAME VARCHAR(128) NOT NULL,
  USR_NAME VARCHAR(64),
  PMG_NAME VARCHAR(64),
  IS_ACTIVE BOOLEAN DEFAULT TRUE NOT NULL,
  PRIORITY VARCHAR(16) DEFAULT 'NORMAL' NOT NULL,
  USE_DEFAULT_INBOX BOOLEAN DEFAULT TRUE NOT NULL,
  IS_ITEM_LEVEL BOOLEAN DEFAULT FALSE NOT NULL,  -- limited to the items below
  FORM_CLASS VARCHAR(64),
  FORM_NAME VARCHAR(128),
  PATTERN VARCHAR(128),                          -- the search pattern the subscribed items come from
  NOTIFICATIONS VARCHAR(4000),                   -- other notifications (e-mail) as the handlers' data
  VARIABLES VARCHAR(4000)                        -- the subscriber's values of the condition's variables
);
CREATE TABLE XD_AX_SUBSCRIBED_ITEM (
  SUB_ID BIGINT NOT NULL,
  OBJ_ID BIGINT NOT NULL,
  PRIMARY KEY (SUB_ID, OBJ_ID)
);
