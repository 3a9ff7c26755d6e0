/*
 * Handles two shortcut events itself. Opening an organizer folder records the chosen folder and
 * its depth on the saved dashboard model, and deleting saved queries removes the selected queries
 * through the XD custom service. Requests aimed at other components get the saved model, and all
 * other events go to DashBoardEventHandler. Outcomes and alerts are stored on the model rather
 * than returned separately.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDCustomService;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.StringTokenizer;

public class ShortcutsEventHandler extends DashBoardEventHandler 
{

	/**
	 * Constructor for ShortcutsEventHandler.
	 * @param handler
	 */
	public ShortcutsEventHandler(DashBoardComponent handler)
	{
		super(handler);
	}

 	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
 	{
 		DashBoardModel model = null;
 	
 		try
 		{
 			if (!eventTargetedForThisComponent(request))
 			{
 				model = (DashBoardModel)getSavedModel(request);
 			}
 			else if (event.equals("openfolder"))
 			{
 				model = doOpenFolder(curStateId, request);
 			}
 			else if (event.equals("deletesavedqueries"))
 			{
 				model = doDeleteSavedQueries(curStateId, request);
 			}
 			else
 			{
 				model = (DashBoardModel)super.handleEvent(event, curStateId, request);
 			}
 		}
 		catch (Exception ex)
 		{
 			ex.printStackTrace();
 			throw new ExcaliburException(ex, ex.getMessage());
 		}
 		return model;
 	}
 	

    public DashBoardModel doOpenFolder(String curStateId, PageRequest request) throws Exception
    {
	DashBoardModel model = (DashBoardModel)getSavedModel(request);

	String objId = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ORG_ITEM");
	model.setSelectedFolderOrgItem(objId);
	
	String level = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ORG_ITEM_LEVEL");
	
	if(level != null)
	{
		// The level arrives as an underscore-joined path such as 'menu1_1_2', the form
		// ShortcutsXMLData emits; its 3 tokens give a stored level of 2. An empty string gives no
		// tokens and leaves the previous level in place.
		StringTokenizer tokens = new StringTokenizer(level, "_");
		int count = tokens.countTokens();

		if(count != 0)
		{
			model.setSelectedFolderOrgItemLevel(count-1);
		}
	}
	
	return model;
    }
 	

    public DashBoardModel doDeleteSavedQueries(String curStateId, PageRequest request) throws Exception
    {
    	DashBoardModel model = (DashBoardModel)getSavedModel(request);

		String[] objIds = ExcaliburUtil.getParameterValues(request, _handler, "savedqueries_selection");
    	if (objIds != null && objIds.length > 0) 
    	{
			boolean hasError = false;
			XDConnection conn = model.getXDConnection();
			XDCustomService csvc = conn.getXDCustomService();
			
			// Each id is deleted independently. A failure sets the alert and the error flag but
			// the loop continues, and a later failure's message replaces an earlier one.
			for (int i=0; i<objIds.length; i++)
			{
				try
				{
					csvc.deleteQuery(model.getOrgItem(objIds[i]), true);
					// The item leaves the model only after the server delete succeeds.
					model.removeOrgItem(objIds[i]);
				}
				catch (XDException e)
				{
					model.setAlert(e.getLocalizedMessage(conn.getXDLocaleInfo().getLocale()));
					model.setHasError(true);
					hasError = true;
				}
			}
			// The success message and the server cache invalidation happen only when every
			// deletion succeeded.
			if (hasError == false)
			{
				String msg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.DashBoardComponent.DELETE_SUCCESSFUL_MESSAGE");
				model.setAlert(msg);
				conn.invalidateServerCache();
			}
        }
		return model;
    }


}
