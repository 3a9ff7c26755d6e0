/*
 * Reports a value stored in the session as the raw response body, and writes "error" when there is
 * no session or the value is null or empty. When the value sent is "done" or "error", it is
 * removed from the session. A POST is handled exactly like a GET.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.Output;

import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ProgressServlet extends HttpServlet {
	int counter = 1;
	public void doGet(HttpServletRequest req, HttpServletResponse res) {
		Output.write("In com.i2.ui.servlet.ProgressServlet.doGet()");
		try {
			// Passing false means no session is created for a poll, so a caller without a session
			// gets "error".
			HttpSession session = req.getSession(false);

			OutputStream out = res.getOutputStream();

			if (session == null) {
				Output.write(" session is null");
				String val = "error";
				out.write(val.getBytes());
			} else {
				String progressvalue = (String) session.getAttribute("progressbarvalue");
				Output.write(" value of progressvalue  is " + progressvalue, 1);

				if (progressvalue == null || (progressvalue.equals(""))) {
					String val = "error";
					out.write(val.getBytes());
				} else {
					out.write(progressvalue.getBytes());
					// The value is removed only after it has been written, so a final value
					// reaches the client once, and later polls read null and get "error".
					if (progressvalue.equals("done") || (progressvalue.equals("error"))) {
						Output.write(" abut to clear from session");
						session.removeAttribute("progressbarvalue");
					}
				}

			}
			out.close();

		} catch (Exception e) {
			Output.write("com.i2.ui.srm.ProgressServlet.doGet()",e.getLocalizedMessage(),2);
			e.printStackTrace();
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) {

		doGet(req, res);
	}
}
