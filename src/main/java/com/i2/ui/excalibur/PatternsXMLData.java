/*
 * Builds the XML for a patterns page into the XMLData buffer supplied at construction, not into
 * the argument of toXML. When the model's operation is deletepattern, it first writes a form list
 * of the forms owned by the model's class, with the current form marked, and then the pattern
 * list; otherwise it writes only the pattern list. Both paths end with session info built from the
 * stored state id. Any failure while writing patterns is rethrown as ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class PatternsXMLData extends ExcaliburXMLData
{

  public static final String XDFORM = "XDForm";
  public static final String PATTERNS = "Patterns";
  public static final String PATTERN = "Pattern";

  public static final String T_FORMLIST = "XDFormList";

  public static final String T_FORMLABEL = "XDFormLabel";

  /**
   * Output buffer captured by the constructor; every tag written by toXML goes here.
   */
  private XMLData _data = null;
  private PatternsModel _model = null;
  private String _stateId = null;
  private String _handlerName = null;
  private PatternsConfigData _configData = null;

  public PatternsXMLData(XMLData data, PatternsConfigData configData, PatternsModel model, String stateId,
      PatternsComponent handler, PageRequest request) throws XDException
  {
    super(handler, request);
    _handlerName = handler.getComponentName();
    _stateId = stateId;
    _model = model;
    _data = data;
    _configData = configData;
  }

  @Override
  public void toXML(XMLData data) throws Exception
  {
    String operationType = _model.getOperationType();
    // The operation type may be null; only the exact string deletepattern adds the form list.
    if (operationType != null && operationType.equals("deletepattern"))
    {
      Hashtable attributes = new Hashtable();
      XDFormDescriptor[] forms = _model.getFormDescriptors();
      String label = _model.getXDClass().getLabel();
      String dbname = _model.getXDClass().getDBName();
      attributes.put("class", label);
      _data.addStartTag(T_FORMLIST, attributes);
      for (int i = 0; i < forms.length; i++)
      {
        XDFormDescriptor fd = forms[i];
        // Forms owned by a different class are skipped. dbname must be non-null here, or the
        // equals call throws.
        if (dbname.equals(fd.getOwningXDClassDBName())) addFormLabel(_data, _model, fd);
      }
      _data.addEndTag(T_FORMLIST);
      addPatterns(_data, _model);
    }
    else
      addPatterns(_data, _model);
    // Runs after either branch, so session info always follows the patterns element.
    SessionInfo sessionInfo = new SessionInfo(_stateId, null);
    addSessionInfo(_data, sessionInfo);

  }

  protected void addFormLabel(XMLData data, PatternsModel model, XDFormDescriptor fd) throws Exception
  {
    Hashtable attributes = new Hashtable();
    attributes.put("label", fd.getLabel());
    attributes.put("name", fd.getName());
    // Selection is matched by label, not name, so two forms sharing the current form's label would
    // both be marked selected.
    if (model.getXDForm().getLabel().equals(fd.getLabel()))
    {
      attributes.put("selected", "yes");
    }
    data.addStartTag(T_FORMLABEL, attributes);
    data.addEndTag(T_FORMLABEL);
  }

  /**
   * Writes one XDForm element holding the destination form and the current form label, and nests a
   * Patterns element only when the model has at least one pattern. A null or empty array gives an
   * empty XDForm.
   */
  public void addPatterns(XMLData xmlData, PatternsModel model) throws ExcaliburException
  {
    try
    {
      Hashtable atts = new Hashtable();
      // Hashtable rejects null values, so a null destination form or label throws here, and the
      // catch below wraps it.
      atts.put("destForm", model.getDestForm());
      atts.put("xdFormLabel", model.getXDForm().getLabel());
      xmlData.addStartTag(XDFORM, atts);
      XDPatternDescriptor[] patternDescArray = null;
      patternDescArray = model.getPatterns();
      if (patternDescArray != null && patternDescArray.length != 0)
      {
        int numPatterns = patternDescArray.length;
        Hashtable ht = new Hashtable();
        ht.put("numpatterns", numPatterns + "");
        xmlData.addStartTag(PATTERNS, ht);
        for (int i = 0; i < numPatterns; i++)
        {
          // The table is reused, and clearing it keeps numpatterns off each Pattern tag; with 2
          // patterns, Patterns gets numpatterns=2 and each Pattern gets only its name and label.
          ht.clear();
          String patternName = patternDescArray[i].getName();
          String patternLabel = patternDescArray[i].getLabel();
          ht.put("patternName", patternName);
          ht.put("patternLabel", patternLabel);
          xmlData.addStartTag(PATTERN, ht);
          xmlData.addEndTag(PATTERN);
        }
        xmlData.addEndTag(PATTERNS);
      }
      xmlData.addEndTag(XDFORM);
    }
    catch (Exception e)
    {
      throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
    }
  }

}
