package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFConfirmationRequest;
import com.i2.explore.xdapi.XDCFConfirmationResponse;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;
import com.i2.ui.utils.Output;

import javax.servlet.http.HttpSession;

/**
 * This class creates the destinction between responders type
 */
public class ExcaliburLoginResponder implements XDResponder
{
  HttpSession _session;

  public ExcaliburLoginResponder(HttpSession session)
  {
    _session = session;
  }

  /**
   * Implement the requestResponder method for confirm request
   *
   * @param request The request
   * @return The response
   */

  public XDResponse requestResponder(XDRequest request)
  {
    // Check if this is already a response from a pending request
    String newResponder = (String) _session.getAttribute("Excalibur.Responder.newRespond");
    if (newResponder != null)
    {
      return null;
    }

    // The old answer is cleared before the flag is raised, so a reply to an earlier prompt is not
    // taken as this one.
    _session.removeAttribute("Excalibur.Responder.Result");
    _session.setAttribute("Excalibur.Responder.respondType", "Excalibur.Responder.confirm");
    _session.setAttribute("Excalibur.Responder.respondMessage", ((XDCFConfirmationRequest) request).getMessage());
    _session.setAttribute("Excalibur.Responder.newRespond", "Excalibur.Responder.newRespond");

    // Wait for http thread to provide the response
    String result;
    // Polls every 200 ms and returns only once the HTTP thread has stored a result.
    while (true)
    {
      result = (String) _session.getAttribute("Excalibur.Responder.Result");
      if (result != null)
      {
        break;
      }
      try
      {
        Thread.sleep(200);
      }
      catch (Exception exc)
      {
      }
    }

    Output.write("................. in ExcaliburConfirmResponder result = " + result, 5);

    _session.removeAttribute("Excalibur.Responder.Result");
    XDCFConfirmationResponse response = new XDCFConfirmationResponse(true);

    // Only "ok" confirms. Any other non-null value cancels and answers false.
    if (result.equals("ok"))
    {
      response.setCanceled(false);
      response.setResponse(true);
    }
    else
    {
      response.setCanceled(true);
      response.setResponse(false);
    }
    return response;
  }
}
