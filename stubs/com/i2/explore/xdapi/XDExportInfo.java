/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDExportInfo,
 * written from this project's callers only. The export settings of a saved operation (an
 * organizer item's export): the format, header, delimiters and options the export is run with.
 */
package com.i2.explore.xdapi;

import java.util.*;

public class XDExportInfo {
  private final XDExportFormatENC format;
  private final XDExportHeaderENC header;
  private final String fieldDelimiter;
  private final XDFieldDelimiterPlacementENC placement;
  private final XDRecordDelimiterENC recordDelimiter;
  private final boolean objectId, leadingBlanksRemoved, trailingBlanksRemoved, resultsFile;

  /**
   * Settings as the store keeps them: the names of the ENC constants (FORMAT, HEADER,
   * FIELD_DELIMITER_PLACEMENT, RECORD_DELIMITER), FIELD_DELIMITER, and the flags EXPORT_OBJECT_ID,
   * REMOVE_LEADING_BLANKS, REMOVE_TRAILING_BLANKS, GENERATE_RESULTS_FILE (Boolean).
   */
  XDExportInfo(Map settings) {
    format = XDExportFormatENC.valueOf((String) settings.get("FORMAT"));
    header = XDExportHeaderENC.valueOf((String) settings.get("HEADER"));
    fieldDelimiter = (String) settings.get("FIELD_DELIMITER");
    placement = XDFieldDelimiterPlacementENC.valueOf((String) settings.get("FIELD_DELIMITER_PLACEMENT"));
    recordDelimiter = XDRecordDelimiterENC.valueOf((String) settings.get("RECORD_DELIMITER"));
    objectId = Boolean.TRUE.equals(settings.get("EXPORT_OBJECT_ID"));
    leadingBlanksRemoved = Boolean.TRUE.equals(settings.get("REMOVE_LEADING_BLANKS"));
    trailingBlanksRemoved = Boolean.TRUE.equals(settings.get("REMOVE_TRAILING_BLANKS"));
    resultsFile = Boolean.TRUE.equals(settings.get("GENERATE_RESULTS_FILE"));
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
