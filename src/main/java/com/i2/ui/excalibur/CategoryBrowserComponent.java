/*
 * Supplies the category browser's config data, model, XML data source and event handler to the
 * surrounding framework, and on exit copies state into the servlet request. The config object is
 * built lazily and cached in _configData, and onExit reads it through getConfigDataSource. onExit
 * loads the model stored under this component's name. When EZ search is enabled and the current
 * class is not a folder, onExit sets attributes for that class and its search-result form. It
 * always sets the target page.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class CategoryBrowserComponent extends DefaultExcaliburComponent
{
	public ExcaliburXMLData getXMLDataSource(XMLData inputXMLData,
			ExcaliburConfigData configData, ExcaliburComponentModel model,
			String invokedState, PageRequest request) throws ExcaliburException {
		try{
			// The casts expect the category browser's own config and model types; a wrong type
			// raises ClassCastException, which the catch wraps as ExcaliburException.
			return new CategoryBrowserXMLData(inputXMLData,
				(CategoryBrowserConfigData)configData,
				(CategoryBrowserModel) model, invokedState, this, request);
		}
		catch(Exception e){throw new ExcaliburException(e);}
	}
	
	public ExcaliburConfigData getConfigDataSource() {
		// Built once per component instance, so every later call and onExit share the same config
		// object.
		if(_configData == null)
			_configData = new CategoryBrowserConfigData(this); 
		return _configData;
	}

	public ExcaliburComponentModel createModel(XDConnection connection,
			String actionName, String rootTemplate)
			throws ExcaliburException {
		return new CategoryBrowserModel(connection, actionName, rootTemplate);
		
	}

	public ExcaliburEventHandler getEventHandler() {
		return new CategoryBrowserEventHandler(this);
	}

	public void onExit(PageRequest request) throws ExcaliburException {
		try{
			CategoryBrowserModel model = (CategoryBrowserModel) ExcaliburUtil.getModel(getComponentName(), request);
			CategoryBrowserConfigData configData = (CategoryBrowserConfigData) getConfigDataSource();
			// Search attributes are set only when EZ search is on and the model has a current
			// class.
			if(configData.isShowEZSearch() && model.getCurrentXDClass() != null){
				String classType = model.getCurrentXDClass().getType().toString(); 
				// Folder classes, and types whose text is the literal "null", get no search
				// attributes.
				if(classType!= null && !classType.equals("FOLDER") && !classType.equals("null")){
					request.getServletRequest().setAttribute("CurrentClass",model.getCurrentXDClass());
					request.getServletRequest().setAttribute("CurrentConfig","confignotspecified");
					request.getServletRequest().setAttribute("CurrentXDForm",
							model.getCurrentXDClass().getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT));
				}
			}
			// Set outside the EZ search branch, so the page attribute is written on every
			// successful exit.
			String target = this.getInvokedPage(request);
			request.getServletRequest().setAttribute("page",target);
		}
		catch(Exception e){throw new ExcaliburException(e);}
	}
	
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
