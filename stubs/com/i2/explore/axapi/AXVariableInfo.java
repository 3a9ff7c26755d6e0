/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXVariableInfo, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXVariableInfo {
  public AXVariableInfo(String a0, String a1) throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public Object getValue() { throw new UnsupportedOperationException(); }
}
