/*
 * Builds the XML document that a results view renders from a ResultsModel and its current
 * XDItemSet. The document holds a form header with one element per displayed property, then one
 * row per visible item with one column element per property, then elements for paging, selection,
 * batch sizes, tabs, tools, patterns and session data. The constructors call init, which caches
 * the item set, selected ids and displayed properties from the model; toXML then calls the other
 * methods in a fixed order, all writing into one XMLData. Row ranges come from getStartIndex and
 * getEndIndex, whose results depend on the auto-count setting. toXDItemSetXML can write a new
 * count and page count back into the model, which later steps read.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassUsageENC;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  ResultsXMLData - Generates the XML Data for the Results Handler.
 *                   This needs to generate the XML Representation of the various model
 * components.
 */
public class ResultsXMLData extends ExcaliburXMLData
{
	/**
	 * Element names for the separate frozen-column form and item set, and for the remote search
	 * configuration block written by addRXConfigEntry.
	 */
	public static final String T_FORM_FIXED_COLS = "XDFormFixedCols";
	public static final String T_ITEMSET_FIXED_COLS = "XDItemSetFixedCols";
	public static final String T_RX_CONFIG_ENTRIES = "RXConfigEntries";
	public static final String T_RX_CONFIG_ENTRY = "RXConfigEntry";

	/**
	 * Element and attribute names shared by every writer method below; renaming one changes the
	 * document that the rendering side reads.
	 */
	public static final String T_FORM = "XDForm";
	public static final String T_PROP = "XDFormProperty";
	public static final String T_ITEMSET = "XDItemSet";
	public static final String T_ROW = "Row";
	public static final String T_COL = "Col";
	public static final String T_RELATEDINFOS = "RelatedInfos";
	public static final String T_RELATEDINFO = "RelatedInfo";
	public static final String T_COUNT = "Count";
	public static final String T_HASNEXT = "HasNext";
	public static final String T_HASPREVIOUS = "HasPrevious";
	public static final String T_BATCHSIZES = "BatchSizes";
	public static final String T_BATCHSIZE = "BatchSize";
	public static final String T_TOOLITEMS = "ToolItems";
	public static final String T_TOOLITEM = "ToolItem";
	public static final String FORMTYPES = "FormTypes";
	public static final String FORMTYPE = "FormType";
	public static final String PATTERNS = "SearchPatterns";
	public static final String PATTERN = "SearchPattern";
	/**
	 * Attribute names written on each Row and Col element by addRow and getColumnAttributes.
	 */
	public static final String OBJ_ID = "obj_id";
	public static final String ROW_ID = "row_id";
	public static final String ALIAS = "alias";
	public static final String DISPLAYTYPE = "displaytype";
	public static final String ISPICTURE = "isPicture";
	public static final String ISURL = "isUrl";
	public static final String ISSYSTEM = "isSystem";
	/**
	 * Flag values used in Col attributes; other attributes in this class use the strings "true"
	 * and "false" instead.
	 */
	public static final String VALUE_YES = "yes";
	public static final String VALUE_NO = "no";
	
	/**
	 * Written only by addHiddenProperties, and only when the model reports at least one hidden
	 * column.
	 */
	public static final String HIDDEN_PROPERTIES = "HiddenProperties";
	public static final String HIDDEN_PROPERTY = "HiddenProperty";
	public static final String T_OTHER_OPTIONS = "OtherOptions";

	/**
	 * Output target handed in at construction; toXML writes into the XMLData passed as its own
	 * argument.
	 */
	protected XMLData _data = null;
	/**
	 * Set by init from the model and read by toXML; calling init again refreshes this field and
	 * the next two.
	 */
	protected XDItemSet _xditemSet = null;
	protected Hashtable _rowNumToObjIdMap = null;
	protected Vector _displayedProps = null;
	/**
	 * Source of counts, paging, selection, edit and alert state for every writer method.
	 */
	protected ResultsModel _model = null;
	protected String _stateId = null;
	protected String _handlerName = null;
	protected ResultsConfigData _configData = null;
	/**
	 * Set by each getColumnAttributes call and read straight back into that column's attributes,
	 * so it only holds the value for the most recent column.
	 */
	protected boolean isEVV = false;
	protected PageRequest _request = null;

	public ResultsXMLData(XMLData data, ResultsConfigData configData,
			ResultsModel model, String stateId, ResultsComponent handler,
			PageRequest request)
			throws XDException
	{
		// The superclass is built first; init does not read _request, so assigning it afterwards
		// still leaves it ready before toXML runs.
		super(handler, request);
		init(data, configData, model, stateId, handler);
		_request = request;
	}


	public ResultsXMLData(XMLData data,
			ResultsModel model,
			String stateId,
			ResultsComponent handler,
			PageRequest request)
			throws XDException
	{
		super(handler, request);
		_request = request;
		// The configuration is taken from the handler and cast, so the handler's config source
		// must be a ResultsConfigData or this line throws ClassCastException.
		ResultsConfigData configData = (ResultsConfigData) handler.getConfigDataSource();
		init(data, configData, model, stateId, handler);
	}

	public void init(XMLData data,
			ResultsConfigData configData,
			ResultsModel model,
			String stateId,
			ResultsComponent handler)
			throws XDException
	{
		// Reads everything from its arguments and the model; it performs no XML output itself.
		_handlerName = handler.getComponentName();
		//Store the model, data and the ID
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;

		//Get the Forms, Tables and Entries for the ResultsModel
		_xditemSet = model.getXDItemSet();
		_rowNumToObjIdMap = model.getSelectedObjIds();
		// The displayed properties are resolved against the item set just fetched, so both stay
		// tied to the same form.
		_displayedProps = model.getDisplayedProperties(_xditemSet);
	}

