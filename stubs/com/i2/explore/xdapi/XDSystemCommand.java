/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDSystemCommand,
 * written from this project's callers only. A program that opens files of a type: an item of
 * S_CMD_CLASS (name S_CMD_NAME, file type S_CMD_FILE_TYPE).
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.*;

public class XDSystemCommand {
  final String label, fileType;

  private XDSystemCommand(String label, String fileType) {
    this.label = label;
    this.fileType = fileType;
  }

  /** The server's system commands, by name. */
  static XDSystemCommand[] all(XDConnection conn) throws XDException {
    conn.checkConnected();
    List commands = new ArrayList();
    if (conn.store.classByDBName("S_CMD_CLASS") == null) return new XDSystemCommand[0];
    try (Statement s = conn.jdbc.createStatement()) {
      ResultSet rs = s.executeQuery("SELECT S_CMD_NAME, S_CMD_FILE_TYPE FROM S_CMD_CLASS ORDER BY S_CMD_NAME");
      while (rs.next()) commands.add(new XDSystemCommand(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2)));
    } catch (SQLException e) {
      throw Store.wrap(e);
    }
    return (XDSystemCommand[]) commands.toArray(new XDSystemCommand[commands.size()]);
  }

  public String getFileType() throws XDException { return fileType; }
  public String getLabel() throws XDException { return label; }
}
