/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDFormDescriptor, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDFormDescriptor {
  public String getBaseXDClassDBName() throws XDException { throw new UnsupportedOperationException(); }
  public String getID() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getName() { throw new UnsupportedOperationException(); }
  public String getOwningXDClassDBName() throws XDException { throw new UnsupportedOperationException(); }
  public String getOwningXDClassLabel() throws XDException { throw new UnsupportedOperationException(); }
  public XDFormTypeENC getType() { throw new UnsupportedOperationException(); }
  public boolean isCompound() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isGroupForm() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isHiddenForUser() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPreferred() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrivate() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPropertyPreferred() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isUserForm() throws XDException { throw new UnsupportedOperationException(); }
}
