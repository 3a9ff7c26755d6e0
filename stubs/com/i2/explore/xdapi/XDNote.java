/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDNote, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDNote {
  public void executeEdit() throws XDEditException.PKeyUsedException { throw new UnsupportedOperationException(); }
  public XDUser getCreateXDUser() throws XDException { throw new UnsupportedOperationException(); }
  public String getEditMessage() throws XDException { throw new UnsupportedOperationException(); }
  public XDEditOperationENC getEditOperation() throws XDException { throw new UnsupportedOperationException(); }
  public XDEditStatusENC getEditStatus() throws XDException { throw new UnsupportedOperationException(); }
  public XDException getEditXDException() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public Object getLanguageCode() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public String getText() throws XDException { throw new UnsupportedOperationException(); }
  public Object getTextCreationTimestamp() throws XDException { throw new UnsupportedOperationException(); }
  public XDNoteType getXDNoteType() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAttachedToClass() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAttachedToItem() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrivate() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUrgent() throws XDException { throw new UnsupportedOperationException(); }
  public void setEditOperation(XDEditOperationENC a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setLabel(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setText(String a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setXDNoteType(XDNoteType a0) throws XDException { throw new UnsupportedOperationException(); }
}
