/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXItem, written from this project's callers only.
 * An item of a remote catalog, found by a search through an RXConnection.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXItem extends XDItem {
  private final RXConnection rx;

  RXItem(RXItemSet set, XDClass cls, long objId, Map row) {
    super(set, cls, objId, row);
    this.rx = set.rx;
  }

  public RXConnection getRXConnection() throws XDException { return rx; }
}
