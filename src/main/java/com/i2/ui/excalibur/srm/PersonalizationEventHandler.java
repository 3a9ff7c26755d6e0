/*
 * Acts on requests sent to the personalization component. A load event builds a new model, records
 * the page to return to and the current personalizable entity, and saves the model through
 * ExcaliburUtil under the component name. Later noop, changeview and save events fetch that saved
 * model; they either reset or switch the view, or merge the submitted form into the entity and
 * save it. Requests aimed at another component get the saved model back untouched, so load must
 * come before the other events.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;

public class PersonalizationEventHandler extends ExcaliburEventHandler
{

	public PersonalizationEventHandler(ExcaliburComponent component)
	{
		super(component);
	}
	
	public boolean handlRedirectEvents(String sEvent, String curStateId, PageRequest req) throws Exception
	{
		boolean handled = false;
		String nextPage = null;
		
		PersonalizationModel model = null;
		
		// For requests aimed at another component the result is true when no saved model can be
		// read or it is null, and false when one exists.
		if(!eventTargetedForThisComponent(req))  // check if this Component should handle the request
		{
			try
			{
				model = getSavedModel(req);  // get saved model from Excalibur component util
			}
			catch(Exception e)
			{
				return true;
			}
			
			if(model == null)
			{
				return true;
			}
			return false;
		}
		
		if(handled)
		{
			UIHelper.redirect(req, nextPage);
		}
		return handled;
	}
	
	public ExcaliburComponentModel handleEvent(String sevent, String curStateId, PageRequest req) throws ExcaliburException
	{
		try
		{
			if(!eventTargetedForThisComponent(req))
			{
				// Requests for other components return the saved model without changing it.
				return getSavedModel(req);
			}
			
			PersonalizationModel model = null;
			// Event names are matched case-insensitively; any name other than load, noop,
			// changeview or save returns null.
			if(sevent.equalsIgnoreCase("load"))
				model = (PersonalizationModel) doInitModel(curStateId, req);
			else if (sevent.equalsIgnoreCase("noop"))
			{
				// Handle No Operation here
				model = getSavedModel(req);
				model.setView(PersonalizationModel.View.DEFAULT);
			}
			else if (sevent.equalsIgnoreCase("changeview"))
			{
				model = (PersonalizationModel) doChangeView(curStateId, req);
			}
			else if (sevent.equalsIgnoreCase("save"))
			{
				model = (PersonalizationModel) doSave(curStateId, req);
			}
			
			
			return model;
		}
		catch(Exception e)
		{
			// The trace is printed and the exception is wrapped with its own message, so callers
			// see only ExcaliburException.
			e.printStackTrace();
			throw new ExcaliburException(e, e.getMessage());
		}
	}
	
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest req) throws Exception
	{
		XDConnection connection = UIHelper.getSavedXDConnection(req);
		
		PersonalizationModel model = null;
		
		model = (PersonalizationModel) ((PersonalizationComponent) _handler).createModel(connection, curStateId, _handler.getInvokedPage(req));
		
		// return page taken from the most recent history entry
		HttpHistoryManager hManager = HttpHistoryManager.getHttpHistoryManager(req.getServletRequest().getSession());
		HttpHistory mostRecent = hManager.getMostRecent();
		// The return handler is set only when the session history has a recent entry with a page
		// id; otherwise it is not set here.
		if (mostRecent!=null)
		{
			String previousPage = mostRecent.getPageId();
			if (previousPage !=null)
			{
				model.setReturnHandler(previousPage);
			}
		}
		
		PersonalizableEntity pe = PZUtils.getPersonalizableEntity(req);
		model.setPersonalizableEntity(pe);
	
		// Saving under the component name is what lets getSavedModel find this model on later
		// events.
		ExcaliburUtil.setModel(_handler.getComponentName(), req, model);

		return model;
	}
	public ExcaliburComponentModel doChangeView(String curStateId, PageRequest req) throws Exception
  	{
  		PersonalizationModel hmodel = getSavedModel(req);  // get saved model from Excalibur component util
  		
  		// view
  		String viewName = ExcaliburUtil.getParameter(req, _handler, "VIEW");
  		// A missing VIEW parameter resets the view to DEFAULT. A value matching ADMIN in any case,
  		// such as admin, selects ADMIN. Any other value keeps the current view.
  		if(viewName == null)
  		{
  			hmodel.setView(PersonalizationModel.View.DEFAULT);
  			return hmodel;
  		}
  		
  		if(viewName.equalsIgnoreCase(PersonalizationModel.View.ADMIN.toString()))
  		{
  			hmodel.setView(PersonalizationModel.View.ADMIN);
  		}
		
  		return hmodel;
  	}
	public ExcaliburComponentModel doSave(String curStateId, PageRequest req) throws Exception
    {
		PersonalizationModel hmodel = getSavedModel(req);  // get saved model from Excalibur component util
		PersonalizableEntity pe = hmodel.getPersonalizableEntity();
		// Without an entity nothing is saved and the model is returned unchanged; otherwise form
		// input is merged before save so the stored data includes the submitted values.
		if (pe != null)
		{
			pe.mergeFormInput(req);
			pe.save();
		}
		
		return hmodel;
    }
	
	public PersonalizationModel getSavedModel(PageRequest req) throws Exception
  	{
  		return (PersonalizationModel) ExcaliburUtil.getModel(_handler.getComponentName(), req);
    }
	
	/**
	 * Looks up the personalizable entity class and assigns the CHANNEL type name to its S_PZE_TYPE
	 * property. It then enumerates the item set read from that form. The config argument is not
	 * read.
	 */
	public void doInitFromDatabase(PersonalizationModel hmodel, PersonalizationConfigData config) throws Exception
  	{
  		XDClass pzeClass = hmodel.getXDConnection().getXDClassByDBName("S_PZE_CLASS");
  		XDForm form = pzeClass.getDefaultXDForm();
  		XDFormProperty prop = form.getXDFormPropertyByDBName("S_PZE_TYPE");
  		prop.setStringValue(PersonalizableEntity.Type.CHANNEL.toString());
  		
  		XDItemSet itemSet = form.getXDItemSet();
  		Enumeration items = itemSet.allItems();
  		while (items.hasMoreElements())
  		{
  			items.nextElement();
  			
  		}
  	}
}
