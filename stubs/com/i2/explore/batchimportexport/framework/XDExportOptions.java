/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.framework.XDExportOptions,
 * written from this project's callers only. What a batch export writes besides the items'
 * properties: the system properties, the object ids, and the items' permissions, attachments and notes.
 */
package com.i2.explore.batchimportexport.framework;

import com.i2.explore.xdapi.*;

public class XDExportOptions {
  private boolean systemProperties, objectId, permissions, attachments, notes;

  public XDExportOptions() throws XDException { }

  public boolean getExportAttachmentsForItemOption() { return attachments; }
  public boolean getExportNotesForItemOption() { return notes; }
  public boolean getExportObjectIDOption() { return objectId; }
  public boolean getExportPermissionForItemOption() { return permissions; }
  public boolean getExportSystemPropertiesOption() { return systemProperties; }
  public void setExportAttachmentsForItemOption(boolean on) { attachments = on; }
  public void setExportNotesForItemOption(boolean on) { notes = on; }
  public void setExportObjectIDOption(boolean on) { objectId = on; }
  public void setExportPermissionForItemOption(boolean on) { permissions = on; }
  public void setExportSystemPropertiesOption(boolean on) { systemProperties = on; }
}
