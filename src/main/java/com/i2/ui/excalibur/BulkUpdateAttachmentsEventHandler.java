/*
 * Handles local file upload for a bulk update. A "load" event builds a BulkUpdateAttachmentsModel
 * around the item set saved in state and stores it. An "attachLocal" event uploads the file,
 * inserts one row into the S_GPH_CLASS DETAIL edit form with values from setupValues, stores the
 * file on the new attachment and attaches it to every row of the model's item set. It then
 * redirects to the bulk update page. Errors set the alert and error flag on the model and are
 * rethrown, and handlRedirectEvents swallows them and returns false.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDSystemCommand;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.MultipartRequestHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.io.IOException;

/**
 * EventHandler processes loading and local attachment uploads for a bulk update.
 */
public class BulkUpdateAttachmentsEventHandler extends AttachmentsEventHandler 
{
	public BulkUpdateAttachmentsEventHandler(ExcaliburComponent handler) 
	{
		super(handler);
	}

	/**
	 * Returns true only when attachToItemSet returned true and the redirect did not throw. An
	 * empty upload returns false without an exception, so there is no redirect.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request, AttachmentsComponent.AttachmentParams attachParams)
	throws Exception 
	{
		// If its not for me, just return
		if (!eventTargetedForThisComponent(request))
			return false;
		UIHelper.getSavedXDConnection(request);
		boolean eventHandled = false;
		String url = null;
		try {
			// Look to see if we're doing a local attach operation. If we are,
			// prepare a url that returns to the bulk update page.
			if (event.equals("attachLocal")) {
				boolean success = attachToItemSet(curStateId, request, attachParams);
				
				BulkUpdateAttachmentsModel model = 
					(BulkUpdateAttachmentsModel)_util.getModel(curStateId, this._handler.getComponentName(), request);
				String invokerPage = "BulkUpdatePage";
				url = UIHelper.createPageURL(request, invokerPage, "refresh", "STATE=" + curStateId);

				if (success) {
					eventHandled = true;
				}
			}
			if (eventHandled) 
				UIHelper.redirect(request, url);
		} catch (Exception e) {
			eventHandled = false;
		}
		return eventHandled;
	}

	/**
	 * This three-argument overload always returns null. BulkUpdateAttachmentsComponent calls the
	 * four-argument one.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
	throws ExcaliburException {
		return null;
	}

	/**
	 * Events aimed at another component get the saved model unchanged. "load" builds a fresh
	 * model, and other events get the saved one. A null event throws a NullPointerException at
	 * equals, which is wrapped in an ExcaliburException.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request, AttachmentsComponent.AttachmentParams attachParams)
	throws ExcaliburException 
	{  
		ExcaliburComponentModel model = null;    
		try {
			if (!eventTargetedForThisComponent(request)) {
				 model = (BulkUpdateAttachmentsModel)_util.getModel(curStateId, this._handler.getComponentName(), request);
				 return model;
			}				

			if (event.equals("load"))
				model = doInitModel(curStateId, request);
			else
				model = (BulkUpdateAttachmentsModel)_util.getModel(curStateId, this._handler.getComponentName(), request);
	
	        return model;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage()); 
		}
	}
	

	/**
	 * Builds a model over the item set saved under "attachments_itemset". The read-only flag is
	 * set only when the isReadOnly query value is present. The new model replaces any model saved
	 * for this component and state.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception 
	{
		// pick up XD connection
		XDConnection con = UIHelper.getSavedXDConnection(request);	
		String page = ExcaliburUtil.getParameter(request, this._handler, "page");
				
		XDItemSet itemSet = (XDItemSet) (new ExcaliburUtil().getStateAttribute(curStateId, request, "attachments_itemset"));      
		
		BulkUpdateAttachmentsModel model = new BulkUpdateAttachmentsModel(con, curStateId, page, itemSet);     

		String isReadOnly = getQueryString(request, "isReadOnly");
		if (isReadOnly != null) {
			model.setReadOnly(isReadOnly);
		}     
		
		String invokerPage = ExcaliburUtil.getParameter(request, this._handler, "invokerPage");
		String invokerComponent = ExcaliburUtil.getParameter(request, this._handler, "invokerComponent");
		
		model.setInvokerPage(invokerPage);       
		model.setInvokerComponent(invokerComponent);     
		
		// Always ensure we're displaying the local attach page.
		model.setSubPageName("selectLocal");
		
		//now save the model
		_util.setModel(curStateId, this._handler.getComponentName(), request, model);
		
		// The sub page is always "selectLocal", whatever the request asked for.
		return model;
	}

	/**
	 * Uploads the file, creates an attachment for it and attaches it to
	 * every item of the model's item set.
	 */
	protected boolean attachToItemSet(String curStateId, PageRequest request, AttachmentsComponent.AttachmentParams attach)
	  throws XDException, IOException, Exception 
	{
		// Reads the model that doInitModel saved for this state and component.
		BulkUpdateAttachmentsModel model = (BulkUpdateAttachmentsModel)_util.getModel(curStateId, this._handler.getComponentName(), request);
		
		MultipartRequestHelper multi = attach.multi;
		
		//retrieve the title of attachment
		String title = ExcaliburUtil.getParameter(request, this._handler, "title");
	
		// The upload runs first so that the uploaded file name and content type can be read from
		// the helper.
		multi.upload();
		String fileName = multi.getUploadedFileName();
		String type = multi.getContentType(fileName);
		if (Output.Debug)
			Output.write("............. attachLocal: fileSysName =" + fileName, 5);
		if (Output.Debug)
			Output.write("............. attachLocal: type =" + type, 5);
		// File.length returns 0 for a file that does not exist, so a missing file takes the same
		// error branch as an empty one.
		File file = new File(fileName);
		
		//check whether the file is empty
		if (file.length() <= 0){
			// The message prefixes the client path field to the localized text. The title goes
			// onto the servlet request so the form can show it again.
			String errMsg = multi.getParameterValue("ATTACH_FILE_PATH") + " " +
				LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.AttachmentsComponent.FILE_SPECIFIED_ZERO_SIZE");
			request.getServletRequest().setAttribute("AttachFileTitle",title);				
			model.setSelectLocal(true);
			model.setAlert(errMsg);
			model.setHasError(true);
			return false;		
		}
		
		Output.write("............. attachLocal: filename =" + fileName, 5);   
		
		//insert_into graphics class and attach it to the items
		insertIntoGraphics(request, curStateId, model, title, fileName, file);		
		// Failures after the size check are thrown from insertIntoGraphics, so reaching here means
		// the attach finished.
		return true;
	}
	
	
	/**
	 * Clears the edit form's item set and inserts one row so the new record is at index 0. It
	 * marks the row INSERT and turns data return on and permission checking off. setupValues must
	 * fill the row before executeEdit runs.
	 */
	protected void insertIntoGraphics(PageRequest request, String curStateId, 
		BulkUpdateAttachmentsModel model, String title, String filename, File file) throws XDException, Exception 
	{
		XDClass xdClass = model.getXDConnection().getXDClassByDBName("S_GPH_CLASS");
		XDForm xdForm = xdClass.getEditXDForm("DETAIL");
		XDItemSet graphicsItemSet = xdForm.getXDItemSet();
		graphicsItemSet.removeAllRows();
		graphicsItemSet.insertRowAtEnd();
		XDItem graphicsItem = graphicsItemSet.getXDItem(0);
		graphicsItem.setEditOperation(XDEditOperationENC.INSERT);
		
		xdForm.setDataReturnMode(true);
		xdForm.setPermissionCheckingMode(false);

		//setup the value
		setupValues(request, model, xdForm, graphicsItem, title, filename, file);
		
		// Only EnumValueException gets an alert here. Other exceptions from executeEdit propagate
		// without touching the model.
		try {
			graphicsItem.executeEdit();
		} catch (XDEditException.EnumValueException ex){
			String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
			model.setAlert(errMsg);
			model.setHasError(true);
			throw ex;	
		}
			
		XDEditStatusENC status = graphicsItem.getEditStatus();
		// Attaching happens only when the edit reports INSERTED. Any other status raises the row's
		// own edit exception.
		if (status == XDEditStatusENC.INSERTED) {
			try {
				XDAttachment attachment = (XDAttachment)graphicsItem.getMetamodelXDObject();
				// The attachment returned by getUniqueAttachmentFileName is the one used for the
				// file and all attach calls.
				attachment = getUniqueAttachmentFileName(filename, attachment);
				attachment.putImageFile(file);
				
				BulkUpdateAttachmentsConfigData configData = (BulkUpdateAttachmentsConfigData)request.getSessionAttribute("BulkUpdateAttachmentsConfigData");
				// The attachment is shared unless the config hides it from adding existing
				// attachments.
				boolean isShared = !configData.isHiddenFromAddExisting();
				
				XDItemSet itemSet = model.getXDItemSet();
				int rows = itemSet.getNumberOfRows();
				// One attach call runs per row, so 4 rows give 4 calls. Unlike the selector
				// handler, no exception type is skipped: the first XDException stops the loop.
				for (int i=0 ; i<rows ; i++) {
					XDItem xditem = (XDItem)itemSet.getXDItem(i);
					attachment.attachToXDObject(xditem, isShared);
				}
				
				String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateAttachmentComponent.SUCCESS_INFO");
			    // The success message replaces the alert on the invoking bulk update component's
			    // model in the same state.
			    String invokerComponent = "BulkUpdateComponent";	
				
				ExcaliburComponentModel invokerModel = _util.getModel(curStateId, invokerComponent, request);																																		
				invokerModel.resetAlert();
				invokerModel.setAlert(message);				
			} catch (XDException e) {
				String errMsg = e.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
				model.setAlert(errMsg);
				model.setHasError(true);
				throw e;	
			}
		} else {
			XDException ex = graphicsItem.getEditXDException();
			String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
			// A primary-key clash gets its own localized message in place of the exception's text.
			if (ex instanceof XDEditException.PKeyUsedException) {
				errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.AttachmentsComponent.PRIMARY_KEYS_ALREADY_USED");
			}
			model.setAlert(errMsg);
			model.setHasError(true);
			throw ex;
		};
	}
	
