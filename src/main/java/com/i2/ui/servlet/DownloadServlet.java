/*
 * Sends a file from a per-session export directory to the browser as an attachment, and handles
 * POST the same way as GET. The directory is named by the session id after
 * FileHelper.encodeFileName and sits under the application root's temp/export folder. The
 * "filename" parameter names the file inside that directory. Any exception is logged and its stack
 * trace printed instead of being thrown, so a failed download leaves the response as it was.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that sends an exported file from the session's export directory
 * to the browser as an attachment
 */
public class DownloadServlet extends HttpServlet
{
    /**
     * doGet - sends the file named by the "filename" parameter
     *
     * @param req HttpServletRequest request
     * @param res HttpServletResponse response that will receive the file
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
    {
        Output.write("In com.i2.ui.servlet.Download.doGet()");
        try
        {
            // getSession(false) never creates a session, so a request without an existing session
            // gets nothing written.
            HttpSession session = req.getSession(false);

            if (session != null)
            {
                String exportfilename = req.getParameter("filename");

                // only plain file names inside the session's export directory are served
                if (exportfilename != null && exportfilename.indexOf('/') == -1
                        && exportfilename.indexOf('\\') == -1 && !exportfilename.equals(".."))
                {
                    getServletContext();
                    // With encoded id S and filename report.csv, the path becomes
                    // root/temp/export/S/report.csv on a system whose separator is '/'.
                    String sessionId=FileHelper.encodeFileName(session.getId());
                    String appendedfilename=	sessionId+File.separator+exportfilename;

                    Output.write(" exportfilename is "+exportfilename,1);
					String path = FileHelper.getApplicationRoot()+File.separator+"temp"+File.separator+"export"+File.separator+appendedfilename;

					Output.write("path string is "+path,1);
					File fobj = new File(path);

                    // FileInputStream throws if the file is missing, which jumps to the catch
                    // block before any header or content type is set.
                    FileInputStream in = new FileInputStream(fobj);
                    OutputStream out = res.getOutputStream();
	  				res.setContentType("Srm");
                    // The attachment disposition makes the browser save the content under the
                    // requested file name.
                    res.setHeader("Content-Disposition", " attachment; filename="+exportfilename+";");

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    int b;
                    byte[] bytes = null;


                    if (in != null)
                    {
                        // The file is read one byte at a time into memory, so all of it is
                        // buffered before any of it is written to the response.
                        while ((b = in.read()) != -1)
                        {
                            bout.write(b);
                        }
                        bytes = new byte[bout.toByteArray().length];
                        bytes = bout.toByteArray();
                    }
                    else
                    {
                        Output.write(" input stream is null : ",1);
                    }

                    out.write(bytes);
                    in.close();
                    bout.close();
                    out.close();
                }
            }
        }

        catch (Exception e)
        {
            // The exception is only logged here, because the method declares no checked
            // exceptions.
            Output.write("com.i2.ui.srm.DownloadServlet.doGet()", e.getLocalizedMessage(), 3);
            e.printStackTrace();
        }
    }

    /**
     * doPost
     *
     * @param req HttpServletRequest request
     * @param res HttpServletResponse response
     */

    public void doPost(HttpServletRequest req, HttpServletResponse res)
    {
        // POST requests take the same path and read "filename" from the request parameters.
        doGet(req, res);
    }

}
