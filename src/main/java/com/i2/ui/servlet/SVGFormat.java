package com.i2.ui.servlet;

import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Outputs a Scalable Vector Graphics Format File (.SVG)
 */
public class SVGFormat extends XTXSLFormat {
	/**
	 * Constructs a SVGFormat Object
	 * @throws Exception if an error occurs
	 */
	public SVGFormat() throws Exception {
		super();
	}

	/**
	 * Executes (does the work of) the Format Object
	 * @param pageName the name of the file to process without file extension (Example: srm/userdetails not srm/userdetails.xsl)
	 * @param pageController the PageController Object
	 * @param pageRequest the PageRequest Object
	 * @return false if the Format Object hasn't done anything with the request object; true otherwise
	 * @throws OutputFormatException if an error occurs
	 */
	public boolean execute(String pageName, PageController pageController, PageRequest pageRequest) throws OutputFormatException {
		try {
			if (Output.Debug) {Output.write(" In SVGFormat Receiver : ", 1);}
			HttpServletRequest request = pageRequest.getServletRequest();
			HttpServletResponse response = pageRequest.getServletResponse();
			XMLData xmlData = pageRequest.getXMLData();

			// Set the content type to SVG
			response.setContentType("image/svg+xml; charset=UTF-8");
			// doTransform is called directly, so the client-side transformation check in
			// XTXSLFormat.execute is never made. The HTML cache still applies.
			doTransform(pageName, request, response, xmlData, pageController);
			if (Output.Debug) {Output.write(" after doTransform In SVGFormat Receiver : ", 1);}
			return true;

		} catch (PageControllerException e) {
			// Both branches wrap the cause, so callers only ever see OutputFormatException.
			throw new OutputFormatException(e);

		} catch (Exception e) {
			throw new OutputFormatException(e);
		}
	}
}
