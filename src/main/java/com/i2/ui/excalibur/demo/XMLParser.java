package com.i2.ui.excalibur.demo;

import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that replays a file into XMLData as start tags, text and end tags, in document
 * order.
 */
class XMLParser extends DefaultHandler {

  /**
   * Creates an XMLParser.
   * 
   * @param file the file you want to parse.
   * @param xmlData the XML data the parsed content is added to.
   */
  public XMLParser(File file, XMLData xmlData) 
  {
    _file = file;
	_xmlData = xmlData;
  }

  /**
   * Parse the file.
   * 
   * @exception SAXException for SAX errors
   * @exception IOException if the file cannot be read
   */
  public void parse() throws SAXException, IOException {
    // use the default (non-validating) parser
    SAXParser parser = new SAXParser();

    // do not resolve external entities or load external DTDs
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    // Set the ContentHandler...
    parser.setContentHandler(this);

    // Open the file and parse it
    InputSource in = new InputSource(new FileInputStream(_file));

    // The callbacks below run during this call, so XMLData is filled by the time it returns.
    parser.parse(in);
  }

  /**
   * startElement is called by the SAXParser object when we encounter a new XML
   * element. We get the name of the element so we know what it is. We also get a
   * list of attributes contained in the tag.
   * 
   * @param uri Element's namespace
   * @param local Element's local name
   * @param qName Element's qualified name
   * @param atts list of attributes
   * @exception SAXException for SAX errors
   */
  public void startElement(String uri, String local, String qName,
      Attributes atts) throws SAXException 
  {
    // Construct a local hash table of the attributes passed and add it,
    // together with the element's name, as a start tag.
    Hashtable ht = new Hashtable();

    for (int i = 0; i < atts.getLength(); i++) {
      // Store each attribute name/value pair in our hashtable, name is
      // the attribute's local name, while value is the value of the attribute.
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      // Keys are local names, so a later attribute with the same local name replaces an earlier
      // one.
      ht.put(name, value);
    }

	// The tag is recorded under its local name; the qualified name is not used.
	_xmlData.addStartTag(local, ht);
  }

  /**
   * Called by the SAXParser when the end tag of an element is reached.
   * 
   * @param uri Element's namespace
   * @param local Element's local name
   * @param qName Element's qualified name
   * @exception SAXException for SAX errors
   */
  public void endElement(String uri, String local, String qName)
      throws SAXException 
  {
	// Uses the same name rule as startElement, so start and end tags pair up.
	_xmlData.addEndTag(local); 
  }

  /**
   * Called by the SAXParser between the start and end tags, this is where we
   * handle the textual information for each element.
   * 
   * @param text the characters
   * @param start the start position in the array
   * @param length the number of characters to use
   */
  public void characters(char text[], int start, int length) 
  {
    try
    {
      String buf = null;
      // SAX may deliver one text run in several chunks, and reports whitespace between elements
      // too; each chunk is added as it comes.
      buf = new String(text, start, length);
	  _xmlData.addString(buf);
	} 
	catch(Exception e)
	{
	}
  }

  File _file = null;
  XMLData _xmlData = null;
}
