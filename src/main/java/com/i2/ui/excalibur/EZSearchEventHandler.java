/*
 * Handles eZSearch events for the current class. For non-folder classes, handleEvent reuses the
 * session copy under EZ_SEARCH_MODEL when class, form name and owning class all match, and
 * otherwise builds a new model through doInitModel. A doezsearch event goes through
 * handlRedirectEvents instead: it runs the query with the model stored for the state and stores a
 * ResultsModel for the results component under the same state id. It then redirects to
 * ResultsPage. The class and form are read from the CurrentClass and CurrentXDForm request
 * attributes.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides control for event handling of Simple Queries.
 */
public class EZSearchEventHandler extends ExcaliburEventHandler
{
	public EZSearchEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}
	
	/**
	 * This hook is empty, and afterHandleEvent returns the model it is given whatever isRedirected
	 * says.
	 */
	public void beforeHandleEvent(String event, String curStateId, PageRequest request,EZSearchModel model) throws ExcaliburException
	{
	}
	public EZSearchModel afterHandleEvent(String event, String curStateId, PageRequest request,EZSearchModel model, boolean isRedirected) throws ExcaliburException
	{
		return model;
	}

		
	/** 
	 * Returns the EZSearchModel containing the ezsearch specific information
	 * needed to generate the proper XML for ezsearch, reusing the one in the session
	 * when it matches the current class and form.
 	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		try
		{
	        EZSearchModel eZSearchModel = null;
			XDClass xdCls = (XDClass)request.getServletRequest().getAttribute("CurrentClass");
			
	        String classType = null;
	        String displayEzsearch = null; //will have a value of no for folder or null,
	
		
	        if (xdCls != null)
	        	classType = xdCls.getType().toString();
	        
			// A type whose text is "null" is treated the same as a missing class.
			if(classType != null && !classType.equals("FOLDER") && !classType.equals("null"))
	        {
		        displayEzsearch = "yes";
	        }
	        else
	        {
   			    displayEzsearch = "no";
	        }
	        
	        // null is returned for doezsearch, for folders and when no class is set.
	        if (displayEzsearch != null && displayEzsearch.equalsIgnoreCase("yes") && !event.equalsIgnoreCase("doezsearch") &&  xdCls != null)
	        {
				EZSearchModel prevModel = (EZSearchModel) request.getSessionAttribute("EZ_SEARCH_MODEL");
				if (prevModel != null)
				{
					// Reuse requires the same class DB name, a stored view name equal to the
					// current form's name, and the same owning class for the form.
					String prevClsName = prevModel.getXDClass().getDBName();
					String prevConfigName = prevModel.getViewName();
					String prevFromOwningClass = prevModel.getXDForm().getOwningXDClass().getDBName();
					
					String currClsName = xdCls.getDBName();
					XDForm currentForm = (XDForm)request.getServletRequest().getAttribute("CurrentXDForm");
					String currConfigName = currentForm.getName();
					String owningClass = currentForm.getOwningXDClass().getDBName();	  

					if (prevClsName.equals(currClsName) && prevConfigName.equals(currConfigName) && prevFromOwningClass.equals(owningClass))
					{
						eZSearchModel = prevModel;
						// The reused model is registered for the current state id and component
						// name, as doInitModel does for new models.
						_util.setModel(curStateId, this._handler.getComponentName(), request, eZSearchModel);
					}
					else
					{
						eZSearchModel = (EZSearchModel)doInitModel(curStateId,request);
					}
				}
				else
				{
					eZSearchModel = (EZSearchModel)doInitModel(curStateId,request);
				}		

	        }
	        return eZSearchModel;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new ExcaliburException(ex,"eXcalibur: " + ex.getMessage());
		}
    }
    
    
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
    {
		try
		{
			UITimer timer = new UITimer();
			EZSearchModel eZSearchModel = null;
			XDConnection xdConn = UIHelper.getSavedXDConnection(request);
			XDClass xdCls = (XDClass)request.getServletRequest().getAttribute("CurrentClass");
			XDForm currentForm = (XDForm)request.getServletRequest().getAttribute("CurrentXDForm");
			String currConfigName = currentForm.getName();
			String owningClass = currentForm.getOwningXDClass().getDBName();
			
			// The model starts with no search form. The loop looks at descriptors of the current
			// form's type, and the first one whose name and owning class match is loaded and its
			// label becomes the view name. With no match, this method sets neither.
			eZSearchModel = new EZSearchModel(xdConn, curStateId, request.getParameter("page"), xdCls, null);
			XDFormDescriptor[] forms = xdCls.getXDFormDescriptors(currentForm.getType());
			for (int i=0; i<forms.length;i++)
			{
				if (currConfigName.equals(forms[i].getName()) && owningClass.equals(forms[i].getOwningXDClassDBName()))
				{
					XDForm tmpXDForm = xdCls.getXDForm(forms[i],true);
					eZSearchModel.setViewName(tmpXDForm.getLabel());
					eZSearchModel.clearSearchParams();
					eZSearchModel.setSearchForm(tmpXDForm);
					break;
				}
			}
			
			_util.setModel(curStateId, this._handler.getComponentName(), request, eZSearchModel);
			// The model is saved both for the state and in the session, which is where handleEvent
			// looks for a reusable one.
			request.setSessionAttribute("EZ_SEARCH_MODEL",eZSearchModel);
			return eZSearchModel;
		}
		catch (XDException e)
		{
			e.printStackTrace();
			Output.write("com.i2.ui.excalibur.doInitModel()",e.getLocalizedMessage(),4);
			return null;
		}
	}
	
	/**
	* Function to handle redirecting events.  It returns true if it has redirected, false otherwise.
	*/
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception		
	{
		// Only doezsearch is handled; a null URL leaves the event unhandled, so no redirect
		// happens.
		boolean eventHandled = false;
		
		String url = null;
		if (event.equals("doezsearch"))
		{
			url = doTheEZSearch(curStateId, request);
			if (url != null)
				eventHandled = true;
		}
		
		if (eventHandled)
			UIHelper.redirect(request, url);

		return eventHandled;
	}	
	
	public String doTheEZSearch(String curStateId, PageRequest request) throws Exception
	{
		// Reads this component's model stored for the given state id.
		EZSearchModel model = (EZSearchModel) this._handler.getStateAttribute(curStateId, request, this._handler.getComponentName());
		String url = null;
		
		XDItemSet xdItemSet = doTheSearch(request, model);
	
		// The results configuration and the component name each come from a new ResultsComponent
		// instance.
		ResultsConfigData rconfigData = (ResultsConfigData) new ResultsComponent().getConfigDataSource();
		ResultsModel resultmodel = new ResultsModel(UIHelper.getSavedXDConnection(request), xdItemSet,curStateId, request.getParameter("page"), null, rconfigData, true);
		_util.setStateAttribute(curStateId, request, new ResultsComponent().getComponentName(), resultmodel);
		
		String invokerPage = null;
		invokerPage = request.getParameter("invokerPage");
		// For example, state 42 with invokerPage=Home gives the ResultsPage URL with STATE=42,
		// followed by "&invokerPage=Home".
		url = UIHelper.createPageURL(request, "ResultsPage", "ezsearch", "STATE="+curStateId);	
		if (invokerPage != null)
			url = url + "&invokerPage="+invokerPage;
		return url;
    }
    
    public XDItemSet doTheSearch(PageRequest request, EZSearchModel model) throws XDException, Exception
    {
        XDItemSet itemSet = null;
		String searchValue = request.getParameter("SEARCH_FOR");
		EZSearchModel.SearchOption searchOption = null;

        // A non-empty search string sets the criteria and picks a context option by word count; an
        // absent or empty one runs the basic search.
        if(searchValue != null && !searchValue.equals(""))
        {
            model.setSearchString(searchValue);
            model.getXDForm().clearAllValues();
            model.setEZSearchCriteria(searchValue);
			int numWords =  getCountOfWords(searchValue);
			
			// One word gives mode 1, and more words give mode 2; for example, "red bike" has 2
			// tokens. A value made only of spaces counts as -1 and also gives mode 2.
			int cntWordMode = (numWords == 1 ? 1 : 2);

			Vector contextOptions = model.getContextSearchOptions();
	        int nEndIndex = contextOptions.size();

	        /* 1st - check and set contextSearchType for query execution, cntWordMode wins 
	           2nd - loop through contextOptions - 2 at the max - executing the queries with the related options
	        */
		
	        for (int i=0; i < nEndIndex; i++) 
	        {
	            searchOption = (EZSearchModel.SearchOption)contextOptions.elementAt(i);
				// An option whose _cntWords equals the mode becomes the context search type; when
				// the word count is positive, other options are skipped.
				if (cntWordMode == searchOption._cntWords)
				{
				  model.setContextSearchType(searchOption);				
				}
				else if (numWords > 0)
					continue;
	            itemSet = (XDItemSet)executeQuery(model);
		        // Results are fetched in batches of 15.
		        itemSet.setBatchSize(15);
	            int nrows = itemSet.executeQuery();
				// The loop stops after the first query that returns rows. An empty result with a
				// positive word count moves on to the next option, and the last executed item set
				// is returned.
				if (nrows == 0 && numWords > 0) 
					//Getwords did not fetch any row while cntWord is greater than 1.  Try hasWord search
	                continue;
				else
					break;
			}
        }
        else 
        {
            // An empty search clears the string and the form values and uses the basic context
            // type.
            model.setSearchString(null);
            model.getXDForm().clearAllValues();
            model.setContextSearchBASICType();
            itemSet = (XDItemSet)executeQuery(model);
            itemSet.setBatchSize(15);
            itemSet.executeQuery();
        }
        return itemSet;
    }

    protected XDItemSet executeQuery(EZSearchModel model) throws XDException, Exception
    {
    	XDForm xdForm = model.getXDForm();

        // The model must have a search form, otherwise the query is aborted with an exception.
        if(xdForm == null)
        {
            throw new Exception("_XDForm in Result is null. aborting executeQuery()");
        }
		XDItemSet xdItemSet = xdForm.getXDItemSet();
        return xdItemSet;
    }

	public int getCountOfWords(String s_buf)
	{
		// Returns -1 for null or blank input, otherwise the number of whitespace-separated tokens;
		// for example, "  a b  c " gives 3.
		int countOfWords = -1;
		
		if (s_buf != null)
		{
			s_buf = s_buf.trim();
			if(s_buf.length() > 0)
			{
				StringTokenizer st = new StringTokenizer(s_buf);
				countOfWords = st.countTokens();
			}
		}		
		return countOfWords;
	}
	
	/**
	 * Sets the class's preferred search result form as the model's search form.
	 */
    protected void setXDForm(EZSearchModel model) throws XDException
    {
		boolean viewNameFound = false;
		String browseViewName = null;
		XDForm tmpXDForm = null;
		XDConnection xdConn = model.getXDConnection();	
		XDClass xdClass = model.getXDClass();
			
		// The class's preferred SEARCHRESULT form is used. When there is none, the search params
		// are still cleared and a null form is set.
		tmpXDForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
		if(tmpXDForm != null)
		{
			model.setViewName(tmpXDForm.getLabel());
			browseViewName = model.getViewName();
		}
			
		model.clearSearchParams();
		model.setSearchForm(tmpXDForm);
    }
}
