-- Stand-in for the i2 Explore catalog server: the alerts server's seed data in the "catalog" database.

INSERT INTO S_TMZ_CLASS (OBJ_ID, S_TMZ_TIMEZONE) VALUES
 (9001, 'GMT'), (9002, 'US/Eastern'), (9003, 'US/Central'), (9004, 'US/Mountain'), (9005, 'US/Pacific'),
 (9006, 'Europe/London'), (9007, 'Europe/Berlin'), (9008, 'Asia/Kolkata'), (9009, 'Asia/Tokyo'), (9010, 'Australia/Sydney');

-- the server's housekeeping jobs and the timer of the LowStock alert
INSERT INTO S_TMA_CLASS (OBJ_ID, S_TMA_NAME, S_TMA_FILE, S_TMA_TYPE, S_TMA_STATUS, S_TMA_MINUTE, S_TMA_HOUR,
  S_TMA_DAY_OF_MONTH, S_TMA_DAY_OF_WEEK, S_TMA_MONTH, S_TMA_YEAR, S_TMA_START_TIME, S_TMA_END_TIME, S_TMA_TIMEZONE,
  S_TMA_EMAIL, S_TMA_EMAIL_STATUS) VALUES
 (9021, 'HouseKeeping_PurgeInbox', 'Sys_PurgeInbox', 'PYSCRIPT_FILE', 'ACTIVE', '30', '2', NULL, NULL, NULL, NULL,
  TIMESTAMP '2005-01-01 00:00:00', NULL, 'US/Central', 'admin@localhost', 'FAILURE'),
 (9022, 'HouseKeeping_PurgeAlertLog', 'Sys_PurgeAlertLog', 'PYSCRIPT_FILE', 'ACTIVE', '0', '3', NULL, '1', NULL, NULL,
  TIMESTAMP '2005-01-01 00:00:00', NULL, 'US/Central', 'admin@localhost', 'ALWAYS'),
 (9023, 'HouseKeeping_ArchiveInbox', 'Sys_ArchiveInbox', 'PYSCRIPT_FILE', 'DISABLED', '0', '4', '1', NULL, '*', NULL,
  NULL, NULL, 'GMT', NULL, 'NEVER'),
 (9024, 'LowStock', 'Sys_ProcessTimerAlert "LowStock"', 'PYSCRIPT_FILE', 'ACTIVE', '0', '6', NULL, NULL, NULL, NULL,
  NULL, NULL, 'US/Central', NULL, 'NEVER');

INSERT INTO XD_AX_CLASSIFICATION (NAME, ACTION_NAME, ACTION_HANDLER) VALUES
 ('Inventory', 'Reorder', NULL),
 ('Pricing', 'Review price', NULL);

-- PriceChange watches resistors whose price changes; LowStock checks the capacitors' stock every morning
INSERT INTO XD_AX_ALERT (NAME, DESCRIPTION, CLASSIFICATION, FORM_CLASS, FORM_NAME, MESSAGE, SCRIPT, TIMER_AGENT,
  CONDITION_ID, IS_ACTIVE, IS_PUBLIC, IS_REPEATABLE, IS_SUBSCRIBABLE, USE_DEFAULT_INBOX) VALUES
 ('PriceChange', 'The price of a resistor changed', 'Pricing', NULL, NULL,
  'retValue ="The price of "+str(PART_NUMBER)+" changed"', 'retValue = (olditem.PRICE != item.PRICE)', NULL,
  9101, TRUE, TRUE, TRUE, TRUE, TRUE),
 ('LowStock', 'Few capacitors are left', 'Inventory', NULL, NULL,
  'retValue ="Only "+str(QUANTITY)+" of "+str(PART_NUMBER)+" left"', 'retValue = (item.QUANTITY < 100)', 'LowStock',
  9111, TRUE, FALSE, FALSE, TRUE, TRUE);
INSERT INTO XD_AX_CONDITION (COND_ID, IS_COMPOUND, OPERATOR, LEFT_TYPE, RIGHT_TYPE, ATTR_CLASS, ATTR_PROPERTY, ATTR_PRE_EDIT, VALUE_ID) VALUES
 (9101, FALSE, 'NOTEQUAL', 'NUMBER', 'NUMBER', 'RESISTORS', 'PRICE', TRUE, 9102),
 (9111, FALSE, 'LESSER', 'NUMBER', 'NUMBER', 'CAPACITORS', 'QUANTITY', FALSE, 9112);
INSERT INTO XD_AX_VALUE (VALUE_ID, VALUE_TYPE, DATA_TYPE, VAL, ATTR_CLASS, ATTR_PROPERTY, ATTR_PRE_EDIT) VALUES
 (9102, 'ATTRIBUTE', 'NUMBER', NULL, 'RESISTORS', 'PRICE', FALSE),
 (9112, 'CONSTANT', 'NUMBER', '100', NULL, NULL, FALSE);
INSERT INTO S_EXN_CLASS (OBJ_ID, S_EXN_NAME, S_EXN_CLASS_NAME, S_EXN_TYPE, S_EXN_PUB_DRIVER, S_EXN_EXPRESSION, S_EXN_IS_ITEM_LEVEL) VALUES
 (9031, 'PriceChange', 'Resistors', 'Change Event', 'com.i2.explore.jaguar.axapiimp.AXDriverImp', 'Expression', FALSE);
INSERT INTO XD_AX_PERMISSION (ALERT_NAME, PMG_NAME) VALUES ('PriceChange', 'Engineers'), ('LowStock', 'Administrators');
INSERT INTO XD_AX_SUBSCRIPTION (SUB_ID, ALERT_NAME, USR_NAME, PMG_NAME) VALUES
 (9121, 'PriceChange', 'jsmith', NULL),
 (9122, 'LowStock', NULL, 'Administrators');

-- the alerts that fired, in the inboxes of their subscribers
INSERT INTO S_ALG_CLASS (OBJ_ID, S_ALG_ID, S_ALG_ALERT_NAME, S_ALG_LABEL, S_ALG_TIMESTAMP, S_ALG_DESCRIPTION, S_ALG_DETAIL, S_ALG_ROT_ID) VALUES
 (9041, 9041, 'PriceChange', NULL, TIMESTAMP '2005-03-01 09:15:00', 'The price of R-1K changed', NULL, 6103),
 (9042, 9042, 'LowStock', 'Low stock', TIMESTAMP '2005-03-02 06:00:00', 'Only 75 of C-1000U left', NULL, 6206);
INSERT INTO S_AIE_CLASS (OBJ_ID, S_AIE_ALG_ID, S_AIE_USR_ID, S_AIE_STATUS, S_AIE_PRIORITY) VALUES
 (9051, 9041, 5032, 'NEW', 'NORMAL'),
 (9052, 9042, 5031, 'NEW', 'URGENT');
