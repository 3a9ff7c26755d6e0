/*
 * Abstract admin base type that adds no members to DefaultExcaliburComponent.
 */
package com.i2.ui.admin;

import com.i2.ui.excalibur.DefaultExcaliburComponent;

public abstract class DefaultAdminComponent extends DefaultExcaliburComponent 
{

}
