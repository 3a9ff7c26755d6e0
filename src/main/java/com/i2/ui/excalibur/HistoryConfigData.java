/*
 * Supplies how many leading and trailing breadcrumb entries stay visible, read as integer
 * configuration values.
 */
package com.i2.ui.excalibur;

public class HistoryConfigData extends ExcaliburConfigData
{
  public HistoryConfigData(ExcaliburComponent handler)
  {
    super(handler);
  }

  public int getNumOfPrefix()
  {
    return getIntValue("displayNumOfPrefix");
  }

  public int getNumOfSuffix()
  {
    return getIntValue("displayNumOfSuffix");
  }
}
