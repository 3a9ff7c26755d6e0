/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDExportInfo,
 * written from this project's callers only. The export settings of a saved operation (an
 * organizer item's export): the format, header, delimiters and options the export is run with.
 */
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;

public class XDExportInfo {
  private final XDExportFormatENC format;
  private final XDExportHeaderENC header;
  private final String fieldDelimiter;
  private final XDFieldDelimiterPlacementENC placement;
  private final XDRecordDelimiterENC recordDelimiter;
  private final boolean objectId, leadingBlanksRemoved, trailingBlanksRemoved, resultsFile;

  /**
   * Settings as the store keeps them (a row of XD_ORGANIZER_EXPORT): the names of the ENC
   * constants, the field delimiter and the flags.
   */
  XDExportInfo(ResultSet rs) throws SQLException {
    format = XDExportFormatENC.valueOf(rs.getString("FORMAT"));
    header = XDExportHeaderENC.valueOf(rs.getString("HEADER"));
    fieldDelimiter = rs.getString("FIELD_DELIMITER");
    placement = XDFieldDelimiterPlacementENC.valueOf(rs.getString("FIELD_DELIMITER_PLACEMENT"));
    recordDelimiter = XDRecordDelimiterENC.valueOf(rs.getString("RECORD_DELIMITER"));
    objectId = rs.getBoolean("EXPORT_OBJECT_ID");
    leadingBlanksRemoved = rs.getBoolean("REMOVE_LEADING_BLANKS");
    trailingBlanksRemoved = rs.getBoolean("REMOVE_TRAILING_BLANKS");
    resultsFile = rs.getBoolean("GENERATE_RESULTS_FILE");
  }

  public String getFieldDelimiter() throws XDException { return fieldDelimiter; }
  public XDFieldDelimiterPlacementENC getFieldDelimiterPlacement() throws XDException { return placement; }
  public XDExportFormatENC getFormat() throws XDException { return format; }
  public XDExportHeaderENC getHeaderType() throws XDException { return header; }
  public XDRecordDelimiterENC getRecordDelimiter() throws XDException { return recordDelimiter; }
  public boolean isExportObjectID() throws XDException { return objectId; }
  public boolean isGenerateResultsFile() throws XDException { return resultsFile; }
  public boolean isRemoveLeadingBlanks() throws XDException { return leadingBlanksRemoved; }
  public boolean isRemoveTrailingBlanks() throws XDException { return trailingBlanksRemoved; }
}
