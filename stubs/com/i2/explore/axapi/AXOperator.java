/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXOperator, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXOperator {
  // An operator of a condition or of a compound value, with the data types it works on.
  final AXOperatorTypeENC type;
  AXAttributeValueDataTypeENC leftType, rightType;

  AXOperator(AXOperatorTypeENC type) { this.type = type; }

  public AXOperatorTypeENC getType() { return type; }
  public void setLeftAttributeType(AXAttributeValueDataTypeENC type) throws XDException { leftType = type; }
  public void setRightAttributeType(AXAttributeValueDataTypeENC type) throws XDException { rightType = type; }

  /** The operator in the generated script. */
  String script() {
    if (type == AXOperatorTypeENC.AND) return "and";
    if (type == AXOperatorTypeENC.OR) return "or";
    if (type == AXOperatorTypeENC.EQUAL) return "==";
    if (type == AXOperatorTypeENC.NOTEQUAL) return "!=";
    if (type == AXOperatorTypeENC.GREATER) return ">";
    if (type == AXOperatorTypeENC.GREATER_EQUAL) return ">=";
    if (type == AXOperatorTypeENC.LESSER) return "<";
    if (type == AXOperatorTypeENC.LESSER_EQUAL) return "<=";
    if (type == AXOperatorTypeENC.PLUS) return "+";
    if (type == AXOperatorTypeENC.MINUS) return "-";
    if (type == AXOperatorTypeENC.MULTIPLY) return "*";
    if (type == AXOperatorTypeENC.DIVIDE) return "/";
    return null;
  }
}