	/**
	 * Fills the new graphics row from the config in the session and the file name.
	 */
	protected void setupValues(PageRequest request, BulkUpdateAttachmentsModel model, XDForm form, XDItem xditem, 
		String title, String filename, File file) throws Exception 
	{
		BulkUpdateAttachmentsConfigData configData = (BulkUpdateAttachmentsConfigData)request.getSessionAttribute("BulkUpdateAttachmentsConfigData");
		String defaultBasePath = configData.getDefaultBasePath();
		String defalutGraphicsSubdirectory = configData.getDefaultGrapicsSubdirecotry();
		String fileExt = "";
		
		// The extension is the text after the last dot. For example, "scan.v2.pdf" gives "pdf", so
		// S_GPH_TYPE becomes "PDF". A name without a dot leaves both the extension and the type
		// empty.
		if (filename.lastIndexOf(".") != -1){
			fileExt = filename.substring(filename.lastIndexOf(".") + 1);
		}
		//retrieve the valid graphics command for this type of file
		XDSystemCommand xdSystemCommand = getSystemCommand(model, fileExt);
		
		// set values for S_GPH_CMD_ID
		if (xdSystemCommand != null)  {
			// The command is only set when getSystemCommand finds one for the extension. It is set
			// through the pointed key's S_CMD_NAME column, using the command's label.
			XDFormProperty graCommProp = form.getXDFormPropertyByDBName("S_GPH_CMD_ID");			
			XDFormProperty graCommNameProp = (XDFormProperty)graCommProp.getPointedPrimaryKeyByDBName("S_CMD_NAME");
			xditem.setStringValue(graCommNameProp, xdSystemCommand.getLabel());			
		}
	
		// set the values for S_GPH_CHAR_VERSION
		xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_CHAR_VERSION"), "1.0");	
		// set the values for S_GPH_TYPE
		xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_TYPE"), fileExt.toUpperCase());		
		// set the values for S_GPH_TITLE
		xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_TITLE"), title);		
		//retrieve host name and base path alias properties
		XDFormProperty graFileHostNameProp = form.getXDFormPropertyByDBName("S_GPH_FILE_HOST_ALS_PTR");
		// Both alias pointers are set by the alias name column. The host is always "DEF_HOST", and
		// the base path comes from the config.
		XDFormProperty hostNameAliasProp = (XDFormProperty)graFileHostNameProp.getPointedPrimaryKeyByDBName("S_ALS_NAME");
		
		XDFormProperty graFileBasePathProp = form.getXDFormPropertyByDBName("S_GPH_FILE_BASEPATH_ALS_PTR");
		XDFormProperty basePathAliasProp = (XDFormProperty)graFileBasePathProp.getPointedPrimaryKeyByDBName("S_ALS_NAME");
		
		// set default host name and base path for S_GPH_FILE_HOST_ALS_PTR and S_GPH_FILE_BASEPATH_ALS_PTR
		xditem.setStringValue(hostNameAliasProp, "DEF_HOST");
		xditem.setStringValue(basePathAliasProp,defaultBasePath);
		
		// The config's subdirectory is resolved through the system alias lookup, and the resolved
		// value is what gets stored. S_GPH_FILE_NAME then gets the uploaded file name as given by
		// the upload helper.
		String subDir = model.getXDConnection().getXDSystemAdmin().getSystemAlias(defalutGraphicsSubdirectory);
		// set the values for S_GPH_FILE_SUBDIR, using the default graphics subdirectory
		xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_FILE_SUBDIR"), subDir);
		// set the values for S_GPH_FILE_NAME, using the uploaded file name
		xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_FILE_NAME"), filename);
	}
}
