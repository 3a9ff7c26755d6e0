/*
 * Uses the session to exchange strings with the client. A request with a "key" parameter gets back
 * the session value stored under that key. Without "key", an "answer" parameter or a
 * properties-result parameter is stored in the session instead. Responses are plain bytes, and
 * "error" means there is no session or no usable data.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.Output;

import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ResponderServlet extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res) {
		if (com.i2.ui.utils.Output.Debug) {com.i2.ui.utils.Output.write("In com.i2.ui.servlet.ResponderServlet.doGet()",5);}
		try {
			HttpSession session = req.getSession(false);

			OutputStream out = res.getOutputStream();
			
			if (session == null) {
				com.i2.ui.utils.Output.write(" session is null",5);
				String val = "error";
				out.write(val.getBytes());
			} else {
				
				String requestKey = req.getParameter("key");
				com.i2.ui.utils.Output.write(" value of requestKey  is " + requestKey,5);
				// Only the first parameter present is acted on, in this order: "key", then
				// "answer", then the properties result.
				if (requestKey == null) {
					String answer = req.getParameter("answer");
					if (answer==null) {
						String properties = req.getParameter("Excalibur.Responder.Properties.Result");
						if (properties==null) {
							String val = "error";
							out.write(val.getBytes());
						} else {
							session.setAttribute("Excalibur.Responder.Properties.Result", properties);
							// A stored properties result is answered with "done" rather than
							// echoed back.
							String val = "done";
							out.write(val.getBytes());
						}
					} else {
						// The answer is both stored and echoed back, so the caller sees the value
						// that was saved.
						session.setAttribute("Excalibur.Responder.Result", answer);
						out.write(answer.getBytes());
					}
				} else {
					String newRequest = (String) session.getAttribute(requestKey);
					com.i2.ui.utils.Output.write(" value of the key  is " + newRequest,5);
					if (newRequest == null || (newRequest.equals(""))) {
						String val = "error";
						out.write(val.getBytes());
					} else {
						out.write(newRequest.getBytes());
						// The removed attribute is the one named by this marker string, not
						// necessarily the attribute named by requestKey.
						if (newRequest.equals("Excalibur.Responder.newRespond")) {
							com.i2.ui.utils.Output.write(".............................. in ExcaliburChoiceResponder: RESPONDER_QUERY_NEW removed",5);
							session.removeAttribute("Excalibur.Responder.newRespond");
						}
					}
				}
			}
			out.close();

		} catch (Exception e) {
			com.i2.ui.utils.Output.write("com.i2.ui.srm.ProgressServlet.doGet()",e.getMessage(), 2);
			e.printStackTrace();
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) {
		doGet(req, res);
	}
}
