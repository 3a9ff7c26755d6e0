/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXOperator, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXOperator {
  public AXOperatorTypeENC getType() { throw new UnsupportedOperationException(); }
  public void setLeftAttributeType(AXAttributeValueDataTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setRightAttributeType(AXAttributeValueDataTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
}
