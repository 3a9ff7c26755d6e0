/*
 * Patterns XML source for subscriptions whose constructor forwards every argument to
 * PatternsXMLData, so rendering is the inherited behaviour.
 * SubscriptionPatternsComponent.getXMLDataSource creates it.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.PatternsComponent;
import com.i2.ui.excalibur.PatternsConfigData;
import com.i2.ui.excalibur.PatternsModel;
import com.i2.ui.excalibur.PatternsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SubscriptionPatternsXMLData extends PatternsXMLData {

    public SubscriptionPatternsXMLData(XMLData data, PatternsConfigData configData, PatternsModel model, String stateId, PatternsComponent handler, PageRequest request) throws XDException {
        super(data, configData, model, stateId, handler, request);
    }
}
