package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Handles events for the home page component. The model is kept per component name through
 * ExcaliburUtil, so every handler method works on the one stored instance.
 */
public class HomePageEventHandler extends ExcaliburEventHandler
{
	public HomePageEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * Event Handling for redirects
	 * 
	 * @param event
	 *            Event to handle
	 * @return Return true to allow further processing, else return false to bypass further processing for this component.
	 * @throws Exception
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
	{
		boolean eventHandled = false;
		String url = null;
		HomePageModel model = null;

		if (!eventTargetedForThisComponent(request))
		{
			// Continue processing only when no model has been saved yet
			try
			{
				// A failed lookup is treated the same as finding no saved model.
				model = getSavedModel(request);
			}
			catch (Exception e)
			{
				return true;
			}

			// Not targeted: true when no model exists yet, false once one has been saved.
			if (model == null) { return true; }
			return false;
		}

		/* we have handled the event and have been requested to redirect, so set the redirect url */
		if (eventHandled)
		{
			UIHelper.redirect(request, url);
		}

		return (eventHandled);
	}

	/**
	 * Main Event Handling
	 * 
	 * @param event
	 *            Event to handle
	 * @return The model of this component after the event has been handled.
	 * @throws ExcaliburException
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		HomePageModel model = null;
		String invokerChannel = null;

		try
		{
			// Events aimed at other components leave this model untouched. The result can be null
			// if this component was never initialised.
			if (!eventTargetedForThisComponent(request))
			{
				return getSavedModel(request);
			}

			/*
			 * if invoked from Channels (other components) return the model and let them do the model modifications
			 */
			invokerChannel = ExcaliburUtil.getParameter(request, _handler, "invokerChannel");

			// Channel invocations get the stored model as it is, with no lazy initialisation, so
			// other components make their own changes.
			if (invokerChannel != null) { return getSavedModel(request); }

			model = getSavedModel(request);

			// The first targeted event builds and stores the model.
			if (model == null)
			{
				model = (HomePageModel) doInitModel(curStateId, request);
			}

			// Unrecognised events return the model unchanged.
			if (event.equalsIgnoreCase("noop"))
			{
				model.setView(HomePageModel.View.CHANNELS);
			}
			else if (event.equalsIgnoreCase("changeview"))
			{
				model = (HomePageModel) doChangeView(curStateId, request);
			}
			else if (event.equalsIgnoreCase("save"))
			{
				model = (HomePageModel) doSave(curStateId, request);
			}

