-- Stand-in for the i2 Explore catalog server: the alerts server's data for the user side of alerts
-- (inbox, subscriptions, archived entries) in the "catalog" database.

-- a subscription's search pattern is a pattern of a form: the form's class (DB name) and name
ALTER TABLE XD_AX_SUBSCRIPTION ADD COLUMN PATTERN_CLASS VARCHAR(64);
ALTER TABLE XD_AX_SUBSCRIPTION ADD COLUMN PATTERN_FORM VARCHAR(128);

-- the resistors' forms for alerts: a form to see an alerted item in ("Alert Display - <name>") and
-- the form subscribers pick the items of an item-level subscription with
INSERT INTO XD_FORM (FORM_ID, CLS_ID, NAME, LABEL, TYPE) VALUES
 (10510, 3, 'Alert Display - Stock', 'Alert Display - Stock', 'RESULT'),
 (10511, 3, 'Alert Sub - Search Form', 'Alert Sub - Search Form', 'RESULT');
INSERT INTO XD_FORM_PROPERTY (FORM_ID, SEQ, PROP_ID) VALUES
 (10510, 1, 1000), (10510, 2, 1003), (10510, 3, 1004), (10510, 4, 1006),
 (10511, 1, 1000), (10511, 2, 1001), (10511, 3, 1003), (10511, 4, 1101);
