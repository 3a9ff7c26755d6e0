/*
 * Part of the stand-in for the i2 Explore catalog server's alerts server, not of its client API:
 * the plain XML the alerts server keeps in its store as text (an alert log entry's detail with the
 * old and new values of the item's properties, a subscription's notifications and variables, an
 * e-mail notification's data), written and read back.
 *
 * An alert log entry's detail (S_ALG_DETAIL):
 *   <AlertData class="RESISTORS" item="6103">           class: DB name of the item's class; item: its object id
 *     <Property name="PRICE" old="0.03" new="0.04"/>    a property by DB name; a missing old/new is no value
 *     <Property name="SUPPLIER" old="6001" new="6002">  a pointer, with its pointed keys below it
 *       <Property name="SUPPLIER_NAME" old="Acme" new="Bolt"/>
 *     </Property>
 *   </AlertData>
 * Dates are written yyyy-MM-dd-HH.mm.ss. An alert without an item (an external one) has neither
 * class nor item and names its values freely.
 */
package com.i2.explore.axapi;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.i2.explore.xdapi.XDException;

final class AXXml {
  private AXXml() { }

  /** The document element of the XML text. */
  static Element parse(String xml) throws XDException {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    } catch (Exception e) {
      XDException x = new XDException("Not the alerts server's XML: " + e.getMessage());
      x.initCause(e);
      throw x;
    }
  }

  /** The child elements of that name. */
  static Element[] children(Element parent, String name) {
    NodeList nodes = parent.getChildNodes();
    java.util.List found = new java.util.ArrayList();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node n = nodes.item(i);
      if (n instanceof Element && n.getNodeName().equals(name)) found.add(n);
    }
    return (Element[]) found.toArray(new Element[found.size()]);
  }

  /** The attribute's value, or null when the element has none. */
  static String attribute(Element e, String name) {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  /** The text of the first child element of that name, or null. */
  static String childText(Element parent, String name) {
    Element[] found = children(parent, name);
    return found.length == 0 ? null : found[0].getTextContent();
  }

  /** The text, escaped for XML content and attribute values. */
  static String escape(String s) {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '<') b.append("&lt;");
      else if (c == '>') b.append("&gt;");
      else if (c == '&') b.append("&amp;");
      else if (c == '"') b.append("&quot;");
      else if (c == '\n') b.append("&#10;");
      else if (c == '\r') b.append("&#13;");
      else b.append(c);
    }
    return b.toString();
  }

  /** An attribute (nothing when the value is null). */
  static String attr(String name, String value) {
    return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
  }

  /** An element with that text (nothing when the text is null). */
  static String element(String name, String text) {
    return text == null ? "" : "<" + name + ">" + escape(text) + "</" + name + ">";
  }
}
