/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormDescriptor, written from this project's callers only.
 * What names a form of a class: one of its standard forms (DEFAULT, DETAIL) or a form saved in the store (XD_FORM).
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDFormDescriptor {
  public String getBaseXDClassDBName() throws XDException { throw new UnsupportedOperationException(); }
  public String getID() throws XDException { throw new UnsupportedOperationException(); }
  public String getOwningXDClassDBName() throws XDException { throw new UnsupportedOperationException(); }
  public String getOwningXDClassLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormTypeENC getType() { throw new UnsupportedOperationException(); }
  public boolean isCompound() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isGroupForm() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHiddenForUser() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPreferred() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrivate() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPropertyPreferred() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUserForm() throws XDException { throw new UnsupportedOperationException(); }

  /** the saved form's id; 0 for a standard form */
  final int formId;
  final String name, label;
  final XDFormTypeENC type;
  /** the class the form belongs to, and the class it is used for */
  final Store.ClassMeta owner, base;
  final String userName, groupName;
  final boolean preferred;

  XDFormDescriptor(int formId, String name, String label, XDFormTypeENC type, Store.ClassMeta owner, Store.ClassMeta base,
      String userName, String groupName, boolean preferred) {
    this.formId = formId;
    this.name = name;
    this.label = label;
    this.type = type;
    this.owner = owner;
    this.base = base;
    this.userName = userName;
    this.groupName = groupName;
    this.preferred = preferred;
  }

  public String getName() { return name; }
  public String getLabel() { return label; }
}
