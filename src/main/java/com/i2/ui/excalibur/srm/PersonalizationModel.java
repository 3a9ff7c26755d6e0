/*
 * Component model that keeps the personalization screen's state between requests: which view to
 * render, DEFAULT unless changed, and the personalizable entity being edited.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class PersonalizationModel extends ExcaliburComponentModel
{
	/**
	 * Typesafe view constants; the private constructor means only DEFAULT and ADMIN exist, so
	 * callers can compare them with ==.
	 */
	public static class View
	{
		private View(String view)
		{
			m_sView = view;
		}
		
		public String toString()
		{
			return m_sView;
		}
		
		private String m_sView;
		
		public static final View DEFAULT  = new View("DEFAULT");
		public static final View ADMIN = new View("ADMIN");
		
	}
	
	protected View m_oView = View.DEFAULT;
	protected PersonalizableEntity m_oPE;
	
	public PersonalizationModel(XDConnection xdc, String sid, String pageId) throws XDException
	{
		super(xdc, sid, pageId);		
	}
	
	public PersonalizableEntity getPersonalizableEntity()
	{
		return m_oPE;
	}
	
	public void setPersonalizableEntity(PersonalizableEntity pe)
	{
		m_oPE = pe;
	}
	public View getView()
	{
		return m_oView;
	}
	
	public void setView(View view)
	{
		m_oView = view;
	}
	
}
