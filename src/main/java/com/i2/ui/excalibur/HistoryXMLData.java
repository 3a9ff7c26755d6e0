/*
 * Turns the breadcrumb chain for one page into History tags. toXML takes the most recent entry for
 * the page, follows predecessors back to the root so entries are listed oldest first, and emits a
 * tag with label and url for each visible entry. Entries between the configured prefix and suffix
 * collapse into a single " ... " entry whose url is "none".
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class HistoryXMLData extends ExcaliburXMLData
{
  public HistoryXMLData(
    XMLData data,
    HistoryModel model,
    String pageId,
    String stateId,
    HistoryComponent handler,
    PageRequest request)
    throws XDException
  {
    super(handler, request);
    init(data, model, pageId, stateId, handler);
  }

  protected void init(
    XMLData data,
    HistoryModel model,
    String pageId,
    String stateId,
    HistoryComponent handler)
    throws XDException
  {
    _handlerName = handler.getComponentName();
    _stateId = stateId;
    _model = model;
    _data = data;
    _pageId = pageId;
  }

  public void toXML()
    throws Exception
  {
    HttpHistoryManager hm = _model.getHttpHistoryManager();
    HttpHistory history = hm.getMostRecent(_pageId);

    Vector v = new Vector();
    addHistoryToVector(v, history);
    addHistory(v, _data);
  }

  /**
   * Recursing before adding puts the root first and the given entry last.
   */
  protected void addHistoryToVector(Vector v, HttpHistory history)
  {
    HttpHistory parent = history.getPredecessor();

    if (parent != null)
    {
      addHistoryToVector(v, parent);
    }

    v.addElement(history);
  }

  /**
   * Example with prefix 2, suffix 2 and six entries A to F: indexes 0, 1, 4 and 5 are visible,
   * while 2 and 3 yield one dots entry, giving A, B, ..., E, F.
   */
  protected void addHistory(Vector history, XMLData data)
  {
    boolean addedDots = false;

    for (int i = 0; i < history.size(); i++)
    {
      HttpHistory ssHistory = (HttpHistory)history.elementAt(i);

      Hashtable attributes;

      if (isItemVisible(i, history.size()))
      {
        attributes = new Hashtable();
        attributes.put("label", ssHistory.getDisplayLabel());
        attributes.put("url", ssHistory.getURL());

        _data.addStartTag(T_History, attributes);
        _data.addEndTag(T_History);
      }
      else if (addedDots == false)
      {
        attributes = new Hashtable();
        attributes.put(
          "label",
          " ... ");
        attributes.put("url", "none");
        _data.addStartTag(T_History, attributes);
        _data.addEndTag(T_History);
        addedDots = true;
      }
    }
  }

  protected boolean isItemVisible(int index, int size)
  {
    HistoryConfigData config = _model.getHistoryConfigData();

    // A prefix or suffix of zero shows nothing from that end; if the two together reach the size,
    // every entry shows.
    if ((index+1) <= config.getNumOfPrefix())
    {
      return true;
    }

    if ((index+1) > (size - config.getNumOfSuffix()))
    {
      return true;
    }

    return false;
  }

  protected XMLData _data = null;
  protected HistoryModel _model = null;
  protected String _stateId = null;
  protected String _pageId = null;
  protected String _handlerName = null;

  //tag list
  public static final String T_History = "History";
}
