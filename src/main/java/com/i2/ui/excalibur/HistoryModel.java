/*
 * Holds the session history manager and breadcrumb display settings for HistoryXMLData.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.HttpHistoryManager;

public class HistoryModel extends ExcaliburComponentModel
{
  public HistoryModel(HttpHistoryManager httpHistoryManager, HistoryConfigData configData)
  {
    // All three base-model arguments are null; this model carries only the history and its
    // settings.
    super(null, null, null);
    _historyManager = httpHistoryManager;
    _configData = configData;
  }

  public HttpHistoryManager getHttpHistoryManager()
  {
    return _historyManager;
  }

  public HistoryConfigData getHistoryConfigData()
  {
    return _configData;
  }

  private HttpHistoryManager _historyManager;
  private HistoryConfigData _configData;
}
