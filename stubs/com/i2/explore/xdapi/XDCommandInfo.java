/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCommandInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCommandInfo {
  private final String resultsFile;

  /** A command's info: the name of the file its results go to (null for none). */
  XDCommandInfo(String resultsFile) { this.resultsFile = resultsFile; }

  public String getAlternateResultsFilename() throws XDException { return resultsFile; }
  public String getCommandLine() throws XDException { throw new UnsupportedOperationException(); }
}
