/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItem {
  // An entry of a user's inbox (an item of S_AIE_CLASS): a log entry of an alert that fired
  // (S_ALG_CLASS), with the entry's status and priority. A new entry (AXInboxManager.createAXInboxItem)
  // is filed by saveToDB into the inbox of the user set, for the log entry set.
  private final AXStore store;
  /** the entry's object id; 0 while it is not stored */
  private long objId;
  private String logId, alertName, label, description, timestamp, userName;
  private java.util.Date time;
  private AXAlertItemStatusENC status;
  private AXAlertPriorityENC priority;

  AXInboxItem(AXStore store) { this.store = store; }

  /** The entries' columns, from S_AIE_CLASS E joined with its log entry L. */
  static final String COLUMNS = "E.OBJ_ID, E.S_AIE_STATUS, E.S_AIE_PRIORITY, L.S_ALG_ID, L.S_ALG_ALERT_NAME, L.S_ALG_LABEL, L.S_ALG_TIMESTAMP,"
      + " L.S_ALG_DESCRIPTION";

  static AXInboxItem of(AXStore store, Map row) throws XDException {
    AXInboxItem e = new AXInboxItem(store);
    e.objId = ((Number) row.get("OBJ_ID")).longValue();
    e.status = AXAlertItemStatusENC.valueOf((String) row.get("S_AIE_STATUS"));
    e.priority = AXAlertPriorityENC.valueOf((String) row.get("S_AIE_PRIORITY"));
    e.logId = AXStore.text(row.get("S_ALG_ID"));
    e.setLog(row);
    return e;
  }

  /** Takes the alert's name, label, time and message from the log entry's columns. */
  private void setLog(Map log) throws XDException {
    alertName = (String) log.get("S_ALG_ALERT_NAME");
    label = (String) log.get("S_ALG_LABEL");
    time = (java.util.Date) log.get("S_ALG_TIMESTAMP");
    timestamp = time == null ? null : store.conn.getXDLocaleInfo().formatTimestamp(time);
    description = (String) log.get("S_ALG_DESCRIPTION");
  }

  /** The log entry's id. */
  public String getLogId() throws XDException { return logId; }
  public String getAlertDefName() { return alertName; }
  /** The alert's label in the log entry, or null. */
  public String getAlertDisplayLabel() throws XDException { return label; }
  /** The notification message of the log entry. */
  public String getLogDescription() { return description; }
  /** When the alert fired, in the user's locale. */
  public String getLogTimeStamp() { return timestamp; }
  java.util.Date getTime() { return time; }
  public AXAlertItemStatusENC getStatus() throws XDException { return status; }
  public AXAlertPriorityENC getPriority() { return priority; }

  /** The log entry's detail: the XML of the item's old and new values (AXXMLAlertData), or null. */
  public String getDetailLogDescription() {
    Map row = logEntry();
    return row == null ? null : (String) row.get("S_ALG_DETAIL");
  }

  /** The item the alert fired on (an XDObject), or null. */
  public Object getItemObject() {
    Map row = logEntry();
    Object id = row == null ? null : row.get("S_ALG_ROT_ID");
    try {
      return id == null ? null : store.conn.getXDObject(id.toString());
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  private Map logEntry() {
    try {
      return logId == null ? null : store.row("SELECT S_ALG_DETAIL, S_ALG_ROT_ID FROM S_ALG_CLASS WHERE S_ALG_ID = ?", new Object[] { Long.valueOf(logId) });
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  public void setStatus(AXAlertItemStatusENC status) { this.status = status; }
  public void setPriority(AXAlertPriorityENC priority) { this.priority = priority; }
  /** The log entry (by its id) a new entry files. */
  public void setLogId(String logId) { this.logId = logId; }
  /** The user (by name) in whose inbox a new entry is filed. */
  public void setUser(String userName) { this.userName = userName; }

  /**
   * Stores the entry's status and priority; a new entry is filed into the user's inbox. False when
   * the user or the log entry is not in the store, or the user has the log entry already.
   */
  public boolean saveToDB() {
    try {
      if (objId != 0)
        return store.update("UPDATE S_AIE_CLASS SET S_AIE_STATUS = ?, S_AIE_PRIORITY = ? WHERE OBJ_ID = ?",
            new Object[] { String.valueOf(status), String.valueOf(priority), Long.valueOf(objId) }) == 1;
      Map log = logId == null ? null : store.row("SELECT OBJ_ID, S_ALG_ALERT_NAME, S_ALG_LABEL, S_ALG_TIMESTAMP, S_ALG_DESCRIPTION FROM S_ALG_CLASS"
          + " WHERE S_ALG_ID = ?", new Object[] { Long.valueOf(logId) });
      Map user = userName == null ? null : store.row("SELECT OBJ_ID FROM S_USR_CLASS WHERE S_USR_NAME = ?", new Object[] { userName });
      if (log == null || user == null || status == null || priority == null) return false;
      final Object[] values = new Object[] { log.get("OBJ_ID"), user.get("OBJ_ID"), status.toString(), priority.toString() };
      if (store.row("SELECT OBJ_ID FROM S_AIE_CLASS WHERE S_AIE_ALG_ID = ? AND S_AIE_USR_ID = ?", new Object[] { values[0], values[1] }) != null) return false;
      final long[] id = new long[1];
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          id[0] = store.newItem("S_AIE_CLASS");
          store.update("INSERT INTO S_AIE_CLASS (OBJ_ID, S_AIE_ALG_ID, S_AIE_USR_ID, S_AIE_STATUS, S_AIE_PRIORITY) VALUES (?, ?, ?, ?, ?)",
              new Object[] { Long.valueOf(id[0]), values[0], values[1], values[2], values[3] });
        }
      });
      objId = id[0];
      setLog(log);
      return true;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** Takes the entry out of the inbox (its log entry stays in the alert log). */
  public void removeFromDB() {
    if (objId == 0) return;
    try {
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          store.deleteItem("S_AIE_CLASS", objId);
        }
      });
      objId = 0;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** Moves the entry from the inbox to the user's archived alerts (S_AAR_CLASS), dated now. */
  public void archive() throws XDException {
    if (objId == 0) throw new XDException("The inbox entry is not stored");
    final Map entry = store.row("SELECT S_AIE_ALG_ID, S_AIE_USR_ID FROM S_AIE_CLASS WHERE OBJ_ID = ?", new Object[] { Long.valueOf(objId) });
    if (entry == null) throw new XDException("The inbox entry is no longer in the inbox");
    store.inTransaction(new AXStore.Edit() {
      public void run() throws XDException {
        long id = store.newItem("S_AAR_CLASS");
        store.update("INSERT INTO S_AAR_CLASS (OBJ_ID, S_AAR_ALG_ID, S_AAR_USER, S_AAR_PRIORITY, S_AAR_DATE) VALUES (?, ?, ?, ?, ?)",
            new Object[] { Long.valueOf(id), entry.get("S_AIE_ALG_ID"), entry.get("S_AIE_USR_ID"), String.valueOf(priority), new java.sql.Timestamp(System.currentTimeMillis()) });
        store.deleteItem("S_AIE_CLASS", objId);
      }
    });
    objId = 0;
  }
}
