/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXConditionManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXConditionManager {
  public AXAttribute createAXAttribute(XDFormProperty a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXAttributeValue createAXAttributeValue(AXAttributeValueTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXCondition createAXCondition(AXAlertDefItem a0) throws XDException { throw new UnsupportedOperationException(); }
  public AXOperator createAXOperator(AXOperatorTypeENC a0) throws XDException { throw new UnsupportedOperationException(); }
}
