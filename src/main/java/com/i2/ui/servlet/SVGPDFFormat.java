package com.i2.ui.servlet;

import com.i2.ui.utils.ChartCleaner;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.jclark.rw.xsl.sax.Destination;
import com.jclark.rw.xsl.sax.FileDestination;
import com.jclark.rw.xsl.sax.OutputMethodHandlerImpl;
import com.jclark.rw.xsl.sax.OutputStreamDestination;
import com.jclark.rw.xsl.sax.XSLProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;

/**
 * Outputs a Scalable Vector Graphics Format File (.SVG) and a 
 * Portable Document Format or Acrobat (PDF) File.  The SVG file
 * is internal to this class.
 */
public class SVGPDFFormat extends XTXSLFormat {

	private static String SVG_FILEEXT = ".svg";
	private static String JPG_FILEEXT = ".jpg";
	private static String PDF_FILEEXT = ".pdf";

	/**
	 * Constructs a SVGPDFFormat Object
	 * 
	 * @throws Exception if an error occurs
	 */
	public SVGPDFFormat() throws Exception {
		super();
	}

	/**
	 * Executes (does the work of) the Format Object
	 * 
	 * @param pageName
	 *            the name of the file to process without file extension (Example:
	 *            babble/ugly not babble/ugly.xsl)
	 * @param pageController
	 *            the PageController Object
	 * @param pageRequest
	 *            the PageRequest Object
	 * @return false if the Format Object hasn't done anything with the request
	 *         object; true otherwise
	 * @throws OutputFormatException
	 *             if an error occurs
	 */
	public boolean execute(String pageName, PageController pageController, PageRequest pageRequest) throws OutputFormatException {
		UITimer pdfTimer = new UITimer();
		try {
			HttpServletRequest request = pageRequest.getServletRequest();
			pageRequest.getServletResponse();
			String baseServerPath = pageRequest.getHttpServlet().getServletContext().getRealPath("/");
			
			String chartPath = "/temp/chart"+File.separator+FileHelper.encodeFileName(request.getSession().getId());
			File chartPathDir = new File(baseServerPath + File.separator + chartPath);
			if(!chartPathDir.exists()) {
				chartPathDir.mkdirs();
			}
			// A ChartCleaner in the session takes care of the chart files in the temp directory.
			if(null == pageRequest.getSessionAttribute("Chart.Cleaner")) {
				request.getSession().setAttribute("Chart.Cleaner", new ChartCleaner(chartPathDir.getParent()));
			}
			
			// Generate the SVG file
			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("START of SVG-PDF"), 1);}
			File svgFile = generateSVG(pageName,pageController, pageRequest, chartPathDir, pdfTimer);
			
			drawJPEG(pageName,chartPathDir,svgFile,pdfTimer);
			
