/*
 * Hands a prompt request from the XD API over to an HTTP request thread through session
 * attributes, and blocks until that thread answers. requestResponder stores the title and the
 * prompts, written as "key=value;" text, then sets the newRespond flag. It then checks the session
 * every 200 ms for a result string until one appears or the timeout passes. The result text is
 * parsed back into Properties, and text that cannot be parsed gives a canceled response.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFInputRequest;
import com.i2.explore.xdapi.XDCFInputResponse;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;
import com.i2.ui.utils.Output;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * This class creates the destinction between responders type
 */
public class ExcaliburInputResponder implements XDResponder {
  HttpSession _session;
  long _timeoutInMinutes = 0;

  public ExcaliburInputResponder(HttpSession session, long timeoutInMinutes) {
    _session = session;
    _timeoutInMinutes = timeoutInMinutes;
  }

  /**
   * Implement the requestResponder method for Prompts request
   *
   * @param request The request
   * @return The response
   */

  public XDResponse requestResponder(XDRequest request) {
    // Check if this is already a response from a pending request
    String newResponder = (String) _session.getAttribute("Excalibur.Responder.newRespond");
    // A set flag means a prompt is already waiting on this session, so no second prompt is stored
    // and null is returned at once.
    if (newResponder != null) {
      return null;
		}

    _session.removeAttribute("Excalibur.Responder.Result");
    _session.setAttribute("Excalibur.Responder.respondType", "Excalibur.Responder.input");
    _session.setAttribute("Excalibur.Responder.respondMessage", ((XDCFInputRequest) request).getTitle());

	String prop = getProperties(((XDCFInputRequest) request).getPrompts());
	_session.setAttribute("Excalibur.Responder.respondInput", prop);
    // Set after the message and input are stored, so both are already in the session when the flag
    // appears.
    _session.setAttribute("Excalibur.Responder.newRespond", "Excalibur.Responder.newRespond");

    // Wait for http thread to provide the input
    long startTime = System.currentTimeMillis();
    String result;
    while (true) {
      long endTime = System.currentTimeMillis();
      long elapsedTime = endTime - startTime;
      // Minutes to milliseconds: 5 gives 300000. With 0, the first pass sees an elapsed time of
      // about 0 and checks once; the next pass, after the sleep, returns null.
      long timeout = _timeoutInMinutes * 60 * 1000;

      if (elapsedTime > timeout)   return null;   // Time out: return null

      result = (String)_session.getAttribute("Excalibur.Responder.Properties.Result");
      if (result != null) {
        break;
      }

      try {
        Thread.sleep(200);
      } catch (Exception exc) {
      }
    }

    Output.write("................. in ExcaliburInputResponder result = " + result, 5);

    _session.removeAttribute("Excalibur.Responder.Properties.Result");
    XDCFInputResponse response = new XDCFInputResponse(null);
	Properties properties = getProperties(result);
	// Null means the text had an entry without a key, so the user's input counts as canceled.
	if ( properties == null ) {
		response.setCanceled(true);
	} else {
		response.setResponses(properties);
    	response.setCanceled(false);
	}
    return response;
  }

  /**
   * Writes each entry as key=value followed by ';', so {a=1, b=2} becomes "a=1;b=2;" in the
   * table's enumeration order. The text parses back only if no key holds '=' or ';' and no value
   * holds ';'.
   */
  private String getProperties( Properties prop ) {
	StringBuffer buffer = new StringBuffer();

	Enumeration keys = prop.keys();
	while (keys.hasMoreElements()) {
		String key = (String) keys.nextElement();
		String value = (String) prop.get(key);
		buffer.append( key );
		buffer.append( "=" );
		buffer.append( value );
		buffer.append( ";" );
	}
	return buffer.toString();
  }

  /**
   * Splits on ';', skipping empty pieces, and cuts each piece at its first '='. "a=1;b=;" gives
   * a=1 and b="", while a piece such as "x" or "=x" makes the whole result null.
   */
  private Properties getProperties( String properties ) {
	StringTokenizer buffer = new StringTokenizer( properties, ";" );
	Properties prop = new Properties();
	while (buffer.hasMoreElements()) {
		String temp = (String) buffer.nextElement();
		int index = temp.indexOf("=");
		if ( index <= 0 ) {
			return null;
		}
		String propertyKey = temp.substring(0, index);
		String propertyValue = temp.substring(index+1);
		Output.write("........... propertyKey = " + propertyKey, 5);
		Output.write("........... propertyValue = " + propertyValue, 5);
		if ( propertyValue == null ) {
			propertyValue = "";
		}
		prop.put( propertyKey, propertyValue );
	}
	return prop;
  }
}
