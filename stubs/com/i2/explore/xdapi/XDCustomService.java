/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCustomService, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDCustomService {
  public void deleteQuery(XDOrganizerItem a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public void saveQuery(String a0, XDForm a1, XDPatternDescriptor a2) throws XDException { throw new UnsupportedOperationException(); }
}
