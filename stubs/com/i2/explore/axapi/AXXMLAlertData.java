/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.axapi.AXXMLAlertData, written from this project's callers only.
 */
package com.i2.explore.axapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class AXXMLAlertData {
  public AXXMLAlertData(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getClassName() throws XDException { throw new UnsupportedOperationException(); }
  public String getItemID() throws XDException { throw new UnsupportedOperationException(); }
  public Vector getProperties() throws XDException { throw new UnsupportedOperationException(); }
}
