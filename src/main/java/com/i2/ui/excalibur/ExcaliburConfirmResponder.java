package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFConfirmationRequest;
import com.i2.explore.xdapi.XDCFConfirmationResponse;
import com.i2.explore.xdapi.XDRequest;
import com.i2.explore.xdapi.XDResponder;
import com.i2.explore.xdapi.XDResponse;
import com.i2.ui.utils.Output;

import javax.servlet.http.HttpSession;

/**
 * Passes a confirmation request to the web UI through session attributes. It then blocks the
 * calling thread, polling until another request stores a Result.
 */
public class ExcaliburConfirmResponder implements XDResponder {

	public ExcaliburConfirmResponder(HttpSession session, long timeoutInMinutes) {
		_session = session;
		_timeoutInMinutes = timeoutInMinutes;
	}

	/* (non-Javadoc)
	 * @see com.i2.explore.xdapi.XDResponder#requestResponder(com.i2.explore.xdapi.XDRequest)
	 */
	public XDResponse requestResponder(XDRequest request) {
		
		// nothing to do if a confirmation is already pending
		String newResponder = (String)_session.getAttribute("Excalibur.Responder.newRespond");
		// While newRespond is set, every request returns null at once. This class never clears it.
		if ( newResponder != null )
			return null;
		
		// clean up the previous session data
		_session.removeAttribute("Excalibur.Responder.Result");
		_session.setAttribute("Excalibur.Responder.respondType", "Excalibur.Responder.confirm");
		_session.setAttribute("Excalibur.Responder.respondMessage", ((XDCFConfirmationRequest)request).getMessage());
		_session.setAttribute("Excalibur.Responder.newRespond", "Excalibur.Responder.newRespond");
		
		long endTime;
		long recordTime = System.currentTimeMillis();
		String theResult = null;
		long elapsedTime = 0;
		long timeout = 0;
		
		while(true) {
			endTime = System.currentTimeMillis();
			elapsedTime = endTime - recordTime;
			// Minutes to milliseconds: 5 gives 300000. With 0, the Result is checked once and null
			// is returned as soon as any time passes.
			timeout = _timeoutInMinutes * 60*1000;
			// No response from the user in time
			if (elapsedTime > timeout)
				return null;
		
			theResult = (String) _session.getAttribute("Excalibur.Responder.Result");
			if ( theResult != null )
				break;
		
			// wait for user action, 1/5 of a second
			try { Thread.sleep(200); } catch(Exception e) {}
		}
		// Clean up the session
		Output.write(("................. in ExcaliburConfirmResponder result = " + theResult ), 5);	
		_session.removeAttribute("Excalibur.Responder.Result");
		
		XDCFConfirmationResponse response = new XDCFConfirmationResponse(true);
		// ok from the user
		if (theResult.equals("ok")) {
			response.setCanceled(false);
		    response.setResponse(true);
		}
		// if any kind of anwser other than ok from the user, we will do cancel
		else {
			response.setCanceled(true);
		    response.setResponse(false);
		}
		return response;
	}
	
	HttpSession _session;
	long _timeoutInMinutes=0;

}
