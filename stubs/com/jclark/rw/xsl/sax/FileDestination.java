/*
 * Stand-in for James Clark's XT XSLT processor: com.jclark.rw.xsl.sax.FileDestination,
 * written from this project's callers only. Writes the transform's output to a file.
 */
package com.jclark.rw.xsl.sax;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDestination implements Destination {
  private final File file;

  public FileDestination(File file) { this.file = file; }

  public OutputStream openOutputStream() throws IOException {
    return new FileOutputStream(file);
  }
}
