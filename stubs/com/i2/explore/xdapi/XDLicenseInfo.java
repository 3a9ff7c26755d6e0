/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDLicenseInfo, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDLicenseInfo {
  public Calendar getExpirationDate() throws XDException { throw new UnsupportedOperationException(); }
  public int getUserLimit() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isReadOnly() throws XDException { throw new UnsupportedOperationException(); }
}
