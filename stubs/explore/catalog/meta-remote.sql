-- Stand-in for the remote catalog search server's settings kept with the "catalog" database: the
-- remote catalogs users may search instead of the catalog, per class (the class's DB name): the
-- label users see, the remote database's label and the account it is searched with.
CREATE TABLE XD_RX_CONFIG (
  CLS_DBNAME VARCHAR(64) NOT NULL,
  SEQ INT NOT NULL,
  LABEL VARCHAR(128) NOT NULL,
  DB_LABEL VARCHAR(64) NOT NULL,
  USR_NAME VARCHAR(64) NOT NULL,
  PASSWORD VARCHAR(128) NOT NULL,
  PRIMARY KEY (CLS_DBNAME, SEQ)
);

INSERT INTO XD_RX_CONFIG (CLS_DBNAME, SEQ, LABEL, DB_LABEL, USR_NAME, PASSWORD) VALUES
 ('RESISTORS', 1, 'Partner Catalog', 'partner', 'rxsearch', 'rxsearch');
