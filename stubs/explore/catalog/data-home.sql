-- Stand-in for the i2 Explore catalog server: seed items of the login spine and the home page
-- (users for the password jobs, home-page channels, personalizable components and solutions,
-- the solution navigation tree, messages of the day). Item ids 7000-7499.

-- users: mbrown's password expires in 5 days; kdavis changes and pwhite resets a password
INSERT INTO S_USR_CLASS (OBJ_ID, S_USR_NAME, S_USR_FIRST_NAME, S_USR_LAST_NAME, S_USR_PRINTABLE_NAME, S_USR_MAILADDR, S_USR_CITY, S_USR_COUNTRY, S_USR_PMG_ID, S_USR_LOC_ID) VALUES
 (7001, 'mbrown', 'Mary', 'Brown', 'Mary Brown', 'mbrown@localhost', 'Austin', 'USA', 5022, 5011),
 (7002, 'kdavis', 'Kim', 'Davis', 'Kim Davis', 'kdavis@localhost', 'Austin', 'USA', 5022, 5011),
 (7003, 'pwhite', 'Paul', 'White', 'Paul White', 'pwhite@localhost', 'Dallas', 'USA', 5022, 5011);
INSERT INTO S_UPG_CLASS (OBJ_ID, S_UPG_USR_ID, S_UPG_PMG_ID) VALUES (7011, 7001, 5022), (7012, 7002, 5022), (7013, 7003, 5022);
INSERT INTO XD_ACCOUNT (USR_ID, PASSWORD, PASSWORD_CHANGED, QUESTION, ANSWER, IS_SUPER) VALUES
 (7001, 'mbrown', DATEADD('DAY', -85, CURRENT_DATE), 'What is your favourite colour?', 'blue', FALSE),
 (7002, 'kdavis', CURRENT_DATE, 'What is your favourite colour?', 'green', FALSE),
 (7003, 'pwhite', CURRENT_DATE, 'What was the name of your school?', 'lincoln', FALSE);

-- personalizable entities: channels (CH; one per channel handler), components (CO) and a solution (SO), each with its DEFAULT header
INSERT INTO S_PZE_CLASS (OBJ_ID, S_PZE_NAME, S_PZE_TYPE, S_PZE_LABEL) VALUES
 (7101, 'tasks', 'CH', 'Tasks'),
 (7102, 'links', 'CH', 'Links'),
 (7103, 'news', 'CH', 'News'),
 (7104, 'NavigationComponent', 'CO', 'Navigation menu'),
 (7105, 'HistoryComponent', 'CO', 'Breadcrumbs'),
 (7106, 'catalog', 'SO', 'Catalog'),
 (7107, 'alerts', 'CH', 'Alerts'),
 (7108, 'shortcuts', 'CH', 'Shortcuts'),
 (7109, 'reports', 'CH', 'Reports'),
 (7110, 'demoalerts', 'CH', 'Demo alerts');
INSERT INTO S_PZH_CLASS (OBJ_ID, S_PZH_PZE_ID, S_PZH_USR_ID, S_PZH_PMG_ID, S_PZH_NAME, S_PZH_IS_DEFAULT) VALUES
 (7111, 7101, NULL, NULL, 'DEFAULT', TRUE),
 (7112, 7102, NULL, NULL, 'DEFAULT', TRUE),
 (7113, 7103, NULL, NULL, 'DEFAULT', TRUE),
 (7114, 7104, NULL, NULL, 'DEFAULT', TRUE),
 (7115, 7105, NULL, NULL, 'DEFAULT', TRUE),
 (7116, 7106, NULL, NULL, 'DEFAULT', TRUE),
 (7117, 7107, NULL, NULL, 'DEFAULT', TRUE),
 (7118, 7108, NULL, NULL, 'DEFAULT', TRUE),
 (7119, 7109, NULL, NULL, 'DEFAULT', TRUE),
 (7120, 7110, NULL, NULL, 'DEFAULT', TRUE);
