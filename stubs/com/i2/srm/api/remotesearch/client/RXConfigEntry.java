/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXConfigEntry, written from this project's callers only.
 * A remote catalog configured for a class of the local catalog: the label users see, and the
 * database label and account the remote catalog is searched with (a row of XD_RX_CONFIG).
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXConfigEntry {
  final String label, dbLabel, user, password;

  RXConfigEntry(String label, String dbLabel, String user, String password) {
    this.label = label;
    this.dbLabel = dbLabel;
    this.user = user;
    this.password = password;
  }

  public String getLabel() throws XDException { return label; }
}
