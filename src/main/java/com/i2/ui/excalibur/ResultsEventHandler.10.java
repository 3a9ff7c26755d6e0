package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDOrganizerItemTypeENC;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Hashtable;
import java.util.Vector;

public class ResultsEventHandler extends ExcaliburEventHandler {

	protected void mergeInitialSearchCriteriaForHelperForm(ResultsModel model) throws XDException
	{
		XDForm form = model.getXDItemSet().getXDForm();
		Hashtable ht = model.getInitialSearchValues();
		XDFormProperty[] columns = form.getHelperXDForm().getExpandedXDFormProperties(true);
		if( columns!=null)
		{
			int numprops = columns.length;
			XDFormProperty prop = null;
			String id = null;
			ResultsModel.InitialSearchCriteria initialValue = null;
			String value = null;
			XDUOM xdUOM = null;
			for(int i=0;i<numprops;i++)
			{
				prop = columns[i];
				id = prop.getUniqueIdentificationString();
				if( ht.containsKey(id) ){
					initialValue = model.getInitialSearchCriteriaForAProperty(id);
					value = initialValue._value;
					xdUOM = initialValue._xdUOM;
					XDValue xdVal = null;
					if(!value.equals("")){
						// value has some information specified by the user, so
						// set it as the search criteria for the above property.
						if (value.equals("@")){
							XDValue xdValue = new XDValue();
							xdValue.setNull();
							if( (prop.getDisplayType() != XDDataTypeENC.DATE) &&
									(prop.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								prop.setXDValue(xdValue);
							}
							else
							{
								prop.setStringValue(value);
							}
						}
						else{
							if( (prop.getDisplayType() != XDDataTypeENC.DATE) &&
									(prop.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								xdVal = new XDValue(value, xdUOM);
								prop.setXDValue(xdVal);
							}
							else
							{
								prop.setStringValue(value, xdUOM);
							}
						}
					}
					else {
						if (xdUOM != null) {
							prop.setQueryXDUOM(xdUOM, true);
						}
					}
				}
			}
		}
	}

	// true if a value or a unit of measure other than the display one is set for this property
	private boolean hasSearchCriteria(XDFormProperty prop) throws XDException
	{
		boolean isUOMSet = false;
		XDUOM displayUom = prop.getDisplayXDUOM();
		XDUOM queryUOM = prop.getQueryXDUOM();
		if( (displayUom!=null) && !displayUom.getName().equals(queryUOM.getName()) ){
			isUOMSet = true;
		}
		if( (!prop.isValueSet()) && (!isUOMSet) )
		{
			return false;
		}
		return true;
	}

	protected XDItemSet mergePreviousSearchCriteria(ResultsModel prevmodel, XDItemSet previousItemSet, XDItemSet currentItemSet)throws Exception{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean switchOff = configData.isCacheSearchValues();
		if( switchOff )
		{
			boolean isCacheSearchValuesByPropertyId = configData.isCacheSearchValuesByPropertyId();
			XDForm prevForm = prevmodel.getXDItemSet().getXDForm();

			XDFormProperty[] prevColumns = prevForm.getLocalExpandedXDFormProperties(true);

			XDForm currentForm = currentItemSet.getXDForm();
			if( prevColumns!=null) {
				XDFormProperty previousProp = null;
				XDFormProperty currentProp = null;
				int numprops = prevColumns.length;
				for(int i=0;i<numprops;i++)
				{
					previousProp = prevColumns[i];
					if( isCacheSearchValuesByPropertyId )
						currentProp = currentForm.getXDFormPropertyByUniqueIdentificationString(previousProp.getUniqueIdentificationString());
					else
						currentProp = currentForm.getXDFormPropertyByLabel(previousProp.getLabel());
					if( (currentProp!=null) && (previousProp.isValueSet()) &&
							(!currentProp.isValueSet()) ){
						XDUOM Uom = previousProp.getXDValue().getXDUOM();
						String value = previousProp.getStringValue();
						if (Uom == null) {
							Uom = previousProp.getDisplayXDUOM();
						}
						if(currentProp.isPointer())
						{
							currentProp.setStringValue(value);
						}
						else{
							if( (currentProp.getDisplayType() != XDDataTypeENC.DATE) &&
									(currentProp.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								XDValue xdVal = new XDValue(value, Uom);
								currentProp.setXDValue(xdVal);
							}
							else
							{
								currentProp.setStringValue(value, Uom);
							}
						}
						//change sorting criteria as well
						int sortOrder = previousProp.getSortOrder();
						XDSortDirectionENC sortDir = previousProp.getSortDirection();
						if( sortDir != null )
						{
							currentProp.setSort(sortOrder,sortDir);
						}
					}
				}
			}

			// also copy the values of previous form's helper form
			XDForm prevHelperForm = prevForm.getHelperXDForm();
			XDFormProperty[] prevHelperColumns = prevHelperForm.getLocalExpandedXDFormProperties(true);
			if( prevHelperColumns!=null) {
				XDFormProperty previousHelperProp = null;
				XDFormProperty currentHelperProp = null;
				int numhelperprops = prevHelperColumns.length;
				XDForm currentHelperForm = currentForm.getHelperXDForm();
				for(int j=0;j<numhelperprops;j++)
				{
					// labels may repeat within a helper form, so matching can be done by unique id instead
					previousHelperProp = prevHelperColumns[j];
					if( isCacheSearchValuesByPropertyId )
						currentHelperProp = currentHelperForm.getXDFormPropertyByUniqueIdentificationString(previousHelperProp.getUniqueIdentificationString());
					else
						currentHelperProp = currentHelperForm.getXDFormPropertyByLabel(previousHelperProp.getLabel());
					if( (currentHelperProp!=null) && (previousHelperProp.isValueSet()) && (!currentHelperProp.isValueSet()) ){
						XDUOM Uom = previousHelperProp.getXDValue().getXDUOM();
						String value = previousHelperProp.getStringValue();
						if (Uom == null) {
							Uom = previousHelperProp.getDisplayXDUOM();
						}
						if(currentHelperProp.isPointer())
						{
							currentHelperProp.setStringValue(value);
						}
						else{
							if( (currentHelperProp.getDisplayType() != XDDataTypeENC.DATE) &&
									(currentHelperProp.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								XDValue xdVal = new XDValue(value, Uom);
								currentHelperProp.setXDValue(xdVal);
							}
							else
							{
								currentHelperProp.setStringValue(value, Uom);
							}
						}
					}
				}
			}
		}
		return currentItemSet;
	}

	protected Vector getAllItems(String curStateId, PageRequest request) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		ResultsModel model = getSavedModel( curStateId, request );

		XDItemSet itemSet = model.getXDItemSet();
		int count = model.getCount();
		if( ! configData.enableAutoCount() )
		{
			itemSet.setBatchSize(-1);
			count = itemSet.executeQuery();
			model.setCount(count);
			int batchsize = model.getBatchSize();
			int numpages = count / batchsize;
			int remainder = count % batchsize;
			if( remainder>0 )
			{
				numpages++;
			}
			model.setPageCount(numpages);
		}
		Vector items = new Vector();
		XDItem item = null;
		for(int i=0;i<count;i++)
		{
			item = itemSet.getXDItem(i);
			items.addElement(item);
		}
		return items;
	}

	protected Vector getAllObjIds(String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDItemSet itemSet = model.getXDItemSet();
		int count = model.getCount();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		if( ! configData.enableAutoCount() )
		{
			itemSet.setBatchSize(-1);
			count = itemSet.executeQuery();
			model.setCount(count);
			int batchsize = model.getBatchSize();
			int numpages = count / batchsize;
			int remainder = count % batchsize;
			if( remainder>0 )
			{
				numpages++;
			}
			model.setPageCount(numpages);
		}
		Vector objIds = new Vector();
		String objId = null;
		for(int i=0;i<count;i++)
		{
			objId = itemSet.getXDItem(i).getObjectID();
			objIds.addElement(objId);
		}
		return objIds;
	}

	protected int getEndIndex(ResultsModel model) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean enableAutoCount =configData.enableAutoCount();
		int rowSize = model.getXDItemSet().getNumberOfRows();
		int endIndex = 0;
		if ( ! enableAutoCount )
		{
			endIndex = rowSize;
		}
		else
		{
			int batchSize = model.getBatchSize();
			int count = model.getCount();
			int relStartIndex = model.getRelativeStartingIndex();
			endIndex = relStartIndex + batchSize;
			if (endIndex > count) {
				endIndex = count;
			}
		}
		return endIndex;
	}

	protected int getStartIndex(ResultsModel model) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean enableAutoCount =configData.enableAutoCount();
		int startIndex = 0;
		if ( ! enableAutoCount )
		{
			startIndex = 0;
		}
		else
		{
			startIndex = model.getRelativeStartingIndex();
		}
		return startIndex;
	}

	public ResultsModel doSetupXDForm(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		if( event.equals("load") ){
			model = doSetHiddenProperties(event, curStateId, request);
			model = doSetReadOnlyProperties(event, curStateId, request);
			model = doSetFrozenProperties(event, curStateId, request);
			model = doSetHyperLinkProperties(event, curStateId, request);
		}
		return model;
	}

	public ResultsModel doSetupEditRows(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		return model;
	}

	public ResultsModel doSetFrozenProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean isSetFrozenPropertiesByDBName = configData.isSetFrozenPropertiesByDBName();
		Vector frozenprops = configData.getFrozenProperties();
		int numProps = frozenprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		String label = null;
		Vector fixedcolumns = model.getFixedColumns();
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)frozenprops.elementAt(j);
			if( isSetFrozenPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				label = prop.getUniqueIdentificationString();
				if (! fixedcolumns.contains(label)) {
					fixedcolumns.addElement(label);
				}
			}
		}
		return model;
	}

	public ResultsModel doSetHyperLinkProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean isSetHyperLinkPropertiesByDBName = configData.isSetHyperLinkPropertiesByDBName();
		Vector hyperlinkprops = configData.getHyperLinkProperties();
		int numProps = hyperlinkprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		String label = null;
		Hashtable hyperlinkcolumns = model.getHyperLinkColumns();
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)hyperlinkprops.elementAt(j);
			if( isSetHyperLinkPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				label = prop.getUniqueIdentificationString();
				if (! hyperlinkcolumns.containsKey(label)) {
					hyperlinkcolumns.put(label, prop);
				}
			}
		}
		return model;
	}

	public ResultsModel doSetHiddenProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean isSetHiddenPropertiesByDBName = configData.isSetHiddenPropertiesByDBName();
		Vector hiddenprops = configData.getHiddenProperties();
		int numProps = hiddenprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)hiddenprops.elementAt(j);
			if( isSetHiddenPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null )
				prop.setHiddenFromDisplay(true);
		}
		model.resetDisplayedProperties();
		return model;
	}
	public ResultsModel doSetReadOnlyProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean isSetReadOnlyPropertiesByDBName = configData.isSetReadOnlyPropertiesByDBName();
		Vector readonlyprops = configData.getReadOnlyProperties();
		int numProps = readonlyprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)readonlyprops.elementAt(j);
			if( isSetReadOnlyPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				prop.setEditable(false);
			}
		}
		model.resetDisplayedProperties();
		return model;
	}
	public ResultsModel setSearchCriteria(String curStateId, PageRequest request)throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		return model;
	}

	protected ResultsComponent getHandler()
	{
		return (ResultsComponent)_handler;
	}


	public ExcaliburComponentModel beforeToXML(String event, String stateID, PageRequest req, ExcaliburComponentModel model) throws ExcaliburException
	{
		try{
			ResultsModel rmodel = doSetupXDForm(event, stateID, req);
			rmodel = doSetupEditRows(event, stateID, req);
			ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
			if( configData.showToolItems() )
			{
				getToolItems( req, rmodel );
			}
			if(configData.showEZSearch()){
				XDItemSet xdItemSet = rmodel.getXDItemSet();
				XDForm xdForm = xdItemSet.getXDForm();
				XDClass xdClass = xdForm.getBaseXDClass();
				req.getServletRequest().setAttribute("CurrentClass", xdClass);
				req.getServletRequest().setAttribute("CurrentConfig", xdForm.getLabel());
				req.getServletRequest().setAttribute("CurrentXDForm", xdForm);
			}
			req.getServletRequest().setAttribute("STATE",stateID);
			return rmodel;
		}
		catch(Exception e){
			throw new ExcaliburException(e);
		}
	}

	public void getToolItems( PageRequest request, ResultsModel model ) throws Exception {
		UITimer timer  = new UITimer();
		if (Output.Debug ) Output.writeWithSessionId(request, "Start ResultsComponent->getToolItems()", 5);
		XDClass xdClass = model.getXDItemSet().getXDForm().getQueryXDClass();
		Vector toolItems = model.getToolItems();
		if (toolItems==null && model.areToolItemsAvailable()){

			String tempStr = (String) request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");
			boolean isReadOnlyLicense = tempStr.toLowerCase().equals("true");

			toolItems = new Vector();
			XDOrganizerItem[] orgItems = xdClass.getToolXDOrganizerItems(XDClientTypeENC.XNET);
			for(int i=0; i<orgItems.length;i++)
				if(orgItems[i].getType() == XDOrganizerItemTypeENC.FOLDER)
					recusiveAdd(toolItems,orgItems[i], isReadOnlyLicense);
				else
				{
					// edit actions are left out under a read-only license
					boolean isEditor = false;
					if (isReadOnlyLicense && orgItems[i].getAction() == XDOrganizerActionTypeENC.OA_EDIT)
						isEditor = true;
					if (!isEditor)
						toolItems.addElement(orgItems[i]);
				}
			if (Output.Debug ) Output.writeWithSessionId(request, timer.getElapsedTime("Fetching Tool Items from DB for class: "+xdClass.getLabel() ), 1);
			model.setToolItems(toolItems);

			if(toolItems == null || toolItems.size()==0)
				model.setAreToolItemsAvailable(false);
			else
			{
				if (Output.Debug ) Output.writeWithSessionId(request, "Found "+toolItems.size() +" Tool Items from DB", 1);
			}

		}
		if (Output.Debug ) Output.writeWithSessionId(request, timer.getElapsedTime("End ResultsComponent->getToolItems()" ), 1);
	}

	public void recusiveAdd(Vector tools , XDOrganizerItem orgItem, boolean isReadOnlyLicense) throws XDException
	{
		XDOrganizerItem[] orgItems = orgItem.getChildren(XDClientTypeENC.XNET);
		for(int i=0; i<orgItems.length;i++)
			if(orgItems[i].getType() == XDOrganizerItemTypeENC.FOLDER)
				recusiveAdd(tools,orgItems[i], isReadOnlyLicense);
			else
			{
				boolean isEditor = false;
				if (isReadOnlyLicense && orgItems[i].getAction() == XDOrganizerActionTypeENC.OA_EDIT)
					isEditor = true;
				if (!isEditor)
					tools.addElement(orgItems[i]);
			}

	}

	public XDUOM getXDUOMGivenUOMName( XDFormProperty property, String uom) throws XDException{
		XDUOM[] xdUOM = property.getXDUOMs();
		if( xdUOM!=null && (uom!=null) ){
			for(int i=0;i<xdUOM.length;i++){
				if( uom.equals(xdUOM[i].getName()) ){
					return xdUOM[i];
				}
			}
		}
		else{
			return null;
		}
		return null;
	}

	private Hashtable getPreviousSelectedObjIDs(ResultsModel prevResultsModel){
		Hashtable previousObjIDs = prevResultsModel.getSelectedObjIds();
		return previousObjIDs;
	}

	protected static int BATCH_SIZE = 15;
	public static String TRUE = "true";
}