			return (model);
		}
		catch (Exception e)
		{
			// Every failure, including a bad cast of the stored model, reaches callers as an
			// ExcaliburException.
			e.printStackTrace();
			throw new ExcaliburException(e, e.getMessage());
		}
	}

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		HomePageModel model = null;
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		model = (HomePageModel) ((HomePageComponent) _handler).createModel(conn, curStateId, _handler.getInvokedPage(request));

		HomePageComponent component = (HomePageComponent) _handler;
		HomePageConfigData configData = (HomePageConfigData) component.getConfigDataSource();
		// Channels come from the XML file when configured to, or when the personalization classes
		// are missing. Components are read only when those classes exist.
		if (configData.useXMLFile() || !isDataModelAvailable(request))
		{
			doInitChannelsFromFile(model, configData);
		}
		else
		{
			doInitChannelsFromDatabase(model, configData);
		}
		if (isDataModelAvailable(request))
		{
			doInitComponentsFromDatabase(model, configData);
		}
		doInitPreferences(model, request);
		// Must run after channels and components are loaded, since it localises each entry in
		// those lists.
		doLocalization(model, request);

		// Stored before returning, because doChangeView and doSave read the model back through
		// getSavedModel.
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
		return (model);
	}

	/*
	 * If the parameter 'VIEW' is not passed in the URL then the model is set to CHANNEL view., which is the default view.
	 */
	public ExcaliburComponentModel doChangeView(String curStateId, PageRequest request) throws Exception
	{
		HomePageModel model = getSavedModel(request);

		String view = ExcaliburUtil.getParameter(request, _handler, "VIEW");

		// With no VIEW parameter the view falls back to CHANNELS. A VIEW value matching no known
		// view leaves the current view unchanged.
		if (view == null)
		{
			model.setView(HomePageModel.View.CHANNELS);
			return model;
		}

		if (view.equalsIgnoreCase(HomePageModel.View.GENERAL.toString()))
		{
			model.setView(HomePageModel.View.GENERAL);
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.PROFILE.toString()))
		{
			model.setView(HomePageModel.View.PROFILE);
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.HOMEPAGE.toString()))
		{
			model.setView(HomePageModel.View.HOMEPAGE);
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.SETTINGS.toString()))
		{
			model.setView(HomePageModel.View.SETTINGS);
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.CHANNELS.toString()))
		{
			model.setView(HomePageModel.View.CHANNELS);
		}
		return model;
	}

	public ExcaliburComponentModel doSave(String curStateId, PageRequest request) throws Exception
	{
		String itemModifiedFailed = null;
		String itemModified = null;
		HomePageModel model = getSavedModel(request);

		String view = ExcaliburUtil.getParameter(request, _handler, "VIEW");

		// VIEW must be present here. Unlike doChangeView there is no default, and equalsIgnoreCase
		// is called on it directly.
		if (view.equalsIgnoreCase(HomePageModel.View.PROFILE.toString()))
		{
			boolean retVal = false;
			Hashtable profileData = new Hashtable();
			profileData = getProfileDataParamaters(request);
			model.setProfileData(profileData);

			ProfileData pd = new ProfileData(model);

			try
			{
				// If save throws, retVal stays false, so both the exception and the failure alert
				// are recorded.
				retVal = pd.save(request);
				model.resetAlert();
			}
			catch (Exception e)
			{
				model.setException(e);
				model.setHasError(true);
			}
			if (retVal)
			{
				itemModified = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.HOMEPAGE.PROFILE.SUCCESS_INFO_MODIFY");
				model.setAlert(itemModified);
			}
			else
			{
				itemModifiedFailed = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.HOMEPAGE.PROFILE.SUCCESS_INFO_MODIFY_FAILED");
				model.setHasError(true);
				model.setAlert(itemModifiedFailed);
			}
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.HOMEPAGE.toString()))
		{
			// Both side lists are rebuilt, because merged form input can move a channel between
			// left and right.
			model.getLeftChannelDatas().clear();
			model.getRightChannelDatas().clear();

			ArrayList cds = model.getAllChannelDatas();
			if (cds != null)
			{
				for (int i = 0; i < cds.size(); i++)
				{
					ChannelData cd = (ChannelData) cds.get(i);
					cd.mergeFormInput(request);
					// A save that throws ends the loop and propagates. Channels saved earlier stay
					// saved, and the side lists are left partly filled.
					cd.save();

					if (cd.getPosition().equals(ChannelData.Position.RIGHT))
					{
						model.getRightChannelDatas().add(cd);
					}
					else
					{
						model.getLeftChannelDatas().add(cd);
					}
				}
			}
			model.sortChannels();
		}
		else if (view.equalsIgnoreCase(HomePageModel.View.SETTINGS.toString()))
		{
			ArrayList compDatas = model.getComponentDatas();
			try
			{
				// The first failing component stops the rest from being saved. The session is
				// still reinitialised below either way.
				if (compDatas != null)
				{
					for (int i = 0; i < compDatas.size(); i++)
					{
						ComponentsData compData = (ComponentsData) compDatas.get(i);
						compData.mergeFormInput(request);
						compData.save();
					}
				}
			}
			catch (Exception e)
			{
				String msg = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.HOMEPAGE.PERSONALIZATION.SAVE_FAILED");
				model.setAlert(msg);
				model.setHasError(true);
			}
			HomePageComponent component = (HomePageComponent) _handler;
			HomePageConfigData configData = (HomePageConfigData) component.getConfigDataSource();
			configData.initializeSessionWithPersonalizedData(request);

		}
		else
		{
			// save the prefs
			Preferences pref = model.getPreferences();

			// ----For User Group Select
			String selectedUGName = ExcaliburUtil.getParameter(request, _handler, "USER_GROUPS");
			pref.setCurrentXDGroup(selectedUGName);

			// ----Check for Close Navigation Check Box
			String isCloseNavigation = ExcaliburUtil.getParameter(request, _handler, "IS_CLOSE_NAVIGATION");
			// An unchecked checkbox sends no parameter, so a missing value means false.
			// Boolean.valueOf is true only for "true" in any case.
			if (isCloseNavigation != null)
			{
				pref.setCloseNavigation(Boolean.valueOf(isCloseNavigation).booleanValue());
			}
			else
			{
				pref.setCloseNavigation(false);
			}

			// ----For Locale Select
			String selectedLocObjID = ExcaliburUtil.getParameter(request, _handler, "LOCALE_ID");
			// The order matters: the connection locale is set before doLocalization re-localises
			// channels and components for the new locale.
			if (selectedLocObjID != null)
			{
				pref.setCurrentXDLocaleInfo(selectedLocObjID);

				// Setting locale info to xdc
				XDLocaleInfo localeInfo = pref.getCurrentXDLocaleInfo();
				model.getXDConnection().setXDLocaleInfo(localeInfo);
				// Putting output locale in the session
				request.getServletRequest().getSession().putValue("locale", localeInfo.getLocale());
				doLocalization(model, request);
			}
		}

		return model;
	}

	/**
	 * doInitPreferences - This method gets the XDUser object from connection object and sets it to the Preferences. The current group is the user's
	 * preferred group, or else the first group to which the user belongs.
	 */
	protected void doInitPreferences(HomePageModel model, PageRequest request) throws Exception
	{
		Preferences pref = model.getPreferences();

		// An existing Preferences object is reused, but its user, group, navigation and locale
		// fields are overwritten below.
		if (pref == null)

			pref = new Preferences();

		pref.setXDUser(model.getXDConnection().getXDUser());
		pref.setCloseNavigation(false);
		// Getting User Group from the Preferred Group attribute on the XDUser object
		if (pref.getXDUser().getPreferredGroup() != null)
		{
			// The preferred group wins over the first group. If the user has no groups, no current
			// group is set.
			pref.setCurrentXDGroup(pref.getXDUser().getPreferredGroup());
		}
		else
		{
			// Setting the Get Preferred Group to the First in the array
			XDGroup[] xdGroups = pref.getXDUser().getXDGroups();
			if (xdGroups != null && xdGroups.length > 0)
			{
				pref.setCurrentXDGroup(xdGroups[0]);
			}
		}

		// Getting the Password Expired value
		if (pref.getXDUser().getPasswordWarningDays() != -1)
			pref.setIsPasswordExpired(true);

		// Getting Locale List
		XDItemSet locXDItemSet = getSupportedLocales(model);
		pref.setLocaleXDItemSet(locXDItemSet);
		pref.setCurrentXDLocaleInfo(model.getXDConnection().getXDLocaleInfo());
		// Flags are cleared because the values were just loaded rather than changed by the user.
		pref.setModified(false);
		pref.setUserGroupModified(false);
		model.setPreferences(pref);
	}

	public HomePageModel getSavedModel(PageRequest request) throws Exception
	{
		HomePageModel model = (HomePageModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
		return model;
	}

	/*
	 * Get the channels information from XML File.
	 */
	public void doInitChannelsFromFile(HomePageModel model, HomePageConfigData configData) throws Exception
	{
		// For example, root "/app" and file name "channels.xml" give "/app/xml/channels.xml".
		String fileName = new StringBuffer().append(FileHelper.getApplicationRoot()).append("/xml/").append(configData.getXMLFileName()).toString();
		File file = new File(fileName);
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(file);
		Element channels = doc.getRootElement();

		// Every direct child of the root becomes a channel, whatever its element name.
		if (channels.hasChildren())
		{
			List list = channels.getChildren();
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				Element channel = (Element) it.next();
				ChannelData cd = new ChannelData(channel);
				model.addChannelData(cd);

			}
		}

		// Sorting happens once, after all channels are added, so each side ends up ordered by
		// display order.
		model.sortChannels();
	}

	/*
	 * Get the channel information from Database. Channel instance data is persisted in Database with the object from Class S_PZE_CLASS with property
	 * S_PZE_TYPE=CHANNEL. Data needed by the corresponding channellet components need to be populated by channellet component.
	 */
	public void doInitChannelsFromDatabase(HomePageModel model, HomePageConfigData configData) throws Exception
	{
		XDClass pzeXDClass = model.getXDConnection().getXDClassByDBName("S_PZE_CLASS");

		XDForm pzeXDForm = pzeXDClass.getDefaultXDForm();

		XDFormProperty prop = pzeXDForm.getXDFormPropertyByDBName("S_PZE_TYPE");
		prop.setStringValue(PersonalizableEntity.Type.CHANNEL.toString());
		XDItemSet xdItemSet = pzeXDForm.getXDItemSet();

		for (Enumeration allItems = xdItemSet.allItems(); allItems.hasMoreElements();)
		{
			XDItem task = (XDItem) allItems.nextElement();
			ChannelData c = new ChannelData(task);
			model.addChannelData(c);
		}
		model.sortChannels();
	}

	/*
	 * Get the channel component information data from Database. This method queries the datamodel specific to the channelled components S_PZE_CLASS with
	 * property S_PZE_TYPE=COMPONENT.
	 */
	public void doInitComponentsFromDatabase(HomePageModel model, HomePageConfigData configData) throws Exception
	{
		XDClass pzeXDClass = model.getXDConnection().getXDClassByDBName("S_PZE_CLASS");

		XDForm pzeXDForm = pzeXDClass.getDefaultXDForm();

		XDFormProperty prop = pzeXDForm.getXDFormPropertyByDBName("S_PZE_TYPE");
		prop.setStringValue(PersonalizableEntity.Type.COMPONENT.toString());
		XDItemSet xdItemSet = pzeXDForm.getXDItemSet();

		// Components are kept in query order; they are not sorted.
		for (Enumeration allItems = xdItemSet.allItems(); allItems.hasMoreElements();)
		{
			XDItem task = (XDItem) allItems.nextElement();
			ComponentsData c = new ComponentsData(task);
			model.addComponentData(c);
		}
	}

	/*
	 * Method to get the parameter values from the profiledata Input form and populate it to model.profileData
	 */
	private Hashtable getProfileDataParamaters(PageRequest request)
	{
		// Hashtable rejects null values. If getParameter returns null for any of these fields, put
		// throws NullPointerException.
		Hashtable profileData = new Hashtable();
		String username = ExcaliburUtil.getParameter(request, _handler, "username");
		profileData.put("username", username);

		String firstname = ExcaliburUtil.getParameter(request, _handler, "firstname");
		profileData.put("firstname", firstname);

		String middlename = ExcaliburUtil.getParameter(request, _handler, "middlename");
		profileData.put("middlename", middlename);

		String lastname = ExcaliburUtil.getParameter(request, _handler, "lastname");
		profileData.put("lastname", lastname);

		String printablename = ExcaliburUtil.getParameter(request, _handler, "printablename");
		profileData.put("printablename", printablename);

		String streetaddress1 = ExcaliburUtil.getParameter(request, _handler, "streetaddress1");
		profileData.put("streetaddress1", streetaddress1);

		String streetaddress2 = ExcaliburUtil.getParameter(request, _handler, "streetaddress2");
		profileData.put("streetaddress2", streetaddress2);

		String streetaddress3 = ExcaliburUtil.getParameter(request, _handler, "streetaddress3");
		profileData.put("streetaddress3", streetaddress3);

		String city = ExcaliburUtil.getParameter(request, _handler, "city");
		profileData.put("city", city);

		String state = ExcaliburUtil.getParameter(request, _handler, "state");
		profileData.put("state", state);

		String zipcode = ExcaliburUtil.getParameter(request, _handler, "zipcode");
		profileData.put("zipcode", zipcode);

		String country = ExcaliburUtil.getParameter(request, _handler, "country");
		profileData.put("country", country);

		String telephonenumber = ExcaliburUtil.getParameter(request, _handler, "telephonenumber");
		profileData.put("telephonenumber", telephonenumber);

		String email = ExcaliburUtil.getParameter(request, _handler, "email");
		profileData.put("email", email);

		String fax = ExcaliburUtil.getParameter(request, _handler, "fax");
		profileData.put("fax", fax);

		return profileData;

	}

	/**
	 * Method to get the XDItemSet object for 'Locale' from the XD Database
	 */
	private XDItemSet getSupportedLocales(HomePageModel model) throws com.i2.explore.xdapi.XDException
	{
		XDClass locXDClass = model.getXDConnection().getXDClassByDBName("S_LOC_CLASS");
		XDForm locXDForm = locXDClass.getDefaultXDForm();
		XDItemSet locXDItemSet = locXDForm.getXDItemSet();

		// Setting the Batch Size in locXDItemSet
		locXDItemSet.setBatchSize(100);
		locXDItemSet.executeQuery();
		return locXDItemSet;
	}

	/***
	 * Localize home page and component data
	 */
	protected void doLocalization(HomePageModel model, PageRequest request)
	{
		ArrayList cds = model.getAllChannelDatas();
		if (cds != null)
		{
			for (int i = 0; i < cds.size(); i++)
			{
				ChannelData cd = (ChannelData) cds.get(i);
				cd.useLocalization(request);
			}
		}

		ArrayList compDatas = model.getComponentDatas();
		if (compDatas != null)
		{
			for (int i = 0; i < compDatas.size(); i++)
			{
				ComponentsData compData = (ComponentsData) compDatas.get(i);
				compData.useLocalization(request);
			}
		}
	}

	/**
	 * Return a true or false indication as to if the data model is available or not.
	 * 
	 */
	protected boolean isDataModelAvailable(PageRequest request) throws Exception
	{
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDClass pzdXDClass = conn.getXDClassByDBName("S_PZD_CLASS");
		XDClass pzeXDClass = conn.getXDClassByDBName("S_PZE_CLASS");
		XDClass pzhXDClass = conn.getXDClassByDBName("S_PZH_CLASS");
		XDClass pzpXDClass = conn.getXDClassByDBName("S_PZP_CLASS");
		// All four personalization classes must exist. A null for any one of them makes the data
		// model unavailable.
		return !(pzdXDClass == null || pzeXDClass == null || pzhXDClass == null || pzpXDClass == null);
	}

}
