/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDCFConfirmationResponse, written from this project's callers only.
 * The user's answer to a confirmation request.
 */
package com.i2.explore.xdapi;

public class XDCFConfirmationResponse extends XDResponse {
  private boolean response;

  public XDCFConfirmationResponse(boolean response) { this.response = response; }
  public boolean getResponse() throws XDException { return response; }
  /** A cancelled confirmation is answered "no" (setResponse(false)): nothing else to keep. */
  public void setCanceled(boolean canceled) { }
  public void setResponse(boolean response) { this.response = response; }
}
