/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDResponder, written from this project's callers only.
 */
package com.i2.explore.xdapi;

public interface XDResponder {
  XDResponse requestResponder(XDRequest request);
}
