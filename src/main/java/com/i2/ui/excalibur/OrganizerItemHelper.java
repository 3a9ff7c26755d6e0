package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * Turns dashboard organizer items into redirects to the page for their operation. Simple values
 * travel as URL parameters. Item sets, items and classes are stored as state attributes keyed by
 * the state id. Launch methods return true and report failures by throwing.
 */
public class OrganizerItemHelper {
    public ExcaliburUtil _util = new ExcaliburUtil();
    
    /**
     * Launch a run tool from dashboard organizer directly
     * 
     * @param exportPage
     *            String Page of Export page
     * @param xdOrganizerItem
     *            XDOrganizerItem run tool
     * @param curStateId
     *            String Current state id
     * @param request
     *            PageRequest instance
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchRunTool(String exportPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {
        
        String commandLine = null;
     
        XDOperationInfo operInfo = xdOrganizerItem.getXDOperationInfo();
        
        // The Windows command line is used when present. The Unix one is read only when the
        // Windows one is null.
        if (operInfo != null)
        {
           XDCommandInfo cmd = operInfo.getWindowsXDCommandInfo();
           commandLine = cmd.getCommandLine();
           
           if (commandLine == null)
           {
              cmd = operInfo.getUnixXDCommandInfo();
              commandLine = cmd.getCommandLine();
           }
        }

        // The case-insensitive "http" prefix also matches "https" URLs. Anything else goes to
        // export, including a missing operation info or a null command line.
        if (commandLine != null && commandLine.toLowerCase().startsWith("http"))
        {
         // The command line is a URL, go there directly
         UIHelper.redirect(request, commandLine);
        }
        else
        {
           launchExport(exportPage, xdOrganizerItem, curStateId, request);
        }
        
        return true;
    }

    /**
     * Launch a client extension from dashboard organizer
     * 
     * @param xdOrganizerItem
     *            XDOrganizerItem Client extension
     * @param curStateId
     *            String current state id
     * @param request
     *            PageRequest service for the request
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchCustomExtension(XDOrganizerItem xdOrganizerItem, String curStateId, PageRequest request)
            throws XDException, UtilityException {
        
        String invokedComponent = request.getParameter("invokedComponent");
        String commandLine = null; 
        String resultUrl = null;
        
        XDOperationInfo operInfo = xdOrganizerItem.getXDOperationInfo();
        
        if (operInfo != null)
        {
           XDCommandInfo cmd = operInfo.getWindowsXDCommandInfo();
           commandLine = cmd.getCommandLine();
           
           if (commandLine == null)
           {
              cmd = operInfo.getUnixXDCommandInfo();
              commandLine = cmd.getCommandLine();
           }
        }
        
        // StringBuffer writes a missing invokedComponent or page parameter as the text "null".
        String extra = new StringBuffer().append("STATE=").append(curStateId)
                .append("&invokerPage=").append(request.getParameter("page"))
                .append("&invokerComponent=").append(invokedComponent).toString();
        
        // The command line serves as the page name, opened with the "init" action.
        resultUrl = UIHelper.createPageURL(request, commandLine, "init", extra);
        
        UIHelper.redirect(request, resultUrl);
                
        return true;
    }

    /**
     * Launch the a Search Object form for an XDClass
     * 
     * @param powerSearchPage
     *            String PowerSearch page
     * @param xdOrganizerItem
     *            XDOrganizerItem Input XDOrganizerItem
     * @param curStateId
     *            String Input state id
     * @param request
     *            PageRequest Input PageRequest
     * @return boolean
     * @throws UtilityException
     */
    public boolean launchPowerSearch(String powerSearchPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws UtilityException {
        String extra;
        // XDException is wrapped, so callers only see UtilityException.
        try {
            
            XDClass xdClass = getXDClass(xdOrganizerItem);
            
            String invokerPageId = getCurrentPageId(request, curStateId);
            
            extra = new StringBuffer().append("CLS_NAME=").append(
                    UIHelper.encodeURL(xdClass.getDBName())).append("&invokerPage=").append(
                    invokerPageId).toString();
            
            // The value is already encoded when it comes from a search form descriptor, so it is
            // appended without encoding again.
            String xdFormDescOwningClass = getOwningXDClass(xdOrganizerItem);
            
            if (xdFormDescOwningClass != null)
                extra = new StringBuffer().append(extra).append("&FORM_OWNING_CLASS=").append(
                        xdFormDescOwningClass).toString();
            
            // STATE is appended only when a state id exists, for example
            // "CLS_NAME=Person&invokerPage=p1&STATE=s2".
            if (curStateId != null)
                extra = new StringBuffer().append(extra).append("&STATE=").append(curStateId).toString();
            
            String searchPatternName = getSearchPatternName(xdOrganizerItem);
            if (searchPatternName != null)
                extra = new StringBuffer().append(extra).append("&PATTERN_NAME=").append(
                        UIHelper.encodeURL(searchPatternName)).toString();
            
            String searchFormName = getSearchFormName(xdOrganizerItem);
            if (searchFormName != null) {
                searchFormName = UIHelper.encodeURL(searchFormName);
                extra = new StringBuffer().append(extra).append("&FORM_NAME=").append(searchFormName).toString();
            }
            
            String pageURL = UIHelper.createPageURL(request, powerSearchPage, "load", extra);
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchPowerSearch: redriect URL =" + pageURL, 5);
            UIHelper.redirect(request, pageURL);
        } catch (XDException e) {
            throw new UtilityException(e);
        }
        return true;
    }

    /**
     * Launch a Edit Object Form for an XDClass
     * 
     * @param editPage
     *            String Page of the form for INT_EDIT operation
     * @param xdOrganizerItem
     *            XDOrganizerItem to see if the operation is launched by IA_
     *            PROPERTIES
     * @param curStateId
     *            String current state id
     * @param request
     *            service PageRequest for the request
     * @throws XDException
     * @throws UtilityException
     */

    public void launchIaEdit(String editPage, XDOrganizerItem xdOrganizerItem, String curStateId, PageRequest request)
            throws XDException, UtilityException {
        
        XDClass xdClass = getXDClass(xdOrganizerItem);
                
        // Get the form name from operation INT_EDIT 
        String formNameToUse = getEditFormName(xdOrganizerItem);
        
        // The edit form is looked up only to check that the configured name exists on the class.
        // If it does not, no FORM_NAME goes into the URL.
        XDForm form = (xdClass != null) ? xdClass.getEditXDForm(formNameToUse) : null;
        
        if(form == null)
            formNameToUse = null;
        
        // When a class is available, launch the edit page for the referenced object.
        if (xdClass != null) {
            
            String invokerPage = getCurrentPageId(request, curStateId);
            
            String url = "invokerPage" + "=" + invokerPage + "&" + "CLS_NAME" + "=" + xdClass.getDBName();

            // FORM_NAME and OBJ_ID are appended to the finished page URL rather than passed in
            // extra.
            url = UIHelper.createPageURL(request, editPage, "load", url);
            
            if(formNameToUse != null)
                url = url + "&" + "FORM_NAME" + "=" + UIHelper.encodeURL(formNameToUse);

            XDObject xdObject = xdOrganizerItem.getReferencedXDObject();
            
            url = url + "&OBJ_ID" + "=" + xdObject.getObjectID();
            
            UIHelper.redirect(request, url);
        }
    } 
    /**
     * Launch results list for an XDOrganizerItem.
     * 
     * @param resultsPage
     *            String The page of the wrapping tag.
     * @param xdOrganizerItem
     *            XDOrganizerItem Organizer Item node that indicates the type of
     *            item to search.
     * @param curStateId
     *            String Current state id.
     * @param request
     *            service PageRequest for the request.
     * @return boolean whether the operation is successful or not.
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchVisualSearch(String resultsPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {

        /* Get the XDClass from the OrganizerItem */
        XDClass xdClass = getXDClass(xdOrganizerItem);

        String owningClass = getOwningXDClass(xdOrganizerItem);

        String invokerPageId = getCurrentPageId(request, curStateId);

        // Unlike launchPowerSearch, FORM_OWNING_CLASS is always appended. A null owning class is
        // written by StringBuffer as the text "null".
        String extra = new StringBuffer().append("CLS_NAME=").append(UIHelper.encodeURL(xdClass.getDBName())).append(
                "&invokerPage=").append(invokerPageId).append(
                "&FORM_OWNING_CLASS=").append(owningClass).toString();

        if (curStateId != null)
            extra = new StringBuffer().append(extra).append("&STATE=").append(curStateId).toString();

        String searchPatternName = getSearchPatternName(xdOrganizerItem);
        if (searchPatternName != null) {
            searchPatternName = UIHelper.encodeURL(searchPatternName);
            extra = new StringBuffer().append(extra).append("&PATTERN_NAME=").append(searchPatternName).toString();
        }

        String searchFormName = getSearchFormName(xdOrganizerItem);
        if (searchFormName != null) {
            searchFormName = UIHelper.encodeURL(searchFormName);
            extra = new StringBuffer().append(extra).append("&FORM_NAME=").append(searchFormName).toString();
        }
        
        //Ask the results page to run the search automatically
        extra = new StringBuffer().append(extra).append("&AUTO_SEARCH=true").toString();

        String pageURL = UIHelper.createPageURL(request, resultsPage, "load", extra);
        if (Output.Debug)
            Output.write("............ OrganizerItemHelper::launchVisualSearch: redriect URL =" + pageURL, 5);
        UIHelper.redirect(request, pageURL);
        
        return true;
    }
    
