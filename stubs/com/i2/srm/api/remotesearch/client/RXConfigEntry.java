/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXConfigEntry, written from this project's callers only.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXConfigEntry {
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
}
