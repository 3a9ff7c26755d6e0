/*
 * Computes sum, average, maximum and minimum for the numeric columns of a results list and keeps
 * them in an AggregateModel stored in the session. handleEvent dispatches the request: "load"
 * builds the model from the invoking results component and then aggregates. "change" and every
 * other event aggregate the saved model, and other events first create the model if none is saved.
 * doAggregate reads the null-handling and scope parameters and asks the XDItemSet to compute. It
 * then formats each aggregate through getAggregateValue into the model's four per-column maps,
 * which AggregateXMLData later renders.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAggregateFunctionTypeENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AggregateEventHandler extends ExcaliburEventHandler {



    // SECTION 1: Constructors

    /**
     * Constructs a default event processor
     */

    public AggregateEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    // SECTION 2: Public Methods (other than top level or initialization methods)

    public void beforeHandleEvent(String event, String curStateId, PageRequest request, AggregateModel model)
        throws ExcaliburException
    {
    }

    public AggregateModel afterHandleEvent(String event, String curStateId, PageRequest request,
        AggregateModel model, boolean isRedirected) throws ExcaliburException
    {
        // Unused at this point
        return model;
    }

    /**
     * Top level method for handling Event.
     *
     * @param event the current event to be handled
     * @return the resulting aggregate model
     */

    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
        throws ExcaliburException
    {

        try
        {
          // Requests aimed at another component get back the model already held in state, with no
          // aggregation.
          if( !eventTargetedForThisComponent( request ) ) return  ( AggregateModel ) _handler.getStateAttribute( curStateId, request, _handler.getComponentName() );
          // A missing event is treated as "noop", which falls through to the default path below.
          if( event == null ) event = "noop";

            AggregateModel model = null;

            if (event.equalsIgnoreCase("load")) {

                // doInitModel stores the new model in the session, and doAggregate then reads it
                // back from there. The model it returns replaces this one.
                model = ( AggregateModel ) doInitModel( curStateId, request );
              model = doAggregate( curStateId, request, event);
              return model;
            }

            if (event.equals("change"))
            {
              model = this.doAggregate( curStateId, request, event);
              return model;
            }


        model = getSavedModel(curStateId, request);

            // The first non-load, non-change event for a state has no saved model yet, so one is
            // built from the invoking results component.
            if( model == null ) model = (AggregateModel) doInitModel( curStateId, request ); // Create model if need be

        model = doAggregate( curStateId, request, event );
            return model;
        }
        catch (Exception e)
        {
            throw new ExcaliburException( e, "eXcalibur: " + e.getMessage() );
        }
    }



    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception{

        // Returns false in both cases, so redirect events are never handled here.
        if( !eventTargetedForThisComponent( request ) ) return false;
        return false;
    }



    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
        AggregateModel model = null;
        model = doInitModelFromResultsComponent(curStateId, request);
        return model;
    }


    /**
     * Builds the model from the ResultsModel of the component named by the "invokerComponent"
     * parameter. It takes that component's item set, displayed properties and selected items, and
     * the caller's "invokerPage" becomes the return handler.
     */
    public AggregateModel doInitModelFromResultsComponent(String curStateId, PageRequest request)
            throws Exception
    {
        String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
        ResultsModel resultsModel = (ResultsModel) ExcaliburUtil.getModel(curStateId, invokerComponent, request);
        XDItemSet xdItemSet = resultsModel.getXDItemSet();
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        String invokerPage = ExcaliburUtil.getParameter( request, _handler, "invokerPage" );
        AggregateConfigData configData = (AggregateConfigData)((AggregateComponent) _handler).getConfigDataSource();
        AggregateModel model = new AggregateModel(xdItemSet, conn, curStateId, page, invokerPage, configData);
        Vector displayedProperties = resultsModel.getDisplayedProperties( xdItemSet );
        // Filters the displayed properties down to numeric columns and also sets the model's
        // displayed-property list.
        model.setColumnstoAggregate(displayedProperties);
        Vector items = new Vector();
        Hashtable selectedItems = resultsModel.getSelectedObjIdsAndItems();
        // Only the selected item objects are kept, not their ids. Hashtable enumeration order is
        // unspecified, so the list order may differ from the on-screen order.
        Enumeration enumeration = selectedItems.keys();
          while (enumeration.hasMoreElements()) {
             Object key = enumeration.nextElement();
             Object selValue = selectedItems.get(key);
             items.addElement(selValue);
        }
        if(items != null) {
          model.setSelectedXDItems(items);
        }
        // This session key is the one getSavedModel reads, so every later event sees this model.
        request.setSessionAttribute( _handler.getComponentName() + "_MODEL", model );
        return model;
    }


  /**
   * Expects a model already saved in the session. It updates that model in place and returns it.
   */
  protected AggregateModel doAggregate(String curStateId, PageRequest request, String event)
            throws Exception
    {
        AggregateModel model = getSavedModel(curStateId, request);
        XDItemSet itemSet = model.getXDItemSet();

        // A missing parameter resets the flag to false. "true" and "false" set it, and any other
        // value keeps the model's previous setting.
        String isIgnoreNullValues = ExcaliburUtil.getParameter(request, _handler,
            "ignorenullvalues");
        if(isIgnoreNullValues == null) {
            model.setIsIgnoreNullValues(false);
        } else if(isIgnoreNullValues.equals("true")) {
            model.setIsIgnoreNullValues(true);
        } else if(isIgnoreNullValues.equals("false")) {
            model.setIsIgnoreNullValues(false);
        }

        String viewtype = ExcaliburUtil.getParameter(request, _handler, "aggregatetype");

        // A missing or empty scope defaults to "selitems". Any value other than the three handled
        // below skips computation, but formatting still runs on whatever the item set holds.
        if(viewtype == null || viewtype.equals("")) {
          viewtype = "selitems";
        }
        model.setViewType(viewtype);

        Vector xdprops = model.getDisplayedProperties();
        // mark displayed properties that will be aggregated as "for aggregate"
        int numofProps = xdprops.size();
        // With no numeric columns displayed, the method returns before computing anything, and the
        // value maps keep their earlier contents.
        if(numofProps == 0) return model;
        for (int i = 0; i < numofProps; i++) {
            ((XDFormProperty) xdprops.elementAt(i)).markForAggregate(true);
        }

        // "currentpage" and "allpages" make the same call and differ only in the boolean flag
        // passed to the item set.
        if( viewtype.equals("currentpage") ) {
          itemSet.computeAggregateValues(true, model.isIgnoreNullValues());
        } else  if( viewtype.equals("selitems") ) {
          Vector items = new Vector();
          items = model.getSelectedXDItems();
          if(items != null) {
            // Each selected element is cast to XDItem, so a non-item in the selection list throws
            // ClassCastException.
            XDObject[] selecteditems = new XDObject[items.size()];
            for(int i=0; i < items.size() ; i++) {
              selecteditems[i] = (XDItem)items.elementAt(i);
            }
            // An empty selection clears the item set's aggregates instead of computing over zero
            // items.
            if( selecteditems.length > 0) {
              itemSet.computeAggregateValues(selecteditems, model.isIgnoreNullValues());
            } else {
              itemSet.clearAggregateValues();
            }
          }
        } else if( viewtype.equals("allpages") ) {
            // we are going to aggregate all items in the item set.
            model.setXDItemstoAggregate(null);
            itemSet.computeAggregateValues(false, model.isIgnoreNullValues());
          }

        XDForm xdForm = itemSet.getXDForm();
        XDFormProperty prop = null;
        String alias = null;
        // The four value maps come from the model, so the put calls below update the model
        // directly.
        Hashtable columnstoAggregate = model.getColumnstoAggregate();
        Hashtable aggregateColumnSumValue = model.getAggregateColumnSumValue();
        Hashtable aggregateColumnAverageValue = model.getAggregateColumnAverageValue();
        Hashtable aggregateColumnMaxValue = model.getAggregateColumnMaxValue();
        Hashtable aggregateColumnMinValue = model.getAggregateColumnMinValue();
        Enumeration enumeration = columnstoAggregate.keys();
          while (enumeration.hasMoreElements()) {
            alias = (String) enumeration.nextElement();
             String action = (String)columnstoAggregate.get(alias);
            // A column alias whose property is no longer on the form gets "none" in all four maps
            // rather than a number.
            prop = xdForm.getXDFormPropertyByUniqueIdentificationString(alias);
            if(prop != null) {
              aggregateColumnSumValue.put(alias,
                getAggregateValue(itemSet, prop, model, XDAggregateFunctionTypeENC.SUM ));
              aggregateColumnAverageValue.put(alias,
                getAggregateValue(itemSet, prop, model, XDAggregateFunctionTypeENC.AVG ));
              aggregateColumnMaxValue.put(alias,
                  getAggregateValue(itemSet, prop, model, XDAggregateFunctionTypeENC.MAX ));
              aggregateColumnMinValue.put(alias,
                  getAggregateValue(itemSet, prop, model, XDAggregateFunctionTypeENC.MIN ));
            } else {
              aggregateColumnSumValue.put(alias, "none");
              aggregateColumnAverageValue.put(alias, "none");
              aggregateColumnMaxValue.put(alias, "none");
              aggregateColumnMinValue.put(alias, "none");
            }
        }
        return model;
    }

  protected AggregateModel getSavedModel(String curStateId, PageRequest request)
            throws Exception
    {
        AggregateModel model = (AggregateModel) request.getSessionAttribute(_handler.getComponentName() + "_MODEL");
        return model;
    }

  /**
   * Formats one aggregate of one property as text, using the connection's locale and the
   * property's display settings. Display types other than INTEGER and FLOAT return "None".
   */
  protected String getAggregateValue(XDItemSet itemSet, XDFormProperty prop, AggregateModel model,  XDAggregateFunctionTypeENC aggrType)
    throws Exception {
      XDDataTypeENC displayType = prop.getDisplayType();
      NumberFormat nf = NumberFormat.getInstance(model.getXDConnection().getXDLocaleInfo().getLocale());
      if (!prop.isCommaDisplayed()) {
        // With grouping off, 1234567 formats as "1234567" instead of "1,234,567" in an English
        // locale.
        nf.setGroupingUsed(false);
      }

      int displayPrecision = prop.getDisplayPrecision();
      // For FLOAT with precision 2, 3.5 formats as "3.50" because the minimum digits are also set.
      // An INTEGER value is a long, so it shows no fraction.
      nf.setMaximumFractionDigits(displayPrecision);
      // For floats the displayed fraction digits are always
      // equal to the maximum fraction digits
      if (displayType == XDDataTypeENC.FLOAT)
        nf.setMinimumFractionDigits(displayPrecision);

      String retVal = "None";
      String maxVal=null;
      maxVal = itemSet.getAggregateValue(prop, aggrType);

      if (displayType == XDDataTypeENC.INTEGER) {
          long aggregateValue = 0;
          // A null aggregate from the item set formats as 0, or as 0.00 for a FLOAT with precision
          // 2.
          if (maxVal != null){
            try {
                aggregateValue = new Long(maxVal).longValue();
           } catch (NumberFormatException e) {
                // Integer aggregates such as an average can come back with a fraction. "12.7"
                // fails Long parsing, is parsed as a Double and truncated to 12.
                aggregateValue = new Double(maxVal).longValue();
            }
          }
        retVal = nf.format(aggregateValue);
          } else if (displayType == XDDataTypeENC.FLOAT) {
            double aggregateValue = 0.0;
            if (maxVal != null){
                aggregateValue = new Double(maxVal).doubleValue();
            }
        retVal = nf.format(aggregateValue);
          }
        return retVal;
  }
}
