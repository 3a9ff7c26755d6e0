/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormOptions, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDFormOptions {
  public void setAutoGenerateRelatedPointer(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setExposeHiddenProperties(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setHelperFormNestedPKLimit(int a0) throws XDException { throw new UnsupportedOperationException(); }
}
