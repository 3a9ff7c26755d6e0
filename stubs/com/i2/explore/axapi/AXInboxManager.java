/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxManager {
  // The inboxes of the store (S_AIE_CLASS with the log entries of S_ALG_CLASS).
  private final AXStore store;

  AXInboxManager(AXStore store) { this.store = store; }

  /** The query of inbox entries (E) with their log entries (L); OF_USER keeps a user's inbox. */
  private static final String ENTRIES = "SELECT " + AXInboxItem.COLUMNS + " FROM S_AIE_CLASS E JOIN S_ALG_CLASS L ON L.OBJ_ID = E.S_AIE_ALG_ID";
  private static final String OF_USER = " JOIN S_USR_CLASS U ON U.OBJ_ID = E.S_AIE_USR_ID WHERE U.S_USR_NAME = ?";

  /** The connected user's inbox entries of alerts of a classification (alert type), or all of them (null); newest first. */
  public AXInboxItemSet getInboxItemsForAlertType(String type) throws XDException {
    String sql = ENTRIES + OF_USER;
    if (type != null) sql += " AND L.S_ALG_ALERT_NAME IN (SELECT NAME FROM XD_AX_ALERT WHERE CLASSIFICATION = ?)";
    return entries(sql, type == null ? new Object[] { store.userName() } : new Object[] { store.userName(), type });
  }

  /** The inbox entries (of every user) of the alert. */
  public AXInboxItemSet getInboxItems(AXAlertDefItem alert) throws XDException {
    return entries(ENTRIES + " WHERE L.S_ALG_ALERT_NAME = ?", new Object[] { alert.getName() });
  }

  /** The connected user's inbox entry of the log entry (by its id), or null. */
  public AXInboxItem getInboxItem(String logId) throws XDException {
    long id;
    try { id = Long.parseLong(logId.trim()); } catch (RuntimeException e) { return null; }
    Map row = store.row(ENTRIES + OF_USER + " AND L.S_ALG_ID = ?", new Object[] { store.userName(), Long.valueOf(id) });
    return row == null ? null : AXInboxItem.of(store, row);
  }

  /** A new inbox entry, to file into a user's inbox (AXInboxItem.saveToDB). */
  public AXInboxItem createAXInboxItem() { return new AXInboxItem(store); }

  /** A new entry of the alert log (AXAlertLogEntry.saveToDB). */
  public AXAlertLogEntry createAXAlertLogEntry() { return new AXAlertLogEntry(store); }

  /** The entries the query finds, newest first. */
  private AXInboxItemSet entries(String sql, Object[] args) throws XDException {
    List rows = store.rows(sql + " ORDER BY L.S_ALG_TIMESTAMP DESC, E.OBJ_ID", args), entries = new ArrayList();
    for (int i = 0; i < rows.size(); i++) entries.add(AXInboxItem.of(store, (Map) rows.get(i)));
    return new AXInboxItemSet(entries, store.batchSize());
  }
}
