/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXPropertyData, written from this project's callers only.
 * A property's old and new value in an alert log entry's detail (see AXXml), with the values of
 * the pointed item's keys below a pointer.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import org.w3c.dom.Element;

public class AXPropertyData {
  private final String name, oldValue, newValue;
  private final Vector children;

  private AXPropertyData(Element e) {
    name = AXXml.attribute(e, "name");
    oldValue = AXXml.attribute(e, "old");
    newValue = AXXml.attribute(e, "new");
    children = read(e);
  }

  /** The properties below an element. */
  static Vector read(Element parent) {
    Element[] found = AXXml.children(parent, "Property");
    Vector all = new Vector();
    for (int i = 0; i < found.length; i++) all.addElement(new AXPropertyData(found[i]));
    return all;
  }

  /** The property's DB name. */
  public String getPropName() { return name; }
  /** The value before the change, or null. */
  public String getPropOldValue() { return oldValue; }
  /** The value after the change, or null. */
  public String getPropNewValue() { return newValue; }
  /** The values of the pointed item's keys (a pointer's), or null. */
  public Vector getChildren() { return children.isEmpty() ? null : children; }
}
