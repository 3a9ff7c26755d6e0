/*
 * Renders one power search model into XML for the page. toXML opens an xdClass element with class
 * attributes and writes a DBProperty element for each visible form property: pointers recurse into
 * their primary keys, and plain properties add units of measure and valid values. It can also add
 * view and search pattern lists inside that element, then appends related tabs, remote search
 * config entries, session info and alerts after it. getPropertyAttributes sets the shared isEVV
 * field as a side effect before each property's attributes are built, and each toXML call clears
 * the model's alerts once they are read.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.explore.xdapi.XDValue;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PowerSearchXMLData extends ExcaliburXMLData {

	// Other tags
	public static final String T_RX_CONFIG_ENTRIES = "RXConfigEntries";
	public static final String T_RX_CONFIG_ENTRY   = "RXConfigEntry";	
	
	// tags/attributes
	public static final String XD_CLASS 	= "xdClass";
	public static final String T_PRIMARYKEY	= "DBPKey";
	public static final String T_PROPERTY	= "DBProperty";
	/**
	 * SELECTED, set to YES or NO, marks the current choice among units of measure, view forms and
	 * search patterns.
	 */
	public static final String SELECTED		= "selected";
	public static final String YES			= "Yes";
	public static final String NO			= "No";

	// for view selection
	public static final String FORMTYPES	= "FormTypes";
	public static final String FORMTYPE		= "FormType";
	
	
	// for search Pattern
	public static final String PATTERNS		= "SearchPatterns";
	public static final String PATTERN		= "SearchPattern";
	public static final String UOMS         = "Uoms";
	public static final String UOM			= "Uom";
	
	public static final String VVS			= "ValidValues";
	public static final String VV			= "ValidValue";
	
	
	// Related Information
	public static final String T_RELATEDINFOS		= "RelatedInfos";
	public static final String T_RELATEDINFO 		= "RelatedInfo";


	protected XMLData _data = null;
	protected XDClass _xdclass = null;
	protected String _configName = null;	
	protected PowerSearchModel   _model = null;
	protected String   _stateId = null;   

	protected String _handlerName=null;
	/**
	 * Cast from the handler's config data source; its flags decide whether views, patterns and
	 * extended relation paths are written and how many prefill values are listed.
	 */
	protected PowerSearchConfigData _configData = null;
   // boolean to indicate whether the current property will have edit control or a dropdown menu.
   protected boolean isEVV = false;

	/**
	 * Caches the handler's component name, its config data and the model's view name and class;
	 * the cast throws ClassCastException if the handler's config data source is not a
	 * PowerSearchConfigData.
	 */
	public PowerSearchXMLData(XMLData data, PowerSearchModel model, String stateId, PowerSearchComponent handler, PageRequest request) throws XDException
	{
		super( handler, request );
		_handlerName= handler.getComponentName();
		_stateId= stateId;
		_model = model;
		_data = data;
		_configData = (PowerSearchConfigData) handler.getConfigDataSource();
		_configName = model.getViewName();
		_xdclass = model.getXDClass();
	}



	public void toXML(XMLData data) throws Exception
	{
		_xdclass.getObjectID();
     	XDForm xdForm = _model.getXDForm();
     	// Properties and search patterns come from the helper form, while the formLabel attribute
     	// uses the model's own form.
     	XDForm currXDForm = xdForm.getHelperXDForm();
      	Hashtable atts = new Hashtable();
		atts.put("dbname", _xdclass.getDBName() );
      	atts.put("formLabel", xdForm.getLabel() );
      	
      	if(_model.getCurrentPattern()!=null)
			atts.put("lastappliedPattern", _model.getCurrentPattern());

	   atts.put("Label", _xdclass.getLabel());
	   atts.put("ObjId", _xdclass.getObjectID());

       // Hashtable rejects null values, so a missing help URL becomes an empty string.
       String HelpUrl = (String)_xdclass.getHelpURL();
	   if(HelpUrl == null)
	      HelpUrl = "";

	   atts.put("classHelpUrl", HelpUrl);
	   // hasSearchCriteriaInRelatedTabs is written only for the root model.
	   if ( _model.isRootPowerSearchModel() ) {
		   atts.put("isRoot", "true"); 
		   atts.put("hasSearchCriteriaInRelatedTabs",_model.hasSearchCriteriaInRelatedTabs()+""); 
	   } else {
		   atts.put("isRoot", "false");	   
	   }

       //add starting tag for Xdclass
       data.addStartTag( XD_CLASS, atts );
       XDFormProperty[] columns =  currXDForm.getXDFormProperties(_model.isDisplaySubordinates());

       // add all visible properties and pointers to xml tags.
       for (int i = 0; i < columns.length;  i++)
       {
           XDFormProperty column = (XDFormProperty) columns[i];

           // A property is written only when it is neither hidden nor hidden from display;
           // pointers go through addPointer so their keys nest inside them.
           if(!column.isHidden())
           {
               if ( !column.isHiddenFromDisplay() )
               {
                   if ((column.isPointer()))
                   {
                        addPointer(data,column,_model);
                   }
                   else
                   {
                        addProperty(data,column,_model);
                   }
               }
            }
	   }

	   // View selection is written inline only when configs are shown but not as a separate page,
	   // and search patterns also need their own flag; both land inside the xdClass element.
	   if(_configData.isShowConfigs() && !_configData.isShowConfigsAsPage())
       {
            createViewSeletion(data,_model);
            if(_configData.isShowSearchPatterns())
            createPattern(data,_model);
       }


      //add ending tag for Xdclass
      data.addEndTag( XD_CLASS );

      // Related tabs and remote search entries follow the closed xdClass element as siblings.
      addRelatedInfos( data, _model );

      addRXConfigEntries( data, _model );
      
      //
      // Add page info to results XML
      //
      SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
      addSessionInfo(data, sessionInfo);     

      // Alerts, exceptions and the error flag are read before resetAlert clears them; the reset
      // happens even when no alert is added.
      Vector alerts = _model.getAlerts();
      Vector exceptions = _model.getExceptions();
      boolean isError = _model.getHasError();
      //Reset Alert.
      _model.resetAlert();
      if(alerts != null && alerts.size() > 0)
          com.i2.ui.utils.UIHelper.addAlert( _request, alerts, exceptions, isError );


  }


   /**
    * Is called for a pointer.
    * Adds a property tag for the pointer and, nested inside it, its primary keys.
    *
    * @param data   the XML being built
    * @param column the pointer property
    * @param model  the power search model
    */
    void addPointer(XMLData data,XDFormProperty column,PowerSearchModel model) throws Exception
    {
      // Passing null as the current value means a pointer tag never gets a colvalue attribute;
      // pointertype is regular when the pointer has primary keys, otherwise nopkeys.
      Hashtable attributes = getPropertyAttributes(column,model,null);
      XDProperty [] pkeys = column.getPrimaryKeys();
      if ((pkeys != null) && ( pkeys.length > 0))
      attributes.put("pointertype","regular");
      else
      attributes.put("pointertype","nopkeys");
      data.addStartTag(T_PROPERTY,attributes);

      // The null check in the loop condition lets a pointer without keys produce an empty
      // DBProperty element; each key is cast to XDFormProperty, and a key that is itself a pointer
      // recurses.
      for (int i = 0; (pkeys != null) && (i < pkeys.length); i++)
      {
                XDFormProperty pkey = (XDFormProperty) pkeys[i];
                	if (pkey.isPointer())
                	{
						 addPointer(data,pkey,model);
					}
					else
					{
						 addProperty(data,pkey,model);
                	}
      }
      //end row
      data.addEndTag(T_PROPERTY);

    }

    /**
     * Adds the tag for a single (non-pointer) property, including its
     * units of measure and, when prefilled, its valid values.
     *
     * @param data   the XML being built
     * @param column the property
     * @param model  the power search model
     */
     void addProperty(XMLData data,XDFormProperty column,PowerSearchModel model) throws Exception
     {
         String old_UOM = null;
         String alias = column.getUniqueIdentificationString();
         String old_value = null;
         // The current value comes from the model's stored search criteria for this alias first;
         // only if none exist is the column's own set value formatted with the connection's locale
         // info. Either source may also supply the unit name.
         PowerSearchModel.SearchCriteria key_value = model.getParametricPropertyValues(alias);
         if ( key_value != null ) {
                 old_value = key_value._value;
                 old_UOM = key_value._xdUOM;
         }
         else if (column.isValueSet())
         {
             XDValue xdval = (XDValue) column.getXDValue();
             if ( xdval != null )
             {
                 XDLocaleInfo xdl = (XDLocaleInfo) model.getXDConnection().getXDLocaleInfo();
              	   old_value = xdval.getString( xdl );
                 XDUOM olduom = xdval.getXDUOM();
                 if ( olduom != null ) {
                     old_UOM = olduom.getName();
                 }
             }
         }

	     Hashtable attributes = getPropertyAttributes(column,model,old_value);
         data.addStartTag(T_PROPERTY,attributes);

         XDUOM displayUOM = column.getDisplayXDUOM();
  	     // The Uoms list is written only when the property has a display unit.
  	     if ( displayUOM != null ) {
      	     // With no earlier unit, the display unit is preselected. Example: units kg and lb,
      	     // display unit kg and no stored criteria give kg Yes and lb No.
      	     if ( old_UOM ==  null ) {
               old_UOM = displayUOM.getName();
       		}
            data.addStartTag(UOMS);
            XDUOM[] uomData = column.getXDUOMs();
            int numUoms = uomData.length;
            for(int i=0; i < numUoms; i++){
         	    Hashtable ht = new Hashtable();
                // Matching is by unit name; a unit whose name is null falls back to its label for
                // the name attribute and can never be selected.
                if ( old_UOM != null && old_UOM.equals(uomData[i].getName() )){
                  ht.put(SELECTED, YES);
                } else {
                  ht.put(SELECTED, NO);
                }
                if ( uomData[i].getName() != null ) {
                  ht.put("name", uomData[i].getName());
                  
                } else {
                   ht.put("name", uomData[i].getLabel());
                }  
                data.addStartTag(UOM, ht);
                data.addString(uomData[i].getLabel());
                data.addEndTag(UOM);
          	 }

  		    data.addEndTag(UOMS);
	   	 }

         // Valid values are listed only for prefilled properties.
         if (column.isPrefilled())
         {
             getVVCell(data,column);
         }



        //end row
        data.addEndTag(T_PROPERTY);


    }


	/**
	 * Writes a ValidValues list for ENUM or RANGE properties, capped at the configured prefill
	 * count, and appends the model's selected prefill value so it appears among the options.
	 */
	protected void getVVCell(XMLData data,XDFormProperty column) throws XDException
	{
		XDVVTypeENC vvType = column.getValidValueType();


		if(!vvType.equals(XDVVTypeENC.ENUM) && !vvType.equals(XDVVTypeENC.RANGE))
			return ;

		 XDEnumeratedVVSet xdItemSet = (XDEnumeratedVVSet)column.getEnumeratedValidValues(XDVVQueryTypeENC.VALID,true,true);
		 // limit to the configured number of pre-fill values
		 int max_prefill_display = _configData.getNumDefaultPrefillValues();
		 int total_prefill_itemcount = xdItemSet.getTotalItemCount();
		 //put in a need more flag in the xml
		 String dynPrefilVal = _model.getSelectedPrefillValue();
		 boolean isPiped = false;
		 Vector prefillTokens = new Vector();

		 // When more items exist than the cap, max_prefill and need_more are written, and the
		 // selected prefill value is either written as dynPrefillValue or split on pipes. Within
		 // the cap, isPiped stays false and a selected value is later appended whole.
		 if(total_prefill_itemcount > max_prefill_display) {
			 data.addString("max_prefill", max_prefill_display+"");
			 data.addString("need_more", YES);
			// check if the dyn prefill string is piped
			if ( dynPrefilVal != null ) {
			    isPiped = isPrefillValuePiped(dynPrefilVal);
			    if(!isPiped)
			    	data.addString("dynPrefillValue", dynPrefilVal);
			    else
			    	prefillTokens = getSplitTokens(dynPrefilVal);
			}
		 }


		 // One attribute table is reused; only its value key changes, so each ValidValue carries
		 // just the current value.
		 Hashtable attributes = new Hashtable();
		 // The batch size equals the cap; if more rows than the cap still come back, the method
		 // returns before writing any ValidValues element.
		 xdItemSet.setBatchSize(max_prefill_display);
		 xdItemSet.executeQuery();
		 if (xdItemSet.getNumberOfRows() > max_prefill_display) {
		    return;
		 }

		 data.addStartTag(VVS);
	     for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
	     {

	       XDItem xdItem = xdItemSet.getXDItem(i);
	       String value;

	       value = xdItem.getStringValue(0);
           attributes.put("value",value);
           data.addStartTag(VV,attributes);
           data.addEndTag(VV);
	    }

	    // Example: selected value "red|blue" with more items than the cap adds ValidValue entries
	    // red and blue after the queried rows, while "red" adds one entry red.
	    if ( dynPrefilVal != null) {
	    	if(!isPiped) {
		    	attributes.put("value",dynPrefilVal);
		        data.addStartTag(VV,attributes);
		        data.addEndTag(VV);
	    	} else {
	    		for(int i=0; i < prefillTokens.size(); i++) {
			    	attributes.put("value",(String)prefillTokens.elementAt(i));
			        data.addStartTag(VV,attributes);
			        data.addEndTag(VV);
	    		}
	    	}
	    }
	    data.addEndTag(VVS);
	}

	/**
	 * Splits on the pipe character after trimming the whole string; StringTokenizer drops empty
	 * tokens but keeps inner spaces, so " a | b" gives "a " and " b". Each token is also printed
	 * to standard output, and null gives an empty Vector.
	 */
	private Vector getSplitTokens(String dynPrefilVal) {
		Vector vectTokens = new Vector();
		if ( dynPrefilVal == null) 
			return vectTokens;
		StringTokenizer st = new StringTokenizer(dynPrefilVal.trim(),"|");
		while(st.hasMoreElements()) {
			String tmp = (String) st.nextElement();
			System.out.println(tmp);
			vectTokens.add(tmp);
		}
		return vectTokens;
	}

	/**
	 * Piped means at least two non-empty tokens, so "a|b" is piped while "a|" and "|a" are not;
	 * null returns false.
	 */
	private boolean isPrefillValuePiped(String dynPrefilVal) {
		boolean bPiped = false;
		if ( dynPrefilVal == null) 
			return bPiped;
		StringTokenizer st = new StringTokenizer(dynPrefilVal.trim(),"|");
		Vector vectTokens = new Vector();
		while(st.hasMoreElements()) {
			String tmp = (String) st.nextElement();
			System.out.println(tmp);
			vectTokens.add(tmp);
		}
		
		bPiped = (vectTokens.size() > 1) ;
		return bPiped;
	}

    /**
     * Builds the attribute table for one DBProperty element from the column's flags, labels and
     * the locale, and stores isEVV on the instance for the caller's current property.
     */
    protected Hashtable getPropertyAttributes(XDFormProperty column,PowerSearchModel model,String old_value)throws Exception
    {

        XDLocaleInfo localeInfo = model.getLocaleInfo();
        String TRUEWORD = localeInfo.getBooleanWord(true);
        String FALSEWORD = localeInfo.getBooleanWord(false);

        //get the vv stuff
        XDVVTypeENC vvType = column.getValidValueType();
        // isEVV is true only for ENUM or RANGE properties that are not under a pointer; properties
        // under a pointer always get false.
        if(!column.isUnderPointer())
        {
      	 if (vvType.equals(XDVVTypeENC.ENUM) || vvType.equals(XDVVTypeENC.RANGE))
      	    isEVV = true;
      	 else
      		isEVV = false;
        }
        else
        {
      	    isEVV = false;
        }


        Hashtable attributes = new Hashtable();

        //Label
	    attributes.put("label", column.getCustomLabel());
       //alias
       attributes.put("alias", column.getUniqueIdentificationString());
       //DB Name
	    attributes.put("dbname", column.getDBName());
	    //isSystem
	    attributes.put("isSystem", column.isSystem() + "");
	    //isRequired
	    attributes.put("isRequired", column.isRequired() + "");
		//isEditable
		attributes.put("isEditable", column.isEditable() + "");
		//isDerived Externally
		attributes.put("isDerivedExternally", column.isDerivedExternally() + "");
		//isPrefilled
		attributes.put("isPrefilled", column.isPrefilled() + "");
		//isMandatory
		attributes.put("isMandatory", column.isMandatory() + "");
		//isPrimarykey
		attributes.put("isPrimaryKey", column.isPrimaryKey() + "");

        //is UnderPointer
		attributes.put("isUnderPointer", column.isUnderPointer() + "");
		//is ptr
		attributes.put("isPointer", column.isPointer() + "");
		//is EVV
		attributes.put("isEVV", isEVV + "");
		//description
		attributes.put("description", UIHelper.getLiteralStringValue(column.getDescription()) + "");
		// Properties reached through a pointer record the alias of the topmost pointer.
		if ( column.isUnderPointer() ) {
            XDFormProperty parent = (XDFormProperty) column.getTopPointerXDProperty();
            attributes.put("topPointerAlias",parent.getUniqueIdentificationString());
		}

		if ( column.isPointer() ) {
          XDClass pointedClass = column.getPointedAtXDClass();
          attributes.put("pointedClass", pointedClass.getLabel());
        }

        // A present help URL is encoded with UIHelper.encodeURL; an absent one becomes an empty
        // string.
        String helpUrl = column.getHelpURL();
        if ( helpUrl == null ) {
        	helpUrl = "";
        }
        else {
        	helpUrl = UIHelper.encodeURL(helpUrl);

        }
        attributes.put("helpUrl", helpUrl );


        XDDataTypeENC type = column.getDisplayType();
        attributes.put("displayType", type.toString() );

        // Boolean properties carry the locale's trimmed words for true and false plus a fixed None
        // choice.
        if ( type  == XDDataTypeENC.BOOLEAN ) {
         	attributes.put("LocaleValForYes", TRUEWORD.trim());
         	attributes.put("LocaleValForNo", FALSEWORD.trim());
         	attributes.put("ValForNone", "None");
        }

        // colvalue holds the trimmed current value and is left out when there is none.
        old_value = old_value == null ? null : old_value.trim();
        
        if ( old_value != null ) {
              attributes.put("colvalue", old_value);
         }

       //put the appropriate date/time format
		 if (type == XDDataTypeENC.TIMESTAMP)
		 {
	 		String datecode = localeInfo.getDateFormat().toString();
	 		String timecode = localeInfo.getTimeFormat().toString();
	 		attributes.put("datevalue",datecode + " " + timecode );
    	 }
		 else if (type == XDDataTypeENC.DATE)
		 {
	 		String datecode = localeInfo.getDateFormat().toString();
	 		attributes.put("datevalue",datecode);
     	}

        attributes.put("suggestedVisibleRows", column.getSuggestedVisibleRows() + "");
        attributes.put("isCrossClass", column.isCrossClass() + "");

        // Check if DEFAULT or DETAIL form is used.
        boolean isDefaultOrDetailForm = false;
        String formName = model.getXDForm().getName();
        // The comparison is exact and case-sensitive on the form name.
        if (formName.equals("DEFAULT") || formName.equals("DETAIL"))
        {
         	isDefaultOrDetailForm = true;
        }

        // Only gets and saves the relationPath if it is a cross class property
        // and the configuration asks for the extended pointer path.
        if (column.isCrossClass() && (
        		(isDefaultOrDetailForm && _configData.isShowExtendedPtrPathForDefaultAndDetailConfigs())
        		|| (!isDefaultOrDetailForm && _configData.isShowExtendedPtrPathForCustomConfigs())))
        {
            XDRelationPath relPath = column.getXDRelationPath();
            attributes.put("relPath", relPath.toString());
        }

       return  attributes;
    }



   /**
    * Lists the model's unique form descriptors as FormType entries. Compound forms appear only for
    * the root model, and selection compares each descriptor's label, not its name, with the
    * model's view name.
    */
   protected void createViewSeletion(XMLData data,PowerSearchModel model) throws XDException
	{
		// get all the uniqueFormtypes from the model.
        Vector currentViewTypes = model.getUniqueXDFormDescriptors();
        String browseViewName = model.getViewName();

        int numViewTypes = currentViewTypes.size();

        data.addStartTag(FORMTYPES);

        for(int v=0; v < numViewTypes;  v++)
        {
	  	 	XDFormDescriptor formds = (XDFormDescriptor)currentViewTypes.elementAt(v);

            if( ( (model.isRootPowerSearchModel()) || (!formds.isCompound()) )  ) {
       	       Hashtable ht = new Hashtable();
               ht.put("label", formds.getLabel());
               ht.put("name", formds.getName());

               if ( formds.getLabel().equals(browseViewName) ) {
                  ht.put(SELECTED, YES);
               }
               else
               {
                  ht.put(SELECTED, NO);
               }

               data.addStartTag(FORMTYPE, ht);
               data.addEndTag(FORMTYPE);
         	}
       }
       data.addEndTag(FORMTYPES);
   }

   /**
    * Writes the helper form's search patterns after a leading None entry that carries no selected
    * attribute; a null descriptor array writes nothing, and an empty one writes only None.
    */
   protected void createPattern(XMLData data, PowerSearchModel model) throws XDException
   {
	  XDForm xdForm = model.getXDForm();
      XDForm currXDForm = xdForm.getHelperXDForm();
      XDPatternDescriptor[] patternDescArray = null;
      patternDescArray = currXDForm.getXDPatternDescriptors();

      if(patternDescArray == null)
      return;

      data.addStartTag(PATTERNS);

      String patterNone = "None";
      Hashtable ht = new Hashtable();
      ht.put("patternName", patterNone);
      ht.put("patternLabel", patterNone);

      data.addStartTag(PATTERN, ht);
      data.addEndTag(PATTERN);

	  //get all the patterns for this viewName
	  String currentPattern = model.getCurrentPattern();
	  int numPatterns = patternDescArray.length;

      for(int v=0; v < numPatterns;  v++)
      {
         // Clearing the shared table drops the previous entry's keys, including those of the None
         // entry.
         ht.clear();
         String patternName = patternDescArray[v].getName();
         String patternLabel = patternDescArray[v].getLabel();
         ht.put("patternName", patternName);
         ht.put("patternLabel", patternLabel);

         // The current pattern is matched against pattern labels, not names.
         if ( currentPattern != null && currentPattern.equals(patternLabel) ) {
           ht.put(SELECTED, YES);
         }
         else
         {
           ht.put(SELECTED, NO);
         }

         data.addStartTag(PATTERN, ht);
         data.addEndTag(PATTERN);

       }

       data.addEndTag(PATTERNS);
  }

  
  	/**
  	 * rxIndex is the entry's position in the model's array, so it stays aligned with that array; a
  	 * null array writes no element, and an empty one writes an empty RXConfigEntries.
  	 */
  	protected void addRXConfigEntries( XMLData data, PowerSearchModel model ) throws Exception
	{
    	RXConfigEntry[] rxConfigs = model.getRXConfigEntries();
    	if ( rxConfigs == null )
    		return;    	
    	
        Hashtable attributes = new Hashtable();
        data.addStartTag(T_RX_CONFIG_ENTRIES);
	    for ( int i = 0; i < rxConfigs.length; i++ )
	    {
	    	attributes.clear();
	    	attributes.put("rxLabel", rxConfigs[i].getLabel() );
			attributes.put("rxIndex", String.valueOf(i) );
	    	data.addStartTag( T_RX_CONFIG_ENTRY, attributes );
	    	data.addEndTag( T_RX_CONFIG_ENTRY );
	    }
	    
	    data.addEndTag( T_RX_CONFIG_ENTRIES );
	}


  


	/**
	 * Writes one RelatedInfo per model returned by getAllPowerSearchModels, timing the pass when
	 * debug output is on.
	 */
	protected void addRelatedInfos( XMLData data, PowerSearchModel powerSearchModel ) throws Exception
	{
	    if ( Output.Debug ) { Output.writeWithSessionId( _request, "Start ResultsXMLData->addRelatedInfos()", 5 ); }

	    long starttime = System.currentTimeMillis();

		data.addStartTag( T_RELATEDINFOS );
		
		Vector allPowerSearchModels = powerSearchModel.getAllPowerSearchModels();
		
		for( int i = 0; i < allPowerSearchModels.size(); i ++) {
			PowerSearchModel curPowerSearchModels = (PowerSearchModel) allPowerSearchModels.elementAt(i);
			addRelatedInfo( data, curPowerSearchModels );
		}
		
		data.addEndTag( T_RELATEDINFOS );
		
		long diff = System.currentTimeMillis() - starttime;
        if ( Output.Debug ) { Output.writeWithSessionId( _request, "End ResultsXMLData->addRelatedInfos(): Total Time: " + diff + " milliseconds", 5 ); }
	}


	protected void addRelatedInfo( XMLData data, PowerSearchModel powerSearchModel ) throws Exception
	{
		if ( Output.Debug ) { Output.writeWithSessionId( _request, "Start ResultsXMLData->addRelatedInfo()", 5 ); }
	
		long starttime = System.currentTimeMillis();
	
		Hashtable attributes = new Hashtable();
		attributes.put( "state", powerSearchModel.getState() );
		
		if ( powerSearchModel.isRootPowerSearchModel() )
		{
			attributes.put("isroot", "true");
		}
		else
		{
			attributes.put("isroot", "false");	   
		}

		XDForm xdForm = powerSearchModel.getXDForm();
		// A custom tab label, when set, replaces the base class label.
		String displayLabel = xdForm.getBaseXDClass().getLabel();
			if(xdForm.getCustomTabLabel() != null)
			{
				displayLabel = xdForm.getCustomTabLabel();
			}
			attributes.put( "label", displayLabel );
		
		data.addStartTag( T_RELATEDINFO, attributes );
		data.addEndTag( T_RELATEDINFO );
		
		long diff = System.currentTimeMillis() - starttime;
        if ( Output.Debug ) { Output.writeWithSessionId( _request, "End ResultsXMLData->addRelatedInfo(): Total Time: " + diff + " milliseconds", 5 ); }
	}
}
