/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSystemAdmin, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDSystemAdmin {
  public String getSystemAlias(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public Properties getSystemAliases() throws XDException { throw new UnsupportedOperationException(); }
}