    /**
     * Launch an OA_SR_GROUPEDIT operation 
     * @param xdOrganizerItem
     *            XDOrganizerItem
     * @param curStateId
     *            String Current state id
     * @param request
     *            PageRequest instance
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launch_OA_SR_GroupEdit(DashBoardSource source, String groupEditPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {

        XDItemSet xdItemSet = null;

        String owningClass = getOwningXDClass(xdOrganizerItem);

        XDClass xdClass = getXDClass(xdOrganizerItem);

        // Without a class, a localized error is thrown before any query runs.
        if (xdClass == null) {
            String message = LocalizationHelper.getLocalizedAlertMessage(
                    request, "Excalibur.DashBoardComponent.OA_SR_GROUPEDIT_NAMED_NOT_SUPPORTED");
            Exception except = new Exception(message);
            throw new UtilityException(except);
        }

        //Check the related node was indicated and get the items from there
        String alert = null;
        // getOwningXDClass falls back to this same class's DB name. So this branch is skipped only
        // when that name, or the descriptor's owning class name, comes back null.
        if (owningClass != null) {
            xdItemSet = getNewXDItemSet(xdOrganizerItem);
        }
        else {
            //Else just build a new column mapping item and use it
            String searchFormName = getSearchFormName(xdOrganizerItem);
            //Now get the preferred column mapping for the class
            XDForm xdForm = null;
            boolean found = false;
            if (searchFormName != null) {
                // The configured name must exactly match the name of one of the class's SEARCH
                // descriptors. Otherwise the form named "DEFAULT" is used, and an alert is passed
                // to the group edit page.
                XDFormDescriptor[] descriptors = xdClass.getXDFormDescriptors(XDFormTypeENC.SEARCH);
                for (int i = 0; i < descriptors.length; i++) {
                    XDFormDescriptor descriptor = descriptors[i];
                    if (descriptor.getName().equals(searchFormName)) {
                        found = true;
                        break;
                    }
                }

                if(!found) {                    
                    searchFormName = "DEFAULT";
                    alert = LocalizationHelper.getLocalizedAlertMessage(
                            request, "Excalibur.DashBoardComponent.FORM_NOT_AVAILABLE");
                }
            } else {
                // With no configured search form, the preferred SEARCHRESULT form supplies the
                // name, and no alert is raised.
                XDForm editXDForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
                searchFormName = editXDForm.getName();
            }
                       
            // The form's item set is queried here, before its rows are read into OBJ_IDS.
            xdForm = xdClass.getXDFormByName(searchFormName);
            xdItemSet = xdForm.getXDItemSet();
            xdItemSet.executeQuery();
        }

        String invokerPageId = getCurrentPageId(request, curStateId);

        String extra = new StringBuffer().append("CLS_DBNAME=").append(UIHelper.encodeURL(xdClass.getDBName())).append(
                "&invokerPage=").append(invokerPageId).toString();

        if (curStateId != null)
            extra = new StringBuffer().append(extra).append("&STATE=").append(curStateId).toString();

        if (alert != null) {
            extra = new StringBuffer().append(extra).append("&alert=").append(alert).toString();
        }

        //Now add to the request the items to edit
        StringBuffer sb = new StringBuffer();
        // IDs are joined with "|" and start with "&", so the buffer can follow extra directly. For
        // rows with IDs 11, 12 and 13 this gives "&OBJ_IDS=11|12|13". An empty item set gives
        // "&OBJ_IDS=".
        sb.append("&OBJ_IDS=");
        // Rows are read from 0 to getNumberOfRows, in item set order.
        for (int i = 0; i < xdItemSet.getNumberOfRows(); i++) {
            if (i > 0)
                sb.append("|");
            sb.append(xdItemSet.getXDObject(i).getObjectID());
        }

        String pageURL = UIHelper.createPageURL(request, groupEditPage, "load", extra + sb.toString());
        UIHelper.redirect(request, pageURL);

        return true;
    }

    /**
     * Launch an Export page for a XDOrganizerItem.
     * 
     * @param exportPage
     *            String Page of Export page
     * @param xdOrganizerItem
     *            XDOrganizerItem the report/SS xdOrganizerItem
     * @param curStateId
     *            String the current state string
     * @param request
     *            service PageRequest instance
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchExport(String exportPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {

        // Get an xditemset for the Report/ SS node
        xdOrganizerItem.getXDOperationInfo();
        // Builds a fresh item set and runs its query each time an export is launched.
        XDItemSet xdItemSet = getNewXDItemSet(xdOrganizerItem);

        // Launch the export controller with selection item as null
        return launchExport(exportPage, xdOrganizerItem, xdItemSet, null, curStateId, request, false);

    }

	/**
	 * Launch an Export page for a XDOrganizerItem.
	 * 
	 * @param exportPage
	 *            String Page of Export page
	 * @param xdOrganizerItem
	 *            XDOrganizerItem the report/SS xdOrganizerItem
	 * @param curStateId
	 *            String the current state string
	 * @param request
	 *            service PageRequest instance
	 * @return boolean
	 * @throws XDException
	 * @throws UtilityException
	 */

