/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDManager, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDManager {
  public static void changePassword(XDConfigEntry a0, String a1, String a2, String a3) throws XDException { throw new UnsupportedOperationException(); }
  public static XDAdminConnection createXDAdminConnection(XDConfigEntry a0, String a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  public static XDConnection createXDConnection(XDConfigEntry a0, String a1, String a2) throws XDException { throw new UnsupportedOperationException(); }
  /**
   * Reads a client configuration file: a properties file whose key Entries lists
   * the entries' labels and whose keys &lt;label&gt;.DBLabel and &lt;label&gt;.ServerUrl
   * give each entry's database label and server address.
   */
  public static XDConfigEntry[] readConfig(File file) throws XDException {
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      throw new XDException("Cannot read the configuration file " + file + ": " + e.getMessage());
    }
    String[] labels = props.getProperty("Entries", "").trim().split("\\s*,\\s*");
    Vector entries = new Vector();
    for (int i = 0; i < labels.length; i++) {
      if (labels[i].length() == 0) continue;
      try {
        XDConfigEntry entry = new XDConfigEntry(props.getProperty(labels[i] + ".DBLabel", labels[i]), props.getProperty(labels[i] + ".ServerUrl"));
        entry.setLabel(labels[i]);
        entries.addElement(entry);
      } catch (XDPasswordException e) {
        throw new XDException(e.getMessage());
      }
    }
    return (XDConfigEntry[]) entries.toArray(new XDConfigEntry[entries.size()]);
  }
  public static void resetPassword(XDConfigEntry a0, XDPasswordResetProfile a1, String a2, String a3) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public static XDPasswordResetProfile validateUser(XDConfigEntry a0, String a1, String a2, String a3, String a4) throws XDPasswordException { throw new UnsupportedOperationException(); }
}
