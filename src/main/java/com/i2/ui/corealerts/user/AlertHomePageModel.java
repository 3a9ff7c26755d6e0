package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Model for the alert home page component.
 */
public class AlertHomePageModel extends ExcaliburComponentModel
{
	/*
	 * starts by defining all the models involved in this component
	 * this has the model variables of axItemSet
	 * inbox batchsize
	 * startindex.
	 */

	/**
	 * Constructor.
	 * 
	 * @param xdconn the connection object
	 * @param stateid the state id
	 * @param callbackpage the page to callback after the page action is done
	 *            with
	 * @throws AXException
	 * @throws XDException
	 */
	public AlertHomePageModel(final XDConnection xdconn, final String stateid, final String callbackpage)
			throws AXException, XDException
	{
		// Field initializers run after super() returns and before this line, so _alertType is
		// already "ALL" when setInboxInfo reads it.
		super(xdconn, stateid, callbackpage);

		// Get default inbox view information
		setInboxInfo(xdconn);
		// Both the inbox and the classification calls may throw AXException or XDException, which
		// leaves the model without a usable item set.
		setAlertClassificationInfo(xdconn);
		// setInboxInfo has already applied this default. Changing one of the two calls without the
		// other leaves them out of step.
		setBatchSize(xdconn.getDefaultBatchSize());

	}

	/**
	 * @return axItemSet
	 * @uml.property name="_itemSet"
	 */
	public AXInboxItemSet getAXInboxSet()
	{
		return _itemSet;
	}

	public void setAXInboxSet(final AXInboxItemSet axItemSet)
	{
		_itemSet = axItemSet;
	}

	/**
	 * @return
	 * @uml.property name="_classifSet"
	 */
	public AXAlertClassificationItemSet getAXClassificationSet()
	{
		return _classifSet;
	}

	/**
	 * @param classifSet the classification set
	 * @uml.property name="_classifSet"
	 */
	public void setAXClassificationSet(final AXAlertClassificationItemSet classifSet)
	{
		_classifSet = classifSet;
	}

	/**
	 * @param batchSize
	 * @uml.property name="_batchSize"
	 */
	public void setBatchSize(final int batchSize)
	{
		_batchSize = batchSize;
	}

	/**
	 * @return
	 * @uml.property name="_batchSize"
	 */
	public int getBatchSize()
	{
		return _batchSize;
	}

	public void setAlertType(final String type)
	{
		_alertType = type;
	}

	public String getAlertType()
	{
		return _alertType;
	}

	/**
	 * @return
	 * @uml.property name="_startIndex"
	 */
	public int getRelativeStartingIndex()
	{
		return _startIndex;
	}

	/**
	 * @param integer
	 * @uml.property name="_startIndex"
	 */
	public void setRelativeStartingIndex(final int startIndex)
	{
		_startIndex = startIndex;
	}

	/**
	 * @return
	 */
	public int getPageCount()
	{
		return _pagecount;
	}

	/**
	 * @param i
	 * @uml.property name="_pagecount"
	 */
	public void setPageCount(final int count)
	{
		_pagecount = count;
	}

	/**
	 * @return
	 */
	public int getCurrentPageNumber()
	{
		return _currentpagenumber;
	}

	/**
	 * @param i
	 * @uml.property name="_currentpagenumber"
	 */
	public void setCurrentPageNumber(final int count)
	{
		_currentpagenumber = count;
	}

	/**
	 * @return
	 * @uml.property name="_count"
	 */
	public int getCount()
	{
		return _count;
	}

	/**
	 * @param i
	 * @uml.property name="_count"
	 */
	public void setCount(final int count)
	{
		_count = count;
	}

	/**
	 * @return
	 * @uml.property name="_selectedObjectIdsAndItems"
	 */
	public Enumeration getSelectedLogIds()
	{
		// These keys are the log ids of every selected inbox item, including items on pages other
		// than the one shown.
		return _selectedObjectIdsAndItems.keys();
	}

	public Hashtable getSelectedObjIdsAndItems()
	{
		// This returns the live table, not a copy. AlertInboxEventHelper adds and removes entries
		// through it, and doEdit clears it after applying an edit.
		return _selectedObjectIdsAndItems;
	}