	public boolean launchExport(String exportPage, XDOrganizerItem xdOrganizerItem, XDItemSet xdItemSet, Vector selectedItems, String curStateId,
            PageRequest request, boolean launchResult) throws XDException, UtilityException {

		// Get the operation info for the node
		XDOperationInfo opInfo = xdOrganizerItem.getXDOperationInfo();

		// refresh Column mapping before launching
		XDForm resultForm = xdItemSet.getXDForm();
		// The result form's query criteria are reverted before the item set is stored for export.
		resultForm.revertAllQueryCriteria();

		// These attributes are stored per state id. The STATE value put in the URL below is the
		// same curStateId.
		ExcaliburUtil.setStateAttribute(curStateId, request, "EXPORT_XDITEMSET", xdItemSet);
		ExcaliburUtil.setStateAttribute(curStateId, request, "EXPORT_XDOPERATION_INFO", opInfo);
		
		
		// A null or empty selection removes any EXPORT_SELECTEDITEM left in this state by an
		// earlier export, so it cannot be picked up again.
		if (selectedItems == null || selectedItems.size() <= 0)
		{
			ExcaliburUtil.removeStateAttribute(curStateId, request, "EXPORT_SELECTEDITEM");

		}
		else
		{
	        ExcaliburUtil.setStateAttribute(curStateId, request, "EXPORT_SELECTEDITEM", selectedItems);
		}

		String invokerPageID = getCurrentPageId(request, curStateId);

		String path = "fromDashboard";
		// launchResult overrides both the action path and the exportPage argument.
		if(launchResult)
		{
			path = "fromTools";
			exportPage = "DashboardExportPage";
		}
			
		// Create the URL string for the page
		String extra = new StringBuffer().append("invokerPage").append("=").append(invokerPageID).append(
				"&").append("STATE").append("=").append(curStateId).toString();

		String pageURL = UIHelper.createPageURL(request, exportPage, path, extra);
		UIHelper.redirect(request, pageURL);
		
		request.getServletRequest().getSession();
		
		if (Output.Debug)
			Output.write("............ OrganizerItemHelper::launchExport: redriect URL =" + pageURL, 5);

		return true;

	}
        
