/*
 * Renders a page by including a JSP. The controller's page view key for the page is turned into a
 * locale-specific JSP path, and the request dispatcher includes that JSP into the current
 * response. execute wraps any failure from this in OutputFormatException and returns true
 * otherwise.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSPFormat implements OutputFormat {
		public boolean execute(String pageName, PageController pageController, PageRequest pageRequest)
													throws OutputFormatException {
			try {
				if (Output.Debug)
					Output.write(" In JSPFormat Receiver : ",1);
				HttpServletRequest  request = pageRequest.getServletRequest();
				HttpServletResponse response = pageRequest.getServletResponse();
				
				forwardToJsp(pageName, request, response, pageRequest, pageController);
				
				return true;
        } catch (Exception e) {
            throw new OutputFormatException(e);
        }
	}
	
	public void forwardToJsp(String pageName,
							 HttpServletRequest request,
							 HttpServletResponse response,
							 PageRequest pageRequest,
							 PageController pc) throws Exception {
		RequestDispatcher rd;
		UITimer timer = new UITimer();
		if(Output.Debug) {
		   Output.write(" In JSPFormat.forwardToJsp() :pageName is : "+pageName,1);
		}

		// The page view key is the unlocalized JSP name; LocalizationHelper then maps it to the
		// path for the request's locale.
		String jspKey = pc.getPageView(pageName);

		if (Output.Debug) 
		  Output.write(" In JSPFormat.forwardToJsp() :jspKey is : "+jspKey,1);

        // convert jsp file name to correct locale
        String jspFilePath = LocalizationHelper.getJspFilePath(pageRequest, jspKey);
		
		if (Output.Debug) 
		  Output.write(" In JSPFormat.forwardToJsp() :jspFilePath is : "+jspFilePath,1);
		
		rd = request.getRequestDispatcher(jspFilePath);
		
		if (Output.Debug) 
		  Output.write(" In JSPFormat.forwardToJsp() :RequestDispatcher is : "+rd,1);
			
		// The timer is only reported in debug mode, once after setup and once after the include.
		if (Output.Debug)    
		Output.write(timer.getElapsedTime("Jsp Setup"), 1);

	 
		// The JSP is included rather than forwarded, so its output is added to this response.
		rd.include(request, response);
		
		if (Output.Debug)   
		 Output.write(timer.getElapsedTime("Jsp Processing "),1);

	}
}
