/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDPatternVV, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDPatternVV {
  public String getComment() throws XDException { throw new UnsupportedOperationException(); }
  public String getValue() { throw new UnsupportedOperationException(); }
}
