/*
 * Exposes the settings of a results component as typed accessors over the parameter map held by
 * ExcaliburConfigData. Flags go through the inherited getBoolValue and the batch size through
 * getIntValue. Each destination and default name is the raw entry of _configParams cast to String.
 * Four list settings (hidden, read-only, frozen and hyperlink properties) are comma-separated
 * strings that are split, trimmed and returned in a new Vector on each call. Nothing is cached or
 * written here, so each call reflects whatever the map holds at that moment.
 */
package com.i2.ui.excalibur;

import java.util.StringTokenizer;
import java.util.Vector;

public class ResultsConfigData extends com.i2.ui.excalibur.ExcaliburConfigData
{

	/**
	 * Constructor for ResultsConfigData.
	 * @param handler
	 */
	public ResultsConfigData(ExcaliburComponent handler)
	{
		// Only forwards the component to ExcaliburConfigData; this class declares no fields, so
		// every value comes from the state the superclass keeps.
		super(handler);
	}
	
	public boolean showVisualSearch()
	{
		return getBoolValue("showVisualSearch");
	}
	public boolean showDetailsLink()
	{
		return getBoolValue("showDetailsLink");
	}
	public boolean showViewColumn()
	{
		return getBoolValue("showViewColumn");
	}
	public boolean autoGenerateRelatedPointer()
	{
		return getBoolValue("autoGenerateRelatedPointer");
	}
	public boolean showNotesIcon()
	{
		return getBoolValue("showNotesIcon");
	}
	public boolean showAttachmentsIcon()
	{
		return getBoolValue("showAttachmentsIcon");
	}
        
        public boolean showFooter()
        {
                return getBoolValue("showFooter");
        }
	
	public boolean enableInlineEditing()
	{
		return getBoolValue("enableInlineEditing");
	}
	
	public boolean showEZSearch()
	{
		return getBoolValue("showEZSearch");
	}
	
	public boolean showToolItems()
	{
		return getBoolValue("showToolItems");
	}
	
	public boolean showChangeBatchSize()
	{
		return getBoolValue( "showChangeBatchSize");
	}
	
	public boolean displayRelatedResults()
	{
		return getBoolValue("displayRelatedResults");
	}
	
	public boolean multipleSelection()
	{
		return getBoolValue("multipleSelection");
	}
	
	public boolean displayCountWithSearch()
	{
		return getBoolValue("displayCountWithSearch");
	}
	public boolean enableAutoCount()
	{
		return getBoolValue("enableAutoCount");
	}
	
	public int batchSize()
	{
		// Read through the inherited getIntValue, which decides how a missing or non-numeric value
		// is handled.
		return getIntValue("batchSize");
	}
	
	public boolean isShowConfigs()
	{
		return getBoolValue("showConfigs");
	}
	
	public boolean isShowPatterns()
	{
		return getBoolValue("showPatterns");
	}
	
	public boolean isShowConfigsAsPage()
	{
		return getBoolValue("showConfigsAsPage");
	}
	public String getNotesDestination()
	{
		// Destination getters return the stored object cast to String, so a value of any other
		// type under this key throws ClassCastException here rather than being converted.
		return (String)_configParams.get("notesDestination");
	}
	public String getAttachmentsDestination()
	{
		return (String)_configParams.get("attachmentsDestination");
	}
	public String getValidValuesDestination()
	{
		// The key is spelled 'validvaluesDestination' with a lower-case second v, unlike the
		// method name. Keep that spelling when editing, because it is the key the value is read
		// under; the same applies to 'formselectorDestination' and
		// 'propertyinformationDestination' below.
		return (String)_configParams.get("validvaluesDestination");
	}
	public String getEditValidValuesDestination()
	{
		return (String)_configParams.get("editValidvaluesDestination");
	}
	public String getNavigatorDestination()
	{
		return (String)_configParams.get("navigatorDestination");
	}
	public String getAdvancedSearchDestination()
	{
		return (String)_configParams.get("advancedSearchDestination");
	}
	public String getExportDestination()
	{
		return (String)_configParams.get("exportDestination");
	}

	public String getEditDestination()
	{
		return (String)_configParams.get("editDestination");
	}

	public String getGroupEditDestination()
	{
		return (String)_configParams.get("groupEditDestination");
	}

	public String getCompareDestination()
	{
		return (String)_configParams.get("compareDestination");
	}
	public String getAggregateDestination()
	{
		return (String)_configParams.get("aggregateDestination");
	}
	public String getItemDetailsDestination()
	{
		return (String)_configParams.get("itemDetailsDestination");
	}
	public String getFormSelectorDestination()
	{
		return (String)_configParams.get("formselectorDestination");
	}
	public String getMultiColumnSortSetupDestination()
	{
		return (String)_configParams.get("multiColumnSortSetupDestination");
	}
	public String getSubCategoryBrowserDestination()
	{
		return (String)_configParams.get("subCategoryBrowserDestination");
	}
	public String getPropertyInformationDestination()
	{
		return (String)_configParams.get("propertyinformationDestination");
	}

	public String getUOMDialogDestination()
	{
		return (String)_configParams.get("uomDialogDestination");
	}
	
	public String getPrintDestination()
	{
		return (String)_configParams.get("printDestination");
	}
	
	public String getItemSelectorDestination()
	{
		return (String)_configParams.get("itemSelectorDestination");
	}	
	
	public String getChartDestination()
	{
		return (String)_configParams.get("chartDestination");
	}	
	
	public boolean isIncludeSubclassDEFAULTProperties()
	{
		return getBoolValue("includeSubclassDEFAULTProperties");
	}	
	
