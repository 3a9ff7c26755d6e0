/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttributeValue, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAttributeValue {
  public AXAttribute getAttribute() { throw new UnsupportedOperationException(); }
  public AXAttributeValueDataTypeENC getAttributeValueDataType() throws XDException { throw new UnsupportedOperationException(); }
  public AXAttributeValueTypeENC getAttributeValueType() { throw new UnsupportedOperationException(); }
  public String getDefaultVariableValue() { throw new UnsupportedOperationException(); }
  public AXAttributeValue getLeftValue() { throw new UnsupportedOperationException(); }
  public AXOperator getOperator() { throw new UnsupportedOperationException(); }
  public AXAttributeValue getRightValue() { throw new UnsupportedOperationException(); }
  public String getValue() { throw new UnsupportedOperationException(); }
  public void setAlertDefinition(AXAlertDefItem a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setAttribute(AXAttribute a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setAttributeValueDataType(AXAttributeValueDataTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setDefaultVariableValue(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setValue(String a0) throws XDException { throw new UnsupportedOperationException(); }
}
