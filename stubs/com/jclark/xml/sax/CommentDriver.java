/*
 * Stand-in for James Clark's XP parser driver: com.jclark.xml.sax.CommentDriver,
 * written from this project's callers only. It hands parsing on to the JDK's SAX parser.
 */
package com.jclark.xml.sax;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CommentDriver {
  public CommentDriver() { }

  public XMLReader getXMLReader() throws SAXException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      return factory.newSAXParser().getXMLReader();
    } catch (javax.xml.parsers.ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }
}