	public boolean useIsEditable()
	{
		// The flag is read from 'useIsEditableFlag', so the key and the method name differ.
		return getBoolValue("useIsEditableFlag");
	}	
	
	
	public boolean isUseDetailConfigForItemDetails()
	{
		return getBoolValue("useDetailConfigForItemDetails");
	}


	public String getDefaultClassDBName()
	{
		return (String)_configParams.get("defaultClassDBName");
	}
	
	public String getDefaultFormName()
	{
		return (String)_configParams.get("defaultFormName");
	}
	
	public String getDefaultOwningClassDBNameForForm()
	{
		return (String)_configParams.get("defaultOwningClassDBNameForForm");
	}
	
	public String getDefaultPatternName()
	{
		return (String)_configParams.get("defaultPatternName");
	}
	
	public boolean isDisplaySubordinates()
	{
		return getBoolValue("displaySubordinates");
	}
	
	public boolean isClearOnlyUserEnteredSearchCriteria()
	{
		return getBoolValue("clearOnlyUserEnteredSearchCriteria");
	}
	
	public boolean isCacheSearchValues()
	{
		return getBoolValue("cacheSearchValues");
	}
	
	public boolean isCacheSearchValuesByPropertyId()
	{
		return getBoolValue("cacheSearchValuesByPropertyId");
	}
	
	public boolean isSetHiddenPropertiesByDBName()
	{
		return getBoolValue("setHiddenPropertiesByDBName");
	}
	
	public Vector getHiddenProperties()
	{
		String valStr = (String)_configParams.get("hiddenProperties");
		// A new Vector is built on every call, so a caller may modify it without affecting later
		// calls.
		Vector retVector = new Vector();
		// A missing key and the exact, case-sensitive marker 'notspecified' both yield an empty
		// Vector, so callers never receive null.
		if(valStr!=null && !(valStr.equals("notspecified")))
		{
			// StringTokenizer treats a run of commas as one separator and drops leading and
			// trailing ones, so 'a, b ,,c' yields 'a', 'b', 'c' after trimming; a token of only
			// spaces, as in 'a, ,b', still becomes an empty entry.
			StringTokenizer tokenizer = new StringTokenizer(valStr, ",");
			while(tokenizer.hasMoreElements())
			{
				// nextElement returns the same String as nextToken but typed as Object, hence the
				// cast.
				String str = (String)tokenizer.nextElement();
				retVector.addElement(str.trim());
			}
		}
		return retVector;
	}

	public boolean isSetReadOnlyPropertiesByDBName()
	{
		return getBoolValue("setReadOnlyPropertiesByDBName");
	}

	public Vector getReadOnlyProperties()
	{
		// Follows the same null, 'notspecified', comma-splitting and trimming rules as
		// getHiddenProperties.
		String valStr = (String)_configParams.get("readOnlyProperties");
		Vector retVector = new Vector();
		if(valStr!=null && !(valStr.equals("notspecified")))
		{
			StringTokenizer tokenizer = new StringTokenizer(valStr, ",");
			while(tokenizer.hasMoreElements())
			{
				String str = (String)tokenizer.nextElement();
				retVector.addElement(str.trim());
			}
		}
		return retVector;
	}
	public boolean isSetFrozenPropertiesByDBName()
	{
		return getBoolValue("setFrozenPropertiesByDBName");
	}
	
	public Vector getFrozenProperties()
	{
		// Follows the same null, 'notspecified', comma-splitting and trimming rules as
		// getHiddenProperties.
		String valStr = (String)_configParams.get("frozenProperties");
		Vector retVector = new Vector();
		if(valStr!=null && !(valStr.equals("notspecified")))
		{
			StringTokenizer tokenizer = new StringTokenizer(valStr, ",");
			while(tokenizer.hasMoreElements())
			{
				String str = (String)tokenizer.nextElement();
				retVector.addElement(str.trim());
			}
		}
		return retVector;
	}
	
	public boolean isSetHyperLinkPropertiesByDBName()
	{
		return getBoolValue("setHyperLinkPropertiesByDBName");
	}

	public Vector getHyperLinkProperties()
	{
		// Follows the same null, 'notspecified', comma-splitting and trimming rules as
		// getHiddenProperties.
		String valStr = (String)_configParams.get("hyperLinkProperties");
		Vector retVector = new Vector();
		if(valStr!=null && !(valStr.equals("notspecified")))
		{
			StringTokenizer tokenizer = new StringTokenizer(valStr, ",");
			while(tokenizer.hasMoreElements())
			{
				String str = (String)tokenizer.nextElement();
				retVector.addElement(str.trim());
			}
		}
		return retVector;
	}
	
	public String getTrimPropertyLabelByDisplayWidth()
	{
		// Returned as the raw String with no parsing; the caller interprets its content.
		return (String)_configParams.get("trimPropertyLabelByDisplayWidth");
	}
	
	public String getTrimCellValueByDisplayWidth()
	{
		return (String)_configParams.get("trimCellValueByDisplayWidth");
	}
	
	public boolean enableFreezeColumns()
	{
		return getBoolValue("enableFreezeColumns");
	}
	
	public boolean isEnableOCAValidation()
	{
		return getBoolValue("enableOCAValidation");
	}
	
	public boolean checkPermissions()
	{
		return getBoolValue("checkPermissions");		
	}
	public boolean enableScrollableTable() 
	{
		return getBoolValue("enableScrollableTable");	
	}
	public boolean isDisableAutoSearch()
	{
		return getBoolValue("disableAutoSearch");
	}
	
	public boolean isExecuteSearchAfterClear()
	{
		return getBoolValue("executeSearchAfterClear");		
	}
	
	public String getBulkUpdateDestination()
	{
		return (String)_configParams.get("bulkUpdateDestination");
	}
	
	public boolean showBulkUpdateLink()
	{
		return getBoolValue("showBulkUpdateLink");
	}
}
