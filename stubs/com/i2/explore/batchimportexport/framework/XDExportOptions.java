/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.framework.XDExportOptions, written from this project's callers only.
 */
package com.i2.explore.batchimportexport.framework;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class XDExportOptions {
  public XDExportOptions() throws XDException { throw new UnsupportedOperationException(); }
  public boolean getExportAttachmentsForItemOption() { throw new UnsupportedOperationException(); }
  public boolean getExportNotesForItemOption() { throw new UnsupportedOperationException(); }
  public boolean getExportObjectIDOption() { throw new UnsupportedOperationException(); }
  public boolean getExportPermissionForItemOption() { throw new UnsupportedOperationException(); }
  public boolean getExportSystemPropertiesOption() { throw new UnsupportedOperationException(); }
  public void setExportAttachmentsForItemOption(boolean a0) { throw new UnsupportedOperationException(); }
  public void setExportNotesForItemOption(boolean a0) { throw new UnsupportedOperationException(); }
  public void setExportObjectIDOption(boolean a0) { throw new UnsupportedOperationException(); }
  public void setExportPermissionForItemOption(boolean a0) { throw new UnsupportedOperationException(); }
  public void setExportSystemPropertiesOption(boolean a0) { throw new UnsupportedOperationException(); }
}
