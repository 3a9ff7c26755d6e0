/*
 * Handles events for the patterns component on a PatternsModel held in the session attribute
 * "PATTERNS_MODEL", which this class reads but never sets. "load" reloads the pattern descriptors
 * and, for a "deletepattern" operation, the form descriptor list. "changeform" switches the
 * model's form by name and reloads its patterns. Any other event, or one aimed at another
 * component, returns the session model unchanged.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class PatternsEventHandler extends ExcaliburEventHandler {

	public PatternsEventHandler( ExcaliburComponent handler)
	{
		super(handler);
	}


	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
			throws ExcaliburException {
		try
		{
			if (!eventTargetedForThisComponent(request))
				return (PatternsModel) request.getSessionAttribute("PATTERNS_MODEL");

			PatternsModel model = (PatternsModel) request.getSessionAttribute("PATTERNS_MODEL");

			// Event names are matched exactly, including case.
			if (event.equals ("load"))
				model = (PatternsModel)doInitModel(curStateId, request) ;
			else if (event.equals ("changeform"))
				model = doChangeForm (model, request);

			return model ;

		} catch (Exception e) {
			// Failures are rethrown with the message prefixed by "eXcalibur: ".
			throw new ExcaliburException (e, new StringBuffer().append ("eXcalibur: ").append (e.getMessage ()).toString()) ;
		}
	}

	/**
	 * Method to handle redirect events (ie. only when a page redirect is necessary).
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception{
		if (!eventTargetedForThisComponent(request))
			return false;

		return false;
	}

	public ExcaliburComponentModel doInitModel (String curStateId, PageRequest request)throws Exception {
		// The model must already be in the session, since its operation type is read straight
		// away.
		PatternsModel model = (PatternsModel)request.getSessionAttribute("PATTERNS_MODEL");
		String operationType = model.getOperationType ();

		// The form descriptor list is refreshed only for "deletepattern"; the patterns are
		// refreshed on every load.
		if (operationType != null && operationType.equals ("deletepattern"))
			model = setForms (model);

		model = setPatterns (model) ;

		return model;
	}

	public PatternsModel doChangeForm (PatternsModel model, PageRequest request) throws Exception
	{
		// The CHANGED_FORM parameter is matched by name against the stored descriptors, and the
		// first match becomes the model's form; with no match the form stays the same, but the
		// patterns are still reloaded.
		String formName = ExcaliburUtil.getParameter (request, _handler, "CHANGED_FORM") ;
		Output.write ("ExcaliburUtil.getParameter () is : " + formName) ;
		XDClass xdClass = model.getXDClass ();
		XDFormDescriptor[] forms = model.getFormDescriptors ();
		for (int i=0; i<forms.length; i++) {
			if (formName.equals (forms [i].getName ())) {
				model.setXDForm (xdClass.getXDForm (forms [i])) ;
				break ;
			}
		}
		//Need pattern sets for the form
		model = setPatterns (model);

		return model;
	}

	public PatternsModel setForms (PatternsModel model) throws Exception
	{
		XDClass xdClass = model.getXDClass () ;

		// Only descriptors of the same form type as the current form are kept.
		XDFormDescriptor[] fds = xdClass.getXDFormDescriptors (model.getXDForm().getType());
		model.setFormDescriptors (fds) ;
		return model;
	}

	public PatternsModel setPatterns (PatternsModel model) throws Exception
	{

		XDForm xdForm = model.getXDForm ();
		XDPatternDescriptor[] patternDescArray = null;
		// RESULT forms take their patterns from their helper form and EDIT forms from themselves;
		// any other form type leaves the model's patterns null.
		if (xdForm.getType () == XDFormTypeENC.RESULT)
			patternDescArray = xdForm.getHelperXDForm ().getXDPatternDescriptors ();
		else if (xdForm.getType () == XDFormTypeENC.EDIT)
			patternDescArray = xdForm.getXDPatternDescriptors ();

		model.setPatterns (patternDescArray);
		return model;
	}

}