			// Generate the PDF file
			generatePDF(pageName,pageController, pageRequest, chartPathDir, pdfTimer);

		}// End try
		 catch (Exception e) {
			throw new OutputFormatException(e);
		}
		if (Output.Debug) {Output.write(pdfTimer.getTotalTime("END of SVG-PDF"), 1);}
		return true;
	}
	
	public void generatePDF(String pageName,PageController pageController, PageRequest pageRequest, File chartPathDir,UITimer pdfTimer) throws OutputFormatException {
		
		if (Output.Debug) {Output.write("Start SVGPDFFormat=>generatePDF", 1);}
		HttpServletResponse response = pageRequest.getServletResponse();
		Driver driver = null;
		try {
			// Output destination for XSLT parser
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			Destination dest = new OutputStreamDestination( bout, null );
			
			// Init processorParameters for PDF transform
			HashMap processorParams = new HashMap();
			processorParams.put("processmode", "pdf");
			processorParams.put("chartJPGFile", chartPathDir.getPath() + File.separator + pageName + JPG_FILEEXT);
			
			xslProcess( pageName,pageController, pageRequest, processorParams, dest );

			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("XSL Parse"), 1);}

			// create the PDF
			driver = new Driver();

			response.setHeader("Pragma", "");
			response.setHeader("Cache-Control", "");
			// write out the content as a PDF.
			response.setContentType("application/pdf");

			// Set the input source
			driver.setOutputStream( response.getOutputStream() );
			driver.setInputSource( new InputSource(new StringReader(bout.toString("UTF-8"))) );

			driver.setRenderer(1);
			driver.run();
			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("PDF Transformation"), 1);}

		} // End try
		 catch (Exception e) {
			throw new OutputFormatException(e);
		}
		driver = null;
		if (Output.Debug) {Output.write("End SVGPDFFormat=>generatePDF", 1);}
	}
	
	public void drawJPEG(String pageName,File chartPathDir,File svgFile,UITimer pdfTimer) throws OutputFormatException {
		
		if (Output.Debug) {Output.write("Start SVGPDFFormat=>drawJPEG", 1);}
		JPEGTranscoder t = null;
		OutputStream ostream = null; 
		TranscoderInput input = null;
		TranscoderOutput output = null;
		try {
			
			t = new JPEGTranscoder();
			// Set the transcoding hints.
			t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float( .8));
			//when you set this hint to false, if the SVG document to be rasterized has scripts or event listeners,
			// they won't be called, the default is true
			t.addTranscodingHint(JPEGTranscoder.KEY_EXECUTE_ONLOAD, new Boolean(true));
			
			t.addTranscodingHint(JPEGTranscoder.KEY_XML_PARSER_CLASSNAME, "org.apache.crimson.parser.XMLReaderImpl");
			// Construct a TranscoderInput                                                                       		
			input = new TranscoderInput(svgFile.toURL().toString());

			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("Created TranscoderInput"), 1);}
			
			Output.write("JPEGTranscoder : "+t);
			Output.write("TranscoderInput : "+input);
			Output.write(input.getURI());
			if (Output.Debug) {Output.write((String)t.getTranscodingHints().get(JPEGTranscoder.KEY_XML_PARSER_CLASSNAME));}
			if (Output.Debug) {Output.write(" parserClassname = " + XMLResourceDescriptor.getXMLParserClassName());}
		
			if (Output.Debug) {Output.write(" Changed  class = ");}
			
			// Setup the output.
			ostream = new FileOutputStream(chartPathDir + File.separator + pageName +JPG_FILEEXT );
			output = new TranscoderOutput(ostream);
			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("Created TranscoderOutput"), 1);}

			// Transform the SVG into a JPEG
			t.transcode(input, output);
			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("Completed Transcoding"), 1);}

		
		} //end try

		catch (Throwable e) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream( bout );
			e.printStackTrace( ps );
			if (Output.Debug) {Output.write("SVGPDFFormat=>drawJPEG:Exception : "+bout.toString(), 1);}
			try {
				t.transcode(input, output);		
			}
			catch(Throwable ee) {
				if (Output.Debug) {Output.write("SVGPDFFormat=>drawJPEG:InnerException : "+ee.getLocalizedMessage(), 1);}
				throw new OutputFormatException((Exception)e);
			}
		}// End catch
		finally {
			try {
				ostream.flush();
				ostream.close();
			}
			catch(Throwable e) {
				
			}
		}
		if (Output.Debug) {Output.write("End SVGPDFFormat=>drawJPEG", 1);}
	}
	
	protected File generateSVG(String pageName,PageController pageController, PageRequest pageRequest, File chartPathDir,UITimer pdfTimer) throws OutputFormatException {
		if (Output.Debug) {Output.write("Start SVGPDFFormat=>generateSVG", 1);}
		File svgFile = null;
		try {
			// Generate the SVG file
			svgFile = new File(chartPathDir, pageName + SVG_FILEEXT);
			Destination dest = new FileDestination( svgFile );
			// Init processorParameters for SVG transform
			HashMap processorParams = new HashMap();
			processorParams.put("processmode", "svg");
			processorParams.put("batikProcess","true");
			xslProcess( pageName,pageController, pageRequest, processorParams, dest );

			if (Output.Debug) {Output.write(pdfTimer.getElapsedTime("XSL Parse"), 1);}
			
			
		} // End try
		 catch (Exception e) {
			throw new OutputFormatException(e);
		}
		if (Output.Debug) {Output.write("End SVGPDFFormat=>generateSVG", 1);}
		return svgFile;
	}
	
	protected void xslProcess(String pageName,PageController pageController, PageRequest pageRequest, HashMap processorParams,Destination destination) throws OutputFormatException {
		XSLProcessor xslProcessor = null;
		String xmlDataStr = pageRequest.getXMLData().toString();
		try {
			HttpServletRequest request = pageRequest.getServletRequest();
			HttpServletResponse response = pageRequest.getServletResponse();
			String styleSheetFileName = null;
			styleSheetFileName = pageController.getPageStyleSheet(pageName, getLocale(request, response), getOrgName(request));
			
			xslProcessor = getCachedXSLProcesser(request, response, styleSheetFileName, pageName);
			
			
			OutputMethodHandlerImpl outputMethodHandler = new OutputMethodHandlerImpl( xslProcessor );
			xslProcessor.setOutputMethodHandler( outputMethodHandler );
			outputMethodHandler.setDestination( destination );
			
			// Set the user variables
			HashMap userVars = getUserVarsForProcessor(request);
			Iterator iterate = null;
			Map.Entry entry = null;
			iterate = userVars.entrySet().iterator();
			while( iterate.hasNext() ) {
				entry = (Map.Entry)iterate.next();
				xslProcessor.setParameter((String)entry.getKey(),(String)entry.getValue());
			}

			// Check if processorParams is not null before execute
			if(null != processorParams) {
				iterate = processorParams.entrySet().iterator();
				while( iterate.hasNext() ) {
					entry = (Map.Entry)iterate.next();
					xslProcessor.setParameter((String)entry.getKey(),(String)entry.getValue());
				}				
			}
			xslProcessor.parse( new InputSource(new StringReader(xmlDataStr)) );
			

		}//End try
		 catch (PageControllerException e) {
			throw new OutputFormatException(e);

		} catch (Exception e) {
			throw new OutputFormatException(e);
		}
	}//End process		 
	   
	
}
