/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.XSLProcessor,
 * written from this project's callers only.
 */
package com.jclark.rw.xsl.sax;

import com.jclark.xml.sax.CommentDriver;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public interface XSLProcessor extends Cloneable {
  Object clone();
  void loadStylesheet(InputSource stylesheet) throws IOException, SAXException;
  void parse(InputSource document) throws IOException, SAXException;
  void setOutputMethodHandler(OutputMethodHandlerImpl handler);
  void setParameter(String name, String value);
  void setParser(CommentDriver parser);
}