    /**
     * Runs the tool's search for the selected object. The object's detail values are copied into
     * the tool's helper form, the tool's pattern is applied, and the resulting item set is queried
     * into the source. The returned source holds the results. For a non-root ResultsModel it is
     * the root model rather than the argument.
     */
    public DashBoardSource launchOANSResults(PageRequest request, DashBoardSource source, XDOrganizerItem toolItem, XDObject selectedXDObject)
    throws Exception {
        
        // Set when no form or no pattern resolves. The source then only gets the
        // ACE_RULE_NOT_AVAILABLE alert and is returned without a new query.
        boolean error = false;
        String ACERulenotavailablemessage = LocalizationHelper.getLocalizedAlertMessage(
                request, "Excalibur.DashBoardComponent.ACE_RULE_NOT_AVAILABLE");
        XDOperationInfo ooInfo = toolItem.getXDOperationInfo();
        
        // A search form descriptor on the operation wins. Without one, the form and pattern names
        // come from the operation info, and the form name is looked up among the RESULT
        // descriptors below.
        XDFormDescriptor toolFormDesc = ooInfo.getSearchXDFormDescriptor();
        
        String toolFormName = null;
        String toolPtrnName = null;
        
        if(toolFormDesc == null) {
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchOANSResults: toolFormDesc is null", 5);

            toolFormName = ooInfo.getSearchFormName();
            toolPtrnName = ooInfo.getSearchPatternName();
        } else {
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchOANSResults: toolFormDesc.getName()=" + toolFormDesc.getName(), 5);
            toolFormName = toolFormDesc.getName();
            
            XDPatternDescriptor toolPtrnDesc = ooInfo.getSearchXDPatternDescriptor();
            
            if(toolPtrnDesc != null) {
                if (Output.Debug)
                    Output.write("............ OrganizerItemHelper::launchOANSResults: toolPtrnDesc.getName()=" + toolPtrnDesc.getName(), 5);
            }
            
            toolPtrnName = (toolPtrnDesc != null) ? toolPtrnDesc.getName() : null;
        }
            
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchOANSResults: toolFormName=" + toolFormName, 5);
            
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchOANSResults: toolPtrnName=" + toolPtrnName, 5);
            
            XDConnection xdConnection = source.getXDConnection();
            
            // Forms are resolved on the selected object's bottom class, not on the class the tool
            // refers to.
            XDClass xdClass = selectedXDObject.getBottomXDClass();
            
            if (Output.Debug)
                Output.write("............ OrganizerItemHelper::launchOANSResults:001 xdClass=" + xdClass.getName(), 5);
            
            XDForm toolForm = null;
            
            // Matching is by exact name among the class's RESULT descriptors only.
            if(toolFormDesc == null) {
                 XDFormDescriptor[] descArr = xdClass.getXDFormDescriptors(XDFormTypeENC.RESULT);
                 
                 for(int i = 0; i < descArr.length; i++) {
                 		XDFormDescriptor desc = descArr[i];
                 		 if(desc.getName().equals(toolFormName)) {
                 		     toolFormDesc = desc;
                 		     break;
                 		 }
                 }
            }
            
            // If no descriptor matched, the preferred SEARCHRESULT form is used and no alert is
            // set.
            if(toolFormDesc == null) {
                if (Output.Debug)
                    Output.write("............ OrganizerItemHelper::launchOANSResults:002 xdClass=" + xdClass.getName(), 5);
                toolForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
            } else {
            	 try
                 {
                     // If this lookup throws, the default form is used, and the source carries
                     // FORM_NOT_AVAILABLE.
                     toolForm = xdClass.getXDForm(toolFormDesc, true);
                     if (Output.Debug)
                         Output.write("............ OrganizerItemHelper::launchOANSResults:003", 5);
                 }
                 catch(XDException e)
                 {
                     // Fall back to the default form
                     toolForm = xdClass.getDefaultXDForm();
                     String mesg = LocalizationHelper.getLocalizedAlertMessage(
                             request, "Excalibur.DashBoardComponent.FORM_NOT_AVAILABLE");
                     source.setAlert(mesg);
                 }
            }
            
            // Missing forms and patterns are logged and reported through the alert, never thrown.
            if(toolForm == null) {
            	error = true;
                source.setAlert(ACERulenotavailablemessage);
                ExcaliburException e = new ExcaliburException("Form " + toolFormName + " is not defined for " + xdClass.getLabel());
                Output.write(e);
            } else {
                XDForm helperForm = toolForm.getHelperXDForm();
                XDPatternDescriptor ptrnDesc = null;
                
                
                // A configured pattern name must match exactly. With none configured, the helper
                // form's "DEFAULT" pattern is used.
                if(toolPtrnName != null) {
                    XDPatternDescriptor[] placdesc = helperForm.getXDPatternDescriptors();
                    
                    for(int i = 0; i < placdesc.length; i++) {
                            XDPatternDescriptor tlptrndesc = placdesc[i];
                             if(toolPtrnName.equals(tlptrndesc.getName())) {
                                 ptrnDesc = tlptrndesc;
                                 break;
                             }
                    }
                    
                } else {
                //default
                    XDPatternDescriptor[] placdesc = helperForm.getXDPatternDescriptors();
                    
                    for(int i = 0; i < placdesc.length; i++) {
                            XDPatternDescriptor tlptrndesc = placdesc[i];
                             if("DEFAULT".equals(tlptrndesc.getName())) {
                                 ptrnDesc = tlptrndesc;
                                 break;
                             }
                    }
                }
                
                if(ptrnDesc == null) {
                	error = true;
                    source.setAlert(ACERulenotavailablemessage);
                    ExcaliburException e = new ExcaliburException("Pattern " + toolPtrnName + " is not defined for configuration " + toolFormName);
                    Output.write(e);
                } else {
                                            
                    // The detail edit item set is cleared and given one row at position 0. Row 0
                    // then holds the selected object's fetched values for the merge.
                    XDForm detailEitForm = xdConnection.getXDClassByDBName(xdClass.getDBName()).getDetailEditXDForm(false);                    

                    XDItemSet detailItemSet = detailEitForm.getXDItemSet();
                    detailItemSet.removeAllRows();
                    
                    detailItemSet.insertRowAtBeginning();
                    
                    if(selectedXDObject != null) {
                    	detailItemSet.setXDObject(0 ,selectedXDObject);
                    	detailItemSet.fetchValues(0);
                    }
                    
                    // The helper form gets the object's values first, and the pattern is applied
                    // on the next line. The query later runs on toolForm's item set with both in
                    // place.
                    mergeSearchValues(helperForm, detailItemSet.getXDItem(0), ptrnDesc);
                    
                    helperForm.applyPattern(ptrnDesc);                                  
                    
                }
            }           
            
            if(!error) {
            	// When the source is a non-root ResultsModel, the related mappings of every
            	// non-root model are removed. The results are then loaded into the root model
            	// instead.
            	if(source instanceof ResultsModel) {
            		ResultsModel rmodel = (ResultsModel)source;
            		
            		if(!rmodel.isRootResultsModel()) {
          				ResultsModel rootModel = rmodel.getRootResultsModel();
          				
          				//Remove the mappings of the non-root models
          				Vector allModels = rootModel.getAllResultsModels();
          				for(int i = 0; i < allModels.size(); i++) {
          						ResultsModel m = (ResultsModel)allModels.elementAt(i);
          						
          						if(!m.isRootResultsModel()) {
          								rootModel.removeRelatedMappings(m);
          						}
          				}
          				
          				rmodel = rootModel;
          			}
               		
               		rmodel.setXDItemSet(toolForm.getXDItemSet());
               		rmodel.resetTheModel();
               		
               		// This keeps the model's selected pattern in line with the pattern the form
               		// last applied. A null last pattern leaves the selection as it was.
               		String lastAppliedPattern = toolForm.getLastAppliedPattern();
               		if(lastAppliedPattern != null)
               			rmodel.setSelectedPattern(lastAppliedPattern);
               		
               		source = rmodel;
               		
               		source.executeQuery();
               		
               		//Check if anything is found for the related object
               		if(rmodel.getXDItemSet().getNumberOfRows() == 0) {
               			String mesg = LocalizationHelper.getLocalizedAlertMessage(
                                request, "Excalibur.DashBoardComponent.NO_ALTERNATE_ITEMS_FOUND");
               			source.setAlert(mesg);
               			
               			//Add this object to xditemset
               			XDItemSet itemset = rmodel.getXDItemSet();
               			itemset.insertRowAtBeginning();
               			itemset.setXDObject(0, selectedXDObject);
               			itemset.fetchValues(0);
               			itemset.setEditOperation(XDEditOperationENC.NOOP);
               		}
                   }
                else {
                    source.setXDItemSet(toolForm.getXDItemSet());
                    source.executeQuery();
                }               
            }

            return source;
        
    }

