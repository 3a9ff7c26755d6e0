/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.dbload.DBLoadExportService,
 * written from this project's callers only. The batch export: writes whole items (every property of
 * their class, pointers as the pointed items' primary keys) in the stand-in's DBLoad format to
 * the file it is given and to the export handler set on it:
 *   #DBLOAD EXPORT
 *   #OPTIONS SYSTEMPROPERTIES=.. OBJECTID=.. PERMISSIONS=.. ATTACHMENTS=.. NOTES=..
 *   then per run of items of one class:
 *   #CLASS "<label>" <dbname>
 *   [#PERMISSIONS CREATE=.. UPDATE=.. DELETE=..]   (what the exporting user may do with the class's items)
 *   #FIELDS [OBJ_ID|]<property>|<pointer>-><pointed key>|...
 *   #BEGINDATA
 *   one line per item: the values in the canonical form, separated by |
 *   (\, | and line breaks escaped by a backslash), after it, if asked, the item's
 *   #NOTE <title>|<text>   and   #ATTACHMENT <title>|<file name>   (escaped alike)
 *   #ENDDATA
 */
package com.i2.explore.batchimportexport.dbload;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.explore.batchimportexport.framework.*;
import com.i2.explore.batchimportexport.util.*;

public class DBLoadExportService {
  private XDExportOptions options;
  private PrintWriter handler;
  private PrintWriter file;
  private volatile boolean cancelled;
  /** the class of the run of items being written, and its fields */
  private XDClass runClass;
  private List fields;

  public DBLoadExportService(XDConfigurator config) throws XDException { }

  public void initialize(DBLoadObserver observer, DBLoadDebugTracer tracer, XDExportOptions options) throws XDException {
    this.options = options != null ? options : new XDExportOptions();
  }

  /** Where the export is written besides its file. */
  public void setExportHandler(PrintWriter handler) throws XDException { this.handler = handler; }

  /** Exports every item the item set's query finds (the item set is put back on its page). */
  public void exportData(String fileName, XDItemSet items) throws XDException {
    begin(fileName);
    int start = items.getRelativeStartingItemIndex();
    try {
      for (int n = items.getPageStartingAtItem(0); n > 0 && !cancelled; n = items.getNextPage()) {
        XDItem[] page = new XDItem[n];
        for (int i = 0; i < n; i++) page[i] = items.getXDItem(i);
        write(page);
      }
    } finally {
      if (!cancelled) items.getPageStartingAtItem(start);
    }
    end();
  }

  public void exportData(String fileName, XDItem[] items) throws XDException {
    begin(fileName);
    write(items);
    end();
  }

  /** Stops the export running now. */
  public void cancel() throws XDException { cancelled = true; }

  /** Closes the export's file (an export still running writes no more to it). */
  public void close() throws XDException {
    if (file != null) file.close();
  }

  private void begin(String fileName) throws XDException {
    if (options == null) initialize(null, null, null);
    try {
      file = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
    } catch (IOException e) {
      throw new XDException("The export file " + fileName + " cannot be written: " + e.getMessage());
    }
    runClass = null;
    line("#DBLOAD EXPORT");
    line("#OPTIONS SYSTEMPROPERTIES=" + options.getExportSystemPropertiesOption() + " OBJECTID=" + options.getExportObjectIDOption()
        + " PERMISSIONS=" + options.getExportPermissionForItemOption() + " ATTACHMENTS=" + options.getExportAttachmentsForItemOption()
        + " NOTES=" + options.getExportNotesForItemOption());
  }

  private void end() throws XDException {
    if (runClass != null) line("#ENDDATA");
    runClass = null;
    file.flush();
    if (handler != null) handler.flush();
  }

  private void line(String text) {
    file.print(text + "\r\n");
    if (handler != null) handler.print(text + "\r\n");
  }

  /** Writes items, each run of items of one class with their class's fields. */
  private void write(XDItem[] items) throws XDException {
    int i = 0;
    while (i < items.length && !cancelled) {
      XDClass cls = items[i].getBottomXDClass();
      int j = i;
      while (j < items.length && items[j].getBottomXDClass().equals(cls)) j++;
      writeRun(cls, Arrays.asList(items).subList(i, j));
      i = j;
    }
  }

  /** Writes items of one class: their stored values read with the class's detail form. */
  private void writeRun(XDClass cls, List items) throws XDException {
    XDForm detail = cls.getDetailXDForm();
    if (runClass == null || !runClass.equals(cls)) {
      if (runClass != null) line("#ENDDATA");
      runClass = cls;
      fields = new ArrayList();
      XDFormProperty[] props = detail.getXDFormProperties(false);
      for (int i = 0; i < props.length; i++)
        if (options.getExportSystemPropertiesOption() || !props[i].isSystem()) addField(props[i]);
      line("#CLASS \"" + cls.getLabel() + "\" " + cls.getDBName());
      if (options.getExportPermissionForItemOption())
        line("#PERMISSIONS CREATE=" + cls.hasCreatePermissions() + " UPDATE=" + cls.hasUpdatePermissions() + " DELETE=" + cls.hasDeletePermissions());
      StringBuffer names = new StringBuffer(options.getExportObjectIDOption() ? "OBJ_ID" : "");
      for (int i = 0; i < fields.size(); i++) {
        if (names.length() > 0) names.append('|');
        names.append(fieldName((XDFormProperty) fields.get(i)));
      }
      line("#FIELDS " + names);
      line("#BEGINDATA");
    }
    XDItem[] run = (XDItem[]) items.toArray(new XDItem[items.size()]);
    detail.setObjectIDProperty(run);
    XDItemSet found = detail.getXDItemSet();
    found.setBatchSize(-1);
    found.executeQuery();
    Map byId = new HashMap();
    for (int i = 0; i < found.getNumberOfRows(); i++) byId.put(found.getXDItem(i).getObjectID(), found.getXDItem(i));
    for (int i = 0; i < run.length && !cancelled; i++) {
      XDItem item = (XDItem) byId.get(run[i].getObjectID());
      if (item == null) continue;
      StringBuffer values = new StringBuffer(options.getExportObjectIDOption() ? item.getObjectID() : "");
      for (int k = 0; k < fields.size(); k++) {
        if (k > 0 || options.getExportObjectIDOption()) values.append('|');
        XDFormProperty f = detail.getXDFormPropertyByUniqueIdentificationString(((XDFormProperty) fields.get(k)).getUniqueIdentificationString());
        values.append(escape(item.getCanonicalStringValue(f)));
      }
      line(values.toString());
      if (options.getExportNotesForItemOption()) {
        XDNote[] notes = item.getNotes();
        for (int n = 0; n < notes.length; n++) line("#NOTE " + escape(notes[n].getLabel()) + "|" + escape(notes[n].getText()));
      }
      if (options.getExportAttachmentsForItemOption()) {
        XDAttachment[] attachments = item.getAttachments(false);
        for (int n = 0; n < attachments.length; n++) line("#ATTACHMENT " + escape(attachments[n].getLabel()) + "|" + escape(attachments[n].getFileName()));
      }
    }
  }

  /** A property's field, or for a pointer the pointed keys below it (their leaves). */
  private void addField(XDFormProperty p) throws XDException {
    XDProperty[] keys = p.isPointer() ? p.getPointedPrimaryKeys() : null;
    if (keys == null || keys.length == 0) {
      fields.add(p);
      return;
    }
    for (int i = 0; i < keys.length; i++) addField((XDFormProperty) keys[i]);
  }

  /** The name of a field: the property's, after the pointers above it (SUPPLIER->SUPPLIER_NAME). */
  private static String fieldName(XDFormProperty f) throws XDException {
    String name = f.getDBName();
    for (XDProperty p = f.getPointerXDProperty(); p != null; p = ((XDFormProperty) p).getPointerXDProperty())
      name = p.getDBName() + "->" + name;
    return name;
  }

  private static String escape(String value) {
    if (value == null) return "";
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' || c == '|') b.append('\\').append(c);
      else if (c == '\n') b.append("\\n");
      else if (c == '\r') b.append("\\r");
      else b.append(c);
    }
    return b.toString();
  }
}
