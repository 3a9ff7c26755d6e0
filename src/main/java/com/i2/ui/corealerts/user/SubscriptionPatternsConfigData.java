/*
 * Patterns configuration data for subscriptions that only passes the owning component to
 * PatternsConfigData.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.PatternsConfigData;

public class SubscriptionPatternsConfigData extends PatternsConfigData {

    public SubscriptionPatternsConfigData(ExcaliburComponent handler) {
        super(handler);
    }
}
