/*
 * Dispatches navigator events by name to handlers that read the NavigatorModel stored in the
 * session under the component name and change its selection or expansion state. The "load" event
 * builds that model from the saved connection and request parameters and stores it, and later
 * events read back and mutate the same session object. An XDException is rethrown as an
 * ExcaliburException, with its message localized to the model's locale when one is known. Any
 * other exception is wrapped with its plain message.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Locale;
import java.util.Vector;

public class NavigatorEventHandler extends ExcaliburEventHandler {

    /**
     * NavigatorEventHandler Constructor
     * 
     * @param handler
     */
    public NavigatorEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    /**
     * handleEvent
     * 
     * @param event
     * @param curStateId
     * @param request
     * @return ExcaliburComponentModel
     * @throws ExcaliburException
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
            throws ExcaliburException {
        // Declared outside the try so the XDException handler can read the model's locale; it is
        // still null if the failure came before any assignment.
        NavigatorModel nmodel = null;
        try {
            // A null event makes equals throw a NullPointerException, which the generic catch
            // wraps. An unrecognised name falls through to doDefault.
            if (event.equals("load"))
                nmodel = (NavigatorModel) doInitModel(curStateId, request);
            else if (event.equals("applysubcategory"))
                nmodel = doApplySubCategory(request);
            else if (event.equals("changefamily"))
                nmodel = doChangeFamily(request);
            else if (event.equals("noop"))
                nmodel = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());
            else if (event.equals("expanddbrelation"))
                nmodel = doExpandDBRelation(curStateId, request);
            else if (event.equals("loadselectedsubclass")) {
                // Resolves the CLS_LABEL parameter to a class through the model's connection and
                // marks that class as the expanded subclass.
                nmodel = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());

                String subclasslabel = _util.getParameter(request, _handler, "CLS_LABEL");
                XDClass subClass = nmodel.getXDConnection().getXDClassByLabel(subclasslabel);
                nmodel.setExpandedSubClass(subClass);
            } else if (event.equals("collapseselectedsubclass")) {
                nmodel = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());
                // Clears the expansion first, then may move it up one level. Example: expanded
                // class name "A" and collapsing subclass "B", whose parent is A, leaves A as the
                // expanded subclass. Collapsing a subclass whose DB name equals the expanded class
                // name leaves it null.
                nmodel.setExpandedSubClass(null);

                String subclasslabel = _util.getParameter(request, _handler, "CLS_LABEL");
                XDClass subClass = nmodel.getXDConnection().getXDClassByLabel(subclasslabel);

                String expandedSubClassName = null;
                if (subClass != null)
                    expandedSubClassName = subClass.getDBName();

                String expandedClassName = nmodel.getExpandedClassName();
                // If no relation is expanded or the label matched no class, the expanded subclass
                // stays null.
                if (!(expandedClassName == null || expandedSubClassName == null)) {
                    if (!expandedSubClassName.equals(expandedClassName)) {
                        XDClass parent = subClass.getParent();
                        // A subclass with no parent leaves the expanded subclass null.
                        if (parent != null) {
                            nmodel.setExpandedSubClass(parent);
                        }
                    }
                }
            } else if (event.equals("collapsedbrelation")) {
                nmodel = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());
                // Resets the four fields that doExpandDBRelation sets.
                nmodel.setExpandedClassName(null);
                nmodel.setExpandedPointerDir(null);
                nmodel.setExpandedPointerName(null);
                nmodel.setExpandedSubClass(null);

            } else
                nmodel = doDefault(request);
            // Null when doDefault handled the event.
            return nmodel;
        } catch (XDException e) {
            e.printStackTrace();
            Locale locale = null;
            if (nmodel != null)
                locale = nmodel.getLocale();
            String msg = null;
            // With no model, or a model without a locale, the message falls back to the
            // exception's default localization.
            if (locale != null)
                msg = e.getLocalizedMessage(locale);
            else
                msg = e.getLocalizedMessage();
            throw new ExcaliburException(e, "eXcalibur: " + msg);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }

    /**
     * handlRedirectEvents
     * 
     * @param event
     * @param curStateId
     * @param request
     * @return boolean
     * @throws Exception
     */
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
            throws Exception {
        // Returns false without logging when the request is aimed at another component.
        if (!eventTargetedForThisComponent(request))
            return false;
        System.out.println("Handling Event:: " + event + " for State:: " + curStateId);
        boolean eventHandled = false;

        String url = null;

        if (eventHandled)
            UIHelper.redirect(request, url);

        return eventHandled;
    }

    /**
     * doExpandDBRelation()
     * 
     * @param curStateId
     * @param request
     * @return NavigatorModel
     * @throws Exception
     */
    public NavigatorModel doExpandDBRelation(String curStateId, PageRequest request) throws Exception {
        // Of these parameters, only PARENT_CLS_NAME, PTR_NAME and DIRECTION are written to the
        // model.
        String parentClassName = _util.getParameter(request, _handler, "PARENT_CLS_NAME");
        String ptrName = _util.getParameter(request, _handler, "PTR_NAME");
        String dir = _util.getParameter(request, _handler, "DIRECTION");
        String className = _util.getParameter(request, _handler, "CLS_NAME");

        NavigatorModel model = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());
        XDConnection xdConn = model.getXDConnection();
        // The expanded relation is keyed by the parent class name. Clearing the expanded subclass
        // stops an earlier subclass expansion from carrying over to the new relation.
        model.setExpandedClassName(parentClassName);
        model.setExpandedPointerDir(dir);
        model.setExpandedPointerName(ptrName);
        model.setExpandedSubClass(null);
        return model;
    }

    /**
     * doInitModel()
     * 
     * @param curStateId
     * @param request
     * @return ExcaliburComponentModel
     * @throws Exception
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {

        // INVOKER becomes the model's return handler, and invokerPage is the page that both URLs
        // below point to.
        String invoker = _util.getParameter(request, _handler, "INVOKER");
        String rpage = _util.getParameter(request, _handler, "invokerPage");
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // get the class from the request
        XDClass xdClass = _util.getXDClass(conn, request);
        // The cancel URL returns to the invoking page with the "noop" event and the current STATE.
        // The apply URL passes no event.
        String cancelURL = UIHelper.createPageURL(request, rpage, "noop", "STATE=" + curStateId);
        String applyURL = UIHelper.createPageURL(request, rpage, null, "STATE=" + curStateId);
        NavigatorModel nmodel = new NavigatorModel(conn, xdClass, invoker, cancelURL, applyURL, curStateId, _util
                .getParameter(request, _handler, "page"));
        // Every other event reads the model from this session key, so "load" has to run before
        // them.
        request.setSessionAttribute(_handler.getComponentName(), nmodel);

        return nmodel;
    }

    /**
     * doDefault()
     * 
     * @param request
     * @return NavigatorModel
     * @throws Exception
     */
    NavigatorModel doDefault(PageRequest request) throws Exception {
        request.getXMLData();
        // Records an alert naming the unhandled event. The null result becomes the return value of
        // handleEvent.
        UIHelper.addAlert(request, "No Handler for EVENT: " + _handler.getEvent(request));
        return null;
    }

    /**
     * doChangeFamily()
     * 
     * @param request
     * @return NavigatorModel
     * @throws Exception
     */
    public NavigatorModel doChangeFamily(PageRequest request) throws Exception {
        NavigatorModel model = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());
        // Replaces the family selection with the one posted in this request.
        model.setSelectedClassFamilies(getSelectedClassFamily(request));
        return model;
    }

    /**
     * doApplySubCategory()
     * 
     * @param request
     * @return NavigatorModel
     * @throws Exception
     */
    public NavigatorModel doApplySubCategory(PageRequest request) throws Exception {
        NavigatorModel model = (NavigatorModel) request.getSessionAttribute(_handler.getComponentName());

        String subCategory = _util.getParameter(request, _handler, "CLS_LABEL");
        System.out.println("Applying Sub-Category::" + subCategory);
        // Stores the matched class's DB name rather than the label it was looked up by.
        XDClass xdClass = model.getXDConnection().getXDClassByLabel(subCategory);

        model.setSelectedSubClassName(xdClass.getDBName());
        return model;
    }

    /**
     * getSelectedClassFamily()
     * 
     * @param request
     * @return XDClassFamilyENC[]
     * @throws Exception
     */
    private XDClassFamilyENC[] getSelectedClassFamily(PageRequest request) throws Exception {
        XDClassFamilyENC[] selectedClassFamilyArray = null;
        Vector selectedClassFamilyVector = new Vector();
        // A family counts as selected when a parameter named by its toString is present, whatever
        // its value.
        if (_util.getParameter(request, _handler, XDClassFamilyENC.APPLICATION.toString()) != null)
            selectedClassFamilyVector.addElement(XDClassFamilyENC.APPLICATION);
        if (_util.getParameter(request, _handler, XDClassFamilyENC.SYSTEM.toString()) != null)
            selectedClassFamilyVector.addElement(XDClassFamilyENC.SYSTEM);
        if (_util.getParameter(request, _handler, XDClassFamilyENC.SUPPLEMENTAL.toString()) != null)
            selectedClassFamilyVector.addElement(XDClassFamilyENC.SUPPLEMENTAL);

        // If no family is selected, APPLICATION is used, the same default the model's constructor
        // sets. Example: only SYSTEM and SUPPLEMENTAL present gives [SYSTEM, SUPPLEMENTAL]. The
        // order always follows APPLICATION, SYSTEM, SUPPLEMENTAL.
        if (selectedClassFamilyVector.size() == 0)
            selectedClassFamilyVector.addElement(XDClassFamilyENC.APPLICATION);
        selectedClassFamilyArray = new XDClassFamilyENC[selectedClassFamilyVector.size()];
        selectedClassFamilyVector.copyInto(selectedClassFamilyArray);
        return selectedClassFamilyArray;
    }
}
