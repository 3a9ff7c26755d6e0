/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdcfapi.XDCFConnection, written from this project's callers only.
 * What a custom function running in the server has of the connection whose edit it runs for:
 * its requests to the user go to the responders registered on that connection.
 */
package com.i2.explore.xdcfapi;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;

import java.util.Map;

public class XDCFConnection {
  private final Map responders;

  /** Made by the server for a custom function: the connection's responders by request class. */
  public XDCFConnection(Map responders) { this.responders = responders; }

  /** The user's answer to the request, or null when no responder is registered for it or none came. */
  public XDResponse requestResponse(XDRequest request) throws XDException {
    XDResponder responder;
    synchronized (responders) {
      responder = (XDResponder) responders.get(request.getClass());
    }
    return responder == null ? null : responder.requestResponder(request);
  }
}
