/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDItem, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDItem extends XDObject {
  public void applyPattern(XDPatternDescriptor a0) throws XDException { throw new UnsupportedOperationException(); }
  public void copyValues(XDItem a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean executeEdit() throws XDEditException.EnumValueException, XDException { throw new UnsupportedOperationException(); }
  public void fetchValues() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment[] getAttachments() throws XDException { throw new UnsupportedOperationException(); }
  public String getCanonicalStringValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getColumnDBName(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getColumnLabel(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDDataTypeENC getColumnType(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDUOM getColumnXDUOM(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDConnection getConnection() throws XDException { throw new UnsupportedOperationException(); }
  public String getEditMessage() throws XDException { throw new UnsupportedOperationException(); }
  public XDEditOperationENC getEditOperation() throws XDException { throw new UnsupportedOperationException(); }
  public XDEditStatusENC getEditStatus() throws XDException { throw new UnsupportedOperationException(); }
  public XDException getEditXDException() throws XDException { throw new UnsupportedOperationException(); }
  public Object getFetchStatus() throws XDException { throw new UnsupportedOperationException(); }
  public String getFormattedValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfColumns() throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getPointerValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getStringValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getStringValue(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDItem getTargetXDItemForMove() throws XDException { throw new UnsupportedOperationException(); }
  public XDForm getXDForm() { throw new UnsupportedOperationException(); }
  public XDFormProperty getXDFormProperty(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue getXDValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDValue getXDValue(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDVirtualPointer getXDVirtualPointer() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isFixed() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSecureValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean isValueModified(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean isVirtualPointer(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public void markValueAsModified(XDFormProperty a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public void revertValue(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setCanonicalStringValue(XDFormProperty a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setEditOperation(XDEditOperationENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPointerValue(XDFormProperty a0, XDItem a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setPointerValue(XDFormProperty a0, XDUser a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setStringValue(XDFormProperty a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setTargetXDItemForMove(XDItem a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setVirtualPointerValue(XDFormProperty a0, XDVirtualPointer a1) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDObject(XDAttachment a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDObject(XDObject a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDValue(XDFormProperty a0, XDValue a1) throws XDException { throw new UnsupportedOperationException(); }
}
