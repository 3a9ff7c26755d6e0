/*
 * Turns a choice request into session attributes (type, title and the joined choices) and then
 * blocks, polling the same HTTP session until some other request stores a result index or the
 * timeout passes. The "newRespond" attribute marks a pending question, so a second request in the
 * same session is refused with null while it is set.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFChoiceRequest;
import com.i2.explore.xdapi.XDCFChoiceResponse;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;
import com.i2.ui.utils.Output;

import javax.servlet.http.HttpSession;

public class ExcaliburChoiceResponder implements XDResponder
{
  HttpSession _session = null;
  long _timeoutInMinutes = 0;
  
  public ExcaliburChoiceResponder (HttpSession  session, long timeoutInMinutes) {
    _session = session;
    _timeoutInMinutes = timeoutInMinutes;
  }
  /**
   * Returns null without asking when a question is already pending, and also when the wait times
   * out. Otherwise it wraps the posted index in a choice response.
   */
  public XDResponse requestResponder(XDRequest request) {
    String newResponder = (String)_session.getAttribute("Excalibur.Responder.newRespond");
    Output.write(".............................. in ExcaliburChoiceResponder: " ,5);

    if (newResponder != null) {
      //if there is a respond job undergoing, within this session, return null
      Output.write(".............................. in ExcaliburChoiceResponder: newResponder is not null" ,5);
      return null;
    }
    Output.write(".............................. in ExcaliburChoiceResponder: newResponder is null " ,5);

    //remove previously result if any
    _session.removeAttribute("Excalibur.Responder.Result");
    
    _session.setAttribute("Excalibur.Responder.respondType","Excalibur.Responder.choice");
    _session.setAttribute("Excalibur.Responder.respondMessage",((XDCFChoiceRequest)request).getTitle());

    // Each choice is followed by ';', so {"Yes","No"} is stored as "Yes;No;".
    String[] choices = ((XDCFChoiceRequest)request).getChoices();
    StringBuffer strBuff = new StringBuffer();
    for(int i = 0; i < choices.length; i ++) {
      strBuff.append(choices[i]);
      strBuff.append(";");
    }

    //store the ';'-separated choices in the session
    _session.setAttribute("Excalibur.Responder.respondChoices",strBuff.toString());


    // Set only after the type, message and choices are stored. This is the marker checked at the
    // top of the method.
    _session.setAttribute("Excalibur.Responder.newRespond","Excalibur.Responder.newRespond");
    String result = null;
    long startTime = System.currentTimeMillis();
    // poll the session until a result is posted or the timeout expires
    while(true)
    {
      long endTime = System.currentTimeMillis();
      long elapsedTime = endTime - startTime;
      // The limit is in milliseconds. For example, 5 minutes gives 300000 ms.
      long timeout = _timeoutInMinutes * 60 * 1000;

      //give up when the timeout expires
      if (elapsedTime > timeout)
      {
        return null;
      }
      result = (String)_session.getAttribute("Excalibur.Responder.Result");
      if (result != null)
      {
        break;
      }
      try {
        // Checks again every 200 ms. An interruption during the sleep is swallowed and polling
        // simply continues.
        long sleeptime = 200;
        Thread.sleep(sleeptime);

      } catch(Exception e) {}

    }
    XDCFChoiceResponse response = null;
    Output.write("................. in ExcaliburChoiceResponder result = " +result,5);
    //remove the result
    _session.removeAttribute("Excalibur.Responder.Result");
    //remember to set the selectedValue
    int index = new Integer(result);
    response = new XDCFChoiceResponse(index);

    // A posted "-1" means the user cancelled. Any other index is returned as the selected choice.
    if (index == -1) {
      //if cancelled
      response.setCanceled(true);
    }else {
      response.setCanceled(false);
    }

    return response;
    
  }
}
