/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.XSLProcessorImpl,
 * written from this project's callers only. It hands the transform on to the JDK's JAXP XSLT.
 */
package com.jclark.rw.xsl.sax;

import com.jclark.xml.sax.CommentDriver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Compiles the stylesheet once and makes a new Transformer for each parse, so setParser must come
 * before loadStylesheet, and both, plus a handler holding a destination, before parse; clone
 * shares templates and parser, copies parameters, and leaves the handler unset.
 */
public class XSLProcessorImpl implements XSLProcessor {
  private Templates templates;
  private CommentDriver parser;
  private OutputMethodHandlerImpl handler;
  private HashMap parameters = new HashMap();

  public XSLProcessorImpl() { }

  public void setParser(CommentDriver parser) { this.parser = parser; }

  public void setOutputMethodHandler(OutputMethodHandlerImpl handler) { this.handler = handler; }

  public void setParameter(String name, String value) { parameters.put(name, value); }

  public void loadStylesheet(InputSource stylesheet) throws IOException, SAXException {
    try {
      templates = TransformerFactory.newDefaultInstance().newTemplates(new SAXSource(parser.getXMLReader(), stylesheet));
    } catch (TransformerException e) {
      throw new SAXException(e.getMessageAndLocation(), e);
    }
  }

  public void parse(InputSource document) throws IOException, SAXException {
    if (templates == null) throw new SAXException("no stylesheet loaded");
    if (handler == null || handler.getDestination() == null) throw new SAXException("no output destination");
    OutputStream out = handler.getDestination().openOutputStream();
    try {
      Transformer transformer = templates.newTransformer();
      for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        transformer.setParameter((String) e.getKey(), e.getValue());
      }
      transformer.transform(new SAXSource(parser.getXMLReader(), document), new StreamResult(out));
    } catch (TransformerException e) {
      throw new SAXException(e.getMessageAndLocation(), e);
    } finally {
      out.close();
    }
  }

  public Object clone() {
    XSLProcessorImpl copy = new XSLProcessorImpl();
    copy.templates = templates;
    copy.parser = parser;
    copy.parameters = new HashMap(parameters);
    return copy;
  }
}
