/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXManager, written from this project's callers only.
 * The remote catalogs of a class are configured in the local catalog's table XD_RX_CONFIG
 * (one row per remote catalog: the class's DB name, the label, the remote database label and
 * the account it is searched with); a remote catalog is another database of the embedded store.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXManager {
  /** Connects to the remote catalog of the entry. */
  public static RXConnection createRXConnection(RXConfigEntry entry) throws XDException {
    return new RXConnection(entry);
  }

  /** The remote catalogs configured for the class, in their order (none: an empty list). */
  public static RXConfigEntry[] getRXConfigEntriesForClass(XDClass cls, XDConnection conn) throws RXException {
    try {
      XDStatement statement = conn.createXDStatement();
      statement.setSQL("SELECT LABEL, DB_LABEL, USR_NAME, PASSWORD FROM XD_RX_CONFIG WHERE CLS_DBNAME = '"
          + cls.getDBName().replace("'", "''") + "' ORDER BY SEQ");
      XDStatementItemSet rows = statement.getXDStatementItemSet();
      rows.executeQuery();
      RXConfigEntry[] entries = new RXConfigEntry[rows.getNumberOfRows()];
      for (int i = 0; i < entries.length; i++)
        entries[i] = new RXConfigEntry(rows.getStringValue(i, 0), rows.getStringValue(i, 1), rows.getStringValue(i, 2), rows.getStringValue(i, 3));
      return entries;
    } catch (XDException e) {
      throw new RXException(e);
    }
  }
}
