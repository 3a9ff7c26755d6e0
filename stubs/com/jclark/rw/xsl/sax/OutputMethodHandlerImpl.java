/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.OutputMethodHandlerImpl,
 * written from this project's callers only. Holds the destination of a processor's output.
 */
package com.jclark.rw.xsl.sax;

public class OutputMethodHandlerImpl {
  private Destination destination;

  public OutputMethodHandlerImpl(XSLProcessor processor) { }

  public void setDestination(Destination destination) { this.destination = destination; }

  Destination getDestination() { return destination; }
}
