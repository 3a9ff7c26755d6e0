/*
 * Stand-in for the remote catalog search client: the item set of a search of a remote catalog,
 * whose items are RXItems of the connection that searched. Not part of the client API.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import com.i2.explore.xdapi.*;

final class RXItemSet extends XDItemSet {
  final RXConnection rx;

  RXItemSet(XDForm form, RXConnection rx) {
    super(form);
    this.rx = rx;
  }

  protected XDItem item(XDClass cls, long objId, Map row) {
    return new RXItem(this, cls, objId, row);
  }
}
