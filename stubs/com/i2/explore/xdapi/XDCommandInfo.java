/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCommandInfo,
 * written from this project's callers only. A tool's command line on one platform.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCommandInfo {
  final String commandLine;

  XDCommandInfo(String commandLine) { this.commandLine = commandLine; }

  /** The command line, or null when the tool has none on this platform. */
  public String getCommandLine() { return commandLine; }

  public String getAlternateResultsFilename() throws XDException { throw new UnsupportedOperationException(); }
}