	public void toXML(XMLData data)
			throws Exception
	{
		// Debug tracing at level 5 with elapsed time; the same start/end pattern repeats in most
		// methods below.
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->toXML()", 5);
		long starttime = System.currentTimeMillis();

		//Create the main form and item set data
		toXDFormXML(data, _xditemSet.getXDForm(), _displayedProps);
		// The item set must be written before the count and page number elements further down,
		// because toXDItemSetXML can store a new count and page count in the model when the page
		// holds fewer rows than a batch.
		toXDItemSetXML(data, _xditemSet, _rowNumToObjIdMap, _displayedProps);

		///////Code for Freezing columns
		// Check for MSIE browser
		HttpServletRequest servletRequest = _request.getServletRequest();
		HttpSession session = servletRequest.getSession();
		String useragent = (String) session.getAttribute("User-Agent");
		if (useragent == null)
			useragent = servletRequest.getHeader("User-Agent");

		// The same four-part condition appears in toXDFormXML and addRow, where it drops these
		// columns from the main form and rows; the checks must stay identical or a frozen column
		// would be written twice or not at all.
		if (_configData.enableScrollableTable() &&
				useragent != null &&
				useragent.indexOf("MSIE") != -1 &&
				_configData.enableFreezeColumns())		// Enable Freeze features and freeze columns are both ON
		{
		    // Builds the frozen-column property list in the model's fixed-column order by
		    // resolving each stored alias against the current form.
		    Vector fixedColumns = new Vector();
		    Vector fixedCols = _model.getFixedColumns();
		    Enumeration enumeration = fixedCols.elements();
		    String alias = null;
		    XDForm xdForm = _xditemSet.getXDForm();
		    while (enumeration.hasMoreElements())
		    {
		        alias = (String)enumeration.nextElement();
		        XDFormProperty prop = xdForm.getXDFormPropertyByUniqueIdentificationString(alias);
		        fixedColumns.addElement(prop);
		    }
		    toXDFormXMLForFixedColumns(data, _xditemSet.getXDForm(), fixedColumns);
		    toXDItemSetXMLForFixedColumns(data, _xditemSet, _rowNumToObjIdMap, fixedColumns);
		}
		///////////////////////////////////

		//Create the Tab Forms and pattern pickers if necessary
		if (_configData.isShowConfigs() &&
				!_configData.isShowConfigsAsPage())
		{
			// The view drop-down is written only when configurations are shown inline rather than
			// as a separate page, and the pattern picker only within that case.
			createViewSeletion(data, _model);
			if (_configData.isShowPatterns())
				createPattern(data, _model);
		}
		//Added hidden properties to the results xml data.
		addHiddenProperties(data, _model);

		//Create the count, the selected rows and page attributes
		data.addStartTag("NumberOfItems");
		// The total count defaults to the model's count; when no paging controls are needed it is
		// replaced by the row count, for example start 0, batch 20 and 7 rows gives NumberOfItems
		// 7.
		int count = _model.getCount();

		int numOfRows = _xditemSet.getNumberOfRows();
		_xditemSet.getRelativeStartingItemIndex();
		if (!requiresPaginationControls(_xditemSet))
			count = numOfRows;
		data.addString(Integer.toString(count));
		data.addEndTag("NumberOfItems");

		//Store all the object id's that were selected
		data.addStartTag("AllSelectedObjIds");
		// Joins the selected object ids with commas and no trailing separator: keys a and b give
		// "a,b", and an empty map gives an empty element. The order follows Hashtable enumeration,
		// not the order of selection.
		Enumeration selObjs = _model.getSelectedObjIdsAndItems().keys();
		String selectedObjIds = "";
		int cnt = 0;
		while (selObjs.hasMoreElements())
		{
			if (cnt++ == 0)
			{
				selectedObjIds = selectedObjIds + selObjs.nextElement().toString();
			}
			else
			{
				selectedObjIds = selectedObjIds + "," + selObjs.nextElement().toString();
			}
		}
		data.addString(selectedObjIds);
		data.addEndTag("AllSelectedObjIds");

		// Current page number and total page number added as attributes
		Hashtable pageatts = new Hashtable();
		// Paging data travels as attributes on an empty element; totalpages can reflect the page
		// count set a moment earlier by toXDItemSetXML.
		pageatts.put("currentpagenumber", _model.getCurrentPageNumber() + "");
		pageatts.put("totalpages", _model.getPageCount() + "");
		data.addStartTag("NumberOfPages", pageatts);
		data.addEndTag("NumberOfPages");

		data.addStartTag("FreezeViewColumn");
		data.addString(_model.getIsFreezeViewColumn() + "");
		data.addEndTag("FreezeViewColumn");

		// Batch size choices are written only when the configuration allows changing the batch
		// size.
		if (_configData.showChangeBatchSize())
		{
			writeBatchSizes(data, _model);
		}

		//Added related info to the results xml data.
		addRelatedInfos(data, _model);

		//Check if dynamic visual search is enable/disable
		addDynamicVisualSearchOption(data, _model);

		//Added tool items  to the results xml data
		addToolItems(data, _model);
		
		// Writes nothing when the model has no remote search configuration entry.
		addRXConfigEntry(data, _model);

		//Create session info to be added to the xml data
		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getRootResultsModel().getReturnHandler());
		sessionInfo.put("RootTabState", _model.getRootResultsModel().getState());
		// Added in order to distinguish between full/read-only license
		String isReadOnlyLicense = (String) _request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");
		if (isReadOnlyLicense != null)
			sessionInfo.put("isReadOnlyLicense", isReadOnlyLicense);
		addSessionInfo(data, sessionInfo);

		// Alerts, exceptions and the error flag are captured before resetAlert, and these captured
		// values are what reach UIHelper.addAlert; the request gets an alert only when the list is
		// non-empty.
		Vector alerts = _model.getAlerts();
		Vector exceptions = _model.getExceptions();
		boolean isError = _model.getHasError();
		_model.resetAlert();

		if ((alerts != null) && (alerts.size() > 0))
			UIHelper.addAlert(_request, alerts, exceptions, isError);

		// If the XDConnection has non-english locale, add information here.
		UIHelper.addLocaleInfo(data, _model.getXDConnection().getXDLocaleInfo());

