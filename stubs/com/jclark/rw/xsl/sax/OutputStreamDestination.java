/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.OutputStreamDestination,
 * written from this project's callers only. Writes the transform's output to a stream.
 */
package com.jclark.rw.xsl.sax;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamDestination implements Destination {
  private final OutputStream out;

  /** @param encoding unused: the stylesheet's output method names the encoding */
  public OutputStreamDestination(OutputStream out, Object encoding) { this.out = out; }

  public OutputStream openOutputStream() {
    // the caller owns the stream: the transform does not close it
    return new FilterOutputStream(out) {
      public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
      public void close() throws IOException { flush(); }
    };
  }
}
