package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDUser;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.xdapixml.XMLXDGroup;
import com.i2.ui.xdapixml.XMLXDUser;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

/**
 * HomePageXMLData 
 */
public class HomePageXMLData extends ExcaliburXMLData
{
	// Tags
	public static final String	 T_Channels			= "Channels";
	public static final String	 T_LeftChannels		= "LeftChannels";
	public static final String	 T_RightChannels	= "RightChannels";
	public static final String	 T_Preferences		= "Preferences";
	public static final String	 T_General			= "General";
	public static final String	 T_Profile			= "Profile";
	public static final String	 T_Settings			= "Settings";
	public static final String	 T_ComponentsData	= "ComponentsData";
	public static final String	 T_Properties		= "Properties";
	public static final String	 T_Property			= "Property";
	public static final String	 T_HomePage			= "HomePage";
	public static final String 	 T_ErrorChannel		= "ErrorChannel";
	public static final String	 T_Error			= "Error";
	public static final String	 T_Row				= "Row";
	public static final String	 T_HeaderRow		= "HeaderRow";
	public static final String	 T_Data				= "Data";
	public static final String	 T_PasswordExpiry	= "PasswordExpiry";
	
	protected XMLData			_data				= null;
	protected HomePageModel		_model				= null;
	protected String			_stateId			= null;
	protected String			_handlerName		= null;
	protected HomePageConfigData	_configData			= null;
	protected ArrayList			m_oErrorMessages;
	protected PageRequest		_request			= null;	
	
	/**
	 * creation method for HomePage Component
	 * 
	 * @param data
	 * @param configData
	 * @param model
	 * @param stateId
	 * @param handler
	 * @param request
	 * 
	 * @throws XDException
	 */
	public HomePageXMLData( XMLData data, HomePageConfigData configData, HomePageModel model, String stateId, HomePageComponent handler, PageRequest request ) throws XDException
	{
		super( handler, request );

		// Assign the handler name must match the component name in the config value for details.
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;	
		_data = data;
		_configData = configData;
		_request = request;
	}

