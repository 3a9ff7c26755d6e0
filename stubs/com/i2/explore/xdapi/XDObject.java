/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDObject, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDObject {
  public XDNote createNewXDNote() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment[] getAttachments(boolean a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getBottomXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public Object getMetamodelXDObject() throws XDException { throw new UnsupportedOperationException(); }
  public XDNote[] getNotes() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfAttachments() throws XDException { throw new UnsupportedOperationException(); }
  public int getNumberOfNotes() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isNullID() throws XDException { throw new UnsupportedOperationException(); }
}
