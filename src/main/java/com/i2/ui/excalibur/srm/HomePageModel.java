/*
 * Holds a home page's state: its channel list with separate left and right lists, component data,
 * profile fields, preferences and current view. addChannelData files each channel into the full
 * list and one side list by its position. sortChannels then orders both side lists by display
 * order through a single shared comparator, so callers add every channel first and sort
 * afterwards.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public class HomePageModel extends ExcaliburComponentModel
{

	public HomePageModel(XDConnection xdConn, String stateId, String page) throws XDException
	{
		super(xdConn, stateId, page);
	}

	public XDConnection getXDConnection()
	{
		return super.getXDConnection();
	}

	public ArrayList getAllChannelDatas()
	{
		return m_oChannelDatas;
	}

	public ArrayList getComponentDatas()
	{
		return m_oComponentDatas;
	}

	public ArrayList getLeftChannelDatas()
	{
		return m_oLeftChannelDatas;
	}

	public ArrayList getRightChannelDatas()
	{
		return m_oRightChannelDatas;
	}

	/**
	 * Any position other than RIGHT goes to the left list, so each channel lands in exactly one
	 * side list. A null position throws NullPointerException at the equals call.
	 */
	public void addChannelData(ChannelData channelData)
	{
		m_oChannelDatas.add(channelData);
		ChannelData.Position position = channelData.getPosition();
		if (position.equals(ChannelData.Position.RIGHT))
		{
			m_oRightChannelDatas.add(channelData);
		}
		else
		{
			m_oLeftChannelDatas.add(channelData);
		}
	}

	public void addComponentData(ComponentsData componentData)
	{
		m_oComponentDatas.add(componentData);
	}

	/**
	 * Only the side lists are sorted; m_oChannelDatas keeps insertion order. Collections.sort is
	 * stable, so channels with equal display order keep the order they were added in.
	 */
	public void sortChannels()
	{
		Collections.sort(m_oLeftChannelDatas, channelDataComparator);
		Collections.sort(m_oRightChannelDatas, channelDataComparator);
	}

	public static class ChannelDataComparator implements Comparator
	{
		/**
		 * Orders by display order alone, e.g. 2 against 5 gives -1, 5 against 2 gives 1, and equal
		 * orders give 0.
		 */
		public int compare(Object first, Object second)
		{
			int firstOrder = ((ChannelData) first).getDisplayOrder();
			int secondOrder = ((ChannelData) second).getDisplayOrder();
			if (firstOrder < secondOrder)
			{
				return -1;
			}
			else if (firstOrder == secondOrder)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}

	/*
	 * Enum for View
	 */
	public static class View
	{
		private String m_sView;

		/**
		 * The private constructor makes the five constants below the only instances; callers match
		 * a request value against their toString text.
		 */
		private View(String view)
		{
			m_sView = view;
		}

		public String toString()
		{
			return m_sView;
		}

		public static final View CHANNELS = new View("CHANNELS");
		public static final View GENERAL = new View("GENERAL");
		public static final View PROFILE = new View("PROFILE");
		public static final View HOMEPAGE = new View("HOMEPAGE");
		public static final View SETTINGS = new View("SETTINGS");
	}

	public View getView()
	{
		return m_oView;
	}

	public void setView(View view)
	{
		m_oView = view;
	}

	public void setProfileData(Hashtable profileData)
	{
		m_oProfileData = profileData;
	}

	public Hashtable getProfileData()
	{
		return m_oProfileData;
	}

	// return the current preferences OBJECT accesible
	public Preferences getPreferences()
	{
		return m_oPreferences;
	}

	public void setPreferences(Preferences preferences)
	{
		m_oPreferences = preferences;
	}

	/**
	 * A new model shows CHANNELS until setView is called.
	 */
	protected View m_oView = View.CHANNELS;

	//This model stores the preferences OBJECT
	protected Preferences m_oPreferences;

	protected XDConnection xdConn;

	/*
	 * Data members
	 */
	protected ArrayList m_oChannelDatas = new ArrayList();

	protected ArrayList m_oComponentDatas = new ArrayList();

	protected Hashtable m_oProfileData = new Hashtable();

	protected ArrayList m_oLeftChannelDatas = new ArrayList();

	protected ArrayList m_oRightChannelDatas = new ArrayList();

	/**
	 * The comparator holds no state, so one instance serves all models.
	 */
	private static ChannelDataComparator channelDataComparator = new ChannelDataComparator();
}