	/**
	 * @return
	 * @uml.property name="_defStartIndex"
	 */
	public int getDefRelativeStartingIndex()
	{
		return _defStartIndex;
	}

	/**
	 * @param integer
	 * @uml.property name="_defStartIndex"
	 */
	public void setDefRelativeStartingIndex(final int defStartIndex)
	{
		_defStartIndex = defStartIndex;
	}

	/**
	 * @return
	 */
	public int getDefPageCount()
	{
		return _defpagecount;
	}

	/**
	 * @param i
	 * @uml.property name="_defpagecount"
	 */
	public void setDefPageCount(final int count)
	{
		_defpagecount = count;
	}

	/**
	 * @return
	 */
	public int getDefCurrentPageNumber()
	{
		return _defcurrentpagenumber;
	}

	/**
	 * @param i
	 * @uml.property name="_defcurrentpagenumber"
	 */
	public void setDefCurrentPageNumber(final int count)
	{
		_defcurrentpagenumber = count;
	}

	/**
	 * @return
	 * @uml.property name="_defcount"
	 */
	public int getDefCount()
	{
		return _defcount;
	}

	/**
	 * @param i
	 * @uml.property name="_defcount"
	 */
	public void setDefCount(final int count)
	{
		_defcount = count;
	}

	/**
	 * @return
	 * @uml.property name="_selectedDefs"
	 */
	public Hashtable getSelectedDefs()
	{
		return _selectedDefs;
	}

	public int getAvailSubCount()
	{
		return _availableSubCount;
	}

	/**
	 * @param availSubCount
	 * @uml.property name="_availableSubCount"
	 */
	public void setAvailSubCount(final int availSubCount)
	{
		_availableSubCount = availSubCount;
	}

	/**
	 * @return
	 * @uml.property name="_currentSubCount"
	 */
	public int getCurrSubCount()
	{
		return _currentSubCount;
	}

	/**
	 * @param i
	 * @uml.property name="_currentSubCount"
	 */
	public void setCurrSubCount(final int currSubCount)
	{
		_currentSubCount = currSubCount;
	}

	/**
	 * @return
	 * @uml.property name="_availableSubStartIndex"
	 */
	public int getAvailSubRelativeStartingIndex()
	{
		return _availableSubStartIndex;
	}

	/**
	 * @param integer
	 * @uml.property name="_availableSubStartIndex"
	 */
	public void setAvailSubRelativeStartingIndex(final int aSubStartIndex)
	{
		_availableSubStartIndex = aSubStartIndex;
	}

	/**
	 * @return
	 * @uml.property name="_currentSubStartIndex"
	 */
	public int getCurrSubRelativeStartingIndex()
	{
		return _currentSubStartIndex;
	}

	/**
	 * @param integer
	 * @uml.property name="_currentSubStartIndex"
	 */
	public void setCurrSubRelativeStartingIndex(final int currSubStartIndex)
	{
		_currentSubStartIndex = currSubStartIndex;
	}

	/**
	 * @param showMsg
	 */
	public void setShowNotificationMsg(boolean showMsg)
	{
		_showNotificationMsg = showMsg;

	}

	/**
	 * @return
	 * @uml.property name="_showNotificationMsg"
	 */
	public boolean isShowNotificationMsg()
	{
		return _showNotificationMsg;

	}

	/**
	 * @return
	 * @uml.property name="_showDetailIcon"
	 */
	public boolean isShowDetailIcon()
	{
		return _showDetailIcon;
	}

	/**
	 * @param showDetail
	 * @uml.property name="_showDetailIcon"
	 */
	public void setShowDetailIcon(boolean showDetail)
	{
		_showDetailIcon = showDetail;
	}

	/**
	 * This refreshes only the inbox and the subscription sets. Classifications and defined alerts
	 * keep their last loaded values.
	 */
	public void executeQuery() throws AXException, XDException
	{
		XDConnection conn = getXDConnection();
		setInboxInfo(conn);
		setSubscriptionInfo(conn);

	}

	/**
	 * @param conn connection object
	 * @throws AXException
	 * @throws XDException
	 */
	public void setAlertClassificationInfo(final XDConnection conn) throws AXException, XDException
	{
		// The manager is created once and then reused. Later calls with a different connection
		// still go through the first connection's manager.
		if(_defmanager == null)
			_defmanager = AXFramework.createAXAlertDefManager(conn);
		_classifSet = _defmanager.getAlertClassifications();
	}