    /**
     * Copies values from the item into the helper form property with the same unique
     * identification string. Only the first matching property is set. Columns with no matching
     * property are skipped. A null string, or a null or isNull value, never overwrites what the
     * property already holds.
     */
    public void mergeSearchValues(XDForm helperForm, XDItem xdItem, XDPatternDescriptor ptrnDesc) throws Exception {
    
    	XDFormProperty[] props = helperForm.getXDFormProperties();
    	
       
        for(int i = 0; i < xdItem.getNumberOfColumns();i++) {
            XDDataTypeENC type = xdItem.getColumnType(i);      
            XDValue vl = xdItem.getXDValue(i);
            String sl = xdItem.getStringValue(i);
            
            String uid = xdItem.getXDFormProperty(i).getUniqueIdentificationString();
        
            for(int i1 = 0; i1 < props.length; i1++) {
                XDFormProperty prop = props[i1];
                
                if(uid.equals(prop.getUniqueIdentificationString())) {
                   // Strings go in as literal string values. Dates and timestamps go in as their
                   // string form. Every other type goes in as the XDValue itself.
                   if(type == XDDataTypeENC.STRING) {
                       if(sl != null)
                        prop.setLiteralStringValue(sl);
                   } else {
                      
                       if(type == XDDataTypeENC.DATE  || type == XDDataTypeENC.TIMESTAMP) {               
                           if(sl != null)
                           prop.setStringValue(sl);
                       } else {
                           if(vl != null && !vl.isNull())
                           prop.setXDValue(vl);
                       }
                   }
                   
                   break;
                }
            }
        }
    }

