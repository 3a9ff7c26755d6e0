/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXItem, written from this project's callers only.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXItem extends XDItem {
  RXItem() { super(null, null, 0); }
  public RXConnection getRXConnection() throws XDException { throw new UnsupportedOperationException(); }
}
