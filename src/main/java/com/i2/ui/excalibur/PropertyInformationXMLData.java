/*
 * Renders one property's metadata as XML for a tabbed information page, one tab per call. toXML
 * runs addPropInfo on the stored model and XMLData, then appends session info for the stored state
 * id. addPropInfo opens a Tab element and picks, by the model's tab name, one of four writers for
 * the general, display, search and misc tabs. Each writer reads settings from the model's
 * property, cast to XDFormProperty, and emits a list of empty Attribute elements. Each element's
 * attributes hold a localized display label, the value as text, and a display type of string or
 * boolean. An XDException from the property is rethrown as ExcaliburException with a message in
 * the model's locale.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAutoSequence;
import com.i2.explore.xdapi.XDCaseStyleENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDColumnIndexTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDTextAlignmentENC;
import com.i2.explore.xdapi.XDTokenizeOptionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Writes into an XMLData target supplied by the caller. _request, used for every localized label,
 * is not declared here and comes from ExcaliburXMLData, which also supplies addSessionInfo.
 */
public class PropertyInformationXMLData extends ExcaliburXMLData
{
   /**
    * Element name wrapping the rows of one tab; its start tag carries the tab name and a few
    * attributes that apply to the whole property.
    */
   public static final String TAB = "Tab";
   /**
    * Element name used for every row. Each row is a start tag followed at once by an end tag, so
    * all of a row's content travels in the attribute map.
    */
   public static final String PROPERTY = "Attribute";

   /**
    * Output target that toXML writes into. The public add methods take their own XMLData argument
    * instead, so they can write elsewhere.
    */
   private XMLData _data = null;
   /**
    * Model consulted by toXML. Its locale is also used for error messages in every tab writer,
    * even when a different model is passed to that writer.
    */
   private PropertyInformationModel _model = null;
   /**
    * State identifier handed to the SessionInfo that is written after the Tab element.
    */
   private String _stateId = null;
   private String _handlerName = null;
   private PropertyInformationConfigData _configData = null;

   /**
    * Only stores its arguments and records the handler's component name; no XML is produced until
    * toXML is called.
    */
   public PropertyInformationXMLData( XMLData data, PropertyInformationConfigData configData, PropertyInformationModel model, String stateId, PropertyInformationComponent handler, PageRequest request ) throws XDException
   {
      super( handler, request );

      _handlerName = handler.getComponentName();
      _stateId = stateId;
      _model = model;
      _data = data;
      _configData = configData;
   }

   /**
    * Writes the Tab element for the model's current tab, then the session info. addPropInfo writes
    * the Tab end tag itself, so the session info follows the Tab element rather than nesting
    * inside it.
    */
   public void toXML() throws Exception
   {
      addPropInfo( _data, _model );

      // Only the state id is supplied here; the second SessionInfo argument is passed as null.
      SessionInfo sessionInfo = new SessionInfo( _stateId, null );
      addSessionInfo( _data, sessionInfo );
   }

   /**
    * Opens a Tab element, calls the writer matching model.getTab(), and closes it. The tab name
    * must be non-null, since Hashtable rejects null values and equals is then called on it. For
    * the display tab, the Tab tag gets tab="display", the property's label,
    * isPointerProperty="true" or "false", and helpUrl.
    */
   public void addPropInfo( XMLData xmlData, PropertyInformationModel model ) throws ExcaliburException, XDException
   {
      String tabtype = model.getTab();
      Hashtable ht = new Hashtable();
      ht.put( "tab", tabtype );
      ht.put( "proplabel", model.getXDProperty().getLabel() );
      // Appending an empty string turns the boolean into the text "true" or "false". The same
      // idiom is used for every boolean and number below.
      ht.put( "isPointerProperty", model.getXDProperty().isPointer() + "" );

      // java.util.Hashtable throws on null values, so a missing help URL is stored as an empty
      // string. Nullable values put into the maps below are guarded in the same way.
      String helpUrl = model.getXDProperty().getHelpURL();
      if( helpUrl == null )
      {
        helpUrl = "";
      }

      ht.put( "helpUrl", helpUrl );
      xmlData.addStartTag( TAB, ht );

      // Matching is exact and case-sensitive. Any other tab name, such as "General", writes an
      // empty Tab element with no rows.
      if( tabtype.equals( "general" ) )
      {
         addGeneralTabInfo( xmlData, model );
      }
      else if( tabtype.equals( "display" ) )
      {
         addDisplayTabInfo( xmlData, model );
      }
      else if( tabtype.equals( "search" ) )
      {
         addSearchTabInfo( xmlData, model );
      }
      else if( tabtype.equals( "misc" ) )
      {
         addMiscTabInfo( xmlData, model );
      }

      // Also reached for unknown tab names. If a tab writer throws, the exception propagates
      // before this line, and the Tab start tag already written stays unclosed in xmlData.
      xmlData.addEndTag( TAB );

   }

