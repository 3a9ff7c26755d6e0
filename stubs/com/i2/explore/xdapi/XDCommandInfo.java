/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCommandInfo,
 * written from this project's callers only. A tool's command line on one platform.
 */
package com.i2.explore.xdapi;

public class XDCommandInfo {
  private final String commandLine;
  private final String resultsFile;

  /** A command's info: its command line and the file its results go to (null for none). */
  XDCommandInfo(String commandLine, String resultsFile) {
    this.commandLine = commandLine;
    this.resultsFile = resultsFile;
  }

  /** The command line, or null when the tool has none on this platform. */
  public String getCommandLine() { return commandLine; }
  public String getAlternateResultsFilename() throws XDException { return resultsFile; }
}
