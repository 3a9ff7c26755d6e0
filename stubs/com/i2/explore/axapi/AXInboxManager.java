/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxManager {
  public AXAlertLogEntry createAXAlertLogEntry() { throw new UnsupportedOperationException(); }
  public AXInboxItem createAXInboxItem() { throw new UnsupportedOperationException(); }
  public AXInboxItem getInboxItem(String a0) throws XDException { throw new UnsupportedOperationException(); }
  // The inboxes of the store (S_AIE_CLASS with the log entries of S_ALG_CLASS).
  private final AXStore store;

  AXInboxManager(AXStore store) { this.store = store; }

  /** The connected user's inbox entries of alerts of a classification (alert type), or all of them (null); newest first. */
  public AXInboxItemSet getInboxItemsForAlertType(String type) throws XDException {
    String sql = "SELECT " + AXInboxItem.COLUMNS + " FROM S_AIE_CLASS E JOIN S_ALG_CLASS L ON L.OBJ_ID = E.S_AIE_ALG_ID"
        + " JOIN S_USR_CLASS U ON U.OBJ_ID = E.S_AIE_USR_ID WHERE U.S_USR_NAME = ?";
    if (type != null) sql += " AND L.S_ALG_ALERT_NAME IN (SELECT NAME FROM XD_AX_ALERT WHERE CLASSIFICATION = ?)";
    return entries(sql + " ORDER BY L.S_ALG_TIMESTAMP DESC, E.OBJ_ID", type == null ? new Object[] { store.userName() } : new Object[] { store.userName(), type });
  }

  /** The inbox entries (of every user) of the alert. */
  public AXInboxItemSet getInboxItems(AXAlertDefItem alert) throws XDException {
    return entries("SELECT " + AXInboxItem.COLUMNS + " FROM S_AIE_CLASS E JOIN S_ALG_CLASS L ON L.OBJ_ID = E.S_AIE_ALG_ID"
        + " WHERE L.S_ALG_ALERT_NAME = ? ORDER BY L.S_ALG_TIMESTAMP DESC, E.OBJ_ID", new Object[] { alert.getName() });
  }

  private AXInboxItemSet entries(String sql, Object[] args) throws XDException {
    List rows = store.rows(sql, args), entries = new ArrayList();
    for (int i = 0; i < rows.size(); i++) entries.add(AXInboxItem.of(store, (Map) rows.get(i)));
    return new AXInboxItemSet(entries, store.batchSize());
  }
}