	/**
	 * @param conn connection object
	 * @throws AXException
	 * @throws XDException 
	 */
	public void setInboxInfo(final XDConnection conn) throws AXException, XDException
	{
		if(_inboxmanager == null)
			_inboxmanager = AXFramework.createAXInboxManager(conn);
		// "ALL" is turned into a null alert type, which asks the manager for items of every type.
		// Any other value is passed through as given.
		if(_alertType.equals("ALL"))
			_itemSet = _inboxmanager.getInboxItemsForAlertType(null);
		else
			_itemSet = _inboxmanager.getInboxItemsForAlertType(_alertType);
		// Set batch size to default batch size
		setBatchSize(conn.getDefaultBatchSize());
		setRelativeStartingIndex(0);

		// If num keys is > 0, then set the current pagenumber to 1
		int numrowsreturned = _itemSet.getNumberOfRows();
		// Page numbers are 1-based, and 0 means the inbox is empty.
		if(numrowsreturned > 0)
		{
			_currentpagenumber = 1;
		}
		else
		{
			_currentpagenumber = 0;
		}

		// Reset count and page count as well -- they are now invalid
		setCount(COUNT_NOT_AVAILABLE);
		setPageCount(PAGE_COUNT_NOT_AVAILABLE);
	}

	/**
	 * @param conn
	 * @throws AXException
	 */
	public void setSubscriptionInfo(final XDConnection conn) throws AXException
	{
		if(_submanager == null)
			_submanager = AXFramework.createAXSubscriptionManager(conn);
		// The order matters because the subscribable set is derived from the user's subscribed
		// set. That set must be fetched first.
		_subscribedAlertsForUser = _submanager.getSubscribedAlerts(false);
		_subscribedAlertsForGroups = _submanager.getSubscribedAlertsForGroups(false);
		_subscribableAlerts = _submanager.getProcessedSubscribableAlerts(_subscribedAlertsForUser);
	}

	/**
	 * @param conn
	 * @throws AXException
	 */
	public void setDefinitionInfo(final XDConnection conn) throws AXException
	{
		// The manager is shared with setAlertClassificationInfo, so whichever method runs first
		// creates it.
		if(_defmanager == null)
			_defmanager = AXFramework.createAXAlertDefManager(conn);
		_definedAlerts = _defmanager.getAlerts();
		setDefRelativeStartingIndex(0);

		// If num keys is > 0, then set the current pagenumber to 1
		int numrowsreturned = _definedAlerts.getNumberOfRows();
		if(numrowsreturned > 0)
		{
			_defcurrentpagenumber = 1;
		}
		else
		{
			_defcurrentpagenumber = 0;
		}

		// Reset count and page count as well -- they are now invalid
		setDefCount(COUNT_NOT_AVAILABLE);
		setDefPageCount(PAGE_COUNT_NOT_AVAILABLE);
	}

	/**
	 * sets which view this component should display.
	 * @param view The _view to set.
	 */
	public void setView(final String view)
	{
		_view = view;
	}

	/**
	 * gets which view this component should display.
	 * @return Returns the _view.
	 */
	public String getView()
	{
		return _view;
	}

	/**
	 * set the sort direction.
	 * @param sortdir the sort event, e.g. dscsort or nosort
	 */
	public void setSortDirection(final String sortdir)
	{
		_sortdir = sortdir;
	}

	/**
	 * get the sort direction.
	 * @return the sort event, e.g. dscsort or nosort
	 */
	public String getSortDirection()
	{
		return _sortdir;
	}

	/**
	 * set the sort column.
	 * @param sortCol the name of the sort Column e.g status, priority or date
	 */
	public void setSortColumn(final String sortCol)
	{
		_sortCol = sortCol;
	}

	/**
	 * get the sort column.
	 * @return the name of the sort Column e.g status, priority or date
	 */
	public String getSortColumn()
	{
		return _sortCol;
	}

	/**
	 * @return Returns the subscribedAlertsForUser.
	 */
	public AXAlertDefItemSet getSubscribedAlerts()
	{
		return _subscribedAlertsForUser;
	}

