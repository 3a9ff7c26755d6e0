/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDUser, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDUser {
  public Object getActiveStatus() throws XDException { throw new UnsupportedOperationException(); }
  public Object getCity() throws XDException { throw new UnsupportedOperationException(); }
  public XDBaseConnection getConnection() throws XDException { throw new UnsupportedOperationException(); }
  public Object getCountry() throws XDException { throw new UnsupportedOperationException(); }
  public Object getEmail() throws XDException { throw new UnsupportedOperationException(); }
  public Object getFax() throws XDException { throw new UnsupportedOperationException(); }
  public String getFirstName() throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getLastName() throws XDException { throw new UnsupportedOperationException(); }
  public String getMiddleName() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public int getPasswordWarningDays() throws XDException { throw new UnsupportedOperationException(); }
  public XDGroup getPreferredGroup() throws XDException { throw new UnsupportedOperationException(); }
  public String getPrintableName() throws XDException { throw new UnsupportedOperationException(); }
  public Object getState() throws XDException { throw new UnsupportedOperationException(); }
  public String[] getStreetAddress() throws XDException { throw new UnsupportedOperationException(); }
  public Object getTelephoneNumber() throws XDException { throw new UnsupportedOperationException(); }
  public XDGroup[] getXDGroups() throws XDException { throw new UnsupportedOperationException(); }
  public Object getZipCode() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isSuperUser() throws XDException { throw new UnsupportedOperationException(); }
}