INSERT INTO S_PZD_CLASS (OBJ_ID, S_PZD_PZH_ID, S_PZD_NAME, S_PZD_LABEL, S_PZD_VALUE, S_PZD_DATA_TYPE, S_PZD_IS_OVERRIDABLE, S_PZD_IS_PREDEFINED) VALUES
 (7121, 7111, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.DemoTasksChannel', 'STRING', FALSE, TRUE),
 (7122, 7111, 'batchsize', 'Tasks shown', '3', 'NUMERIC', TRUE, TRUE),
 (7123, 7111, 'displayorder', 'Order', '1', 'NUMERIC', TRUE, TRUE),
 (7124, 7111, 'position', 'Position', 'LEFT', 'STRING', TRUE, TRUE),
 (7125, 7111, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE),
 (7126, 7111, 'additionaloptionsurl', 'Options page', 'xslt?page=PersonalizationPage&EVENT=load&PZE_NAME=tasks&PZE_TYPE=CH&invokerPage=HomePage', 'STRING', FALSE, TRUE),
 (7127, 7111, 'additionaloptionslabel', 'Options label', 'Personalize', 'STRING', FALSE, TRUE),
 (7131, 7112, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.LinksChannel', 'STRING', FALSE, TRUE),
 (7132, 7112, 'displayorder', 'Order', '1', 'NUMERIC', TRUE, TRUE),
 (7133, 7112, 'position', 'Position', 'RIGHT', 'STRING', TRUE, TRUE),
 (7134, 7112, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE),
 (7135, 7112, 'expandurl', 'More', 'xslt?page=CategoryBrowserPage', 'STRING', FALSE, TRUE),
 (7136, 7112, 'additionaloptionsurl', 'Options page', 'xslt?page=PersonalizationPage&EVENT=load&PZE_NAME=links&PZE_TYPE=CH&invokerPage=HomePage', 'STRING', FALSE, TRUE),
 (7137, 7112, 'additionaloptionslabel', 'Options label', 'Personalize', 'STRING', FALSE, TRUE),
 (7138, 7112, 'browse', 'Browse the catalog', 'xslt?page=CategoryBrowserPage', 'STRING', TRUE, FALSE),
 (7141, 7113, 'displayorder', 'Order', '2', 'NUMERIC', TRUE, TRUE),
 (7142, 7113, 'isdisplayhidden', 'Hidden', 'true', 'BOOLEAN', TRUE, TRUE),
 (7151, 7114, 'useXMLFile', 'Menu from the file', 'false', 'BOOLEAN', TRUE, FALSE),
 (7152, 7115, 'displayNumOfSuffix', 'Last pages shown', '3', 'NUMERIC', TRUE, FALSE),
 (7161, 7116, 'description', 'Description', 'Browse and search the parts catalog', 'STRING', TRUE, FALSE),
 (7171, 7117, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.AlertsChannel', 'STRING', FALSE, TRUE),
 (7172, 7117, 'batchsize', 'Alerts shown', '5', 'NUMERIC', TRUE, TRUE),
 (7173, 7117, 'displayorder', 'Order', '2', 'NUMERIC', TRUE, TRUE),
 (7174, 7117, 'position', 'Position', 'LEFT', 'STRING', TRUE, TRUE),
 (7175, 7117, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE),
 (7176, 7117, 'expandurl', 'More', 'xslt?page=AlertHomePage', 'STRING', FALSE, TRUE),
 (7181, 7118, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.ShortcutsChannel', 'STRING', FALSE, TRUE),
 (7182, 7118, 'displayorder', 'Order', '2', 'NUMERIC', TRUE, TRUE),
 (7183, 7118, 'position', 'Position', 'RIGHT', 'STRING', TRUE, TRUE),
 (7184, 7118, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE),
 (7185, 7118, 'expandurl', 'More', 'xslt?page=ShortcutsPage&EVENT=refresh', 'STRING', FALSE, TRUE),
 (7186, 7119, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.ReportsChannel', 'STRING', FALSE, TRUE),
 (7187, 7119, 'displayorder', 'Order', '3', 'NUMERIC', TRUE, TRUE),
 (7188, 7119, 'position', 'Position', 'RIGHT', 'STRING', TRUE, TRUE),
 (7189, 7119, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE),
 (7191, 7120, 'channelhandler', 'Handler', 'com.i2.ui.excalibur.srm.DemoAlertsChannel', 'STRING', FALSE, TRUE),
 (7192, 7120, 'batchsize', 'Alerts shown', '2', 'NUMERIC', TRUE, TRUE),
 (7193, 7120, 'displayorder', 'Order', '3', 'NUMERIC', TRUE, TRUE),
 (7194, 7120, 'position', 'Position', 'LEFT', 'STRING', TRUE, TRUE),
 (7195, 7120, 'isdisplayhidden', 'Hidden', 'false', 'BOOLEAN', TRUE, TRUE);

-- the solution navigation tree: root srm; solutions catalog (two links and its dashboard), demo
-- (links from its custom handler) and administration (administrators only)
INSERT INTO S_NVD_CLASS (OBJ_ID, S_NVD_NAME, S_NVD_LABEL, S_NVD_DESC, S_NVD_TARGET_URL, S_NVD_TARGET_TYPE, S_NVD_IS_ADMIN, S_NVD_IS_SOLUTION, S_NVD_IS_DASHBOARD_ENABLED, S_NVD_CUSTOM_SOLUTION_HANDLER) VALUES
 (7201, 'srm', 'SRM', 'All solutions', NULL, NULL, FALSE, FALSE, FALSE, NULL),
 (7202, 'catalog', 'Catalog', 'The parts catalog', 'xslt?page=CategoryBrowserPage', 'CW', FALSE, TRUE, TRUE, NULL),
 (7203, 'demo', 'Demo', 'A solution built by its handler', NULL, 'CW', FALSE, TRUE, FALSE, 'com.i2.ui.excalibur.srm.DemoSSNavigation'),
 (7204, 'browse', 'Browse', 'Browse the class tree', 'xslt?page=CategoryBrowserPage', 'CW', FALSE, FALSE, FALSE, NULL),
 (7205, 'home', 'Home', 'The home page', 'xslt?page=HomePage', 'CW', FALSE, FALSE, FALSE, NULL),
 (7206, 'administration', 'Administration', 'Server administration', NULL, 'CW', TRUE, TRUE, FALSE, NULL),
 (7207, 'server', 'Application server', 'The server administration pages', 'xslt?page=LoadAdminPage', 'NW', TRUE, FALSE, FALSE, NULL);
INSERT INTO S_NVH_CLASS (OBJ_ID, S_NVH_PARENT_NVD_ID, S_NVH_CHILD_NVD_ID, S_NVH_DISPLAY_ORDER) VALUES
 (7211, 7201, 7202, 1),
 (7212, 7201, 7203, 2),
 (7213, 7202, 7204, 1),
 (7214, 7202, 7205, 2),
 (7215, 7201, 7206, 3),
 (7216, 7206, 7207, 1);
INSERT INTO S_NUG_CLASS (OBJ_ID, S_NUG_NVH_ID, S_NUG_PMG_ID) VALUES
 (7221, 7211, 5021), (7222, 7211, 5022), (7223, 7212, 5021), (7224, 7212, 5022), (7225, 7215, 5021);

-- messages of the day: one for jsmith, shown once; one for both groups, shown daily
INSERT INTO S_MSG_CLASS (OBJ_ID, S_MSG_NAME) VALUES (7301, 'motd/welcome.html'), (7302, 'motd/maintenance.html');
INSERT INTO S_MDU_CLASS (OBJ_ID, S_MDU_USR_PTR, S_MDU_MSG_PTR, S_MDU_START_DATE, S_MDU_END_DATE, S_MDU_DISPLAY_FREQ, S_MDU_PRIORITY) VALUES
 (7311, 5032, 7302, DATE '2004-01-01', NULL, 'O', 1);
INSERT INTO S_MUG_CLASS (OBJ_ID, S_MUG_PMG_PTR, S_MUG_MSG_PTR, S_MUG_START_DATE, S_MUG_END_DATE, S_MUG_DISPLAY_FREQ, S_MUG_PRIORITY) VALUES
 (7321, 5022, 7301, DATE '2004-01-01', NULL, 'D', 1),
 (7322, 5021, 7301, DATE '2004-01-01', NULL, 'D', 1);