    /**
     * True when the pattern's form has a property with the same unique identification string.
     */
    public boolean isPropertyIncluded(XDFormProperty property, XDPatternDescriptor ptrnDesc) throws XDException {
        XDForm form = ptrnDesc.getXDForm();
        
        XDFormProperty[] props = form.getXDFormProperties();
        
        String searchUid = property.getUniqueIdentificationString();
        
        for(int i = 0; i < props.length;i++) {
            if(searchUid.equals(props[i].getUniqueIdentificationString()))
                return true;
        }
        
        return false;
    }

    /**
     * Launch GroupEdit operation
     * 
     * @param groupEditPage
     * @param xdOrganizerItem
     * @param curStateId
     * @param request
     * @return
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchGroupEdit(String groupEditPage, XDOrganizerItem xdOrganizerItem, String curStateId, PageRequest request)
            throws XDException, UtilityException {

        // Edits only the referenced object, so OBJ_IDS carries a single ID.
        XDObject xdObject = xdOrganizerItem.getReferencedXDObject();

        XDClass cls = xdObject.getBottomXDClass();
        
        String clzzName = UIHelper.encodeURL(cls.getDBName());
        
        String invokerPage = getCurrentHistory(request, curStateId);
        
        String formName = getEditFormName(xdOrganizerItem);

        //Create page parameter
        StringBuffer sb = new StringBuffer();
        String pageParameters = sb.append("CLS_DBNAME=").append(clzzName).append("&STATE=").append(curStateId).append(
                "&invokerPage=").append(invokerPage).append("&OBJ_IDS=").append(xdObject.getObjectID()).toString();
        
        // Unlike launchIaEdit, the edit form name is passed without checking it against the class.
        if(formName != null)
            pageParameters = pageParameters + "&FORM_NAME=" + UIHelper.encodeURL(formName);
 
        // Now launch the group edit page
        String pageURL = UIHelper.createPageURL(request, groupEditPage, "load", pageParameters);
        UIHelper.redirect(request, pageURL);
        
        return true;
    }

    /**
     * Launch the viewer for the attachment of the organizer item.
     * @param attachmentXHTMLPage
     * @param xdOrganizerItem
     * @param curStateId
     * @param theCurrentRequest
     * @return
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchViewer(String attachmentXHTMLPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest theCurrentRequest) throws Exception, XDException, UtilityException {
    	
        xdOrganizerItem.getReferencedXDObject();

        // The item's attachment supplies both the attachment and its file type.
        XDAttachment xdAttachment = xdOrganizerItem.getXDAttachment();
        
        String fileExtension = xdAttachment.getFileType();
     
        // Only the first URL returned is used for the redirect.
        String[] viewerURL = AttachmentsXMLData.getAttachmentUrl(theCurrentRequest, null, xdAttachment, fileExtension, 1001);
        
        UIHelper.redirect(theCurrentRequest, viewerURL[0]);  
    		
        return true;
    }

    /**
     * Launch the Case Analyst Attachments operation for an XDOrganizerItem
     * 
     * @param attachmentXHTMLPage
     *            String Attachment page for Case Analyst Attachments operation
     * @param xdOrganizerItem
     *            XDOrganizerItem to get the xdclass for the attachments
     * @param curStateId
     *            String Current state id for the request
     * @param request
     *            service PageRequest
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchCaAttachments(String attachmentXHTMLPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {
 
        /* Get the XDClass associated with the OrganizerItem */
        XDClass xdClass = this.getXDClass(xdOrganizerItem);

        // Insert the class into the state storage
        ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", xdClass);

        // Get the calling page
        String invokerPage = getCurrentHistory(request, curStateId);

        // Add the state id for the page
        String pageParameters = new StringBuffer().append("STATE").append("=").append(curStateId).append(
                "&invokerPage=").append(invokerPage).toString();

        // launch to the attachment component
        String pageURL = UIHelper.createPageURL(request, attachmentXHTMLPage, "loadFromDashboard", pageParameters);
        // This variant uses the "loadFromDashboard" action, not "load".
        UIHelper.redirect(request, pageURL);
        
