/*
 * Stand-in for the remote catalog search client: com.i2.srm.api.remotesearch.client.RXException, written from this project's callers only.
 */
package com.i2.srm.api.remotesearch.client;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class RXException extends Exception {
  public RXException(Exception cause) { super(cause == null ? null : cause.toString(), cause); }
}
