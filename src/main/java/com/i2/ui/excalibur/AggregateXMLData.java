/*
 * Renders an AggregateModel as XML for the page. The output covers the chosen aggregation scope
 * and the ignore-null flag. It then writes one XDFormProperty element per displayed property,
 * carrying label, metadata and formatted aggregates as attributes, followed by session info with
 * the return URL. Both constructors call init, which stores the model, XML sink and state id that
 * toXML and addProperty read.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class AggregateXMLData extends ExcaliburXMLData {
    // Tags

    public static final String TAB = "Tab";

    public static final String PROPERTY = "Attribute";

    public static final String ALIAS = "alias";

    public static final String DISPLAYTYPE = "displaytype";

    public static final String T_PROP = "XDFormProperty";

    public static final String T_AGGREGATETYPE = "AggregateType";

    public static final String T_IGNORENULLVALUES = "IgnoreNullValues";

    private XMLData _data = null;

    private AggregateModel _model = null;

    private String _stateId = null;

    private String _handlerName = null;

    private AggregateConfigData _configData = null;

    public AggregateXMLData(XMLData data, AggregateConfigData configData, AggregateModel model,
        String stateId, AggregateComponent handler, PageRequest request) throws XDException
    {
        super(handler, request);
        init(data, configData, model, stateId, handler);
    }

    public AggregateXMLData(XMLData data, AggregateModel model, String stateId,
        AggregateComponent handler, PageRequest request) throws XDException
    {
        super(handler, request);
        // Builds its own configuration object rather than taking the component's cached one.
        AggregateConfigData configData = new AggregateConfigData(handler);
        init(data, configData, model, stateId, handler);
    }

    public void init(XMLData data, AggregateConfigData configData, AggregateModel model,
        String stateId, AggregateComponent handler) throws XDException
    {
        _handlerName = handler.getComponentName();
        _stateId = stateId;
        _model = model;
        _data = data;
        _configData = configData;
    }

    /**
     * Writes to the XMLData stored by init, not to the argument.
     */
    public void toXML(XMLData data) throws Exception {
        Output.write(" in AggregateXMLData toXML", 2);
        String viewtype = _model.getViewType();
        _data.addStartTag(T_AGGREGATETYPE);
        // A missing or empty scope is rendered as "selitems", the same default doAggregate
        // applies.
        if( viewtype != null && !(viewtype.equals("")) ) {
          _data.addString(viewtype);
        } else {
          _data.addString("selitems");
        }
        _data.addEndTag(T_AGGREGATETYPE);

        boolean isignorenullvalues = _model.isIgnoreNullValues();
        _data.addStartTag(T_IGNORENULLVALUES);
        if( isignorenullvalues ) {
          _data.addString("true");
        } else {
          _data.addString("false");
        }
        _data.addEndTag(T_IGNORENULLVALUES);

        // Only the numeric columns kept by setColumnstoAggregate are rendered, in displayed order.
        Vector displayedProps = _model.getDisplayedProperties();
        for (int i = 0; i < displayedProps.size(); i++) {
            XDFormProperty prop = (XDFormProperty) displayedProps.elementAt(i);
            addProperty(_data, prop);
        }

        String returnURL = _model.getReturnHandler();
        // Without a return handler on the model, the page the component was invoked from is used.
        if (returnURL == null) {
            returnURL = _handler.getInvokedPage(_request);
        }
        SessionInfo sessionInfo = new SessionInfo(_stateId, returnURL);
        addSessionInfo(_data, sessionInfo);
    }

    public void addProperty(XMLData data, XDFormProperty prop) throws Exception {
        if (Output.Debug) {
          Output.writeWithSessionId(_request, "Start AggregateXMLData->addProperty()", 5);
        }

        long starttime = System.currentTimeMillis();

        // These getters build the maps lazily if no aggregation has run yet. A column then shows
        // the "None" placeholder, which renders as empty.
        Hashtable aggregateColumnSumValue = _model.getAggregateColumnSumValue();
        Hashtable aggregateColumnAverageValue = _model.getAggregateColumnAverageValue();
        Hashtable aggregateColumnMaxValue = _model.getAggregateColumnMaxValue();
        Hashtable aggregateColumnMinValue = _model.getAggregateColumnMinValue();


        Hashtable attributes = new Hashtable();
        attributes.put("label", prop.getLabel());
        attributes.put("alias", prop.getUniqueIdentificationString());
        // Concatenating with an empty string makes the value a String, so a null description
        // becomes the text "null".
        attributes.put("description", UIHelper.getLiteralStringValue(prop.getDescription()) + "");
        attributes.put("dbname", prop.getDBName());
        attributes.put("displaytype", prop.getDisplayType().toString());
        String helpUrl = prop.getHelpURL();
        if (helpUrl == null) {
            helpUrl = "";
        } else {
            // The help URL is encoded before being stored as an attribute. A missing URL becomes
            // an empty string.
            helpUrl = UIHelper.encodeURL(helpUrl);
        }
        attributes.put("helpUrl", helpUrl);
        String aggregatesumvalue = (String)aggregateColumnSumValue.get(prop.getUniqueIdentificationString());
        // A column absent from the map gets no attribute at all. The "None" placeholder becomes an
        // empty attribute value.
        if( aggregatesumvalue != null ) {
          if(aggregatesumvalue.equals("None")) {
            attributes.put("aggregateColumnSumValue", "");
          } else {
            attributes.put("aggregateColumnSumValue", aggregatesumvalue);
          }
        }

        String aggregateaveragevalue = (String)aggregateColumnAverageValue.get(prop.getUniqueIdentificationString());
        if( aggregateaveragevalue != null ) {
          if(aggregateaveragevalue.equals("None")) {
            attributes.put("aggregateColumnAverageValue", "");
          } else {
            attributes.put("aggregateColumnAverageValue", aggregateaveragevalue);
          }
        }

        String aggregatemaxvalue = (String)aggregateColumnMaxValue.get(prop.getUniqueIdentificationString());
        if( aggregatemaxvalue != null ) {
          if(aggregatemaxvalue.equals("None")) {
            attributes.put("aggregateColumnMaxValue", "");
          } else {
            attributes.put("aggregateColumnMaxValue", aggregatemaxvalue);
          }
        }

        String aggregateminvalue = (String)aggregateColumnMinValue.get(prop.getUniqueIdentificationString());
        if( aggregateminvalue != null ) {
          if(aggregateminvalue.equals("None")) {
            attributes.put("aggregateColumnMinValue", "");
          } else {
            attributes.put("aggregateColumnMinValue", aggregateminvalue);
          }
        }

        // The property is emitted as an empty element whose data lies entirely in its attributes.
        data.addStartTag(T_PROP, attributes);
        data.addEndTag(T_PROP);

        // Elapsed milliseconds for this property, written only in debug output.
        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) {
          Output.writeWithSessionId(_request, "End AggregateXMLData->addProperty(): Total Time: " + diff + " milliseconds", 5);
      }

      }
}
