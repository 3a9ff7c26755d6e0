/*
 * Exposes the notes component's boolean settings, each read through getBoolValue under a fixed
 * key.
 */
package com.i2.ui.excalibur;

public class NotesConfigData extends ExcaliburConfigData {
	public NotesConfigData(ExcaliburComponent cmp) {
		super(cmp);
	}
	
	public boolean isShowChangeBatchSize(){
		return getBoolValue("showChangeBatchSize");
	}

	public boolean isReadOnly()
	{
		return getBoolValue("isReadOnly");
	}

	public boolean isShowCreateUser()
  {
  return getBoolValue("isShowCreateUser");
  }        
}
