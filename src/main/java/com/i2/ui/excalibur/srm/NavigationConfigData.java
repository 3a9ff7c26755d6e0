/*
 * Gives the navigation component read access to its configuration parameters, and holds constant
 * property identifiers for the S_NVD, S_NVH and S_NUG classes. String settings go through
 * getValidStringData, which falls back to a supplied default when a value is absent or blank.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.utils.Output;

/**
 * This class provides access to the values stored within the configData for the component
 * 
 * @see ExcaliburConfigData
 */
public class NavigationConfigData extends ExcaliburConfigData 
{
	//Primary XD id
	public static final String NVD					= "S_NVD_CLASS";
	public static final String NVDDisplayLabel 		= "S_NVD_LABEL";
	public static final String NVDName 				= "S_NVD_NAME";
	public static final String NVDDescription 		= "S_NVD_DESC";
	public static final String NVDIsDisplayHidden 	= "S_NVD_IS_DISPLAY_HIDDEN";
	public static final String NVDIsAdmin 			= "S_NVD_IS_ADMIN";
	public static final String NVDIsSolution			= "S_NVD_IS_SOLUTION";
	public static final String NVDIsDashboardEnabled	= "S_NVD_IS_DASHBOARD_ENABLED";
	public static final String NVDCustomSolutionHandler	= "S_NVD_CUSTOM_SOLUTION_HANDLER";
	
	/**
	 * Target URL and type identifiers, kept apart from the descriptive S_NVD properties above.
	 */
	public static final String NVDTargetURL		= "S_NVD_TARGET_URL";
	public static final String NVDTargetType 	= "S_NVD_TARGET_TYPE";
	
	public static final String NVH						= "S_NVH_CLASS";
	public static final String NVHDisplayOrder			= "S_NVH_DISPLAY_ORDER";
	/**
	 * The parent and child identifiers of one S_NVH entry link two S_NVD entries.
	 */
	public static final String NVHParentNavigationData 	= "S_NVH_PARENT_NVD_ID";
	public static final String NVHChildNavigationData	= "S_NVH_CHILD_NVD_ID";
	
	public static final String NUG						= "S_NUG_CLASS";
	public static final String NUGNavigationHierarchy 	= "S_NUG_NVH_ID";
	public static final String NUGUserGroup			= "S_NUG_PMG_ID";
	public static final String NUGUserGroupName		= "S_PMG_NAME";

	
	public NavigationConfigData( ExcaliburComponent handler )
	{
		super( handler );
	}
	/**
	 * @return the boolean config value "useXMLFile"
	 */
	public boolean useXMLFile()
	{
		return getBoolValue("useXMLFile");
	}
	
	public String getXMLFileName()
	{
		// If "xmlFileName" is missing or only whitespace, for example "   ", this returns
		// "Navigation.xml".
		return getValidStringData("xmlFileName","Navigation.xml");
	}
	
	public String getRootNavigationDataName()
	{
		return getValidStringData("rootNavigationDataName","srm");
	}
	
	/**
	 * Reads the raw value from _configParams. A null, empty or whitespace-only value is replaced
	 * by defaultValue, so callers never receive a blank string.
	 */
	private String getValidStringData( String label, String defaultValue )
	{
		String tmpLabel = (String) _configParams.get( label );
		
		if ( tmpLabel == null || tmpLabel== "" || tmpLabel.trim().length() == 0 )
		{
            // The fallback is logged only when debug output is enabled.
            if ( Output.Debug )
            {
                Output.write( "Label '" + label + "' Missing from the properties File :: Using Default :: '" + defaultValue + "'", 1 );
            }
			tmpLabel = defaultValue;
		}
		return tmpLabel;
	}
}
