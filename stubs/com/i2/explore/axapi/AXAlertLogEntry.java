/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertLogEntry, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertLogEntry {
  // A new entry of the alert log (S_ALG_CLASS): an alert that fired (on an item), with its message
  // and detail; its id (S_ALG_ID) is its object id.
  private final AXStore store;
  private String id, alertName, description, detail, timestamp;
  private Object item;

  AXAlertLogEntry(AXStore store) { this.store = store; }

  public void setAlertName(String alertName) { this.alertName = alertName; }
  /** The notification message. */
  public void setDescription(String description) { this.description = description; }
  /** The detail: the XML of the item's old and new values. */
  public void setDetailDescription(String detail) { this.detail = detail; }
  /** When the alert fired, in the user's locale (now, when none is set). */
  public void setTimeStamp(String timestamp) { this.timestamp = timestamp; }
  /** The item (an XDObject) the alert fired on, or null. */
  public void setItemObject(Object item) { this.item = item; }
  /** The entry's id, once stored. */
  public String getId() { return id; }

  /** Stores the entry in the alert log; false for an alert the store has not. */
  public boolean saveToDB() {
    try {
      if (id != null) return true;
      if (alertName == null || !store.hasAlert(alertName)) return false;
      java.util.Date time = new java.util.Date();
      if (AXStore.value(timestamp) != null) {
        try {
          time = new java.text.SimpleDateFormat(store.conn.getXDLocaleInfo().getJavaTimestampFormat()).parse(timestamp);
        } catch (java.text.ParseException e) {
          throw new XDException("Not a time stamp: " + timestamp);
        }
      }
      final Object[] values = new Object[] { alertName, new java.sql.Timestamp(time.getTime()), description, detail,
          item instanceof XDObject ? Long.valueOf(((XDObject) item).getObjectID()) : null };
      final long[] objId = new long[1];
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          objId[0] = store.newItem("S_ALG_CLASS");
          store.update("INSERT INTO S_ALG_CLASS (OBJ_ID, S_ALG_ID, S_ALG_ALERT_NAME, S_ALG_TIMESTAMP, S_ALG_DESCRIPTION, S_ALG_DETAIL, S_ALG_ROT_ID)"
              + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] { Long.valueOf(objId[0]), Long.valueOf(objId[0]), values[0], values[1], values[2], values[3], values[4] });
        }
      });
      id = String.valueOf(objId[0]);
      return true;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }
}
