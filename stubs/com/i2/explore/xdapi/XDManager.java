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
  public static XDConfigEntry[] readConfig(File a0) throws XDException { throw new UnsupportedOperationException(); }
  public static void resetPassword(XDConfigEntry a0, XDPasswordResetProfile a1, String a2, String a3) throws XDPasswordException { throw new UnsupportedOperationException(); }
  public static XDPasswordResetProfile validateUser(XDConfigEntry a0, String a1, String a2, String a3, String a4) throws XDPasswordException { throw new UnsupportedOperationException(); }
}
