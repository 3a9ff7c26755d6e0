/*
 * Config data for the forgot-password component, adding nothing to its base.
 */
package com.i2.ui.excalibur;

public class ForgotPasswordConfigData extends ExcaliburConfigData {

    public ForgotPasswordConfigData(ExcaliburComponent handler) {
        super(handler);
    }
}
