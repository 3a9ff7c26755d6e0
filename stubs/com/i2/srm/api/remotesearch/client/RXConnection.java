/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXConnection, written from this project's callers only.
 * A session with a remote catalog (a database of the embedded store, searched through the Explore
 * client API as its configured account): a local form's criteria and sort are run against the
 * remote catalog's class of the same DB name, on its form of the same name (else its preferred
 * one), matching the columns by their DB names.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXConnection {
  private final RXConfigEntry config;
  private final XDConnection remote;

  RXConnection(RXConfigEntry config) throws XDException {
    this.config = config;
    try {
      remote = XDManager.createXDConnection(new XDConfigEntry(config.dbLabel, null), config.user, config.password);
    } catch (XDPasswordException e) {
      throw new XDException(e);
    }
  }

  public String getConfigLabel() throws XDException { return config.label; }

  /** The remote catalog answers in this locale (one of its locales), else in its account's. */
  public void setLocale(Locale locale) throws XDException {
    XDClass locales = remote.getXDClassByDBName("S_LOC_CLASS");
    if (locales == null) return;
    XDItemSet set = locales.getDefaultXDForm().getXDItemSet();
    set.setBatchSize(-1);
    set.executeQuery();
    for (int i = 0; i < set.getNumberOfRows(); i++) {
      Object info = set.getXDItem(i).getMetamodelXDObject();
      if (info instanceof XDLocaleInfo && ((XDLocaleInfo) info).getLocale().equals(locale)) {
        remote.setXDLocaleInfo((XDLocaleInfo) info);
        return;
      }
    }
  }

  /** The remote items the form's criteria (those of its helper form too) select, in its sort. */
  public XDItemSet getXDItemSet(XDForm form) throws XDException {
    XDForm local = form.getXDItemSet().getXDForm();
    XDClass cls = remote.getXDClassByDBName(local.getQueryXDClass().getDBName());
    if (cls == null) throw new XDException("The remote catalog " + config.label + " has no class " + local.getQueryXDClass().getLabel());
    XDForm found = cls.getXDForm(local.getName());
    if (found == null) found = cls.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
    copyCriteria(local, found);
    copyCriteria(local.getHelperXDForm(), found);
    return new RXItemSet(found, this);
  }

  private void copyCriteria(XDForm from, XDForm to) throws XDException {
    XDFormProperty[] columns = from.getExpandedXDFormProperties(true, false);
    for (int i = 0; i < columns.length; i++) {
      XDFormProperty p = columns[i];
      if (p.getStringValue() == null && p.getSortOrder() == 0) continue;
      XDFormProperty q = column(to, p);
      if (q == null) throw new XDException("The remote catalog " + config.label + " has no " + p.getLabel() + " of " + from.getQueryXDClass().getLabel());
      if (p.isPointer() && p.getStringValue() != null && !p.getStringValue().equalsIgnoreCase("NULL"))
        throw new XDException("The remote catalog " + config.label + " can not be searched for items of this catalog (" + p.getLabel() + ")");
      if (p.getStringValue() != null) q.setStringValue(p.getStringValue(), unit(q, p.getQueryXDUOM()));
      if (p.getSortOrder() != 0) q.setSort(p.getSortOrder(), p.getSortDirection());
    }
  }

  /** The remote form's column of a local column: by DB name, under the pointer of the same DB name. */
  private static XDFormProperty column(XDForm to, XDFormProperty p) throws XDException {
    if (!p.isUnderPointer()) return to.getXDFormPropertyByDBName(p.getDBName());
    XDFormProperty pointer = column(to, (XDFormProperty) p.getPointerXDProperty());
    return pointer == null ? null : (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(p.getDBName());
  }

  /** The remote unit of the name of a local unit. */
  private static XDUOM unit(XDFormProperty q, XDUOM uom) {
    XDUOM[] units = uom == null ? null : q.getXDUOMs();
    for (int i = 0; units != null && i < units.length; i++)
      if (units[i].getName().equals(uom.getName())) return units[i];
    return null;
  }
}
