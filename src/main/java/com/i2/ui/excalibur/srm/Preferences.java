/*
 * Holds per-session preference state: the user, the active group, the chosen locale, the set of
 * locales to choose from, and a few flags. Group setters raise the user-group modified flag, while
 * the locale and close-navigation setters raise the general modified flag. Callers read these
 * flags to decide what to persist, and reset them with setModified and setUserGroupModified. The
 * string-based setters resolve a name or id against the user's groups or the locale item set, and
 * leave the current value unchanged when nothing matches.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDUser;

public class Preferences {
    public XDUser getXDUser(){
        return m_oXDUser;
    }

    public void setXDUser(XDUser oUser){
        m_oXDUser = oUser;
    }
    
    public XDGroup getCurrentXDGroup(){
        return m_oCurrentXDGroup;
    }

    public void setCurrentXDGroup(XDGroup oGroup){
        m_oCurrentXDGroup = oGroup;
        m_bIsUserGroupModified = true;
    }
    
    /**
     * Looks up the group by exact, case-sensitive name among the user's groups. A null name, or
     * the name of the group already current, returns without touching the flag. An unknown name
     * leaves everything as it was.
     */
    public void setCurrentXDGroup(String sGroupName) throws Exception {
        if (sGroupName == null || m_oCurrentXDGroup.getName().equals(sGroupName) ) {
            return;
        }
		XDGroup[] userGroups = m_oXDUser.getXDGroups();
        if (userGroups != null) {
			for (int i = 0; i < userGroups.length; i++) {
				if (userGroups[i].getName().equals(sGroupName)) {
					m_oCurrentXDGroup = userGroups[i];
					m_bIsUserGroupModified = true;
					break;
				}
			}
		}
    }
        
    
    public XDLocaleInfo getCurrentXDLocaleInfo(){
        return m_oCurrentXDLocaleInfo;
    }
	
    /**
     * Scans the locale item set row by row, reading each row's S_LOC_ID and comparing it
     * case-insensitively with sLocID. The first match's metamodel object becomes the current
     * locale. With no item set loaded, or no match, nothing changes.
     */
    public void setCurrentXDLocaleInfo(String sLocID) throws Exception {
		if(m_oLocaleXDItemSet != null)
		{
			for(int i=0; i<m_oLocaleXDItemSet.getNumberOfRows();i++)
			{
				XDItem xdItem = m_oLocaleXDItemSet.getXDItem(i);
				XDFormProperty oLocIDFormProperty = PZUtils.getXDFormProperty(xdItem.getXDForm(), 
                                                                              "S_LOC_ID");
				String sLoc_ID = xdItem.getStringValue(oLocIDFormProperty);
				if(sLoc_ID.equalsIgnoreCase(sLocID))
				{
					m_oCurrentXDLocaleInfo = (XDLocaleInfo)xdItem.getMetamodelXDObject();
					m_bIsModified = true;
					break;
				}
				
			}
		}
    }

	public void setCurrentXDLocaleInfo(XDLocaleInfo oLocaleInfo) {
        m_oCurrentXDLocaleInfo = oLocaleInfo;
        m_bIsModified = true;
	}

	public XDItemSet getLocaleXDItemSet() {
		return m_oLocaleXDItemSet;
	}

	public void setLocaleXDItemSet(XDItemSet oLocaleXDItemSet) {
		this.m_oLocaleXDItemSet = oLocaleXDItemSet;
	}

	public boolean isCloseNavigation() {
		return m_bIsCloseNavigation;
	}

	public void setCloseNavigation(boolean bIsCloseNavigation) {
		this.m_bIsCloseNavigation = bIsCloseNavigation;
        m_bIsModified = true;
	}
    
    public boolean isModified() {
        return m_bIsModified;
    }

    public boolean isUserGroupModified() {
        return m_bIsUserGroupModified;
    }
    
     public void setModified(boolean isModified) {
        m_bIsModified = isModified;
    }

    public void setUserGroupModified(boolean bUserGroupModified) {
        m_bIsUserGroupModified= bUserGroupModified;
    }
    
	public boolean isPasswordExpired() {
		return m_bIsPasswordExpired;
	}

	public void setIsPasswordExpired(boolean bIsPasswordExpired) {
		this.m_bIsPasswordExpired = bIsPasswordExpired;
	}
 
    protected XDUser m_oXDUser;
	protected boolean m_bIsCloseNavigation = false;
    protected XDGroup m_oCurrentXDGroup;
	protected XDItemSet m_oLocaleXDItemSet;
    protected boolean m_bIsUserGroupModified = false;
    protected boolean m_bIsModified = false;
	protected boolean m_bIsPasswordExpired = false;
    protected XDLocaleInfo m_oCurrentXDLocaleInfo;
}
