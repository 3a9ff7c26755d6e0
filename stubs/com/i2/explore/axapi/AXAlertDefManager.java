/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAlertDefManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAlertDefManager {
  // The alert definitions of the store, their classifications, expressions, timers and permissions.
  private final AXStore store;

  AXAlertDefManager(AXStore store) { this.store = store; }

  public AXAlertDefItem createAXAlertDefItem() throws XDException { return new AXAlertDefItem(store); }
  public AXAlertClassification createAXAlertClassification() { return new AXAlertClassification(store); }
  public AXExpressionItem createAXExpressionItem() { return new AXExpressionItem(store); }
  public AXTimerAgent createAXTimerAgent() throws XDException { return new AXTimerAgent(store); }

  /** The alert of that name, or null. */
  public AXAlertDefItem getAlert(String name) {
    Map row = named("SELECT " + AXAlertDefItem.COLUMNS + " FROM XD_AX_ALERT WHERE NAME = ?", name);
    return row == null ? null : AXAlertDefItem.of(store, row);
  }

  /** Every alert, by name. */
  public AXAlertDefItemSet getAlerts() {
    try {
      return alerts(store, "SELECT " + AXAlertDefItem.COLUMNS + " FROM XD_AX_ALERT ORDER BY NAME", null);
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  /** The row the query finds for the name, or null. */
  private Map named(String sql, String name) {
    try {
      return store.row(sql, new Object[] { name });
    } catch (XDException e) {
      throw AXStore.unchecked(e);
    }
  }

  static AXAlertDefItemSet alerts(AXStore store, String sql, Object[] args) throws XDException {
    List rows = store.rows(sql, args), alerts = new ArrayList();
    for (int i = 0; i < rows.size(); i++) alerts.add(AXAlertDefItem.of(store, (Map) rows.get(i)));
    return new AXAlertDefItemSet(alerts, store.batchSize());
  }

  /** The classification of that name, or null. */
  public AXAlertClassification getAlertClassification(String name) {
    Map row = named("SELECT * FROM XD_AX_CLASSIFICATION WHERE NAME = ?", name);
    return row == null ? null : AXAlertClassification.of(store, row);
  }

  /** Every classification, by name. */
  public AXAlertClassificationItemSet getAlertClassifications() throws XDException {
    List rows = store.rows("SELECT * FROM XD_AX_CLASSIFICATION ORDER BY NAME", null), all = new ArrayList();
    for (int i = 0; i < rows.size(); i++) all.add(AXAlertClassification.of(store, (Map) rows.get(i)));
    return new AXAlertClassificationItemSet(all, store.batchSize());
  }

  /** The expression of the alert of that name, or null. */
  public AXExpressionItem getAXExpressionItem(String name) {
    Map row = named("SELECT * FROM S_EXN_CLASS WHERE S_EXN_NAME = ?", name);
    return row == null ? null : AXExpressionItem.of(store, row);
  }

  /** The timer agent of that name (S_TMA_NAME), or null. */
  public AXTimerAgent getTimerAgent(String name) {
    Map row = named("SELECT * FROM S_TMA_CLASS WHERE S_TMA_NAME = ?", name);
    return row == null ? null : AXTimerAgent.of(store, row);
  }

  /** The groups whose members may see and subscribe to the alert, by name. */
  public String[] getPermittedGroups(String alertName) throws XDException {
    List groups = store.strings("SELECT PMG_NAME FROM XD_AX_PERMISSION WHERE ALERT_NAME = ? ORDER BY PMG_NAME", new Object[] { alertName });
    return (String[]) groups.toArray(new String[groups.size()]);
  }

  /** Gives the groups the alert's permission: they become its permitted groups. */
  public void addPermission(AXAlertDefItem alert, final String[] groups) throws XDException {
    final String name = alert.getName();
    if (!store.hasAlert(name)) throw new XDException("There is no alert " + name);
    for (int i = 0; i < groups.length; i++)
      if (store.row("SELECT OBJ_ID FROM S_PMG_CLASS WHERE S_PMG_NAME = ?", new Object[] { groups[i] }) == null)
        throw new XDException("There is no user group " + groups[i]);
    store.inTransaction(new AXStore.Edit() {
      public void run() throws XDException {
        store.update("DELETE FROM XD_AX_PERMISSION WHERE ALERT_NAME = ?", new Object[] { name });
        for (int i = 0; i < groups.length; i++)
          store.update("INSERT INTO XD_AX_PERMISSION (ALERT_NAME, PMG_NAME) VALUES (?, ?)", new Object[] { name, groups[i] });
      }
    });
  }
}
