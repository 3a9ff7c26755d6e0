/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormDescriptor,
 * written from this project's callers only. What names a form of a class: one of the class's
 * standard forms (DEFAULT, DETAIL) or a form saved in the store (XD_FORM) for everyone, a
 * group or a user, on the class or a class above it.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDFormDescriptor {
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

  public String toString() { return label; }
  public String getID() { return formId == 0 ? owner.dbName + "." + name : String.valueOf(formId); }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public XDFormTypeENC getType() { return type; }
  public String getBaseXDClassDBName() { return base.dbName; }
  public String getOwningXDClassDBName() { return owner.dbName; }
  public String getOwningXDClassLabel() { return owner.label; }
  /** Saved forms have no related forms in the store. */
  public boolean isCompound() { return false; }
  public boolean isGroupForm() { return groupName != null; }
  public boolean isUserForm() { return userName != null; }
  public boolean isPrivate() { return userName != null; }
  public boolean isPreferred() { return preferred; }
  public boolean isPropertyPreferred() { return preferred; }
  /** The forms listed are the ones the user may see. */
  public boolean isHiddenForUser() { return false; }
}
