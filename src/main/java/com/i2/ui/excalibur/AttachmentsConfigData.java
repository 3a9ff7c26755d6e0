package com.i2.ui.excalibur;

/**
 * Value object containing all the configuration information for the 
 * AttachmentsHandler.
 */
public class AttachmentsConfigData extends ExcaliburConfigData
{     
     
  public AttachmentsConfigData( ExcaliburComponent Component )
  {
    super( Component );
  }

  /**
   * Return the number of rows of attachments to display on each attachment page
   * @return int The size of the pages to display the attachments data
   */
   public int getAttachmentPageSize()
   {
      // Must be positive. AttachmentsModel divides by the page size and takes a remainder of it.
      return getIntValue("pageSize");
   }
     
  /**
   * Return whether the attachment component is read-only i.e. don't allow detach, add.
   * @return boolean 
   */
    public boolean isReadOnly()
    {
        return getBoolValue("isReadOnly");
    }
     
    /**
     * Return whether the attachment component is hidden from 'Attach existing' screen
     * @return boolean
     */
    public boolean isHiddenFromAddExisting()
    {
        return getBoolValue("isHiddenFromAddExisting");
    }
      
    /**
     * Return the configured default base path
     * @return String
     */
    public String getDefaultBasePath()
    {
        return (String) _configParams.get("defaultBasePath");
    }
     
	/**
	 * The method name is spelled differently from the config key "defaultGraphicsSubdirectory".
	 * Callers must use the name as written.
	 */
	public String getDefaultGrapicsSubdirecotry()
	{
		return (String) _configParams.get("defaultGraphicsSubdirectory");
	}
	
	public boolean getDeleteGraphicsClassEntry()
	{
		return getBoolValue("deleteGraphicsClassEntry");
	}
}
