/*
 * Config data for the UOM dialog component that only passes the owning component to
 * ExcaliburConfigData.
 */
package com.i2.ui.excalibur;

public class UOMDialogConfigData extends ExcaliburConfigData {
	public UOMDialogConfigData(ExcaliburComponent handler) {
		super(handler);
	}
}
