/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionItem, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionItem {
  public void addItemsToSubscription(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getNotificationTypes() { throw new UnsupportedOperationException(); }
  public AXAlertPriorityENC getPriority() { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor getSearchPattern() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getSubscribedItems() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getSubscriptionVariables() { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public boolean isActive() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isItemLevelSubscription() throws XDException { throw new UnsupportedOperationException(); }
  public void removeItemsFromSubscription(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void removeNotificationTypes(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setActive(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDefaultInbox(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setItemLevelSubscription(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setNotificationTypes(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPriority(AXAlertPriorityENC a0) { throw new UnsupportedOperationException(); }
  public void setSearchPattern(XDPatternDescriptor a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setSubscriptionVariables(Vector a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDForm(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean useDefaultInbox() throws XDException { throw new UnsupportedOperationException(); }
  // A subscription (XD_AX_SUBSCRIPTION) of a user or of a group to an alert: the subscriber gets the
  // alert's entries in the inbox (and by the other notifications); an item-level one only for the
  // subscribed items (XD_AX_SUBSCRIBED_ITEM).
  private final AXStore store;
  /** its row's id; 0 while it is not stored */
  private long id;
  private final String alertName, userName, groupName;
  private boolean itemLevel;

  AXSubscriptionItem(AXStore store, String alertName, String userName, String groupName, boolean itemLevel) {
    this.store = store;
    this.alertName = alertName;
    this.userName = userName;
    this.groupName = groupName;
    this.itemLevel = itemLevel;
  }

  static AXSubscriptionItem of(AXStore store, Map row) {
    AXSubscriptionItem s = new AXSubscriptionItem(store, (String) row.get("ALERT_NAME"), (String) row.get("USR_NAME"), (String) row.get("PMG_NAME"),
        AXStore.bool(row.get("IS_ITEM_LEVEL")));
    s.id = ((Number) row.get("SUB_ID")).longValue();
    return s;
  }

  /** Stores the subscription. */
  public void saveToDB() {
    try {
      if (id == 0) {
        if (store.row("SELECT NAME FROM XD_AX_ALERT WHERE NAME = ?", new Object[] { alertName }) == null)
          throw new XDException("There is no alert " + alertName);
        id = store.newId();
        store.update("INSERT INTO XD_AX_SUBSCRIPTION (SUB_ID, ALERT_NAME, USR_NAME, PMG_NAME, IS_ITEM_LEVEL) VALUES (?, ?, ?, ?, ?)",
            new Object[] { Long.valueOf(id), alertName, userName, groupName, Boolean.valueOf(itemLevel) });
      } else {
        store.update("UPDATE XD_AX_SUBSCRIPTION SET IS_ITEM_LEVEL = ? WHERE SUB_ID = ?", new Object[] { Boolean.valueOf(itemLevel), Long.valueOf(id) });
      }
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** Removes the subscription with its subscribed items. */
  public void removeFromDB() {
    if (id == 0) return;
    try {
      final Object[] sub = new Object[] { Long.valueOf(id) };
      store.inTransaction(new AXStore.Edit() {
        public void run() throws XDException {
          store.update("DELETE FROM XD_AX_SUBSCRIBED_ITEM WHERE SUB_ID = ?", sub);
          store.update("DELETE FROM XD_AX_SUBSCRIPTION WHERE SUB_ID = ?", sub);
        }
      });
      id = 0;
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }
}