   /**
    * Writes the general rows in a fixed order: property label, owning class, base class, database
    * name, description, custom label, the pointed-at class for pointer properties, eight boolean
    * flags, index type, valid-value type, case style and, for non-pointer properties only, unit
    * names. An XDException from the property ends the method and is rethrown as
    * ExcaliburException; rows already written stay in xmlData.
    */
   public void addGeneralTabInfo( XMLData xmlData, PropertyInformationModel model ) throws ExcaliburException
   {
      try
      {
           // The cast assumes the model's property is an XDFormProperty. Any other type fails with
           // ClassCastException, which the catch below does not wrap.
           XDFormProperty prop = (XDFormProperty)model.getXDProperty();

           // One map is reused for every row and cleared after each one, so no row inherits a key
           // from the row before it.
           Hashtable ht = new Hashtable();

           // displaylabel is the text found for the localization key through the current request,
           // and value is the property's setting. displaytype tells the consumer whether to show
           // value as text ("string") or as a flag ("boolean").
           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.PROPERTY_LABEL" ) );
           String propLabel = prop.getPropertyLabel();
           if( propLabel == null )
           {
              propLabel = "";
           }
           ht.put( "value", propLabel );
           ht.put( "displaytype", "string" );
           // An empty Attribute element: the start tag carries the map's entries as attributes,
           // and the end tag follows with no content between them.
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           propLabel = null;
           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.OWNER_CLASS" ) );
           // A property with no owning class gets an empty value rather than a missing row, so the
           // number of rows depends only on the pointer checks.
           XDClass ownerXDClass = prop.getOwningXDClass();
           String owningclasslabel = null;
           if( ownerXDClass == null )
           {
              owningclasslabel = "";
           }
           else
           {
              owningclasslabel = ownerXDClass.getLabel();
           }
           ht.put( "value", owningclasslabel );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ownerXDClass = null;
           owningclasslabel = null;

           ht.clear();


           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.BASE_CLASS" ) );
           // As with the owning class, a null base class is written as an empty value.
           XDClass baseXDClass = prop.getBaseXDClass();
           String baseclasslabel = null;
           if( baseXDClass == null )
           {
              baseclasslabel = "";
           }
           else
           {
              baseclasslabel = baseXDClass.getLabel();
           }
           ht.put( "value", baseclasslabel );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ownerXDClass = null;
           owningclasslabel = null;


           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DATABASE_NAME" ) );
           // A missing database name or description is written as an empty string.
           String dbname = prop.getDBName();
           if( dbname == null )
           {
              dbname = "";
           }
           ht.put( "value", dbname );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           dbname = null;

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DESCRIPTION" ) );
           String description = prop.getDescription();
           if( description == null )
           {
              description = "";
           }
           ht.put( "value", description );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           description = null;

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.CUSTOM_LABEL" ) );
           // getLabel returns the same value already written as proplabel on the enclosing Tab
           // tag. getPropertyLabel, used for the first row, is a separate getter.
           String customlabel = prop.getLabel();
           if( customlabel == null )
           {
              customlabel = "";
           }
           ht.put( "value", customlabel );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           customlabel = null;

           ht.clear();


           // Only pointer properties get a pointed-class row. Both the class and its label may be
           // null, and either case gives an empty value.
           if( prop.isPointer() )
           {
              ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.POINTED_CLASS" ) );
              XDClass pointedCls = prop.getPointedAtXDClass();
              String pointedClslabel = null;
              if( pointedCls != null )
              {
                 pointedClslabel = pointedCls.getLabel();
              }
              if( pointedClslabel == null )
              {
                 pointedClslabel = "";
              }
              ht.put( "value", pointedClslabel );
              ht.put( "displaytype", "string" );
              xmlData.addStartTag( PROPERTY, ht );
              xmlData.addEndTag( PROPERTY );

              customlabel = null;
              ht.clear();
           }

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_PRIMARY_KEY" ) );
           // Boolean rows: the flag is written as "true" or "false" with displaytype boolean.
           // These eight rows are written for every property.
           ht.put( "value", prop.isPrimaryKey() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_PRIMARY_KEY_IN_OWNING_CLASS" ) );
           ht.put( "value", prop.isPrimaryKeyInOwningXDClass() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_POINTER" ) );
           ht.put( "value", prop.isPointer() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_POINTED_PRIMARY_KEY" ) );
           ht.put( "value", prop.isPointedPrimaryKey() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_POINTED_PSEUDO_PRIMARY_KEY" ) );
           ht.put( "value", prop.isPointedPseudoPrimaryKey() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_CROSS_CLASS_PROPERTY" ) );
           ht.put( "value", prop.isCrossClass() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_DERIVED_EXTERNALLY" ) );
           ht.put( "value", prop.isDerivedExternally() + "" );
           ht.put( "displaytype", "boolean" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.INDEX_TYPE" ) );
           String indextype = null;
           // Enumeration values are written with toString, and a null enumeration gives an empty
           // value. Valid-value type and case style below follow the same pattern.
           XDColumnIndexTypeENC index = prop.getXDColumnIndexType();
           if( index == null )
           {
              indextype = "";
           }
           else
           {
              indextype = index.toString();
           }
           ht.put( "value", indextype );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           indextype = null;
           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.VALID_VALUE_TYPE" ) );
           String vvtype = null;
           XDVVTypeENC vv = prop.getValidValueType();
           if( vv == null )
           {
              vvtype = "";
           }
           else
           {
              vvtype = vv.toString();
           }
           ht.put( "value", vvtype );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           vvtype = null;
           ht.clear();

           ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.CASE_STYLE" ) );
           String casestyle = null;
           XDCaseStyleENC xdcase = prop.getXDCaseStyle();
           if( xdcase == null )
           {
              casestyle = "";
           }
           else
           {
              casestyle = xdcase.toString();
           }
           ht.put( "value", casestyle );
           ht.put( "displaytype", "string" );
           xmlData.addStartTag( PROPERTY, ht );
           xmlData.addEndTag( PROPERTY );

           xdcase = null;
           ht.clear();

           // Unit names are listed only for non-pointer properties, as the last general row.
           if( !(prop.isPointer() ) )
           {

              ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.UNIT_NAMES" ) );
              // Joins the unit labels with a comma and a space, with no trailing separator. Labels
              // m, null and km give "m, , km"; a single label gives just that label; a null or
              // empty array gives an empty string.
              String units = "";
              XDUOM[] uoms = prop.getXDUOMs();
              if( uoms == null )
              {
                 units = "";
              }
              else
              {
                 int numUoms = uoms.length;
                 for( int i=0; i<numUoms; i++ )
                 {
                    // A null label is added as an empty entry, so the number of separators stays
                    // one less than the number of units.
                    String uom = uoms[i].getLabel();
                    if( uom == null )
                    {
                       uom = "";
                    }
                    // The first label is appended without a separator so the list never starts
                    // with ", ".
                    if( i==0 )
                    {
                       units = units + uom;
                    }
                    else
                    {
                       units = units + ", " + uom;
                    }
                 }
              }
              ht.put( "value", units );
              ht.put( "displaytype", "string" );
              xmlData.addStartTag( PROPERTY, ht );
              xmlData.addEndTag( PROPERTY );

              xdcase = null;
              ht.clear();
           }


      }
      catch( XDException e )
      {
         // Wraps the property-layer exception, keeping it as the cause. Its message is localized
         // to _model's locale and prefixed with "eXcalibur: ".
         throw new ExcaliburException( e, "eXcalibur: " + e.getLocalizedMessage( _model.getLocale() ) );
      }
   }

   /**
    * Writes the display and storage rows: title and value alignment, suggested visible rows, comma
    * and scientific-notation flags, display length, order and precision, display type, display
    * unit, unit position, then storage length, logical type, precision, type and unit. Every
    * property gets the same set of rows. An XDException from any getter stops the method and is
    * rethrown as ExcaliburException.
    */
   public void addDisplayTabInfo( XMLData xmlData, PropertyInformationModel model ) throws ExcaliburException
   {
      try
      {
         XDFormProperty prop = (XDFormProperty)model.getXDProperty();

         Hashtable ht = new Hashtable();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.TITLE_ALIGNMENT" ) );
         String align = null;
         // A null title alignment is written as an empty value; the value alignment below is
         // handled the same way.
         XDTextAlignmentENC alignment = prop.getTitleAlignment();
         if( alignment == null )
         {
            align = "";
         }
         else
         {
            align = alignment.toString();
         }
         ht.put( "value", align );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.VALUE_ALIGNMENT" ) );
         String valalign = null;
         XDTextAlignmentENC valalignment = prop.getValueAlignment();
         if( valalignment == null )
         {
            valalign = "";
         }
         else
         {
            valalign = valalignment.toString();
         }
         ht.put( "value", valalign );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.SUGGESTED_VISIBLE_ROWS" ) );
         // Numeric settings become decimal text by appending an empty string, so 12 suggested rows
         // is written as "12". The displaytype stays string.
         String visiblerows = prop.getSuggestedVisibleRows() + "";
         ht.put( "value", visiblerows );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_COMMA_DISPLAYED" ) );
         // Comma display and scientific notation are the only flags on this tab; both are written
         // as "true" or "false".
         ht.put( "value", prop.isCommaDisplayed() + "" );
         ht.put( "displaytype", "boolean" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_SCIENTIFIC_NOTATION" ) );
         ht.put( "value", prop.isScientificNotation() + "" );
         ht.put( "displaytype", "boolean" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DISPLAY_LENGTH" ) );
         String dlength = prop.getDisplayLength() + "";
         ht.put( "value", dlength );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DISPLAY_ORDER" ) );
         String dorder = prop.getDisplayOrder() + "";
         ht.put( "value", dorder );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DISPLAY_PRECISION" ) );
         String dprecision = prop.getDisplayPrecision() + "";
         ht.put( "value", dprecision );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DISPLAY_TYPE" ) );
         String dtype = prop.getDisplayType().toString();
         ht.put( "value", dtype );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DISPLAY_UNIT" ) );
         // Display and storage units are written by their label, and a property with no unit gives
         // an empty value.
         XDUOM duom = prop.getDisplayXDUOM();
         String duomlabel = null;
         if( duom == null )
         {
            duomlabel = "";
         }
         else
         {
            duomlabel = duom.getLabel();
         }
         ht.put( "value", duomlabel );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.UNIT_DISPLAY_POSITION" ) );
         String udposition = prop.getUnitDisplayPosition().toString();
         ht.put( "value", udposition );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.STORAGE_LENGTH" ) );
         // Storage length and precision are numbers and are turned into text the same way as the
         // display numbers above.
         String slen = prop.getStorageLength() + "";
         ht.put( "value", slen );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();



         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.STORAGE_LOGICAL_TYPE" ) );
         String sltype = prop.getStorageLogicalTypeName();
         ht.put( "value", sltype );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.STORAGE_PRECISION" ) );
         String spre = prop.getStoragePrecision() + "";
         ht.put( "value", spre );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.STORAGE_TYPE" ) );
         String stype = prop.getStorageType().toString();
         ht.put( "value", stype );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.STORAGE_UNIT" ) );
         XDUOM suom = prop.getStorageXDUOM();
         String suomlabel = null;
         if( suom == null )
         {
            suomlabel = "";
         }
         else
         {
            suomlabel = suom.getLabel();
         }
         ht.put( "value", suomlabel );
         ht.put( "displaytype", "string" );

         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

      }
      catch( XDException e )
      {
         throw new ExcaliburException( e, "eXcalibur: " + e.getLocalizedMessage( _model.getLocale() ) );
      }
   }

   /**
    * Writes the search rows: auto wildcard, original auto wildcard, context-searchable, disjoint
    * auto wildcard, prefilled, sort direction and sort order. Unlike the other tabs, a failure
    * reading the sort direction or sort order does not stop the method; that row is still written
    * with an empty value. An XDException from any of the five flag getters still ends the method
    * as ExcaliburException.
    */
   public void addSearchTabInfo( XMLData xmlData, PropertyInformationModel model ) throws ExcaliburException
   {
      try
      {
         XDFormProperty prop = (XDFormProperty)model.getXDProperty();

         Hashtable ht = new Hashtable();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.AUTO_WILD_CARD" ) );
         // The first five search rows are plain boolean flags. An XDException from any of them
         // ends the whole method, unlike the sort rows below.
         ht.put( "value", prop.isAutoWildCard() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_ORIGINAL_AUTO_WILD_CARD" ) );
         ht.put( "value", prop.isOriginalAutoWildCard() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_CONTEXT_SEARCHABLE" ) );
         ht.put( "value", prop.isContextSearchable() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_DISJOINT_AUTO_WILD_CARD" ) );
         ht.put( "value", prop.isDisjointAutoWildCard() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_PREFILLED" ) );
         ht.put( "value", prop.isPrefilled() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         String sdir = null;
         // displaylabel is set before the inner try so the row is still written if the sort
         // direction cannot be read.
         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.SORT_DIRECTION" ) );
         // An XDException here is caught locally and leaves sdir null, which becomes an empty
         // value below. A null direction gives the same result.
         try
         {
            XDSortDirectionENC xdsdir = prop.getSortDirection();
            if( xdsdir != null )
            {
               sdir = xdsdir.toString();
            }
         }
         catch( XDException xde_sd )
         {
            // eat it
         }
         if( sdir == null )
         {
            sdir = "";
         }

         ht.put( "value", sdir );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.SORT_ORDER" ) );
         String sord = null;
         // When the call succeeds, the concatenation always gives a non-null string such as "3",
         // so sord is null only when getSortOrder threw.
         try
         {
            sord = prop.getSortOrder() + "";
         }
         catch( XDException xde_sord )
         {
            // eat it
         }
         if( sord == null )
         {
            sord = "";
         }
         ht.put( "value", sord );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

      }
      catch( XDException e )
      {
         throw new ExcaliburException( e, "eXcalibur: " + e.getLocalizedMessage( _model.getLocale() ) );
      }
   }


   /**
    * Writes the miscellaneous rows, and which rows appear depends on the pointer flag. Pointer
    * properties get an editable row, while non-pointer properties get URL, picture and currency
    * rows instead. All other rows, ending with default value, unique identification string, auto
    * sequence, tokenize option and help URL, are written for every property. For a pointer
    * property the order starts with searchable, editable, secure read, system and column indexed.
    */
   public void addMiscTabInfo( XMLData xmlData, PropertyInformationModel model ) throws ExcaliburException
   {
      try
      {
         XDFormProperty prop = (XDFormProperty)model.getXDProperty();

         Hashtable ht = new Hashtable();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_SEARCHABLE" ) );
         ht.put( "value", prop.isSearchable() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         // The editable row is written only for pointer properties, right after the searchable
         // row.
         if( prop.isPointer() )
         {
            ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_EDITABLE" ) );
            ht.put( "value", prop.isEditable() + "" );
            ht.put( "displaytype", "boolean" );
            xmlData.addStartTag( PROPERTY, ht );
            xmlData.addEndTag( PROPERTY );
            ht.clear();
         }

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_SECURE_READ" ) );
         ht.put( "value", prop.isSecureRead() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_SYSTEM" ) );
         ht.put( "value", prop.isSystem() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         // URL, picture and currency flags are written only for non-pointer properties, between
         // the system and column-indexed rows.
         if( !(prop.isPointer() ) )
         {
            ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_URL" ) );
            ht.put( "value", prop.isURL() + "" );
            ht.put( "displaytype", "boolean" );
            xmlData.addStartTag( PROPERTY, ht );
            xmlData.addEndTag( PROPERTY );
            ht.clear();


            ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_PICTURE" ) );
            ht.put( "value", prop.isPicture() + "" );
            ht.put( "displaytype", "boolean" );
            xmlData.addStartTag( PROPERTY, ht );
            xmlData.addEndTag( PROPERTY );
            ht.clear();


            ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_CURRENCY" ) );
            ht.put( "value", prop.isCurrency() + "" );
            ht.put( "displaytype", "boolean" );
            xmlData.addStartTag( PROPERTY, ht );
            xmlData.addEndTag( PROPERTY );
            ht.clear();
         }


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_COLUMN_INDEXED" ) );
         // The remaining boolean rows, from column indexed to required, are written for every
         // property regardless of the pointer flag.
         ht.put( "value", prop.isIndexed() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_RELATED_OBJECT_POINTER" ) );
         ht.put( "value", prop.isRelatedObjectPointer() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_MANDATORY" ) );
         ht.put( "value", prop.isMandatory() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_RECOMMENDED" ) );
         ht.put( "value", prop.isRecommended() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.IS_REQUIRED" ) );
         ht.put( "value", prop.isRequired() + "" );
         ht.put( "displaytype", "boolean" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.DEFAULT_VALUE" ) );
         // A missing default value is written as an empty string.
         String dval = prop.getDefaultValue();
         if( dval == null )
         {
            dval = "";
         }
         ht.put( "value", dval );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.UNIQUE_IDENTIFICATION_STRING" ) );
         String uis = prop.getUniqueIdentificationString();
         ht.put( "value", uis );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.AUTO_SEQUENCE" ) );
         // The auto sequence is written by its label; a property without one gets an empty value.
         XDAutoSequence xdaseq = prop.getAutoSequence();
         String aseq = null;
         if( xdaseq == null )
         {
            aseq = "";
         }
         else
         {
            aseq = xdaseq.getLabel();
         }
         ht.put( "value", aseq );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();

         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.TOKENIZE_OPTION" ) );
         // The tokenize option is written with toString, and a null option gives an empty value.
         XDTokenizeOptionENC xdtopt = prop.getTokenizeOption();
         String topt = null;
         if( xdtopt == null )
         {
            topt = "";
         }
         else
         {
            topt = xdtopt.toString();
         }
         ht.put( "value", topt );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


         ht.put( "displaylabel", LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.PropertyInformationComponent.HELP_URL" ) );
         // This is the same help URL that appears as the helpUrl attribute on the Tab tag, and it
         // gets the same empty-string substitution.
         String hurl = prop.getHelpURL();
         if( hurl == null )
         {
            hurl = "";
         }
         ht.put( "value", hurl );
         ht.put( "displaytype", "string" );
         xmlData.addStartTag( PROPERTY, ht );
         xmlData.addEndTag( PROPERTY );
         ht.clear();


      }
      catch( XDException e )
      {
         throw new ExcaliburException( e, "eXcalibur: " + e.getLocalizedMessage( _model.getLocale() ) );
      }
   }


}
