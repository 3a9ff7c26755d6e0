/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSystemCommand, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDSystemCommand {
  public String getFileType() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
}
