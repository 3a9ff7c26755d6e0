/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXXMLAlertData, written from this project's callers only.
 * An alert log entry's detail read from its XML (see AXXml): the class and the item the alert fired
 * on, and the old and new values of the item's properties.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import org.w3c.dom.Element;

public class AXXMLAlertData {
  private String className, itemId;
  private final Vector properties = new Vector();

  /** The detail of that XML; no XML (an entry without detail) is a detail without values. */
  public AXXMLAlertData(String xml) throws XDException {
    if (xml == null || xml.trim().length() == 0) return;
    Element root = AXXml.parse(xml);
    className = AXStore.value(AXXml.attribute(root, "class"));
    itemId = AXStore.value(AXXml.attribute(root, "item"));
    properties.addAll(AXPropertyData.read(root));
  }

  /** The DB name of the class of the item the alert fired on, or null. */
  public String getClassName() throws XDException { return className; }
  /** The object id of the item the alert fired on, or null (an alert on no item). */
  public String getItemID() throws XDException { return itemId; }
  /** The properties' values (AXPropertyData). */
  public Vector getProperties() throws XDException { return properties; }
}
