/*
 * Patterns model for subscriptions that passes form, class, operation type, connection, state id,
 * page, return handler and destination form id unchanged to PatternsModel.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.PatternsModel;

public class SubscriptionPatternsModel extends PatternsModel {

    public SubscriptionPatternsModel(XDForm xdForm, XDClass xdClass, String operationType, XDConnection conn, String curStateId, String page, String returnHandler, String destFormId) {
        super(xdForm, xdClass, operationType, conn, curStateId, page, returnHandler, destFormId);
    }
}
