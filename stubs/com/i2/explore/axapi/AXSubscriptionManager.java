/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXSubscriptionManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXSubscriptionManager {
  // The subscriptions of the store, of users and of groups, and the alerts the connected user may subscribe to.
  private final AXStore store;

  AXSubscriptionManager(AXStore store) { this.store = store; }

  /** The names of the groups of the user named by the query's parameter. */
  private static final String USER_GROUPS = "SELECT G.S_PMG_NAME FROM S_PMG_CLASS G JOIN S_UPG_CLASS M ON M.S_UPG_PMG_ID = G.OBJ_ID"
      + " JOIN S_USR_CLASS U ON U.OBJ_ID = M.S_UPG_USR_ID WHERE U.S_USR_NAME = ?";

  /** A new subscription of the user to the alert (item level: for the subscribed items only). */
  public AXSubscriptionItem createAXSubscriptionByUserName(String alertName, String userName, boolean itemLevel) {
    return new AXSubscriptionItem(store, alertName, userName, null, itemLevel);
  }
  /** A new subscription of the group (each of its members) to the alert. */
  public AXSubscriptionItem createAXSubscriptionByGroupName(String alertName, String groupName, boolean itemLevel) {
    return new AXSubscriptionItem(store, alertName, null, groupName, itemLevel);
  }

  /** A new subscription of the connected user to the alert (AXSubscriptionItem.saveToDB stores it). */
  public AXSubscriptionItem createAXSubscription(String alertName) throws XDException {
    return new AXSubscriptionItem(store, alertName, store.userName(), null, false);
  }

  /** The connected user's own subscription to the alert, or null. */
  public AXSubscriptionItem getSubscription(AXAlertDefItem alert) {
    return getSubscription(alert.getName());
  }
  /** The connected user's own subscription to the alert of that name, or null. */
  public AXSubscriptionItem getSubscription(String alertName) {
    try {
      Map row = store.row("SELECT * FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ? AND USR_NAME = ?", new Object[] { alertName, store.userName() });
      return row == null ? null : AXSubscriptionItem.of(store, row);
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** The users subscribed to the alert, by name. */
  public Vector getSubscribedUsers(String alertName) throws XDException {
    return new Vector(store.strings("SELECT USR_NAME FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ? AND USR_NAME IS NOT NULL ORDER BY USR_NAME", new Object[] { alertName }));
  }
  /** The groups subscribed to the alert, by name. */
  public Vector getSubscribedUserGroups(String alertName) throws XDException {
    return new Vector(store.strings("SELECT PMG_NAME FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ? AND PMG_NAME IS NOT NULL ORDER BY PMG_NAME", new Object[] { alertName }));
  }

  /** The subscriptions (of users and of groups) to the alert. */
  public AXSubscriptionItemSet getSubscriptionsByAlertName(String alertName) {
    try {
      List rows = store.rows("SELECT * FROM XD_AX_SUBSCRIPTION WHERE ALERT_NAME = ? ORDER BY SUB_ID", new Object[] { alertName }), subs = new ArrayList();
      for (int i = 0; i < rows.size(); i++) subs.add(AXSubscriptionItem.of(store, (Map) rows.get(i)));
      return new AXSubscriptionItemSet(subs);
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** The alerts the connected user is subscribed to (only by active subscriptions, if asked). */
  public AXAlertDefItemSet getSubscribedAlerts(boolean activeOnly) {
    return subscribedAlerts("USR_NAME = ?", activeOnly);
  }

  /** The alerts the connected user's groups are subscribed to (only by active subscriptions, if asked). */
  public AXAlertDefItemSet getSubscribedAlertsForGroups(boolean activeOnly) {
    return subscribedAlerts("PMG_NAME IN (" + USER_GROUPS + ")", activeOnly);
  }

  /** The alerts of the subscriptions the condition (on the connected user's name) selects. */
  private AXAlertDefItemSet subscribedAlerts(String subscriber, boolean activeOnly) {
    try {
      return AXAlertDefManager.alerts(store, "SELECT " + AXAlertDefItem.COLUMNS + " FROM XD_AX_ALERT WHERE NAME IN (SELECT ALERT_NAME FROM XD_AX_SUBSCRIPTION"
          + " WHERE " + subscriber + (activeOnly ? " AND IS_ACTIVE" : "") + ") ORDER BY NAME", new Object[] { store.userName() });
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /**
   * The alerts the connected user may subscribe to (subscribable ones that are public or permitted
   * to one of the user's groups), but for the given ones (those the user is subscribed to).
   */
  public AXAlertDefItemSet getProcessedSubscribableAlerts(AXAlertDefItemSet subscribed) {
    try {
      AXAlertDefItemSet all = AXAlertDefManager.alerts(store, "SELECT " + AXAlertDefItem.COLUMNS + " FROM XD_AX_ALERT WHERE IS_SUBSCRIBABLE AND (IS_PUBLIC"
          + " OR NAME IN (SELECT ALERT_NAME FROM XD_AX_PERMISSION WHERE PMG_NAME IN (" + USER_GROUPS + "))) ORDER BY NAME", new Object[] { store.userName() });
      Set taken = new HashSet();
      List given = subscribed == null ? new ArrayList() : subscribed.all();
      for (int i = 0; i < given.size(); i++) taken.add(((AXAlertDefItem) given.get(i)).getName());
      List left = new ArrayList(), found = all.all();
      for (int i = 0; i < found.size(); i++)
        if (!taken.contains(((AXAlertDefItem) found.get(i)).getName())) left.add(found.get(i));
      return new AXAlertDefItemSet(left, store.batchSize());
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }
}
