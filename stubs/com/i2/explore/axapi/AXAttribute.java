/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXAttribute, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXAttribute {
  public XDFormProperty getFormProperty() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public boolean isPreEditValue() { throw new UnsupportedOperationException(); }
  public void setPreEditValue(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
}
