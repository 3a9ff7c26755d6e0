-- Stand-in for the i2 Explore catalog server: who may change what (super users may do
-- everything): engineers maintain the electronic parts and may update suppliers.

INSERT INTO XD_CLASS_PERMISSION (CLS_ID, PMG_NAME, CAN_CREATE, CAN_UPDATE, CAN_DELETE) VALUES
 (2, 'Engineers', TRUE, TRUE, TRUE),
 (5, 'Engineers', FALSE, TRUE, FALSE);
