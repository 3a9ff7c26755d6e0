/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormProperty, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDFormProperty extends XDProperty {
  public void clearSort() throws XDException { throw new UnsupportedOperationException(); }
  public void clearValue() throws XDException { throw new UnsupportedOperationException(); }
  public XDAutoSequence getAutoSequence() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getBaseXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDSortDirectionENC getContextSortDirection() throws XDException { throw new UnsupportedOperationException(); }
  public String getContextSortOrder() throws XDException { throw new UnsupportedOperationException(); }
  public String getCustomLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDDataTypeENC getDataType() throws XDException { throw new UnsupportedOperationException(); }
  public Object getDefaultStringValue() throws XDException { throw new UnsupportedOperationException(); }
  public String getDefaultValue() throws XDException { throw new UnsupportedOperationException(); }
  public XDValue getDefaultXDValue() throws XDException { throw new UnsupportedOperationException(); }
  public String getDescription() throws XDException { throw new UnsupportedOperationException(); }
  public int getDisplayLength() throws XDException { throw new UnsupportedOperationException(); }
  public String getDisplayOrder() throws XDException { throw new UnsupportedOperationException(); }
  public int getDisplayPrecision() throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM getDisplayXDUOM() throws XDException { throw new UnsupportedOperationException(); }
  public XDEnumeratedVVSet getEnumeratedValidValues(XDVVQueryTypeENC a0, boolean a1, boolean a2) throws XDException { throw new UnsupportedOperationException(); }
  public Object getNameInXDForm() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getOwningXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDPatternVV[] getPatternValidValues() throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty getPointedPrimaryKeyByDBName(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty[] getPointedPrimaryKeys() throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty[] getPointedPrimaryKeys(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty getPointerXDProperty() throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty[] getPrimaryKeys() throws XDException { throw new UnsupportedOperationException(); }
  public String getPropertyLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM getQueryXDUOM() throws XDException { throw new UnsupportedOperationException(); }
  public XDRangeVV getRangeValidValues(XDVVQueryTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDSortDirectionENC getSortDirection() throws XDException { throw new UnsupportedOperationException(); }
  public int getSortOrder() throws XDException { throw new UnsupportedOperationException(); }
  public String getStorageLength() throws XDException { throw new UnsupportedOperationException(); }
  public String getStorageLogicalTypeName() throws XDException { throw new UnsupportedOperationException(); }
  public String getStoragePrecision() throws XDException { throw new UnsupportedOperationException(); }
  public Object getStorageType() throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM getStorageXDUOM() throws XDException { throw new UnsupportedOperationException(); }
  public String getStringValue() throws XDException { throw new UnsupportedOperationException(); }
  public int getSuggestedVisibleRows() throws XDException { throw new UnsupportedOperationException(); }
  public XDTextAlignmentENC getTitleAlignment() throws XDException { throw new UnsupportedOperationException(); }
  public XDTokenizeOptionENC getTokenizeOption() throws XDException { throw new UnsupportedOperationException(); }
  public XDProperty getTopPointerXDProperty() throws XDException { throw new UnsupportedOperationException(); }
  public String getUniqueIdentificationString() throws XDException { throw new UnsupportedOperationException(); }
  public Object getUnitDisplayPosition() throws XDException { throw new UnsupportedOperationException(); }
  public XDVVTypeENC getValidValueType() throws XDException { throw new UnsupportedOperationException(); }
  public XDTextAlignmentENC getValueAlignment() throws XDException { throw new UnsupportedOperationException(); }
  public XDCaseStyleENC getXDCaseStyle() throws XDException { throw new UnsupportedOperationException(); }
  public XDColumnIndexTypeENC getXDColumnIndexType() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public XDRelationPath getXDRelationPath() throws XDException { throw new UnsupportedOperationException(); }
  public XDValue getXDValue() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAutoManageValidValues() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAutoWildCard() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCommaDisplayed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isContextSearchable() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCrossClass() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isCurrency() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isDerivedExternally() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isEditable() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHidden() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHiddenFromDisplay() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHiddenFromDisplaySetByUser() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isIndexed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isMandatory() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isOriginalAutoWildCard() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPicture() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPointedPrimaryKey() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPointedPseudoPrimaryKey() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrefilled() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrimaryKey() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrimaryKeyInOwningXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPseudoPrimaryKey() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRecommended() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRelatedObjectPointer() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isRequired() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isScientificNotation() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSearchable() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSecureRead() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSystem() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isURL() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUnderPointer() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUseInInitialize() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isValueSet() throws XDException { throw new UnsupportedOperationException(); }
  public void markForAggregate(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setContextSearchType(XDContextSearchTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditable(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setHiddenFromDisplay(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setLiteralStringValue(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPointerValue(XDObject a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPointerValue(XDUser a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setQueryXDUOM(XDUOM a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setSort(int a0, XDSortDirectionENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setStringValue(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setStringValue(String a0, XDUOM a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setTokenizeOption(XDTokenizeOptionENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDValue(XDValue a0) throws XDException { throw new UnsupportedOperationException(); }
}
