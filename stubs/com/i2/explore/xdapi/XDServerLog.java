/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDServerLog,
 * written from this project's callers only. A view of one of the server's logs (XD_SERVER_LOG),
 * in pages of lines, oldest first; with a filter date, only the lines of that day. Each call
 * reads the log again, so new lines show.
 */
package com.i2.explore.xdapi;

import java.util.*;

public class XDServerLog {
  private XDLogFileTypeENC type;
  private int pageSize;
  private Date filterDate;
  private int page;

  XDServerLog(XDLogFileTypeENC type, int pageSize, Date filterDate) {
    resetFilter(type, pageSize, filterDate);
  }

  private void resetFilter(XDLogFileTypeENC type, int pageSize, Date filterDate) {
    this.type = type;
    this.pageSize = pageSize > 0 ? pageSize : 1;
    this.filterDate = filterDate;
    page = 0;
  }

  /** The lines of a page (1 = oldest; clamped to the pages there are) and makes it the current page. */
  private Vector page(Vector lines, int n) {
    int count = (lines.size() + pageSize - 1) / pageSize;
    page = Math.max(Math.min(n, count), count == 0 ? 0 : 1);
    Vector out = new Vector();
    for (int i = (page - 1) * pageSize; page > 0 && i < Math.min(page * pageSize, lines.size()); i++) out.addElement(lines.elementAt(i));
    return out;
  }

  private Vector lines() throws XDException {
    return ServerAdmin.logLines(type, filterDate);
  }

  public XDLogFileTypeENC getXDLogFileTypeENC() throws XDException { return type; }
  public Object getCurrentFilterDate() throws XDException { return filterDate; }
  public int getPageSize() throws XDException { return pageSize; }
  public void setPageSize(int size) throws XDException { pageSize = size > 0 ? size : 1; }
  public int getCurrentPageNumber() throws XDException { return page; }
  public int getPageCount() throws XDException { return (lines().size() + pageSize - 1) / pageSize; }
  public void resetFilterParameters(XDLogFileTypeENC type, int pageSize, Date filterDate) throws XDException {
    ServerAdmin.key(type);
    resetFilter(type, pageSize, filterDate);
  }

  public Vector getFirstPage() throws XDException { return page(lines(), 1); }
  public Vector getLastPage() throws XDException { return page(lines(), Integer.MAX_VALUE); }
  public Vector getNextPage() throws XDException { return page(lines(), page + 1); }
  public Vector getPreviousPage() throws XDException { return page(lines(), page - 1); }

  /** Empties the log (all its lines, whatever the filter). */
  public void clearLogFile() throws XDException {
    ServerAdmin.clearLog(type);
    page = 0;
  }
}
