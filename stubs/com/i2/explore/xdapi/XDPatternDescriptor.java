/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternDescriptor,
 * written from this project's callers only. What names a query pattern (a named set of criteria)
 * of a form.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;

public class XDPatternDescriptor {
  final String name, label;
  final XDPatternTypeENC type;
  final XDForm form;

  /** A pattern of that name of the form (whether the store has it or not). */
  public XDPatternDescriptor(String name, String label, XDPatternTypeENC type, XDForm form) throws XDException {
    this.name = name;
    this.label = label;
    this.type = type;
    this.form = form;
  }

  public String toString() { return label; }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public XDPatternTypeENC getType() { return type; }
  public XDForm getXDForm() { return form; }
}
