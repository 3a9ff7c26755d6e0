/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDConfigEntry,
 * written from this project's callers only. Where a database of the server is reached:
 * its label, its database label on the server, and the server's and image server's addresses.
 */
package com.i2.explore.xdapi;

import java.net.URL;

public class XDConfigEntry {
  private String label;
  private String dbLabel;
  private String serverHost, serverPort, serverProtocol;
  private String imageServerHost, imageServerPort, imageServerProtocol;
  private String j2eeServer;

  public XDConfigEntry() { }

  public XDConfigEntry(String dbLabel, String serverUrl) throws XDPasswordException {
    this.label = dbLabel;
    this.dbLabel = dbLabel;
    String[] parts = splitUrl(serverUrl);
    serverProtocol = parts[0]; serverHost = parts[1]; serverPort = parts[2];
  }

  /** protocol, host and port of a URL; all null for a null URL */
  private static String[] splitUrl(String url) throws XDPasswordException {
    if (url == null) return new String[3];
    try {
      URL u = new URL(url);
      return new String[] { u.getProtocol(), u.getHost(), String.valueOf(u.getPort() < 0 ? u.getDefaultPort() : u.getPort()) };
    } catch (java.net.MalformedURLException e) {
      throw new XDPasswordException("Invalid server URL: " + url);
    }
  }

  void setLabel(String label) { this.label = label; }

  public String getLabel() { return label; }
  public String getDBLabel() { return dbLabel; }
  public String getServerHost() { return serverHost; }
  public String getServerPort() { return serverPort; }
  public String getServerProtocol() { return serverProtocol; }
  public String getServerUrl() { return serverHost == null ? null : serverProtocol + "://" + serverHost + ":" + serverPort; }
  public String getImageServerHost() { return imageServerHost; }
  public String getImageServerPort() { return imageServerPort; }
  public String getImageServerProtocol() { return imageServerProtocol; }
  public Object getJ2EEServer() { return j2eeServer; }

  public void setAllServerValues(String dbLabel, String host, int port, String j2eeServer, String protocol,
                                 String imageHost, int imagePort, String imageProtocol) {
    if (label == null) label = dbLabel;
    this.dbLabel = dbLabel;
    serverHost = host; serverPort = String.valueOf(port); serverProtocol = protocol;
    this.j2eeServer = j2eeServer;
    imageServerHost = imageHost; imageServerPort = String.valueOf(imagePort); imageServerProtocol = imageProtocol;
  }

  public void setImageServerUrl(String url) throws XDPasswordException {
    String[] parts = splitUrl(url);
    imageServerProtocol = parts[0]; imageServerHost = parts[1]; imageServerPort = parts[2];
  }
  public void setJ2EEServer(String j2eeServer) { this.j2eeServer = j2eeServer; }
  /** The stand-in's server runs in process: how it is observed and reached changes nothing. */
  public void setObserverMode(XDObserverModeENC mode) { }
  public void setServerType(String type) { }
}
