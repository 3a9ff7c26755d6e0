/*
 * Stand-in for Crimson's SAX parser, org.apache.crimson.parser.XMLReaderImpl: SVGPDFFormat names
 * it as the parser Batik reads a chart's SVG with. Crimson itself rejects the features Batik 1.19
 * sets on its parser (no external entities), so this one hands the work on to Xerces's SAX parser.
 */
package org.apache.crimson.parser;

public class XMLReaderImpl extends org.apache.xerces.parsers.SAXParser {
}
