/*
 * Stores and fetches the ResultsModel in the session under one fixed key shared by its readers and
 * writers.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class OWCUtils {

    private static final String RESULTS_MODEL = "resultsmodel";

    public OWCUtils() {
    }

    public static ResultsModel getResultsModel(PageRequest request) {

        return (ResultsModel)request.getSessionAttribute(RESULTS_MODEL);
    }

    public static void setResultsModel(PageRequest request, ResultsModel resultsModel) {

        // A null model is never stored, so the model already in the session stays in place.
        if (resultsModel != null) {
            request.setSessionAttribute(RESULTS_MODEL, resultsModel);
        }
    }

}
