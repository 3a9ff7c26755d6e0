/*
 * Renders an XSL-FO source into a PDF file as soon as the object is constructed. The constructor
 * stores the paths, adds the current time in milliseconds to the report name, and runs the Apache
 * FOP Driver into an in-memory buffer. The buffer is then written to a file under the context path
 * and reports directory. getPDFReportLocation returns a slash-separated path for the same file,
 * built from the context and the reports path.
 */
package com.i2.ui.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;

public class PDFReportHelper {

    private InputSource m_sFoFile= null; 
    private String m_sContext = null;
	private String m_sContextPath = null;
    private String m_sReportsPath = null;
    private String m_sReportFileName = null;

    public PDFReportHelper(InputSource foFile, String context, String contextPath , String reportFileName, String reportsPath)
            throws Exception {
        m_sFoFile = foFile;
        m_sContext = context;
		m_sContextPath = contextPath;
        long timeinmillisec = System.currentTimeMillis();
        // For a reportFileName of "report", the name becomes "report" followed by the millisecond
        // count and ".pdf".
        m_sReportFileName = reportFileName + timeinmillisec + ".pdf";
        m_sReportsPath = reportsPath;
        generatePDFReportForFO();
    }

    public String getPDFReportLocation() {
        // Built from the context, not the file-system context path; any backslashes become forward
        // slashes.
        String reportFileName = m_sContext + m_sReportsPath + "/" + m_sReportFileName;
        return reportFileName.replace('\\','/'); 
    }

    public void generatePDFReportForFO() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        /* Instantiate the Driver 
         * It will be used for rendering into the output stream */
        Driver driver = new Driver(m_sFoFile, out);
 
        /* Setup output format  */
        driver.setRenderer(Driver.RENDER_PDF);

        /* Generate the PDF */
        driver.run();

        /* Get hold of the generated pdf file in the form of byte array */
        byte[] content = out.toByteArray();
     
        File reportFile = makeReportFile();
        
        /* Write the byte array to a file */
        FileOutputStream outStream = new FileOutputStream(reportFile);
        outStream.write(content);
        outStream.flush(); outStream.close();
       driver = null;
        return;
    }
    
    private File makeReportFile()  {
        File reportFile = new File(m_sContextPath+
			File.separator+
			m_sReportsPath +
			File.separator +
			m_sReportFileName);
			
			// Missing parent directories are created before the file is opened for writing.
			if (!reportFile.getParentFile().exists()) {
				reportFile.getParentFile().mkdirs();
			}
			
			return reportFile;
		}
}
