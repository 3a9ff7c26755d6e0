/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdcfapi.XDCFConnection, written from this project's callers only.
 */
package com.i2.explore.xdcfapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class XDCFConnection {
  public XDResponse requestResponse(XDRequest a0) throws XDException { throw new UnsupportedOperationException(); }
}
