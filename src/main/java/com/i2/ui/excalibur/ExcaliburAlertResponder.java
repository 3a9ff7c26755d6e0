package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFAlertRequest;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;
import com.i2.ui.utils.Output;

import javax.servlet.http.HttpSession;

public class ExcaliburAlertResponder implements XDResponder
{
  HttpSession _session = null;
  long _timeoutInMinutes = 0;
  
  public ExcaliburAlertResponder (HttpSession  session, long timeoutInMinutes) {
    _session = session;
    _timeoutInMinutes = timeoutInMinutes;
  }
  public XDResponse requestResponder(XDRequest request) {
    // While the newRespond attribute is present the session is treated as busy, and this request
    // gets null straight away.
    String newResponder = (String)_session.getAttribute("Excalibur.Responder.newRespond");
    if (newResponder != null) {
      //if there is a respond job undergoing, within this session, return null
      return null;
    }

    //remove previously result if any
    _session.removeAttribute("Excalibur.Responder.Result");
    
    _session.setAttribute("Excalibur.Responder.respondType","Excalibur.Responder.alert");
    _session.setAttribute("Excalibur.Responder.respondMessage",((XDCFAlertRequest)request).getMessage());
    _session.setAttribute("Excalibur.Responder.newRespond","Excalibur.Responder.newRespond");
    String result = null;
    long startTime = System.currentTimeMillis();
    // poll the session until a result is posted or the timeout expires
    while(true)
    {
      long endTime = System.currentTimeMillis();
      long elapsedTime = endTime - startTime;
      // Converts minutes to milliseconds, so 5 minutes gives 5 * 60 * 1000 = 300000. A timeout of
      // 0 ends on the first pass where any time has elapsed.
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
        long sleeptime = 100;
        // Blocks this thread, checking every 100 ms. Interrupts are swallowed and polling carries
        // on.
        Thread.sleep(sleeptime);

      } catch(Exception e) {}

    }
    Output.write("................. in ExCaliburAlertResponder result = " +result,5);
    //remove the result
    _session.removeAttribute("Excalibur.Responder.Result");

    // The posted result is logged and then discarded, and no response object is returned for an
    // alert.
    return null;
  }
}
