/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDItemSet, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDItemSet {
  public Enumeration allItems() throws XDException { throw new UnsupportedOperationException(); }
  public void cancelQuery() throws XDException { throw new UnsupportedOperationException(); }
  public void clearAggregateValues() throws XDException { throw new UnsupportedOperationException(); }
  public XDItemSet cloneXDItemSet() throws XDException { throw new UnsupportedOperationException(); }
  public void computeAggregateValues(XDObject[] a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public void computeAggregateValues(boolean a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public boolean executeEdit() throws XDException { throw new UnsupportedOperationException(); }
  public boolean executeEdit(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public int executeQuery() throws XDException { throw new UnsupportedOperationException(); }
  public boolean fetchValues(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getAggregateValue(XDFormProperty a0, XDAggregateFunctionTypeENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public int getBatchSize() throws XDException { throw new UnsupportedOperationException(); }
  public XDVirtualPointer[] getCascadeEditList(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDEditStatusENC getEditStatus(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDException getEditXDException(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getFormattedValue(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public int getNextPage() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfColumns() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
  public int getPageStartingAtItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getPointerValue(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public Vector getPreviousPage() throws XDException { throw new UnsupportedOperationException(); }
  public String getQueryTimeout() throws XDException { throw new UnsupportedOperationException(); }
  public int getRelativeStartingItemIndex() throws XDException { throw new UnsupportedOperationException(); }
  public Object getSQL() throws XDException { throw new UnsupportedOperationException(); }
  public String getStringValue(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public int getTotalItemCount() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormProperty(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDItem getXDItem(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getXDObject(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue getXDValue(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public int insertRow(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public int insertRowAtBeginning() throws XDException { throw new UnsupportedOperationException(); }
  public int insertRowAtEnd() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isEditPending() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isFixed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isInactive() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isInconsistent() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isReturnNoteCountMode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isValueModified(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public void markValueAsModified(int a0, XDFormProperty a1, boolean a2) throws XDException { throw new UnsupportedOperationException(); }
  public void removeAllRows() throws XDException { throw new UnsupportedOperationException(); }
  public void removeDeletedRows() throws XDException { throw new UnsupportedOperationException(); }
  public void removeRow(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void revertRow() throws XDException { throw new UnsupportedOperationException(); }
  public void revertValue(int a0, XDFormProperty a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setBatchSize(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditOperation(XDEditOperationENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditOperation(int a0, XDEditOperationENC a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setPointerValue(int a0, XDFormProperty a1, XDObject a2) throws XDException { throw new UnsupportedOperationException(); }
  public void setReturnNoteCountMode(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setStringValue(int a0, XDFormProperty a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public void setStringValue(int a0, XDFormProperty a1, String a2, XDUOM a3) throws XDException { throw new UnsupportedOperationException(); }
  public void setTargetXDClass(int a0, XDClass a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDObject(int a0, XDObject a1) throws XDException { throw new UnsupportedOperationException(); }
}
