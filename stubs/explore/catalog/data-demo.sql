-- Stand-in for the i2 Explore catalog server: the AC motors the demo's custom export writes.

INSERT INTO AC_MOTORS (OBJ_ID, MOTOR_CODE, MOTOR_POWER) VALUES
 (6301, 'M-AC-250', 0.25),
 (6302, 'M-AC-750', 0.75),
 (6303, 'M-AC-2200', 2.2);
