/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.dbload.DBLoadExportService, written from this project's callers only.
 */
package com.i2.explore.batchimportexport.dbload;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.explore.batchimportexport.framework.*;
import com.i2.explore.batchimportexport.util.*;

public class DBLoadExportService {
  public DBLoadExportService(XDConfigurator a0) throws XDException { throw new UnsupportedOperationException(); }
  public void cancel() throws XDException { throw new UnsupportedOperationException(); }
  public void close() throws XDException { throw new UnsupportedOperationException(); }
  public void exportData(String a0, XDItemSet a1) throws XDException { throw new UnsupportedOperationException(); }
  public void exportData(String a0, XDItem[] a1) throws XDException { throw new UnsupportedOperationException(); }
  public void initialize(DBLoadObserver a0, DBLoadDebugTracer a1, XDExportOptions a2) throws XDException { throw new UnsupportedOperationException(); }
  public void setExportHandler(PrintWriter a0) throws XDException { throw new UnsupportedOperationException(); }
}
