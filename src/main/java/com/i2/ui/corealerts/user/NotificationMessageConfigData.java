/*
 * Configuration data for the notification message component, adding nothing to what the base class
 * builds from the component.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;

public class NotificationMessageConfigData extends ExcaliburConfigData 
{
	/**
	 * Constructor
	 * @param component - eXcalibur component
	 */
	public NotificationMessageConfigData(ExcaliburComponent component){
        super(component);
    }
}
