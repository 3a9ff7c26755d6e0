/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXConditionManager, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXConditionManager {
  // Makes the parts of alert conditions.
  private final AXStore store;

  AXConditionManager(AXStore store) { this.store = store; }

  /** A new condition for the alert. */
  public AXCondition createAXCondition(AXAlertDefItem alert) throws XDException { return new AXCondition(store); }
  /** An attribute: the values of a property of the form's class. */
  public AXAttribute createAXAttribute(XDFormProperty property) throws XDException { return new AXAttribute(store, property); }
  public AXAttributeValue createAXAttributeValue(AXAttributeValueTypeENC type) throws XDException { return new AXAttributeValue(store, type); }
  public AXOperator createAXOperator(AXOperatorTypeENC type) throws XDException { return new AXOperator(type); }
}
