/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDDBInfoConfig,
 * written from this project's callers only. One of the server's database configurations
 * (a row of XD_DBCONFIG, read and written through XDAdminConnection).
 */
package com.i2.explore.xdapi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class XDDBInfoConfig {
  private String label, name = "", user, vendor = "oracle", startingClass, application, referenceCurrency;
  private Object password;
  private int displayOrder, maxCachedForms = 100;
  private boolean db2IsolationLevelToUR, optimizeForDB2, perUserFieldTreeCache, licenseMonitorLogging;
  private XDCommitModeENC commitMode = XDCommitModeENC.AUTO;
  private XDConnectionModeENC connectionMode = XDConnectionModeENC.DEDICATED;
  private XDEditServerTypeENC editServerType = XDEditServerTypeENC.JAVA;
  private XDJDBCDriverTypeENC driverType = XDJDBCDriverTypeENC.ORACLE;
  private XDJDBCDriverImplementationENC driverImplementation = XDJDBCDriverImplementationENC.THIN;

  public XDDBInfoConfig() throws XDException { }

  /** A configuration as XD_DBCONFIG holds it (columns in ServerAdmin's order). */
  XDDBInfoConfig(ResultSet rs) throws SQLException {
    label = rs.getString(1);
    name = rs.getString(2);
    user = rs.getString(3);
    password = rs.getString(4);
    vendor = rs.getString(5);
    displayOrder = rs.getInt(6);
    commitMode = XDCommitModeENC.valueOf(rs.getString(7));
    connectionMode = XDConnectionModeENC.valueOf(rs.getString(8));
    db2IsolationLevelToUR = rs.getBoolean(9);
    optimizeForDB2 = rs.getBoolean(10);
    startingClass = rs.getString(11);
    application = rs.getString(12);
    referenceCurrency = rs.getString(13);
    maxCachedForms = rs.getInt(14);
    perUserFieldTreeCache = rs.getBoolean(15);
    licenseMonitorLogging = rs.getBoolean(16);
    editServerType = XDEditServerTypeENC.valueOf(rs.getString(17));
    driverType = XDJDBCDriverTypeENC.valueOf(rs.getString(18));
    driverImplementation = XDJDBCDriverImplementationENC.valueOf(rs.getString(19));
  }

  /** Sets the statement's parameters: the label first for an insert, last for an update. */
  void bind(PreparedStatement ps, boolean insert) throws SQLException {
    Object[] values = { name, user, password == null ? null : password.toString(), vendor, Integer.valueOf(displayOrder),
        String.valueOf(commitMode), String.valueOf(connectionMode), Boolean.valueOf(db2IsolationLevelToUR),
        Boolean.valueOf(optimizeForDB2), startingClass, application, referenceCurrency, Integer.valueOf(maxCachedForms),
        Boolean.valueOf(perUserFieldTreeCache), Boolean.valueOf(licenseMonitorLogging), String.valueOf(editServerType),
        String.valueOf(driverType), String.valueOf(driverImplementation) };
    int first = insert ? 2 : 1;
    for (int i = 0; i < values.length; i++) ps.setObject(first + i, values[i]);
    ps.setString(insert ? 1 : values.length + 1, label);
  }

  public String getDataBaseLabel() throws XDException { return label; }
  public void setDataBaseLabel(String label) throws XDException { this.label = label; }
  public String getDataBaseName() throws XDException { return name; }
  public void setDataBaseName(String name) throws XDException { this.name = name == null ? "" : name; }
  public String getUserName() throws XDException { return user; }
  public void setUserName(String user) throws XDException { this.user = user; }
  public Object getDatabasePassword() throws XDException { return password; }
  public void setDatabasePassword(Object password) throws XDException { this.password = password; }
  public String getVendor() throws XDException { return vendor; }
  public void setVendor(String vendor) throws XDException { this.vendor = vendor == null ? "oracle" : vendor; }
  public int getDisplayOrder() throws XDException { return displayOrder; }
  public void setDisplayOrder(int displayOrder) throws XDException { this.displayOrder = displayOrder; }
  public XDCommitModeENC getCommitMode() throws XDException { return commitMode; }
  public void setCommitMode(XDCommitModeENC mode) throws XDException { commitMode = mode; }
  public XDConnectionModeENC getConnectionMode() throws XDException { return connectionMode; }
  public void setConnectionMode(XDConnectionModeENC mode) throws XDException { connectionMode = mode; }
  public boolean getDB2IsolationLevelToUR() throws XDException { return db2IsolationLevelToUR; }
  public void setDB2IsolationLevelToUR(boolean b) throws XDException { db2IsolationLevelToUR = b; }
  public boolean getOptimizeForDB2() throws XDException { return optimizeForDB2; }
  public void setOptimizeForDB2(boolean b) throws XDException { optimizeForDB2 = b; }
  public Object getStartingClass() throws XDException { return startingClass; }
  public void setStartingClass(String cls) throws XDException { startingClass = cls; }
  public Object getApplication() throws XDException { return application; }
  public void setApplication(String application) throws XDException { this.application = application; }
  public Object getReferenceCurrencyForTriangulation() throws XDException { return referenceCurrency; }
  public void setReferenceCurrencyForTriangulation(String currency) throws XDException { referenceCurrency = currency; }
  public String getMaximumNumberOfCachedForms() throws XDException { return String.valueOf(maxCachedForms); }
  public void setMaximumNumberOfCachedForms(int n) throws XDException { maxCachedForms = n; }
  public boolean getEnablePerUserFieldTreeCache() throws XDException { return perUserFieldTreeCache; }
  public void setEnablePerUserFieldTreeCache(boolean b) throws XDException { perUserFieldTreeCache = b; }
  public boolean getEnableLicenseMonitorLogging() throws XDException { return licenseMonitorLogging; }
  public void setEnableLicenseMonitorLogging(boolean b) throws XDException { licenseMonitorLogging = b; }
  public void setEditServerType(XDEditServerTypeENC type) throws XDException { editServerType = type; }
  public void setJDBCDriverType(XDJDBCDriverTypeENC type) throws XDException { driverType = type; }
  public void setJDBCDriverImplementation(XDJDBCDriverImplementationENC impl) throws XDException { driverImplementation = impl; }
}
