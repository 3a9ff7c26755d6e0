-- Stand-in for the i2 Explore catalog server: the alerts server's seed data for the user side of
-- alerts in the "catalog" database: the resistors' alerts of the engineers, jsmith's subscriptions,
-- inbox entries (their detail: the XML of the old and new values, see axapi/AXXml.java) and
-- archived entries.

-- the Engineering alerts' action opens the alerted parts: the AlertActionHandler class named here
-- (a classification without one shows the entry's detail)
INSERT INTO XD_AX_CLASSIFICATION (NAME, ACTION_NAME, ACTION_HANDLER) VALUES
 ('Engineering', 'Open the parts', 'com.i2.ui.corealerts.user.OpenPartsAlertAction');

-- StockUpdate: a resistor's stock changed; UnitPriceLimit: a resistor's price went above the
-- subscriber's limit (the variable MaxPrice); TrackNewParts: a resistor was added. (Their names sort
-- after the other seed alerts'.)
INSERT INTO XD_AX_ALERT (NAME, DESCRIPTION, CLASSIFICATION, FORM_CLASS, FORM_NAME, MESSAGE, SCRIPT, TIMER_AGENT,
  CONDITION_ID, IS_ACTIVE, IS_PUBLIC, IS_REPEATABLE, IS_SUBSCRIBABLE, USE_DEFAULT_INBOX) VALUES
 ('StockUpdate', 'The stock of a resistor changed', 'Engineering', NULL, NULL,
  'retValue ="The stock of "+str(PART_NUMBER)+" changed"', 'retValue = (olditem.QUANTITY != item.QUANTITY)', NULL,
  NULL, TRUE, TRUE, TRUE, TRUE, TRUE),
 ('UnitPriceLimit', 'The price of a resistor went above a limit', 'Engineering', NULL, NULL,
  'retValue ="The price of "+str(PART_NUMBER)+" is "+str(PRICE)', 'retValue = (item.PRICE > variable("MaxPrice", 0.04))', NULL,
  10501, TRUE, TRUE, TRUE, TRUE, TRUE),
 ('TrackNewParts', 'A resistor was added', 'Engineering', NULL, NULL,
  'retValue ="The resistor "+str(PART_NUMBER)+" was added"', NULL, NULL,
  NULL, TRUE, TRUE, FALSE, TRUE, TRUE);
INSERT INTO XD_AX_CONDITION (COND_ID, IS_COMPOUND, OPERATOR, LEFT_TYPE, RIGHT_TYPE, ATTR_CLASS, ATTR_PROPERTY, ATTR_PRE_EDIT, VALUE_ID) VALUES
 (10501, FALSE, 'GREATER', 'NUMBER', 'NUMBER', 'RESISTORS', 'PRICE', FALSE, 10502);
INSERT INTO XD_AX_VALUE (VALUE_ID, VALUE_TYPE, DATA_TYPE, VAL, DEFAULT_VALUE) VALUES
 (10502, 'VARIABLE', 'NUMBER', 'MaxPrice', '0.04');
INSERT INTO S_EXN_CLASS (OBJ_ID, S_EXN_NAME, S_EXN_CLASS_NAME, S_EXN_TYPE, S_EXN_PUB_DRIVER, S_EXN_EXPRESSION, S_EXN_IS_ITEM_LEVEL) VALUES
 (10520, 'StockUpdate', 'Resistors', 'Change Event', 'com.i2.explore.jaguar.axapiimp.AXDriverImp', 'Expression', FALSE),
 (10521, 'UnitPriceLimit', 'Resistors', 'Change Event', 'com.i2.explore.jaguar.axapiimp.AXDriverImp', 'Expression', FALSE),
 (10522, 'TrackNewParts', 'Resistors', 'Insert Event', 'com.i2.explore.jaguar.axapiimp.AXDriverImp', 'Expression', FALSE);

-- jsmith sees the stock changes in the stock form
INSERT INTO XD_AX_SUBSCRIPTION (SUB_ID, ALERT_NAME, USR_NAME, PMG_NAME, FORM_CLASS, FORM_NAME) VALUES
 (10901, 'StockUpdate', 'jsmith', NULL, 'RESISTORS', 'Alert Display - Stock'),
 (10902, 'TrackNewParts', 'jsmith', NULL, NULL, NULL);

-- the stock changes of the resistors in April 2005, each hour one (the stock is 10 higher before
-- each change than after it), in jsmith's inbox: every fifth urgent, the first three read
INSERT INTO S_ALG_CLASS (OBJ_ID, S_ALG_ID, S_ALG_ALERT_NAME, S_ALG_LABEL, S_ALG_TIMESTAMP, S_ALG_DESCRIPTION, S_ALG_DETAIL, S_ALG_ROT_ID)
 SELECT 10600 + R.X, 10600 + R.X, 'StockUpdate', NULL, DATEADD('HOUR', R.X, TIMESTAMP '2005-04-01 08:00:00'),
  'The stock of ' || P.PART_NUMBER || ' changed',
  '<AlertData class="RESISTORS" item="' || P.OBJ_ID || '"><Property name="QUANTITY" old="' || (P.QUANTITY + 10) || '" new="' || P.QUANTITY
   || '"/></AlertData>', P.OBJ_ID
 FROM SYSTEM_RANGE(1, 22) R JOIN RESISTORS P ON P.OBJ_ID = 6101 + MOD(R.X - 1, 6);
INSERT INTO S_AIE_CLASS (OBJ_ID, S_AIE_ALG_ID, S_AIE_USR_ID, S_AIE_STATUS, S_AIE_PRIORITY)
 SELECT 10700 + X, 10600 + X, 5032, CASE WHEN X <= 3 THEN 'READ' ELSE 'NEW' END, CASE WHEN MOD(X, 5) = 0 THEN 'URGENT' ELSE 'NORMAL' END
 FROM SYSTEM_RANGE(1, 22);

-- archived: a price change jsmith archived, and one of admin's (jsmith does not see it)
INSERT INTO S_ALG_CLASS (OBJ_ID, S_ALG_ID, S_ALG_ALERT_NAME, S_ALG_LABEL, S_ALG_TIMESTAMP, S_ALG_DESCRIPTION, S_ALG_DETAIL, S_ALG_ROT_ID) VALUES
 (10640, 10640, 'PriceChange', NULL, TIMESTAMP '2005-02-01 10:00:00', 'The price of R-4K7 changed',
  '<AlertData class="RESISTORS" item="6104"><Property name="PRICE" old="0.02" new="0.03"/></AlertData>', 6104),
 (10641, 10641, 'LowStock', 'Low stock', TIMESTAMP '2005-02-02 06:00:00', 'Only 90 of C-1U left',
  '<AlertData class="CAPACITORS" item="6203"><Property name="QUANTITY" old="120" new="90"/></AlertData>', 6203);
INSERT INTO S_AAR_CLASS (OBJ_ID, S_AAR_ALG_ID, S_AAR_USER, S_AAR_PRIORITY, S_AAR_DATE) VALUES
 (10801, 10640, 5032, 'NORMAL', TIMESTAMP '2005-02-03 09:00:00'),
 (10802, 10641, 5031, 'URGENT', TIMESTAMP '2005-02-04 09:00:00');
