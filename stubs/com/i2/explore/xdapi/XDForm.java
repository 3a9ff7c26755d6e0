/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDForm, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDForm {
  public void applyPattern(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void applyPattern(XDPatternDescriptor a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearAllValues() throws XDException { throw new UnsupportedOperationException(); }
  public void clearAllValues(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void clearObjectIDProperty() throws XDException { throw new UnsupportedOperationException(); }
  public void clearSort() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm createXDFormForUnionQuery() throws XDException { throw new UnsupportedOperationException(); }
  public void deletePatternFromDB(String a0, XDPatternTypeENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public void disableUnionQuery() throws XDException { throw new UnsupportedOperationException(); }
  public void enableOCA(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getBaseXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getBottomXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDConnection getConnection() throws XDException { throw new UnsupportedOperationException(); }
  public String getCustomTabLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDEditFailureModeENC getEditFailureMode() throws XDException { throw new UnsupportedOperationException(); }
  public String getEmbeddedLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getExpandedXDFormProperties(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getExpandedXDFormProperties(boolean a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getHelperXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getLastAppliedPattern() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getLocalExpandedXDFormProperties(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getLocalXDFormProperties() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectIDCacheMode() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getOwningXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public String[] getPatternLabels(XDPatternTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getQueryXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getRelatedXDForm(String a0, XDRelationPath a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDForm[] getRelatedXDForms() throws XDException { throw new UnsupportedOperationException(); }
  public String getTabLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormTypeENC getType() { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getXDFormProperties() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty[] getXDFormProperties(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormPropertyByDBName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormPropertyByDBName(String a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormPropertyByLabel(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormPropertyByUniqueIdentificationString(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDItemSet getXDItemSet() throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternDescriptor[] getXDPatternDescriptors() throws XDException { throw new UnsupportedOperationException(); }
  public XDRelationPath getXDRelationPath() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm insertRelatedXDFormAt(int a0, XDForm a1, XDRelationPath a2) throws XDException { throw new UnsupportedOperationException(); }
  public void insertXDFormPropertyAt(int a0, XDFormProperty a1, XDRelationPath a2) throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAllDataReturned() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCascadeResult() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCompound() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isDescendedFrom(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean isDisplayHidden() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isEvaluateExpressionMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isForceJoin() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHelperXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isListEdit() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isMainXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isOverrideAutoSequenceProperties() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isOverrideSystemProperties() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPermissionChecking() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPreferred() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrivate() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isQueryReversionMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRequiredValueChecking() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isReturnObjectIDMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSortEnabled() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSynchronized() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUnique() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isValueChecking() throws XDException { throw new UnsupportedOperationException(); }
  public void loadPattern(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void removeRelatedXDForm(String a0, XDRelationPath a1) throws XDException { throw new UnsupportedOperationException(); }
  public void removeRelatedXDForm(XDForm a0) throws XDException { throw new UnsupportedOperationException(); }
  public void revertAllQueryCriteria() throws XDException { throw new UnsupportedOperationException(); }
  public void saveXDFormAsPatternToDB(String a0, XDPatternTypeENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setCascadeResultMode(XDObject[] a0, XDForm a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setDataReturnMode(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditFailureMode(XDEditFailureModeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setHierarchicalQueryParams(XDFormProperty a0, XDFormProperty a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public void setName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setObjectIDProperty(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setObjectIDProperty(XDItem[] a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setObjectIDProperty(XDObject a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setOverrideAutoSequenceProperties(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPermissionCheckingMode(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPreferred(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setQueryXDClass(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setUnique(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
}
