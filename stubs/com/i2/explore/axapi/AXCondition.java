/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXCondition, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXCondition {
  public String generateScript() { throw new UnsupportedOperationException(); }
  public AXAttribute getAttribute() { throw new UnsupportedOperationException(); }
  public AXAttributeValue getAttributeValue() { throw new UnsupportedOperationException(); }
  public AXException getEditAXException() { throw new UnsupportedOperationException(); }
  public AXCondition getLeftCondition() { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public AXOperator getOperator() { throw new UnsupportedOperationException(); }
  public AXCondition getRightCondition() { throw new UnsupportedOperationException(); }
  public boolean isCompounded() { throw new UnsupportedOperationException(); }
  public boolean removeFromDB() { throw new UnsupportedOperationException(); }
  public boolean saveToDB() { throw new UnsupportedOperationException(); }
  public void setAttribute(AXAttribute a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setAttributeValue(AXAttributeValue a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setCompounded(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setId(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setLeftCondition(AXCondition a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setNullObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public void setOperator(AXOperator a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setRightCondition(AXCondition a0) throws XDException { throw new UnsupportedOperationException(); }
}