	/*
	 * (non-Javadoc)
	 * @see com.i2.ui.excalibur.ExcaliburXMLData#toXML(com.i2.webdriver.rwadmin.pages.XMLData)
	 */
	public void toXML( XMLData data ) throws Exception
	{
		// Session info is written to the data passed in, while the page sections below go to the
		// XMLData given to the constructor.
		SessionInfo sessionInfo = new SessionInfo( _stateId, null );
		addSessionInfo( data, sessionInfo );
		// The CHANNELS view renders the password expiry and channel sections; every other view
		// renders the Preferences section instead.
		if( _model.getView() == HomePageModel.View.CHANNELS )
		{
			addPasswordExpiry( _data );
			addChannels( _data);
		}
		else
		{
			addPreferences( _data );
		}
		// display Error messages if there are any
		if(_model.getView()==HomePageModel.View.PROFILE)
		{
			Vector alerts = _model.getAlerts();
			if(alerts.size()>0)
			{
				Vector exceptions = _model.getExceptions();
				boolean isError   = _model.getHasError();
				UIHelper.addAlert(_request,alerts,exceptions,isError);
			}
		}
	}
	protected void addPasswordExpiry(XMLData data) throws XDException
	{
		Preferences pref = _model.getPreferences();
		Hashtable attrs = new Hashtable();
		// This attribute is always written, as "true" or "false", so the PasswordExpiry element is
		// emitted even when nothing has expired.
		attrs.put("isPasswordExpired", pref.isPasswordExpired()+"");
		if(pref.isPasswordExpired())
		{
			// The flag is cleared once it is reported, so the expiry message shows on one render
			// only.
			pref.setIsPasswordExpired(false);
			MessageFormat format = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request,"SRM.HOMEPAGE.HOMEPAGE.PASSWORDEXPIRYMSG"));
			int day = pref.getXDUser().getPasswordWarningDays();
			// The day count is turned into a string before formatting, so MessageFormat inserts
			// the digits as they are. For example, 1000 becomes "1000" rather than a
			// locale-grouped "1,000".
			String days = Integer.toString(day);
			Object[] args = {days};
			attrs.put("Message",format.format(args));
			String user = pref.getXDUser().getLabel();
			XDBaseConnection conn = pref.getXDUser().getConnection();
			String dblabel = conn.getDBLabel();
			attrs.put("User",user);
			attrs.put("Dblabel",dblabel);
		}
		data.addStartTag(T_PasswordExpiry,attrs);
		data.addEndTag(T_PasswordExpiry);
	}
	/**
	 * Adds the Preferences section in the XML output
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addPreferences( XMLData data ) throws Exception
	{
		Hashtable attrs = new Hashtable();
		attrs.put( "view", _model.getView().toString() );
		data.addStartTag( T_Preferences, attrs );
		// Views other than these four produce an empty Preferences element.
		if(_model.getView()==HomePageModel.View.GENERAL)
		{
			addGeneral(_data); 
		}
		else if(_model.getView()==HomePageModel.View.PROFILE)
		{
			addProfile( _data );
		}
		else if(_model.getView()==HomePageModel.View.HOMEPAGE)
		{
			addHomePage(_data);
		}
		else if(_model.getView()==HomePageModel.View.SETTINGS)
		{
			addSettings(_data);
		}
		data.addEndTag( T_Preferences );
	}
	
	/**
	 * Adds the General Tab of Home page in the XML output
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addGeneral(XMLData data) throws Exception
	{
		Hashtable attrs = new Hashtable();
		Preferences pref = _model.getPreferences();
		// Each of these attributes is only added when its flag is true.
		if( pref.isCloseNavigation())
		{
			attrs.put("isCloseNavigation",pref.isCloseNavigation()+"");
		}
		if( pref.isModified())
		{
			attrs.put("isModified",pref.isModified()+"");
			// Modified flags are reset after they are reported, so each change is signalled on one
			// render only.
			pref.setModified(false);
		}
		if(pref.isUserGroupModified())
		{
			attrs.put("isUserGroupModified",pref.isUserGroupModified()+"");
			pref.setUserGroupModified(false);
		}
		data.addStartTag(T_General, attrs );
		XDUser xdUser = _model.getPreferences().getXDUser();
        XDGroup[] xdGroups = xdUser.getXDGroups();
        if ( xdGroups != null )
        {
            XMLXDGroup xmlXDGroup = new XMLXDGroup();
            for ( int i = 0; i < xdGroups.length; i++ )
            {
                if ( xdGroups[i] != null )
                {
                    // One XMLXDGroup is reused for every group, so it is cleared before each group
                    // is loaded.
                    xmlXDGroup.clearAllValues();
                    xmlXDGroup.setXDGroup( xdGroups[i] );
                    if (((XDObject)xdGroups[i]).equals(_model.getPreferences().getCurrentXDGroup()))
					{
                    	xmlXDGroup.addExtraAttribute("isSelected", "true");
					}
                    xmlXDGroup.appendXML( data );
                }
            }
        }		
		// Add XDItemSet Locale Rows
		XDItemSet localeXDItemSet = pref.getLocaleXDItemSet();
		if ( localeXDItemSet != null )
		{
			int rows = localeXDItemSet.getNumberOfRows();
			int cols = localeXDItemSet.getNumberOfColumns();
			// add the header row first
			XDFormProperty prop;
			// Add the data values
			XDItem item;
			data.addStartTag(T_HeaderRow);
			for( int j=0;j<cols;j++ )
			{
				prop = localeXDItemSet.getXDFormProperty(j);
				// System columns are skipped here and in the row loop alike, so the Data cells of
				// each Row line up with the HeaderRow labels.
				if (prop.isSystem())
                    continue;
				attrs.clear();
				attrs.put("Label",prop.getLabel());
				data.addStartTag(T_Data,attrs);
				data.addEndTag(T_Data);
			}
			data.addEndTag(T_HeaderRow);		
			for ( int i = 0; i < rows; i++ )
			{
				item = localeXDItemSet.getXDItem(i);
				// Retrieve and add one row of locale data
				prop = PZUtils.getXDFormProperty( item.getXDForm(), "S_LOC_ID" );
				attrs.clear();
				String value;
				String localeID = item.getStringValue( prop );
				// The current locale ID is made a string so that it can be compared with the
				// S_LOC_ID text value of each row.
				String currLocaleID = pref.getCurrentXDLocaleInfo().getLocaleID() +"";
				attrs.put("LocaleID",localeID);
				if (localeID.equals(currLocaleID))
				{
					attrs.put("IsSelected","true");
				}
				data.addStartTag(T_Row,attrs);
				for( int j=0;j<cols;j++ )
				{
					prop = localeXDItemSet.getXDFormProperty(j);
					if (prop.isSystem())
	                    continue;
					attrs.clear();
					// Values are read by column index j, the same index used for the header
					// labels. A null value is written as an empty string.
					value = item.getStringValue(j);
					if(value==null) value = "";
					attrs.put("Value",value);
					data.addStartTag(T_Data,attrs);
					data.addEndTag(T_Data);
				}
				data.addEndTag(T_Row);
			}
		}
		data.addEndTag(T_General);
	}
	
	/**
	 * Adds the Profile Tab of HomePage in the XML output
	 * This Xml will be further used to show on the Profile Tab
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addProfile( XMLData data ) throws Exception 
	{
		data.addStartTag( T_Profile );
		XDUser xdUser = _model.getPreferences().getXDUser();
		XMLXDUser xmlXDUser = new XMLXDUser( xdUser );

		// Set Detail mode on and force the NullValueMode
		xmlXDUser.setDetailMode();
		xmlXDUser.getXMLOptions() .setNullValueMode( true );

		xmlXDUser.appendXML( data );
		data.addEndTag( T_Profile );
	}

	/**
	 * Adds the settings Tab of HomePage in the XML output
	 * Get the ComponentsData objects which are stored in the _model and 
	 * inturn uses the ComponentsData class's toXML(...) method to get the
	 * XMLData object. 
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addSettings(XMLData data) throws Exception
	{
		data.addStartTag(T_Settings);
		
		data.addStartTag(T_ComponentsData);
		
		ArrayList compDatas = _model.getComponentDatas();
		for(int i=0;i<compDatas.size();i++)
		{
			ComponentsData cd = (ComponentsData)compDatas.get(i);
			// Skip entries without a name
			if( cd.getName() != null )
				cd.toXML( data );
		}
		data.addEndTag(T_ComponentsData);
		data.addEndTag(T_Settings);
	}
	
	/**
	 * Adds the HomePage Tab in the XML output
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addHomePage(XMLData data) throws Exception
	{
		data.addStartTag(T_HomePage);
		
		ArrayList lcds = _model.getLeftChannelDatas();
		ArrayList rcds = _model.getRightChannelDatas();
		data.addStartTag(T_LeftChannels);
		for(int i=0;i<lcds.size();i++)
		{
			ChannelData cd = (ChannelData)lcds.get(i);
			// Skip channels without a name
			if( cd.getName() != null )
				cd.toXML( data );
		}
		data.addEndTag(T_LeftChannels);
		
		data.addStartTag(T_RightChannels);
		for(int i=0;i<rcds.size();i++)
		{
			ChannelData cd = (ChannelData)rcds.get(i);
			// Skip channels without a name
			if( cd.getName() != null )
				cd.toXML( data );
		}
		data.addEndTag(T_RightChannels);
		
		data.addEndTag(T_HomePage);
	}
	
	/**
	 * Adds the Channels section in the XML output
	 * 
	 * @param data
	 * @throws Exception
	 */
	protected void addChannels(XMLData data) throws Exception
	{
		data.addStartTag(T_Channels);
		
		ArrayList lcds = _model.getLeftChannelDatas();
		ArrayList rcds = _model.getRightChannelDatas();
		
		data.addStartTag(T_LeftChannels);
		for(int i=0;i<lcds.size();i++)
		{
			ChannelData cd = (ChannelData)lcds.get(i);
			addChannelData(data,cd);
		} 
		data.addEndTag(T_LeftChannels);
		
		data.addStartTag(T_RightChannels);
		for(int i=0;i<rcds.size();i++)
		{
		    ChannelData cd = (ChannelData)rcds.get(i);
			addChannelData(data,cd);
		}
		data.addEndTag(T_RightChannels);
		
		data.addEndTag(T_Channels);
	}
	
	/**
	 * Adds One of the Channels data in the XML output
	 * 
	 * @param data
	 * @param cd
	 * @throws Exception
	 */
	protected void addChannelData(XMLData data,ChannelData cd) throws Exception
	{
        // Hidden channels produce no output at all, not even an error.
        if( cd.isDisplayHidden() )
            return;
        
        boolean isError = false;
		// The error list is replaced for each channel, so messages never carry over from an
		// earlier channel. addErrorMessages reads this field.
		m_oErrorMessages = new ArrayList();
        if( cd.getName() == null )
		{  
			isError = true;
			m_oErrorMessages.add( "Channel Name Not Specified." );
		}
		if( cd.getDisplayLabel() == null )
		{
			isError = true;
			m_oErrorMessages.add( "Channel Display Label Not Specified." );
		}
		if( cd.getChannelHandler() == null )
		{
			isError = true;
			m_oErrorMessages.add( "Channel Handler Not Specified." );
		}
		// All three checks run before this point, so every missing field is reported together in
		// one ErrorChannel.
		if( isError )
		{
			addErrorChannel( data, cd );
			return;
		}
		
		String channelHandlerName = getChannelHandlerName( cd );
		// The element is named after the handler's simple class name. For example,
		// "com.i2.ui.excalibur.srm.LinksChannel" gives "LinksChannel".
		data.addStartTag( channelHandlerName );
		// Try to add the channel Handlers XML.
		try
		{
			addChannelHandlerXML( data, cd );
		}
		catch ( Exception e )
		{	
			// A failing handler does not abort the page. Its error is written inside the channel's
			// element, and the channel data is still appended below.
			isError = true;
			m_oErrorMessages.add( e.toString() );
			addErrorMessages( data );
		}
		cd.toXML( data );
		data.addEndTag( channelHandlerName );
	}
	
	/**
	 * Adds One of the Channels handler xml output
	 * This method declare new Instance of the ChannelHandler and calls
	 * the method setChannelData(cd) followed by invoke(_request).
	 * 
	 * @param data
	 * @param cd
	 * @throws Exception
	 */
	protected void addChannelHandlerXML( XMLData data, ChannelData cd ) throws Exception
	{
		Class handlerClass;
		Object handlerInstance;
		try
		{
			// A handler class needs a public no-argument constructor plus public
			// setChannelData(ChannelData) and invoke(PageRequest) methods. getMethod matches these
			// parameter types exactly.
			handlerClass = Class.forName( cd.getChannelHandler() );
			handlerInstance = handlerClass.newInstance();
			
			Class[] parametertypes = new Class[1]; 
			Object[] arguments = new Object[1]; 
			
			// The Class objects are looked up on first use and then kept in static fields.
			parametertypes[0] = (channelDataClass == null) ? ( channelDataClass = classForName( "com.i2.ui.excalibur.srm.ChannelData" ) ) : channelDataClass;
			arguments[0] = cd; 
			
			Method invokeMethod = handlerClass.getMethod("setChannelData", parametertypes ); 
			invokeMethod.invoke( handlerInstance, arguments );
			
			parametertypes = new Class[1]; 
			arguments = new Object[1]; 
			
			parametertypes[0] = (pageRequestClass == null) ? ( pageRequestClass = classForName( "com.i2.webdriver.rwadmin.pages.PageRequest" ) ) : pageRequestClass;
			arguments[0] = _request; 
			// setChannelData must run before invoke, so the handler has its channel data when it
			// renders.
			invokeMethod = handlerClass.getMethod("invoke", parametertypes );
			invokeMethod.invoke( handlerInstance, arguments );
		}
		catch ( ClassNotFoundException e )
		{
			throw e;
		}
		catch ( InvocationTargetException e )
		{
			// The reflective wrapper is unwrapped, so addChannelData records the handler's own
			// exception text.
			Exception te=(Exception)e.getTargetException();
			throw te;
		}
			
	}
	
	/**
	 * This creates an ErrorChannel when there is problem with any of the Channels during the
	 * rendering of it. This method returns the ChannelData of type ErrorChannel(ChannelHandler).
	 * 
	 * @param cd
	 * @return
	 * @throws Exception
	 */
	private ChannelData createErrorChannelData( ChannelData cd ) throws Exception
	{
	    Element channel = new Element("channel");
		// The name is prefixed with "error"; for example, "news" becomes "errornews". A null name
		// gives "errornull" through string concatenation.
		channel.setAttribute("name","error"+cd.getName());
		channel.setAttribute("displayLabel","Errors with Channel : "+cd.getDisplayLabel());
		channel.setAttribute("handler","com.i2.ui.excalibur.srm.ErrorChannel"); 		
		return new ChannelData(channel);
	}
	
	/**
	 * This returns the channel name from the ChannelData Object.
	 * 
	 * @param cd
	 * @return channel handler name for the ChannelData Object
	 */
	private String getChannelHandlerName(ChannelData cd)
	{
		String chName = cd.getChannelHandler();
		// With no dot, lastIndexOf returns -1 and the whole string is kept.
		int index = chName.lastIndexOf(".");
		chName = chName.substring(index+1, chName.length());
		return chName;
	}
	
	/**
	 * This channel will invoke on an error situation with the normal ChannelHandlers.
	 * This Channel handler XML output will be appended to the parent XMLData
	 * 
	 * @param data
	 * @param cd
	 * @throws Exception
	 */
	protected void addErrorChannel(XMLData data, ChannelData cd) throws Exception
	{
		data.addStartTag(T_ErrorChannel);
		addErrorMessages(data);
		
		ChannelData errorData = createErrorChannelData(cd);
		errorData.toXML( data );
		
		data.addEndTag(T_ErrorChannel);
	}
	
	/**
	 * Adds Error Xml to the parent XMLData Object
	 * 
	 * @param data
	 */
	protected void addErrorMessages(XMLData data)
	{
		// The list is only null before any channel has been processed.
		if (m_oErrorMessages == null)
		    return;
		Hashtable attrs = new Hashtable();
		for(int i=0;i<m_oErrorMessages.size();i++)
		{
			attrs.clear();
			String message = (String)m_oErrorMessages.get(i);
			attrs.put("message",message);
			data.addStartTag(T_Error,attrs);
			data.addEndTag(T_Error);
		}		
	}
	
	static Class channelDataClass;
	static Class pageRequestClass;
	
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		} catch ( ClassNotFoundException e ) 
		{
			// The checked exception becomes an Error, so callers need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