		// Elapsed time since the start of toXML, reported only in debug output.
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->toXML(): Total Time: " + diff + " milliseconds", 5);
	}
	
	public boolean requiresPaginationControls(XDItemSet itemSet) throws Exception
	{
		// Returns false only on the first batch (relative start 0) when the page is empty or
		// shorter than a batch. Start 0, batch 25, 25 rows gives true because more may follow;
		// start 50 with 3 rows gives true because earlier pages exist.
		boolean retVal = false;
		int relStartIndex = _model.getRelativeStartingIndex();
		int batchSize = _model.getBatchSize();
		int rowSize = itemSet.getNumberOfRows();

		if (relStartIndex == 0 && (rowSize == 0 || rowSize < batchSize))
			retVal = false;
		else
			retVal = true;

		return retVal;
	}


	/**
	 *@param  fixedColumns  vector consists of XDFormProperty objects
	 */
    public void toXDFormXMLForFixedColumns(XMLData data, XDForm xdForm, Vector fixedColumns)
        throws Exception
    {
        // Writes each frozen property as its own property element, using the same attributes as
        // the main form header.
        data.addStartTag(T_FORM_FIXED_COLS);
        for (int i = 0; i < fixedColumns.size(); i++)
        {
            XDFormProperty prop = (XDFormProperty)fixedColumns.elementAt(i);
            addProperty(data, prop);
        }
        data.addEndTag(T_FORM_FIXED_COLS);
    }

	/**
	 *@param  fixedColumns  Vector consists of XDFormProperty objects
	 */
	public void toXDItemSetXMLForFixedColumns(XMLData data, XDItemSet itemSet, Hashtable rowNumToObjIdMap, Vector fixedColumns)
			throws Exception
	{
		//Get the next row to be returned (starts from zero)
		int startIndex = getStartIndex(_model);

		//The end index is 1 greater than the last row. If a next/previous page lapses
		//the count, then it will only return from startIndex to the last row not exceeding count
		int endIndex = getEndIndex(_model);

		//Create a transform of the item set into strings (in order of the form properties)
		data.addStartTag(T_ITEMSET_FIXED_COLS);

		// Uses the same start and end indices as the main item set so that frozen rows line up
		// with the scrolling rows; addRow with true writes every property in the list.
		for (int i = startIndex; i < endIndex; i++)
			addRow(data, itemSet, rowNumToObjIdMap, fixedColumns, i, true);

		data.addEndTag(T_ITEMSET_FIXED_COLS);
	}


	public void toXDItemSetXML(XMLData data, XDItemSet itemSet,
			Hashtable rowNumToObjIdMap, Vector displayedProps)
			throws Exception
	{
		//Create a transform of the item set into strings (in order of the form properties)
		//Add the number of selected items
        if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->toXDItemSetXML()", 5);
		// Attributes on the item set element drive the paging buttons, index display, selection
		// counts and edit state.
		XDForm xdForm = itemSet.getXDForm();
		Hashtable attributes = new Hashtable();

		//Get the count and the item set size
		//These are used to decide next/previous buttons
		int count = _model.getCount();
		int startIndex = getStartIndex(_model);

		int batchSize = _model.getBatchSize();
		int rowSize = itemSet.getNumberOfRows();
		// A page shorter than a batch is treated as the last page, so the count becomes relative
		// start plus rows and the page count is rounded up. Start 40, batch 20, 13 rows gives
		// count 53; 53/20 is 2 with remainder 13, so 3 pages. Both values are stored in the model.
		if (rowSize < batchSize)
		{
			count = _model.getRelativeStartingIndex() + rowSize;
			_model.setCount(count);
			int numpages = count / batchSize;
			int remainder = count % batchSize;
			if (remainder > 0)
				numpages += 1;
			_model.setPageCount(numpages);
		}

		//The end index is 1 greater than the last row. If a next/previous page lapses
		//the count, then it will only return from startIndex to the last row not exceeding count
		int endIndex = getEndIndex(_model);

		// hasprevious and hasnext are added only when paging controls are needed; otherwise the
		// attributes are absent rather than "false".
		boolean hasNext = false;
		boolean hasPrevious = false;

		/* If the number of rows in the resultset or the current items in the ResultsTable in the 
		 * page is less than the total record, then enable the pagination controls	
		 */
		if (requiresPaginationControls(itemSet))
		{
			hasNext = hasNext(_model);
			hasPrevious = hasPrevious(_model);

			attributes.put("hasprevious", hasPrevious + "");
			attributes.put("hasnext", hasNext + "");
		}

		// Set when any visible row has notes or attachments, using the same row range and rootless
		// check as addRow.
		boolean hasNotesOrAttachments = hasNotesOrAttachments(_model);
		attributes.put("hasNotesOrAttachments", hasNotesOrAttachments + "");

		// add the attributes startindex and endindex for ItemSet
		int displaystartindex = _model.getRelativeStartingIndex() + 1;
		int displayendindex = 0;

		if (!_configData.enableAutoCount())
			displayendindex = displaystartindex + rowSize - 1;
		else
			displayendindex = endIndex;

		attributes.put("startindex", displaystartindex + "");
		attributes.put("endindex", displayendindex + "");


		// Cascade and uniqueness flags are written only when true, never as "false".
		if (xdForm.isCascadeResult())
			attributes.put("cascaderesults", "true");

		if (xdForm.isUnique())
			attributes.put("isUnique", "true");

		// find out if this XDItemSet contains edited items
		Hashtable editeditems = _model.getEditedItems();
		// itemSetModified appears only when the edited-items map exists and holds at least one
		// entry.
		if (editeditems != null)
		{
			int numediteditems = editeditems.size();
			if (numediteditems > 0)
				attributes.put("itemSetModified", "true");
		}

		// find out the number of selected items in other pages
		int numofselectedrowsincurrentpage = 0;
		int numofselecteditemsinotherpages = 0;
		String itemid = null;
		// Selection keys have the form "<page>_<row>". Rows in the current range that are selected
		// are subtracted from the total: on page 2, with 5 keys of which 3 match rows in range, 2
		// are counted in other pages.
		int currentPageNum = _model.getCurrentPageNumber();
		Hashtable selectedItems = _model.getSelectedRowIdsAndItems();
		for (int i = startIndex; i < endIndex; i++)
		{
			itemid = currentPageNum + "_" + i;
			if (selectedItems.containsKey(itemid))
				numofselectedrowsincurrentpage += 1;
		}
		numofselecteditemsinotherpages = selectedItems.size() - numofselectedrowsincurrentpage;
		attributes.put("numofselecteditemsinotherpages", numofselecteditemsinotherpages + "");

		// find out the number of selected items in the base tab
		Hashtable selectedItemsBaseTab = _model.getRootResultsModel().getSelectedRowIdsAndItems();
		// The base tab is the root results model; when exactly one item is selected there, its
		// only key is taken and that item's object id is added.
		int numofselecteditemsinthebasetab = selectedItemsBaseTab.size();
		attributes.put("numofselecteditemsinthebasetab", numofselecteditemsinthebasetab + "");
		if (numofselecteditemsinthebasetab == 1)
		{
			Enumeration enumeration = selectedItemsBaseTab.keys();
			String selectedItemIdInBaseTab = (String) enumeration.nextElement();
			XDItem selectedItemInBaseTab = (XDItem) selectedItemsBaseTab.get(selectedItemIdInBaseTab);
			attributes.put("selectedObjIdInBaseTab", selectedItemInBaseTab.getObjectID());
		}

		// The element is opened only after every attribute above is computed, because the
		// attributes are written with the start tag.
		data.addStartTag(T_ITEMSET, attributes);

		// One Row per index from start (inclusive) to end (exclusive); frozen columns are left out
		// inside addRow.
		for (int i = startIndex; i < endIndex; i++)
			addRow(data, itemSet, rowNumToObjIdMap, displayedProps, i, false);

		data.addEndTag(T_ITEMSET);

		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->toXDItemSetXML()", 5);
	}

	public void toXDFormXML(XMLData data, XDForm xdForm,
			Vector displayedProps)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->toXDFormXML()", 5);
		long starttime = System.currentTimeMillis();

		//Get the label for the form. Applications can set this
		String label = xdForm.getCustomTabLabel();

		//Get the vector which holds the fixed property aliases
		Vector fixedColumns = _model.getFixedColumns();
		
		//Store the form label, this can be used as an atribute to the table
		Hashtable attributes = new Hashtable();
		// customlabel is present only when a custom tab label is set on the form.
		if (label != null)
		{
			attributes.put("customlabel", label);
		}

		// formlabel is URL-encoded for use in links and formdisplaylabel keeps the raw text;
		// classlabel and originalclasslabel below follow the same split.
		attributes.put("formlabel", UIHelper.encodeURL(xdForm.getLabel()));
		attributes.put("formdisplaylabel", xdForm.getLabel());

		if (_model.getSelectedPattern() != null)
			attributes.put("lastappliedpattern", _model.getSelectedPattern());

		//Store the class label and the query result class db name
		XDClass queryXDCls = xdForm.getQueryXDClass();
		attributes.put("originalclasslabel", queryXDCls.getLabel());
		attributes.put("classlabel", UIHelper.encodeURL(queryXDCls.getLabel()));
		// A missing class help URL is written as an empty attribute rather than being left out.
		String HelpUrl = queryXDCls.getHelpURL();
		if (HelpUrl == null)
			HelpUrl = "";
		attributes.put("classHelpUrl", HelpUrl);
		attributes.put("isbottomclass", queryXDCls.isBottomClass() + "");
		attributes.put("classdbname", queryXDCls.getDBName());
		XDClass base = xdForm.getOwningXDClass();
		// The attribute name is kept as spelled, since readers of the XML look it up by this exact
		// string; it holds the owning class's DB name.
		attributes.put("owingclassname", base.getDBName());
		attributes.put("isClassChanged", _model.isClassChanged() + "");

		// With permission checks off, all three permissions are written as "true" regardless of
		// the class.
		if (_configData.checkPermissions())
		{
			attributes.put("hasCreatePermissions", queryXDCls.hasCreatePermissions() + "");
			attributes.put("hasUpdatePermissions", queryXDCls.hasUpdatePermissions() + "");
			attributes.put("hasDeletePermissions", queryXDCls.hasDeletePermissions() + "");
		}
		else
		{
			attributes.put("hasCreatePermissions", "true");
			attributes.put("hasUpdatePermissions", "true");
			attributes.put("hasDeletePermissions", "true");
		}

		// The UOM flag ignores frozen columns; see hasAtleastOneUOM.
		if (hasAtleastOneUOM(displayedProps))
		{
			attributes.put("hasAtleastOneUOM", "true");
		}

		data.addStartTag(T_FORM, attributes);

		//Add the form properties to the table
		// check for MSIE browser
		HttpServletRequest servletRequest = _request.getServletRequest();
		HttpSession session = servletRequest.getSession();
		String useragent = (String) session.getAttribute("User-Agent");
		if (useragent == null)
			useragent = servletRequest.getHeader("User-Agent");


		// Properties are matched to frozen columns by unique identification string, the same key
		// that toXML resolves back to properties.
		for (int i = 0; i < displayedProps.size(); i++)
		{
			XDFormProperty prop = (XDFormProperty) displayedProps.elementAt(i);
			if (_configData.enableScrollableTable() &&
					useragent != null &&
					useragent.indexOf("MSIE") != -1 &&
					_configData.enableFreezeColumns() &&
					fixedColumns.contains(prop.getUniqueIdentificationString()))
			{
				// Dont add this property to the XML
			}
			else
				addProperty(data, prop);
		}

		data.addEndTag(T_FORM);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->toXDFormXML(): Total Time: " + diff + " milliseconds", 5);
	}


	public void writeBatchSizes(XMLData data,
			ResultsModel resultsModel)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->writeBatchSizes()", 5);
		long starttime = System.currentTimeMillis();

		data.addStartTag(T_BATCHSIZES);

		// Offers the configured batch size and four doublings, so a base of 10 gives 10, 20, 40,
		// 80 and 160. An entry is marked selected when it equals the model's current size; if the
		// current size is none of these, nothing is selected.
		int currBatchSize = resultsModel.getBatchSize();
		int batchSize = _configData.batchSize();
		String str = null;
		Hashtable ht = new Hashtable();
		//Offer five batch sizes, each double the previous one
		for (int count = 1; count <= 5; count++)
		{
			// The one attribute table is cleared and refilled for each entry.
			ht.clear();

			if (batchSize == currBatchSize)
				ht.put("selected", "Yes");
			else
				ht.put("selected", "No");

			data.addStartTag(T_BATCHSIZE, ht);
			data.addString(new Integer(batchSize).toString());
			data.addEndTag(T_BATCHSIZE);
			batchSize = batchSize * 2;
		}

		data.addEndTag(T_BATCHSIZES);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->writeBatchSizes(): Total Time: " + diff + " milliseconds", 5);
	}


	public void addRelatedInfos(XMLData data,
			ResultsModel resultsModel)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addRelatedInfos()", 5);
		long starttime = System.currentTimeMillis();

		data.addStartTag(T_RELATEDINFOS);

		// Every results model reachable from this one becomes a RelatedInfo; the enclosing element
		// is written even when the list is empty.
		Vector allResultsModels = resultsModel.getAllResultsModels();
		ResultsModel curResultsModels = null;

		for (int i = 0; i < allResultsModels.size(); i++)
		{
			curResultsModels = (ResultsModel) allResultsModels.elementAt(i);
			addRelatedInfo(data, curResultsModels);
		}

		data.addEndTag(T_RELATEDINFOS);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addRelatedInfos(): Total Time: " + diff + " milliseconds", 5);
	}


	/**
	 * Process the fields that are hidden by the end user
     */
	public void addHiddenProperties(XMLData data, ResultsModel resultsModel) throws Exception
	{
		// Get all the hidden fields from the model
		Hashtable hiddenProps = _model.getHiddenColumns();
		// The hidden-column map goes from alias to XDFormProperty; when it is empty, no
		// HiddenProperties element is written at all.
		int numHiddenProps = hiddenProps.size();

		if (numHiddenProps > 0)
		{
			// Add the tag before iterating the hidden fields
			data.addStartTag(HIDDEN_PROPERTIES);

			Enumeration enumeration = hiddenProps.keys();
			String alias = null;
			XDFormProperty prop = null;
			String label = null;
			// One attribute table is reused and cleared after each element, so no alias or label
			// carries over to the next entry.
			Hashtable ht = new Hashtable();
			while (enumeration.hasMoreElements())
			{
				alias = (String)enumeration.nextElement();
				prop = (XDFormProperty)hiddenProps.get(alias);
				// Add the alias to an attribute
				ht.put("alias",alias);
				// Properties under a pointer are labeled with the pointer's label and "->" in
				// front, for example "Owner->Name".
				label = prop.getLabel();
                if (prop.isUnderPointer())
                    label = prop.getPointerXDProperty().getLabel() + "->" + label;
				// Add the label to an attribute
				ht.put("label",label);
				data.addStartTag(HIDDEN_PROPERTY, ht);
				data.addEndTag(HIDDEN_PROPERTY);
				ht.clear();
			}
			data.addEndTag(HIDDEN_PROPERTIES);
		}
	}

	public void addToolItems(XMLData data,
			ResultsModel resultsModel)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addToolItems()", 5);
		long starttime = System.currentTimeMillis();

		Vector toolItems = resultsModel.getToolItems();
		// A null tool list leaves the ToolItems element out entirely, while an empty list writes
		// it with isToolPresent "false".
		if (toolItems == null)
			return;
		Hashtable attributes = new Hashtable();

		// isToolPresent reflects the list size before any items are filtered, so it can be "true"
		// while no ToolItem children follow.
		if (toolItems != null && toolItems.size() > 0)
			attributes.put("isToolPresent", "true");
		else
			attributes.put("isToolPresent", "false");

		data.addStartTag("ToolItems", attributes);

		for (int i = 0; i < toolItems.size(); i++)
		{
			XDOrganizerItem toolItem = (XDOrganizerItem) toolItems.elementAt(i);
			// Read-only mode applies only when the session attribute equals "true", ignoring case;
			// a missing attribute means full license.
			String str = (String) _request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");
			boolean isReadOnlyLicense = str != null && str.toLowerCase().equals("true");
			if (_model.isToolItemSupported(toolItem, isReadOnlyLicense))
			{
				XDOrganizerActionTypeENC xdOrgAction = toolItem.getAction();
				Hashtable ht = new Hashtable();
				// The lookup key is "ToolItem." plus the tool name. When the lookup gives an empty
				// string, the tool's own label and name are used; otherwise the localized text
				// fills both attributes.
				String localizationKey = "ToolItem." + toolItem.getName();
				String localizedLabel = toolItem.getLabel();
				localizedLabel = LocalizationHelper.getLocalizedlabel(_request.getServletRequest(), localizationKey);
				if ("".equals(localizedLabel))
				{
					ht.put("label", toolItem.getLabel());
					ht.put("name", toolItem.getName());
				}
				else
				{
					ht.put("label", localizedLabel);
					ht.put("name", localizedLabel);
				}
				// The action and window-reuse flag go into the element's attributes along with the
				// label and name.
				ht.put("action", xdOrgAction.toString());
				ht.put("isReuseWindows", toolItem.isReuseWindows() + "");

				if (Output.Debug) Output.writeWithSessionId(_request, "...............ResultsXMLData:addToolItems action = " + xdOrgAction.toString(), 5);
				data.addStartTag("ToolItem", ht);
				data.addEndTag("ToolItem");
			}
		}

		data.addEndTag("ToolItems");

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addToolItems(): Total Time: " + diff + " milliseconds", 5);
	}

	public void addRelatedInfo(XMLData data,
			ResultsModel resultsModel)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addRelatedInfo()", 5);
		long starttime = System.currentTimeMillis();

		Hashtable attributes = new Hashtable();
		// Marks the tab by state id and whether it is the root model.
		attributes.put("state", resultsModel.getState());

		if (resultsModel.isRootResultsModel())
			attributes.put("isroot", "true");
		else
			attributes.put("isroot", "false");
		XDForm xdForm = resultsModel.getXDItemSet().getXDForm();
		// The tab label is the custom tab label when set, otherwise the base class label.
		String displayLabel = xdForm.getBaseXDClass().getLabel();
		if (xdForm.getCustomTabLabel() != null)
			displayLabel = xdForm.getCustomTabLabel();
		attributes.put("label", displayLabel);
		data.addStartTag(T_RELATEDINFO, attributes);
		data.addEndTag(T_RELATEDINFO);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addRelatedInfo(): Total Time: " + diff + " milliseconds", 5);
	}

	public void addProperty(XMLData data, XDFormProperty prop)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addProperty()", 5);
		long starttime = System.currentTimeMillis();

		//Create the column attributes
		Hashtable atts = getPropertyAttributes(prop);
		data.addStartTag(T_PROP, atts);
		data.addEndTag(T_PROP);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addProperty(): Total Time: " + diff + " milliseconds", 5);
	}

	public Hashtable getPropertyAttributes(XDFormProperty prop)
			throws Exception
	{
		//Add the various attributes of the column
		Hashtable attributes = new Hashtable();
		// The custom label must be non-null, because its length is read here.
		String propLabel = prop.getCustomLabel();
		int propLabelLength = propLabel.length();
		String pointerPropLabel = null;
		attributes.put("label", propLabel);
		attributes.put("alias", prop.getUniqueIdentificationString());
		attributes.put("description", UIHelper.getLiteralStringValue(prop.getDescription()) + "");
		attributes.put("dbname", prop.getDBName());

		XDDataTypeENC displayType = prop.getDisplayType();
		attributes.put(DISPLAYTYPE, displayType.toString());
		int displayLength = prop.getDisplayLength();
		attributes.put("displayLength", displayLength + "");
		// The visual search field width is the display length minus 4, held between 2 and 15:
		// display 10 gives 6, display 3 gives 2, display 30 gives 15.
		int visualSearchTextFieldLength = displayLength - 4;
		if (visualSearchTextFieldLength < 2)
			visualSearchTextFieldLength = 2;
		else if (visualSearchTextFieldLength > 15)
			visualSearchTextFieldLength = 15;
		attributes.put("visualSearchTextFieldLength", visualSearchTextFieldLength + "");
        
		// "left" or "right", matched ignoring case, picks the trim side; any other value turns
		// label trimming off and only pointer details are written.
		String trimPosition = _configData.getTrimPropertyLabelByDisplayWidth();
		boolean trimLeftPropLabel = false;
		boolean trimRightPropLabel = false;
		String trimmedPropLabel;

		if (trimPosition.equalsIgnoreCase("left"))
			trimLeftPropLabel = true;
		else if (trimPosition.equalsIgnoreCase("right"))
			trimRightPropLabel = true;

		// This condition check for the trimPropertyLabel none
		if (!trimLeftPropLabel && !trimRightPropLabel)
		{
			// This condition check for the underpointer value
			if (prop.isUnderPointer())
			{
				attributes.put("isUnderPointer", "true");
				XDFormProperty pointerProp = (XDFormProperty) prop.getPointerXDProperty();
				attributes.put("PointerProperty", pointerProp.getLabel());
				attributes.put("PointerPropertyAlias", pointerProp.getUniqueIdentificationString());
			}
		}
		else
		{
			// Trimmed labels keep either the leading or the trailing characters and mark the cut
			// with "..". Attributes such as trimmedPropLabel are written only when a label is
			// actually cut.
			trimmedPropLabel = propLabel;
			String trimmedPointerPropLabel = null;
			int pointerDisplayLength = 0;
			int pointerPropLabelLength;
			String columnActualLabel = "";

			// This condition check for the underpointer value
			if (prop.isUnderPointer())
			{
				attributes.put("isUnderPointer", "true");
				XDFormProperty pointerProp = (XDFormProperty) prop.getPointerXDProperty();
				pointerPropLabel = pointerProp.getLabel();
				attributes.put("PointerProperty", pointerPropLabel);
				attributes.put("PointerPropertyAlias", pointerProp.getUniqueIdentificationString());
				pointerDisplayLength = pointerProp.getDisplayLength();
				trimmedPointerPropLabel = pointerPropLabel;
				pointerPropLabelLength = pointerPropLabel.length();

				// Pointer labels on boolean columns are cut to 10 characters, and others to the
				// pointer's display length. The 12-character "Manufacturer" on a boolean column
				// becomes "Manufactur.." with right trim and "..nufacturer" with left trim.
				if (displayType == XDDataTypeENC.BOOLEAN && pointerPropLabelLength > 10)
				{
					if(trimRightPropLabel)
						trimmedPointerPropLabel = pointerPropLabel.substring(0, 10) + "..";
					else if(trimLeftPropLabel)
						trimmedPointerPropLabel = ".." + pointerPropLabel.substring(pointerPropLabelLength - 10, pointerPropLabelLength);
					attributes.put("trimmedPointerPropLabel", trimmedPointerPropLabel);
				}

				else if (pointerPropLabelLength > pointerDisplayLength)
				{
					if(trimRightPropLabel)
						trimmedPointerPropLabel = pointerPropLabel.substring(0, pointerDisplayLength) + "..";
					else if(trimLeftPropLabel)
						trimmedPointerPropLabel = ".." + pointerPropLabel.substring(pointerPropLabelLength - pointerDisplayLength, pointerPropLabelLength);
					attributes.put("trimmedPointerPropLabel", trimmedPointerPropLabel);
				}
			}

			// The property's own label limit is 10 for a boolean under a pointer, 22 for other
			// booleans, and the display length for every other type. columnActualLabel keeps the
			// untrimmed text, prefixed with "pointer->" when the property is under a pointer.
			if (displayType == XDDataTypeENC.BOOLEAN)
			{
				if (prop.isUnderPointer() && propLabelLength > 10)
				{
					if(trimRightPropLabel)
						trimmedPropLabel = propLabel.substring(0, 10) + "..";
					else if(trimLeftPropLabel)
						trimmedPropLabel = ".." + propLabel.substring(propLabelLength - 10, propLabelLength);
					attributes.put("trimmedPropLabel", trimmedPropLabel);

					if (prop.isUnderPointer())
						columnActualLabel = pointerPropLabel + "->";
					columnActualLabel += propLabel;
					attributes.put("columnActualLabel", columnActualLabel);
				}

				else if (propLabelLength > 22)
				{
					if(trimRightPropLabel)
						trimmedPropLabel = propLabel.substring(0, 22) + "..";
					else if(trimLeftPropLabel)
						trimmedPropLabel = ".." + propLabel.substring(propLabelLength - 22, propLabelLength);
					attributes.put("trimmedPropLabel", trimmedPropLabel);

					if (prop.isUnderPointer())
						columnActualLabel = pointerPropLabel + "->";
					columnActualLabel += propLabel;
					attributes.put("columnActualLabel", columnActualLabel);
				}
			}

			else if (propLabelLength > displayLength)
			{
				// With display length 5, "Quantity" becomes "Quant.." with right trim and
				// "..ntity" with left trim, and columnActualLabel stays "Quantity".
				if(trimRightPropLabel)
					trimmedPropLabel = propLabel.substring(0, displayLength) + "..";
				else if(trimLeftPropLabel)
					trimmedPropLabel = ".." + propLabel.substring(propLabelLength - displayLength, propLabelLength);
				attributes.put("trimmedPropLabel", trimmedPropLabel);

				if (prop.isUnderPointer())
					columnActualLabel = pointerPropLabel + "->";
				columnActualLabel += propLabel;
				attributes.put("columnActualLabel", columnActualLabel);
			}
		} // Else-if condition for the trimpropertylabel is stop


		// These flags are written only when set; isRequired covers both required and mandatory
		// properties.
		if (prop.isPrimaryKey())
			attributes.put("isPrimaryKey", "true");

		if (prop.isRequired() || prop.isMandatory())
			attributes.put("isRequired", "true");

		if (prop.isRecommended())
			attributes.put("isRecommended", "true");

		if (prop.getDisplayXDUOM() != null)
		{
			attributes.put("hasUOM", "true");

			// The unit shown is the one on the property's current value, and falls back to the
			// display unit when the value has none.
			XDUOM currentUom = prop.getXDValue().getXDUOM();
			if (currentUom == null)
				currentUom = prop.getDisplayXDUOM();

			attributes.put("UOMName", currentUom.getName());
			attributes.put("UOM", currentUom.getLabel());
		}

		if (prop.isValueSet())
		{
			// A set value with a null string is written as "@".
			attributes.put("isValueSet", "true");
			if (prop.getStringValue() != null)
				attributes.put("value", prop.getStringValue());
			else
				attributes.put("value", "@");
		}

		//Add information about the current search
		XDSortDirectionENC sortdir = prop.getSortDirection();
		// A missing sort direction is written as "NONE", so the attribute is always present.
		String sortdirstr = null;
		if (sortdir == null)
			sortdirstr = "NONE";
		else
			sortdirstr = sortdir.toString();

		attributes.put("sortdir", sortdirstr);

		String helpUrl = prop.getHelpURL();

		// The help URL is URL-encoded when present and empty otherwise.
		if (helpUrl == null)
			helpUrl = "";
		else
			helpUrl = UIHelper.encodeURL(helpUrl);
		attributes.put("helpUrl", helpUrl);

		attributes.put("titleAlignment", prop.getTitleAlignment().toString());
		attributes.put("suggestedVisibleRows", prop.getSuggestedVisibleRows() + "");

		return attributes;
	}

	/**
	 *@param  displayedProps      vector consists of XDFormProperty objects
	 */
	public void addRow(XMLData data, XDItemSet itemSet,
			Hashtable rowNumToObjIdMap, Vector displayedProps, int row, boolean isFixedColumns)
			throws Exception
	{
		// Writes one Row element with selection, edit and error attributes, then a Col for each
		// property; isFixedColumns picks between the frozen list and the main list.
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addRow()", 5);
		long starttime = System.currentTimeMillis();

		Hashtable attributes = new Hashtable();

		//Get the obj id from the row - so we can check if it is selected
		String objId = itemSet.getXDObject((row)).getObjectID();

		// get number of notes and attachments
		int numNotes = 0, numAttachments = 0;
		// Note and attachment counts are fetched only for objects with an id outside a rootless
		// class hierarchy; otherwise they stay 0, so hasNotes is left out and hasAttachments is
		// "0".
		if (objId != null && !isInRootlessClassHierarchy(itemSet))
		{
			numNotes = itemSet.getXDObject((row)).getNumberOfNotes();
			numAttachments = itemSet.getXDObject((row)).getNumberOfAttachments();
		}

		if (objId != null)
		{
			attributes.put(OBJ_ID, objId);
		}

		// row_id is the row's index within the item set, the same index the edited-items map and
		// row alerts are keyed on.
		attributes.put(ROW_ID, Integer.toString(row));

		//Add a selected attribute so we can handle multiple or single selection
		String itemId = _model.getCurrentPageNumber() + "_" + row;
		// A row is selected when its "<page>_<row>" key is in the selection map. In
		// single-selection mode it is also selected when it matches the latest selected key,
		// ignoring case.
		if (_model.getSelectedRowIdsAndItems().containsKey(itemId))
		{
			attributes.put("selected", "true");
		}

		if (!_configData.getBoolValue("multipleSelection"))
		{
			if (_model.getLatestSelectedPageRowId() != null && _model.getLatestSelectedPageRowId().equalsIgnoreCase(itemId))
			{

				attributes.put("selected", "true");
			}
		}

		if (numNotes > 0)
			attributes.put("hasNotes", "true");

		attributes.put("hasAttachments", "" + numAttachments);

		Hashtable editedItems = _model.getEditedItems();
		Integer rowInt = new Integer(row);

		// The edited-items map is keyed by Integer row. INSERT, MODIFY and NOOP set markedforedit
		// and DELETE sets markedfordelete; rows with no entry get both as "false".
		if (editedItems.containsKey(rowInt))
		{
			attributes.put("edited", "true");

			XDEditOperationENC editoperation = (XDEditOperationENC) editedItems.get(rowInt);
			attributes.put("editoperation", editoperation.toString());

			if ((editoperation == XDEditOperationENC.INSERT) ||
					(editoperation == XDEditOperationENC.MODIFY) ||
					(editoperation == XDEditOperationENC.NOOP))
				attributes.put("markedforedit", "true");
			else
				attributes.put("markedforedit", "false");

			if (editoperation == XDEditOperationENC.DELETE)
				attributes.put("markedfordelete", "true");
			else
				attributes.put("markedfordelete", "false");
		}
		else
		{
			attributes.put("markedforedit", "false");
			attributes.put("markedfordelete", "false");
		}

		//Add the error attibutes
		String strErrorRow = _model.getErrorRowIndex();
		// A FAILED edit status sets iserror with the exception's message in the connection's
		// locale. Otherwise a row alert sets iserror or isalert, depending on the model's row
		// error flag, along with the message.
		XDEditStatusENC editStatus = itemSet.getEditStatus(row);
		String rowAlert = _model.getRowAlert(row + "");

		if (editStatus == XDEditStatusENC.FAILED)
		{
			attributes.put("iserror", "true");
			XDException ex = itemSet.getEditXDException(row);
			String errMsg = ex.getLocalizedMessage(_model.getXDConnection().getXDLocaleInfo().getLocale());
			attributes.put("errmsg", errMsg);
		}
		else
		{
			if (rowAlert != null)
			{
				boolean iserror = _model.getHasRowError(row + "");

				if (iserror == true)
					attributes.put("iserror", "true");
				else
					attributes.put("isalert", "true");

				attributes.put("errmsg", rowAlert);
			}
		}

		// The model's error row index is checked separately and can set iserror with no message:
		// an index of "3" marks row 3 even when it has no alert.
		if (strErrorRow != null)
		{
			int errindex = Integer.parseInt(strErrorRow);
			if (errindex == row)
				attributes.put("iserror", "true");
		}

		// The fixed columns are read here so the main pass can skip them in the column loop below.
		Vector fixedColumns = _model.getFixedColumns();

		// The row's attributes are complete at this point, since they are written with the start
		// tag.
		data.addStartTag(T_ROW, attributes);

		HttpServletRequest servletRequest = _request.getServletRequest();
		HttpSession session = servletRequest.getSession();
		String useragent = (String) session.getAttribute("User-Agent");
		if (useragent == null)
			useragent = servletRequest.getHeader("User-Agent");

		//Add the various columns to the item set
		for (int i = 0; i < displayedProps.size(); i++)
		{
			XDFormProperty prop = (XDFormProperty) displayedProps.elementAt(i);
			// The frozen pass writes every given property, while the main pass leaves out frozen
			// ones under the same condition that toXML and toXDFormXML use.
			if (isFixedColumns)
			{
				addColumn(data, itemSet, prop, row);
			}
			else
			{
				if (_configData.enableScrollableTable() &&
					useragent != null &&
					useragent.indexOf("MSIE") != -1 &&
					_configData.enableFreezeColumns() &&
					fixedColumns.contains(prop.getUniqueIdentificationString()))
					{
						// Dont add this property to the XML
					}
				else
					addColumn(data, itemSet, prop, row);
			}
		}
		//Add the trailer
		data.addEndTag(T_ROW);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addRow(): Total Time: " + diff + " milliseconds", 5);
	}

  
	public void addColumn(XMLData data, XDItemSet itemSet,
			XDFormProperty prop, int row)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addColumn()", 5);
		//Create the column attributes
		Hashtable attributes = getColumnAttributes(data, itemSet, prop, row);

		// Float and integer columns take the item set's formatted value and all other types take
		// the plain string; null becomes "" so the checks below never see null.
		XDDataTypeENC displayType = prop.getDisplayType();
		int suggestedVisibleRows = prop.getSuggestedVisibleRows();
		attributes.put("suggestedVisibleRows", suggestedVisibleRows + "");
		String value = null;
		// Numeric values are taken formatted, all others as plain strings
		if (displayType == XDDataTypeENC.FLOAT || displayType == XDDataTypeENC.INTEGER)
			value = itemSet.getFormattedValue(row, prop);
		else
			value = itemSet.getStringValue(row, prop);

		if (value == null)
			value = "";

		// Picture values are passed through UIHelper.parse with the request before being written.
		if (prop.isPicture())
		{
			value = UIHelper.parse(_request, value);
		}

		// multiLineText is "true" only when more than one visible row is suggested and the value
		// is non-empty.
		if (suggestedVisibleRows > 1 && !value.equals(""))
		{
			attributes.put("multiLineText", "true");
		}
		else
		{
			attributes.put("multiLineText", "false");
		}
		int displayLength = prop.getDisplayLength();
		int valueLength = value.length();
		String actualValue = value;
		// The trim side follows the cell value setting, separate from the label setting used in
		// getPropertyAttributes.
		String trimPosition = _configData.getTrimCellValueByDisplayWidth();
		boolean trimLeftCellValue = false;
		boolean trimRightCellValue = false;

		if (trimPosition.equalsIgnoreCase("left"))
			trimLeftCellValue = true;
		else if (trimPosition.equalsIgnoreCase("right"))
			trimRightCellValue = true;

		// Non-boolean values longer than the display length are trimmed, and actualValue keeps the
		// full text. Narrow columns (display under 5) keep display plus 3 characters: display 3
		// turns "abcdefghij" into "abcdef...". Wider ones keep the display length: display 8 turns
		// "Long description" into "Long des..." or "...cription".
		if( (displayType != XDDataTypeENC.BOOLEAN) && ( trimLeftCellValue || trimRightCellValue ) && ( valueLength > displayLength )){
			attributes.put("actualValue", actualValue ) ;

			if(displayLength<5 && value.length()  > (displayLength+3)){
				if (trimRightCellValue)
					value = value.substring(0,(displayLength+3)) + "...";
				else if(trimLeftCellValue)
					value = "..." + value.substring(valueLength - displayLength - 3, valueLength);
			}

 		     else if( displayLength>=5 || value.length() > (displayLength+3)){
				if (trimRightCellValue)
					value = value.substring(0, displayLength) + "...";
				else if(trimLeftCellValue)  
					value = "..." + value.substring(valueLength - displayLength, valueLength) ;

			}
		}
		data.addStartTag(T_COL, attributes);

		// ColumnValue carries the escaped trimmed value when trimming applied, or otherwise the
		// escaped full value for multi-line cells; the plain value is still added as the column's
		// text after it.
		if( displayType != XDDataTypeENC.BOOLEAN && !value.equals("") && ( trimLeftCellValue || trimRightCellValue ) && ( valueLength > displayLength )){
			data.addxmlString("ColumnValue", escapeNewLineCharacter(value));
		}
		else if (suggestedVisibleRows > 1 && !actualValue.equals(""))
		{
			  
			/*
			 * If the multiLineText attribute is set to true then, add the 
			 * ColumnValue element tag also. This is used to render the multi-line text
			 * in a rounded text area in the browsers
			 */
			data.addxmlString("ColumnValue", escapeNewLineCharacter(actualValue));
		}

		data.addString(value);
		data.addEndTag(T_COL);
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addColumn()", 5);
	}

	public Hashtable getColumnAttributes(XMLData data, XDItemSet itemSet,
			XDFormProperty prop,
			int row)
			throws Exception
	{
		Hashtable hyperLinkColumns = _model.getHyperLinkColumns();
		Hashtable attributes = new Hashtable();
		String uniqueId = prop.getUniqueIdentificationString();
		// Hyperlink columns are looked up by the property's unique identification string.
		if (hyperLinkColumns.containsKey(uniqueId))
		{
			attributes.put("isHyperLink", VALUE_YES);
		}
        
		attributes.put(ALIAS, uniqueId);
		attributes.put("dbname", prop.getDBName());
		prop.getDisplayType();
		attributes.put(DISPLAYTYPE, prop.getDisplayType().toString());
              
                XDVVTypeENC vvType = prop.getValidValueType();
       
                
		// isEVV is "true" only for properties not under a pointer whose valid-value type is ENUM
		// or RANGE.
		if(!prop.isUnderPointer())
		{
			if ((vvType.equals(XDVVTypeENC.ENUM)) || (vvType.equals(XDVVTypeENC.RANGE)))
			{
				isEVV = true;
			}
			else
				isEVV = false;
		}
		else
			isEVV = false;
				
		
		attributes.put("isEVV",isEVV + "");

		// Each of these flags is always written as yes or no, so readers never see a missing key.
		if (prop.isURL())
			attributes.put(ISURL, VALUE_YES);
		else
			attributes.put(ISURL, VALUE_NO);
		if (prop.isPicture())
			attributes.put(ISPICTURE, VALUE_YES);
		else
			attributes.put(ISPICTURE, VALUE_NO);
		if (prop.isSystem())
			attributes.put(ISSYSTEM, VALUE_YES);
		else
			attributes.put(ISSYSTEM, VALUE_NO);
		if (prop.isDerivedExternally())
			attributes.put("isDerivedExternally", VALUE_YES);
		else
			attributes.put("isDerivedExternally", VALUE_NO);

		// With useIsEditable on, a column is editable only if the property says so and is neither
		// derived externally nor cross-class. With it off, every column that is neither of those
		// is editable.
		if (_configData.useIsEditable())
		{
			if (prop.isEditable() && !prop.isDerivedExternally() && !prop.isCrossClass())
				attributes.put("isEditable", VALUE_YES);
			else
				attributes.put("isEditable", VALUE_NO);
		}
		else
		{
			if (prop.isDerivedExternally() || prop.isCrossClass())
				attributes.put("isEditable", VALUE_NO);
			else
				attributes.put("isEditable", VALUE_YES);
		}

		//Find out if the property is a pointer or under a pointer
		if (prop.isPointer())
			attributes.put("isPointer", VALUE_YES);
		else
			attributes.put("isPointer", VALUE_NO);

		if (prop.isUnderPointer())
			attributes.put("isUnderPointer", VALUE_YES);
		else
			attributes.put("isUnderPointer", VALUE_NO);
		// Properties under a pointer also carry the top pointer's alias, its value in this row
		// ("0" when null) and the pointed class label, plus its DB name when one is present.
		if (prop.isUnderPointer())
		{
			XDFormProperty parent = (XDFormProperty) prop.getTopPointerXDProperty();
			
			attributes.put("topPointerAlias", parent.getUniqueIdentificationString());

			String topPointerValue = itemSet.getStringValue(row, parent);
			if (topPointerValue == null)
				topPointerValue = "0";
			attributes.put("topPointerValue", topPointerValue);
			XDClass pointedClass = parent.getPointedAtXDClass();
			attributes.put("pointedClass", pointedClass.getLabel());

			if (pointedClass.getDBName() != null)
			{
				attributes.put("pointedClassDBName", pointedClass.getDBName());
			}
		}

		if (prop.isPrimaryKey())
			attributes.put("isPrimaryKey", "true");

		if (prop.isRequired() || prop.isMandatory())
			attributes.put("isRequired", "true");

		if (prop.isRecommended())
			attributes.put("isRecommended", "true");

		// Value alignment applies to cells, while getPropertyAttributes writes the title alignment
		// for the header.
		attributes.put("valueAlignment", prop.getValueAlignment().toString());
		
		return attributes;
	} //End GETCOLUMNATTRIBUTES

