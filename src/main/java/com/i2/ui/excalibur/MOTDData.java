/*
 * Holds one MOTD entry's ID, URL, display frequency and whether it has been displayed, all as
 * plain bean properties.
 */
package com.i2.ui.excalibur;

public class MOTDData
{
  private String m_sMessageID;
  private String m_sMessageURL;
  private String m_sDisplayFrequency;
  /**
   * Starts as false until setMessageDisplayed marks the entry as shown.
   */
  private boolean m_bMessageDisplayed = false;

  public void setMessageID(String messageID)
  {
    m_sMessageID = messageID;
  }

  public String getMessageID()
  {
    return m_sMessageID;
  }

  public void setMessageURL(String messageURL)
  {
    m_sMessageURL = messageURL;
  }

  public String getMessageURL()
  {
    return m_sMessageURL;
  }

  public void setDisplayFrequency(String displayFrequency)
  {
    m_sDisplayFrequency = displayFrequency;
  }

  public String getDisplayFrequency()
  {
    return m_sDisplayFrequency;
  }

  public void setMessageDisplayed(boolean messageDisplayed)
  {
    m_bMessageDisplayed = messageDisplayed;
  }

  public boolean isMessageDisplayed()
  {
    return m_bMessageDisplayed;
  }

  /**
   * Two entries are equal when their message IDs match; the URL, the frequency and the displayed
   * flag play no part.
   */
  public boolean equals(Object motdData)
  {
    MOTDData tmpMOTDData = (MOTDData) motdData;

    if (tmpMOTDData.getMessageID().equals(m_sMessageID))
    {
      return true;
    }
    else
    {
      return false;
    }
  }// equals()
}
