/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDOrganizerItem, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDOrganizerItem {
  public XDOrganizerActionTypeENC getAction() throws XDException { throw new UnsupportedOperationException(); }
  public XDOrganizerItem[] getChildren(XDClientTypeENC a0) { throw new UnsupportedOperationException(); }
  public String getDescription() { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public XDClass getReferencedXDClass() throws XDException { throw new UnsupportedOperationException(); }
  public XDObject getReferencedXDObject() throws XDException { throw new UnsupportedOperationException(); }
  public Object getTag() throws XDException { throw new UnsupportedOperationException(); }
  public XDOrganizerItemTypeENC getType() { throw new UnsupportedOperationException(); }
  public String getURL() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment getXDAttachment() throws XDException { throw new UnsupportedOperationException(); }
  public XDOperationInfo getXDOperationInfo() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isReuseWindows() throws XDException { throw new UnsupportedOperationException(); }
}