        return true;
    }

    /**
     * Launch the Attachment operation for an XDOrganizerItem
     * 
     * @param attachmentXHTMLPage
     *            String Attachment page for Attachment operation
     * @param xdOrganizerItem
     *            XDOrganizerItem to get the xditem for the attachments
     * @param curStateId
     *            String Current state id for the request
     * @param request
     *            service PageRequest
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchAttachments(String attachmentXHTMLPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {
        
    	/* Get the owner XDItem associated with the OrganizerItem */
        XDItem xdItem = getReferencedXDItem(xdOrganizerItem);
          
        // Insert the item into the state storage
        ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", xdItem);

        // Get the calling page
        String invokerPage = getCurrentHistory(request, curStateId);

        // Add the state id for the page
        String pageParameters = new StringBuffer().append("STATE").append("=").append(curStateId).append(
                "&invokerPage=").append(invokerPage).toString();

        // launch to the attachment component
        String pageURL = UIHelper.createPageURL(request, attachmentXHTMLPage, "load", pageParameters);
        UIHelper.redirect(request, pageURL);
        
        return true;
    }

    /**
     * Launch the Notes operation for an XDOrganizerItem.
     * 
     * @param noteXHTMLPage
     *            String Notes page
     * @param xdOrganizerItem
     *            XDOrganizerItem to get the xditem for the notes
     * @param curStateId
     *            String Current state id for the request
     * @param request
     *            PageRequest service
     * @return boolean
     * @throws XDException
     * @throws UtilityException
     */
    public boolean launchNotes(String noteXHTMLPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, UtilityException {
        
        /* Get the owner XDItem associated with the OrganizerItem */
        XDItem xdItem = getReferencedXDItem(xdOrganizerItem);
        
        // Insert the notes item into the state storage
        ExcaliburUtil.setStateAttribute(curStateId, request, "NotesItem", xdItem);

        // Get the calling page
        String invokerPage = getCurrentHistory(request, curStateId);

        // Add the state id for the page
        String pageParameters = new StringBuffer().append("STATE").append("=").append(curStateId).append(
                "&invokerPage=").append(invokerPage).toString();

        // launch to the notes component
        String pageURL = UIHelper.createPageURL(request, noteXHTMLPage, "load", pageParameters);
        
        UIHelper.redirect(request, pageURL);           

        return true;
    }

    /**
     * Launch the compare itemdetails page for the xdOrganizerItem
     * 
     * @param compareXHTMLPage
     *            String itemdetails page
     * @param xdOrganizerItem
     *            XDOrganizerItem to
     * @param curStateId
     *            String current state string
     * @param request
     *            PageRequest service
     * @return boolean
     * @throws XDException
     * @throws ExcaliburException
     * @throws UtilityException
     */
    public boolean launchCompare(String compareXHTMLPage, XDOrganizerItem xdOrganizerItem, String curStateId,
            PageRequest request) throws XDException, ExcaliburException, UtilityException {
        
        // The compare page takes a Vector of items, here holding exactly one.
        Vector vlp = new Vector();
        
        /* Get the owner XDItem associated with the OrganizerItem */
        XDItem xdItem = getReferencedXDItem(xdOrganizerItem);

        // Fails before anything is stored in state.
        if (xdItem == null)
            throw new ExcaliburException("Can not get associated XDItem!");

        vlp.addElement(xdItem);

        // Insert the vector into the state storage
        ExcaliburUtil.setStateAttribute(curStateId, request, "compare_itemdetails", vlp);

        // Add the state id for the page
        String extra = new StringBuffer().append("STATE").append("=").append(curStateId).toString();
        
        // for IA_PROPERTIES show the details only
        if (xdOrganizerItem.getAction() == XDOrganizerActionTypeENC.IA_PROPERTIES)
			extra = new StringBuffer().append(extra).append("&mode=details").toString();

        // launch to the compare component
        String pageURL = UIHelper.createPageURL(request, compareXHTMLPage, "load", extra);
        UIHelper.redirect(request, pageURL);
        
        return true;
    }

    /**
     * Returns the page id of the most recent history entry for this state in the session.
     * getCurrentHistory does the same.
     */
    public String getCurrentPageId(PageRequest request, String curStateId)
   {
	      HttpHistoryManager stateHistoryMgr =
              HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);
	      HttpHistory httpHistory = stateHistoryMgr.getMostRecent();
	      String invokerPageId = httpHistory.getPageId();
	      return invokerPageId;
   }
    
    /**
     * Get a new XDItemSet for a node
     * 
     * @param xdOrganizerItem:
     *            xdOrganizerItem
     * @return XDItemSet one instance of XDItemSet
     * @throws XDException
     */
    protected XDItemSet getNewXDItemSet(XDOrganizerItem xdOrganizerItem) throws XDException {

        // Returns null when no class resolves. Otherwise the item set has already been queried.
        XDItemSet xdItemSet = null;

        // Get the xdclass for the node
        XDClass xdClass = getXDClass(xdOrganizerItem);

        if (xdClass == null)
            return null;

        //Now get the search form name and the search pattern name for it
        String searchFormName = getSearchFormName(xdOrganizerItem);
        String searchPatternName = getSearchPatternName(xdOrganizerItem);
        XDForm resultForm = null;

        // A configured search form name wins. Without one, the preferred SEARCHRESULT form is
        // used.
        if (searchFormName != null) {
            //Now get the search form for a node and process it in the editor
            resultForm = xdClass.getXDForm(searchFormName);
        }

        //If no search form is configured, use the preferred search result form
        if (searchFormName == null)
        {
            resultForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
        }
        
        // The pattern is applied to the helper form before the query, so the query runs with it.
        if(searchPatternName != null) {
            XDForm searchForm =  resultForm.getHelperXDForm();
            searchForm.applyPattern(searchPatternName);
        }
        
        xdItemSet = resultForm.getXDItemSet();
        xdItemSet.executeQuery();

        return xdItemSet;
    }

    /**
     * Get the search form name for an XDOrganizerItem
     * 
     * @param xdOrganizerItem:
     *            XDOrganizerItem
     * @return searchFormName:String, return null if the search form is not
     *         configured
     */
    public static String getSearchFormName(XDOrganizerItem xdOrganizerItem) throws XDException {
        // A plain name on the operation info takes precedence over the descriptor's name. Returns
        // null when the item has no operation info.
        String searchFormName = null;
        XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
        if (xdOperationInfo != null) {
            searchFormName = xdOperationInfo.getSearchFormName();
            if (searchFormName == null) {
                XDFormDescriptor xdFormDescriptor = xdOperationInfo.getSearchXDFormDescriptor();
                if (xdFormDescriptor != null)
                    searchFormName = xdFormDescriptor.getName();
            }
        }
        return searchFormName;
    }
    
    /**
     * Get the edit form name for an XDOrganizerItem
     * 
     * @param xdOrganizerItem:
     *            XDOrganizerItem
     * @return editFormName:String, return null if the edit form is not
     *         configured
     */
    public static String getEditFormName(XDOrganizerItem xdOrganizerItem) throws XDException {
        // Resolved like the search form name: the plain name first, then the edit descriptor's
        // name.
        String editFormName = null;
        XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
        if (xdOperationInfo != null) {
        	editFormName = xdOperationInfo.getEditFormName();
            if (editFormName == null) {
                XDFormDescriptor xdFormDescriptor = xdOperationInfo.getEditXDFormDescriptor();
                if (xdFormDescriptor != null)
                	editFormName = xdFormDescriptor.getName();
            }
        }
        return editFormName;
    }

    /**
     * Get the search pattern name for an XDOrganizerItem
     * 
     * @param xdOrganizerItem
     *            XDOrganizerItem
     * @return searchPatternName:String, return null if the pattern is not
     *         configured
     */
    public static String getSearchPatternName(XDOrganizerItem xdOrganizerItem) throws XDException {
        // Resolved the same way: the plain pattern name first, then the pattern descriptor's name.
        String searchPatternName = null;
        XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
        if (xdOperationInfo != null) {
            searchPatternName = xdOperationInfo.getSearchPatternName();
            if (searchPatternName == null) {
                XDPatternDescriptor xdPatternDescriptor = xdOperationInfo.getSearchXDPatternDescriptor();
                if (xdPatternDescriptor != null)
                    searchPatternName = xdPatternDescriptor.getName();
            }
        }
        
        return searchPatternName;
    }

    /**
     * The item's referenced class comes first, then the class of the operation's form. Returns
     * null when neither exists.
     */
    public XDClass getXDClass(XDOrganizerItem xdOrganizerItem) throws XDException {
        XDClass xdClass = null;
        xdClass = xdOrganizerItem.getReferencedXDClass();

        if (Output.Debug && xdClass != null)
            Output.write("..............OrganizerItemHelper::getXDClass referenced class = " + xdClass.getName(), 5);

        if (xdClass == null) {
            //Fall back to the class of the operation's form
            XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
            if (xdOperationInfo != null) {
                xdClass = xdOperationInfo.getFormXDClass();
                if (Output.Debug && xdClass != null)
                    Output.write("..............OrganizerItemHelper::getXDClass form xdclass = " + xdClass.getName(), 5);
            }
        }
        return xdClass;
    }

    /**
     * Binds the referenced object to a new row at position 0 of its class's detail form item set.
     * Returns null when the values cannot be fetched.
     */
    public XDItem getReferencedXDItem(XDOrganizerItem xdOrganizerItem) throws XDException {

        XDObject xdObject = xdOrganizerItem.getReferencedXDObject(); 

        /* Get the owner XDItem associated with the OrganizerItem */
        XDClass cls = xdObject.getBottomXDClass();
        
        // Look the XDObject and its associated XDItem
        XDForm resultForm =  cls.getDetailXDForm();
        
        XDItemSet itemSet = resultForm.getXDItemSet();
        
        int rowID = itemSet.insertRow(0);
        itemSet.setXDObject(rowID, xdObject);
        
        boolean bResult = itemSet.fetchValues(rowID);

        if (bResult == false)
            return null;
        
        XDItem xdItem = itemSet.getXDItem(rowID);
        
        return xdItem;
    }

    /**
     * Get the owning XDClass name for the related item
     * 
     * @param xdOrganizerItem
     *            XDOrganizerItem
     */
    public String getOwningXDClass(XDOrganizerItem xdOrganizerItem) throws XDException {
        // With a search form descriptor, the result is that form's owning class. Otherwise it is
        // the item's own class.
        XDFormDescriptor xdFormDescriptor = null;
        XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
        if (xdOperationInfo != null) {
            xdFormDescriptor = xdOperationInfo.getSearchXDFormDescriptor();
        }

        if (xdFormDescriptor == null) {
            //If the form descriptor is not present do the normal mapping based on class
            XDClass xdClass = getXDClass(xdOrganizerItem);
            if (xdClass != null) {
                return xdClass.getDBName();
            }
            return null;
        }

        if (Output.Debug)
            Output.write("..............OrganizerItemHelper::getXDClass xdFormDescriptor = " + xdFormDescriptor.getName(), 5);
        // Only this branch URL-encodes its result. The class fallback above returns the raw DB
        // name. Callers append the value as it comes back, so neither path is encoded twice.
        return UIHelper.encodeURL(xdFormDescriptor.getOwningXDClassDBName());
    }

   /**
    * Same lookup as getCurrentPageId, usable without an instance.
    */
   public static String getCurrentHistory(PageRequest request, String curStateId) {
        HttpHistoryManager stateHistoryMgr = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);
        HttpHistory history = stateHistoryMgr.getMostRecent();
        String nextPage = history.getPageId();
        return nextPage;
    }
}
