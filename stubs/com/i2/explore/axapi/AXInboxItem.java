/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXInboxItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXInboxItem {
  public void archive() throws XDException { throw new UnsupportedOperationException(); }
  public String getDetailLogDescription() { throw new UnsupportedOperationException(); }
  public Object getItemObject() { throw new UnsupportedOperationException(); }
  public void removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setLogId(String a0) { throw new UnsupportedOperationException(); }
  public void setPriority(AXAlertPriorityENC a0) { throw new UnsupportedOperationException(); }
  public void setStatus(AXAlertItemStatusENC a0) { throw new UnsupportedOperationException(); }
  public void setUser(String a0) { throw new UnsupportedOperationException(); }
  // An entry of a user's inbox (an item of S_AIE_CLASS): a log entry of an alert that fired
  // (S_ALG_CLASS), with the entry's status and priority.
  private final AXStore store;
  private long objId;
  private String logId, alertName, label, description, timestamp;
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
    e.alertName = (String) row.get("S_ALG_ALERT_NAME");
    e.label = (String) row.get("S_ALG_LABEL");
    java.util.Date time = (java.util.Date) row.get("S_ALG_TIMESTAMP");
    e.timestamp = time == null ? null : store.conn.getXDLocaleInfo().formatTimestamp(time);
    e.description = (String) row.get("S_ALG_DESCRIPTION");
    return e;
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
  public AXAlertItemStatusENC getStatus() throws XDException { return status; }
  public AXAlertPriorityENC getPriority() { return priority; }
}
