/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDClass, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDClass {
  public XDItemSet createXDItemSet(String a0, XDFormTypeENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public String getAliasName() throws XDException { throw new UnsupportedOperationException(); }
  public int getChildCount() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass[] getChildren() { throw new UnsupportedOperationException(); }
  public XDAttachment[] getClassLevelAttachments() throws XDException { throw new UnsupportedOperationException(); }
  public String getDBName() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getDefaultXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getDefaultXDForm(XDFormOptions a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getDescription() { throw new UnsupportedOperationException(); }
  public XDForm getDetailEditXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getDetailEditXDForm(XDFormOptions a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getDetailEditXDForm(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getDetailXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public String getDisplayOrder() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getEditXDForm(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getEditXDFormByName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClassFamilyENC getFamily() throws XDException { throw new UnsupportedOperationException(); }
  public XDItemSet getFullDetail(XDObject a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getHelpURL() throws XDException { throw new UnsupportedOperationException(); }
  public String getImageURL() throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath getInitialXDRelationPath() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public int getObjectCount() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public XDClassSet getPagedChildren() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getParent() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass[] getParentPath() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass[] getParentPath(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getPreferredXDForm(XDPreferredFormTypeENC a0, boolean a1, XDFormOptions a2) throws XDException { throw new UnsupportedOperationException(); }
  public Object getTag() throws XDException { throw new UnsupportedOperationException(); }
  public XDOrganizerItem[] getToolXDOrganizerItems(XDClientTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClassTypeENC getType() { throw new UnsupportedOperationException(); }
  public XDClassUsageENC getUsage() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm(String a0) { throw new UnsupportedOperationException(); }
  public XDForm getXDForm(XDFormDescriptor a0) { throw new UnsupportedOperationException(); }
  public XDForm getXDForm(XDFormDescriptor a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm(XDFormDescriptor a0, boolean a1, XDFormOptions a2) { throw new UnsupportedOperationException(); }
  public XDForm getXDFormByName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor[] getXDFormDescriptors() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormDescriptor[] getXDFormDescriptors(XDFormTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean hasCreatePermissions() throws XDException { throw new UnsupportedOperationException(); }
  public boolean hasDeletePermissions() throws XDException { throw new UnsupportedOperationException(); }
  public boolean hasUpdatePermissions() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isBottomClass() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isExcluded() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSubclassOf(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSystemSpecific() throws XDException { throw new UnsupportedOperationException(); }
}
