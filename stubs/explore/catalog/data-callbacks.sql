-- Stand-in for the i2 Explore catalog server: the custom-function callback demo. The user
-- cfuser's edits of users (e.g. saving the home page profile) run the demo custom function,
-- which asks the user through the responders registered at login.
INSERT INTO S_USR_CLASS (OBJ_ID, S_USR_NAME, S_USR_FIRST_NAME, S_USR_LAST_NAME, S_USR_PRINTABLE_NAME, S_USR_MAILADDR, S_USR_CITY, S_USR_COUNTRY, S_USR_PMG_ID, S_USR_LOC_ID) VALUES
 (8300, 'cfuser', 'Carla', 'Function', 'Carla Function', 'cfuser@localhost', 'Austin', 'USA', 5022, 5011);
INSERT INTO S_UPG_CLASS (OBJ_ID, S_UPG_USR_ID, S_UPG_PMG_ID) VALUES (8301, 8300, 5022);
INSERT INTO XD_ACCOUNT (USR_ID, PASSWORD, QUESTION, ANSWER, IS_SUPER) VALUES (8300, 'cfuser', 'In which city were you born?', 'austin', FALSE);
INSERT INTO XD_CUSTOM_FUNCTION (CLS_ID, USR_ID, CLASS_NAME) VALUES (10, 8300, 'com.i2.ui.excalibur.demo.TestCustomFunction');
