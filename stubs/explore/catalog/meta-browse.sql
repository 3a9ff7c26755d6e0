-- Stand-in for the i2 Explore catalog server: what browsing the catalog needs of the
-- "catalog" database's classes (pictures of the application classes).

UPDATE XD_CLASS SET IMAGE_URL = 'images/classes/electronics.svg' WHERE CLS_ID = 2;
UPDATE XD_CLASS SET IMAGE_URL = 'images/classes/resistors.svg' WHERE CLS_ID = 3;
UPDATE XD_CLASS SET IMAGE_URL = 'images/classes/capacitors.svg' WHERE CLS_ID = 4;
UPDATE XD_CLASS SET IMAGE_URL = 'images/classes/suppliers.svg' WHERE CLS_ID = 5;
