/*
 * Handles events for the subscription patterns page against the model stored under
 * "ALERT_PATTERNS_MODEL". The before hook does nothing, and the after hook returns the model
 * unchanged. handleEvent rebuilds the model on "load", changes the form on "changeform", and
 * otherwise returns the session model as it is.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.PatternsEventHandler;
import com.i2.ui.excalibur.PatternsModel;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SubscriptionPatternsEventHandler extends PatternsEventHandler {

    public SubscriptionPatternsEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    public void beforeHandleEvent(String event, String curStateId, PageRequest request, PatternsModel model) throws ExcaliburException {
    }

    public PatternsModel afterHandleEvent(String event, String curStateId, PageRequest request, PatternsModel model, boolean isRedirected) throws ExcaliburException {
        return model;
    }

    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {

        try {

            // Events meant for another component leave the session model untouched.
            if (!eventTargetedForThisComponent(request)) {
                return (PatternsModel)request.getSessionAttribute("ALERT_PATTERNS_MODEL");
            }

            PatternsModel model = (PatternsModel)request.getSessionAttribute("ALERT_PATTERNS_MODEL");
            // The event must be non-null; a null event throws NullPointerException here, which the
            // catch wraps.
            if(event.equals("load")){
                model = (PatternsModel)doInitModel(curStateId, request);
            }else if(event.equals("changeform")){
                model = doChangeForm(model, request);
            }

            return model;

        } catch(Exception e) {
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }

    /**
     * The model must already be in the session, because its operation type is read without a null
     * check.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {

        PatternsModel model = (PatternsModel)request.getSessionAttribute("ALERT_PATTERNS_MODEL");

        String operationType = model.getOperationType();
        if(operationType!=null && operationType.equals("deletepattern")) {
            model = setForms(model);        //Only get forms for delete action
        }
        model = setPatterns(model);         //Always get the patterns

        return model;
    }
}