public String escapeNewLineCharacter( String source )
{
	// Escapes first, then swaps each carriage return for "<BR/>" and keeps line feeds, so
	// "a<b\r\nc" becomes "a&lt;b<BR/>\nc".
	source = escapeString(source);
	StringBuffer sBuf = new StringBuffer();
	int len 	      = source.length();
	for (int i=0; i<len; i++)
	{
		if( source.charAt(i)== '\r')
			sBuf.append("<BR/>");
		else 			
			sBuf.append(source.charAt(i));
	}
	return sBuf.toString();

} 

public String escapeString( String source )
{
	// Only >, < and & are replaced by entities; quotes and every other character are copied
	// unchanged.
	StringBuffer sBuf = new StringBuffer();
	for( int i=0; i<source.length(); i++)
	{
		if( source.charAt(i) == '>' )
			sBuf.append("&gt;");
		else if( source.charAt(i) == '<' )
			sBuf.append("&lt;");
		else if( source.charAt(i) == '&' )
			sBuf.append("&amp;");
		else
			sBuf.append(source.charAt(i));		
	}	 
	return sBuf.toString();
}		 
	

	/**
	 *  Create the tabs dropdown (for browse of dns context)
	 */
	public void createViewSeletion(XMLData data,
			ResultsModel model)
			throws XDException
	{
		// No FormTypes element is written when the model returns no descriptors. Non-root tabs
		// leave out compound descriptors, and the entry whose label equals the current form's
		// label is marked selected.
		Vector currentViewTypes = model.getUniqueXDFormDescriptors();
		if (currentViewTypes == null)
			return;

		//Get information of the current view type
		String browseViewName = model.getCurrentXDForm().getLabel();

		//Determine if the selected item is one of the drop down views
		int numViewTypes = currentViewTypes.size();
		data.addStartTag(FORMTYPES);
		for (int v = 0; v < numViewTypes; v++)
		{
			XDFormDescriptor formds = (XDFormDescriptor) currentViewTypes.elementAt(v);
			if (model.isRootResultsModel() || !formds.isCompound())
			{
				Hashtable ht = new Hashtable();
				ht.put("label", formds.getLabel());
				ht.put("name", formds.getName());
				if (formds.getLabel().equals(browseViewName))
					ht.put("selected", "Yes");
				else
					ht.put("selected", "No");

				data.addStartTag(FORMTYPE, ht);
				data.addEndTag(FORMTYPE);
			}
		}

		data.addEndTag(FORMTYPES);
	}

	/**
	 *  Create the patterns and create a dropdown
	 */
	public void createPattern(XMLData data,
			ResultsModel model)
			throws XDException
	{
		//get current Form
		XDForm xdForm = model.getCurrentXDForm();
		// Patterns come from the form's helper form; with no helper form or no descriptor array,
		// nothing is written.
		XDForm helperForm = xdForm.getHelperXDForm();

		if (helperForm == null)
			return;

		XDPatternDescriptor[] patternDescArray = null;
		patternDescArray = helperForm.getXDPatternDescriptors();

		if (patternDescArray == null)
			return;

		data.addStartTag(PATTERNS);
		// A fixed "None" entry always comes first and never carries a selected attribute.
		String patterNone = "None";
		Hashtable ht = new Hashtable();
		ht.put("patternName", patterNone);
		ht.put("patternLabel", patterNone);

		data.addStartTag(PATTERN, ht);
		data.addEndTag(PATTERN);

		String currentPattern = model.getSelectedPattern();

		int numPatterns = patternDescArray.length;
		for (int v = 0; v < numPatterns; v++)
		{
			ht.clear();
			String patternName = patternDescArray[v].getName();
			String patternLabel = patternDescArray[v].getLabel();
			ht.put("patternName", patternName);
			ht.put("patternLabel", patternLabel);
			// The selected pattern is compared with each pattern's label, not its name.
			if (currentPattern != null && currentPattern.equals(patternLabel))
				ht.put("selected", "Yes");
			else
				ht.put("selected", "No");

			data.addStartTag(PATTERN, ht);
			data.addEndTag(PATTERN);
		}

		data.addEndTag(PATTERNS);
	}

	/**
	 *  Gets the endIndex that indicates the row after the last one to display
	 *
	 *@return                    The endIndex value
	 */
	public int getEndIndex(ResultsModel model)
			throws XDException
	{
		// Without auto count the end is the row count of the item set. With auto count it is
		// relative start plus batch, capped at the count: start 40, batch 20, count 53 gives 53,
		// while count 100 gives 60.
		boolean enableAutoCount = _configData.enableAutoCount();
		XDItemSet itemSet = model.getXDItemSet();
		int rowSize = itemSet.getNumberOfRows();
		int endIndex = 0;

		if (!enableAutoCount)
		{
			endIndex = rowSize;
		}
		else
		{
			int batchSize = model.getBatchSize();
			int count = model.getCount();
			int relStartIndex = model.getRelativeStartingIndex();

			endIndex = relStartIndex + batchSize;

			if (endIndex > count)
				endIndex = count;
		}

		return endIndex;
	}

	/**
	 *  Gets the startIndex attribute of the ResultsXMLData object
	 *
	 *@return                    The startIndex value
	 */
	public int getStartIndex(ResultsModel model)
			throws XDException
	{
		// Rows are read from 0 without auto count, and from the relative starting index with it;
		// this must stay paired with getEndIndex.
		boolean enableAutoCount = _configData.enableAutoCount();
		int startIndex = 0;

		if (!enableAutoCount)
		{
			startIndex = 0;
		}
		else
		{
			startIndex = model.getRelativeStartingIndex();
		}

		return startIndex;
	}

	/**
	 *  Checks if this XDItemset has previous.
	 *  if the start index is at least one batch size, it has previous
	 *
	 *@return                    The previous value
	 */
	public boolean hasPrevious(ResultsModel model)
			throws XDException
	{
		boolean hasPrevious = false;

		// Start 20 with batch 20 has a previous page; any start below one batch, such as 0 or 19,
		// has none.
		int relStartIndex = model.getRelativeStartingIndex();
		int batchSize = model.getBatchSize();

		if (relStartIndex >= batchSize)
			hasPrevious = true;

		return hasPrevious;
	}

	/**
	 *  Checks if the XDItemSet has next.
	 *  if endIndex value does not reach to the count value, it has next
	 *
	 *@return                    The next value
	 */
	public boolean hasNext(ResultsModel model)
			throws XDException
	{
		boolean enableAutoCount = _configData.enableAutoCount();
		boolean hasNext = false;

		int relStartIndex = model.getRelativeStartingIndex();
		int count = model.getCount();
		int batchSize = model.getBatchSize();
		int rowSize = model.getXDItemSet().getNumberOfRows();

		if (!enableAutoCount)
		{
			// Without auto count and with no count available, a full page (rows at least equal to
			// batch) is taken to mean more follow. With a known count, there is a next page when
			// start plus rows is below it: 40 + 20 < 100 is true.
			if (count == ResultsModel.COUNT_NOT_AVAILABLE)
			{
				if (rowSize >= batchSize)
					hasNext = true;
			}
			else if ((relStartIndex + rowSize) < count)
				hasNext = true;
		}
		else
		{
			// With auto count, there is a next page when the exclusive end index is still below
			// the count.
			int endIndex = getEndIndex(model);
			if (endIndex < count)
				hasNext = true;
		}

		return hasNext;
	}

	public boolean hasNotesOrAttachments(ResultsModel model)
	throws XDException
	{
		boolean retVal = false;
		int startIndex = getStartIndex(model);
		int endIndex = getEndIndex(model);
		XDItemSet itemSet = model.getXDItemSet();

		// Stops at the first visible row that has an object id and at least one note or
		// attachment; in a rootless hierarchy the result is false for every row.
		for (int i = startIndex; i < endIndex; i++)
		{
			if (itemSet.getXDObject((i)).getObjectID() != null && !isInRootlessClassHierarchy(itemSet) && 
			    (itemSet.getXDObject((i)).getNumberOfAttachments() > 0 || itemSet.getXDObject((i)).getNumberOfNotes() > 0)) 
			{
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	public boolean isInRootlessClassHierarchy(XDItemSet itemset) throws XDException
	{
		// Walks from the form's base class up through its parents and returns true if any of them
		// has either usage without root entries.
		for (XDClass cls = itemset.getXDForm().getBaseXDClass(); cls != null; cls = cls.getParent())
		{
			if (cls.getUsage() == XDClassUsageENC.NON_FACT_WITHOUT_ROOT_ENTRIES || 
				 cls.getUsage() == XDClassUsageENC.FACT_WITHOUT_ROOT_ENTRIES)
			{
			return true;
			}
		}

		return false;
	}

	public void addRXConfigEntry(XMLData data, ResultsModel model)
			throws Exception
	{
		// The remote search results handler needs to put the label of the RX configuration in the body of the RX Results tab
		RXConfigEntry	rxConfig = null;
		rxConfig	= model.getRXConfigEntry();
		
		if (rxConfig == null)
			return;
		
		// Writes a single RXConfigEntry carrying the configuration's label inside its wrapper
		// element.
		Hashtable attributes = new Hashtable();
		
	  // Add an RXConfigEntries element tag
		data.addStartTag(T_RX_CONFIG_ENTRIES);			
	
		attributes.put("rxLabel", rxConfig.getLabel());
	 
		// Add the RXConfigEntry element tag with an attribute 
		data.addStartTag(T_RX_CONFIG_ENTRY, attributes);
		data.addEndTag(T_RX_CONFIG_ENTRY);
		// End the RXConfigEntries element tag
		data.addEndTag(T_RX_CONFIG_ENTRIES);
	}

	public void addDynamicVisualSearchOption(XMLData data, ResultsModel model)
			throws Exception
	{
		if (Output.Debug) Output.writeWithSessionId(_request, "Start ResultsXMLData->addDynamicVisualSearchOption()", 5);
		long starttime = System.currentTimeMillis();

		Hashtable attributes = new Hashtable();

		// The request parameter is named after the handler. A missing or empty value falls back to
		// the model's stored flag, "YES" or "NO" updates the model, and any other value is written
		// as given while the model stays unchanged.
		String hideVisualSearch = _request.getParameter(_handlerName + "_HIDE_VISUAL_SEARCH");

		if (hideVisualSearch == null || hideVisualSearch.equals(""))
		{
			hideVisualSearch = "NO";
			if (model.getHideVisualSearch())
				hideVisualSearch = "YES";
		}
		else
		{
			if (hideVisualSearch.equals("YES"))
				model.setHideVisualSearch(true);
			else if (hideVisualSearch.equals("NO"))
				model.setHideVisualSearch(false);
		}

		attributes.put("hideVisualSearch", hideVisualSearch);

		data.addStartTag(T_OTHER_OPTIONS, attributes);
		data.addEndTag(T_OTHER_OPTIONS);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(_request, "End ResultsXMLData->addDynamicVisualSearchOption(): Total Time: " + diff + " milliseconds", 5);
	}

	protected boolean hasAtleastOneUOM(Vector displayedProps)
	throws Exception
	{
	    // Properties in fixed columns are not counted
	    Vector fixedColumns = _model.getFixedColumns();
	    for(int i=0; i<displayedProps.size(); i++)
	    {
	        XDFormProperty prop = (XDFormProperty) displayedProps.elementAt(i);
	        if(prop.getDisplayXDUOM() != null)
	        {
	            if(!fixedColumns.contains(prop.getUniqueIdentificationString()))
	            {
	                return true;
	            }
	        }
	    }
	    return false;
	}
}
