/*
 * An empty Struts ActionForm subclass that adds no fields or behaviour.
 */
package com.i2.ui.struts;

import org.apache.struts.action.ActionForm;

public final class FormBean extends ActionForm
{
}
