/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXManager, written from this project's callers only.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXManager {
  public static RXConnection createRXConnection(RXConfigEntry a0) throws XDException { throw new UnsupportedOperationException(); }
  public static RXConfigEntry[] getRXConfigEntriesForClass(XDClass a0, XDConnection a1) throws RXException { throw new UnsupportedOperationException(); }
}
