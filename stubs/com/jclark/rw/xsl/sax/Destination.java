/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.Destination,
 * written from this project's callers only. Where a transform's output goes.
 */
package com.jclark.rw.xsl.sax;

import java.io.IOException;
import java.io.OutputStream;

public interface Destination {
  OutputStream openOutputStream() throws IOException;
}
