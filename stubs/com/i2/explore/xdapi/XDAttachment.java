/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.xdapi.XDAttachment, written from this project's callers only.
 */
package com.i2.explore.xdapi;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.XDEditException.*;

public class XDAttachment {
  public static class UnknownNamed {
    public UnknownNamed() { }
    public String getName() { throw new UnsupportedOperationException(); }
  }
  public XDAttachment attachToXDClass(XDClass a0) throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment attachToXDObject(XDObject a0) throws XDException { throw new UnsupportedOperationException(); }
  public void attachToXDObject(XDObject a0, boolean a1) throws XDException { throw new UnsupportedOperationException(); }
  public boolean checkImageFile() throws XDException { throw new UnsupportedOperationException(); }
  public void checkIn() throws XDException { throw new UnsupportedOperationException(); }
  public void checkOut() throws XDException { throw new UnsupportedOperationException(); }
  public void clearPreferenceLevelForAllGroups() throws XDException { throw new UnsupportedOperationException(); }
  public void clearPreferenceLevelForXDGroup(XDGroup a0) throws XDException { throw new UnsupportedOperationException(); }
  public boolean deleteImageFile() throws XDException { throw new UnsupportedOperationException(); }
  public void detach() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment.UnknownNamed getBasePath() throws XDException { throw new UnsupportedOperationException(); }
  public Object getCheckInDate() throws XDException { throw new UnsupportedOperationException(); }
  public XDUser getCheckInXDUser() throws XDException { throw new UnsupportedOperationException(); }
  public Object getCheckOutDate() throws XDException { throw new UnsupportedOperationException(); }
  public String getCheckOutTimestamp() throws XDException { throw new UnsupportedOperationException(); }
  public XDUser getCheckOutXDUser() throws XDException { throw new UnsupportedOperationException(); }
  public XDConnection getConnection() throws XDException { throw new UnsupportedOperationException(); }
  public String getFileName() throws XDException { throw new UnsupportedOperationException(); }
  public String getFileType() throws XDException { throw new UnsupportedOperationException(); }
  public String getFullPath() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachment.UnknownNamed getHostName() throws XDException { throw new UnsupportedOperationException(); }
  public Object getImageFile(File a0) throws XDException { throw new UnsupportedOperationException(); }
  public String getLabel() throws XDException { throw new UnsupportedOperationException(); }
  public String getObjectID() throws XDException { throw new UnsupportedOperationException(); }
  public int getPreferenceLevel() throws XDException { throw new UnsupportedOperationException(); }
  public XDGroup getPreferredByXDGroup() throws XDException { throw new UnsupportedOperationException(); }
  public Object getRevision() throws XDException { throw new UnsupportedOperationException(); }
  public Object getRevisionDate() throws XDException { throw new UnsupportedOperationException(); }
  public String getRevisionTimestamp() throws XDException { throw new UnsupportedOperationException(); }
  public XDAttachmentStatusENC getStatus() throws XDException { throw new UnsupportedOperationException(); }
  public Object getSubdirectory() throws XDException { throw new UnsupportedOperationException(); }
  public String getURL() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAttached() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAttachedToClass() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isAttachedToItem() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isPrivate() throws XDException { throw new UnsupportedOperationException(); }
  public boolean isShared() throws XDException { throw new UnsupportedOperationException(); }
  public void putImageFile(File a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPreferenceLevelForAllGroups(int a0) throws XDException { throw new UnsupportedOperationException(); }
  public void setPreferenceLevelForXDGroup(int a0, XDGroup a1) throws XDException { throw new UnsupportedOperationException(); }
  public void unlock() throws XDException { throw new UnsupportedOperationException(); }
}