	/**
	 * @return Returns the subscribedAlertsForGroups.
	 */
	public AXAlertDefItemSet getSubscribedAlertsForGroups()
	{
		return _subscribedAlertsForGroups;
	}

	/**
	 * @return Returns the subscribableAlerts.
	 */
	public AXAlertDefItemSet getSubscribableAlerts()
	{
		return _subscribableAlerts;
	}

	/**
	 * @return Returns the definedAlerts.
	 */
	public AXAlertDefItemSet getAllAlerts()
	{
		return _definedAlerts;
	}

	/**
	 * @param actionHandler the action handler
	 */
	public void setActionHandler(final String actionHandler)
	{
		_actionHandler = actionHandler;
	}

	/**
	 * @return actionhandler.
	 */
	public String getActionHandler()
	{
		return _actionHandler;
	}

	private String _actionHandler = null;

	/** The View that should be shown to user. */
	private String _view = null;

	/** The I2Inbox manager to operate on. */
	private AXInboxManager _inboxmanager = null;

	/** The Subscription manager to operate on. */
	private AXSubscriptionManager _submanager = null;

	/** The Alert Definition manager to operate on. */
	private AXAlertDefManager _defmanager = null;

	/** The alert type to be displayed in the alert summary page. */
	private String _alertType = "ALL";
	/** The item set containing all the alerts. */
	private AXAlertDefItemSet _definedAlerts = null;

	/** The axItemSet model. */
	private AXInboxItemSet _itemSet;

	/** The axClassificationSet model. */
	private AXAlertClassificationItemSet _classifSet;

	/** The item set containing information about subscribed Alerts of the user. */
	private AXAlertDefItemSet _subscribedAlertsForUser = null;

	/** The item set containing information about subscribed Alerts of the groups. */
	private AXAlertDefItemSet _subscribedAlertsForGroups = null;

	/** The item set containing information about subscribable Alerts of the user.*/
	private AXAlertDefItemSet _subscribableAlerts = null;
	/** The sort direction. */
	private String _sortdir = "nosort";
	/** The name of the column to sort by. */
	private String _sortCol = null;
	/** The i2inbox batchsize. */
	private int _batchSize;
	/** Flag used to show x amount of new notifications . */
	private boolean _showNotificationMsg = false;
	/** Flag used to show the detail icon. */
	private boolean _showDetailIcon = false;

	private int _startIndex;
	/**
	 * The current page is 1-based. It is 0 only while the inbox item set has no rows.
	 */
	private int _currentpagenumber = 0;
	/** The total page count, or PAGE_COUNT_NOT_AVAILABLE. */
	private int _pagecount = PAGE_COUNT_NOT_AVAILABLE;
	/** The total item count, or COUNT_NOT_AVAILABLE. */
	private int _count = COUNT_NOT_AVAILABLE;

	/** Holds all the Selected object ids Logids and their actual items
	 * -- even those that may not appear on current page.
	 * */
	private Hashtable _selectedObjectIdsAndItems = new Hashtable();

	/**
	 * The subscription start indexes begin at 0, and their counts start as COUNT_NOT_AVAILABLE
	 * until a count is set.
	 */
	private int _availableSubStartIndex = 0;

	private int _availableSubCount = COUNT_NOT_AVAILABLE;

	private int _currentSubStartIndex = 0;

	private int _currentSubCount = COUNT_NOT_AVAILABLE;

	private int _defStartIndex;

	private int _defcurrentpagenumber = 0;

	/** The total definition page count, or PAGE_COUNT_NOT_AVAILABLE. */
	private int _defpagecount = PAGE_COUNT_NOT_AVAILABLE;

	/** The total definition count, or COUNT_NOT_AVAILABLE. */
	private int _defcount = COUNT_NOT_AVAILABLE;

	/** Holds the selected alert definitions. */
	private Hashtable _selectedDefs = new Hashtable();

	/**
	 * -1 is never a real page count, so it can mark a count that has not been computed yet.
	 */
	public static final int PAGE_COUNT_NOT_AVAILABLE = -1;
	/**
	 * -1 is never a real item count, so it can mark a count that has not been computed yet.
	 */
	public static final int COUNT_NOT_AVAILABLE = -1;

}
