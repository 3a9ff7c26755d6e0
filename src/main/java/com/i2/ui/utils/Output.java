/*
 * Static logging for the whole program, configured once from the property bundle and then
 * changeable at run time through the public switches. Each write overload returns at once unless
 * Debug or Access is on; otherwise it builds a bracketed timestamp and a priority tag and hands
 * them to route. route sends access-tagged lines to access.log, sends other lines to srm.log when
 * Debug is on, and echoes every line to the console when that is enabled. The flags and the two
 * writers are shared static state, and initLogFiles closes any open writers before opening new
 * ones.
 */
package com.i2.ui.utils;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * This class manages internal logging
 */
public class Output {

    public static boolean Debug ;
    public static boolean Access ;

    private static boolean Append;
    private static boolean OutputToConsole;
    private static boolean OutputToFile = false;

    private static PrintWriter pwriter;
    private static PrintWriter accesspwriter;

    public static final int INFORMATIONAL = 1;
    public static final int WARNING = 2;
    public static final int CRITICALERROR = 3;
    public static final int FATAL = 4;
    public static final int DEBUG = 5;
    public static final int ACCESS = 10;

    private static final String informational = "<I>";
    private static final String warning = "<W>";
    private static final String criticalerror = "<CE>";
    private static final String fatal = "<F>";
    private static final String debug = "<D>";
    private static final String access = "<A>";


    static {
        ResourceBundle rb = UIPropertyManager.getProperties();
        //Get the various values from the properties file
        if(rb != null) {
            // new Boolean(String) is true only for "true" in any letter case, so any other value
            // turns the setting off.
            Debug = new Boolean(rb.getString("SRM.DebugMode")).booleanValue();
            Access = new Boolean(rb.getString("SRM.AccessMode")).booleanValue();
            OutputToConsole = new Boolean(rb.getString("SRM.Output_ToConsole")).booleanValue();
            OutputToFile = new Boolean(rb.getString("SRM.Output_ToFile")).booleanValue();
            Append = new Boolean(rb.getString("SRM.Output_Append")).booleanValue();
        }
        // When debug or access logging is on but neither target is chosen, the console is forced
        // on so that messages are not lost.
        if((Debug || Access) && (!OutputToConsole && !OutputToFile)) {
            OutputToConsole = true;
        }
        if(OutputToFile) { 
           initLogFiles();
        }
    }

    public static boolean getOutputToConsoleFlag() {
        return OutputToConsole;
    }

    public static void outputToConsole(boolean flag) {
        OutputToConsole = flag;
    }

    public static void outputToFile(boolean flag) {
        // Log files are opened only when file output goes from off to on; turning it off clears
        // the flag but leaves the writers open.
        if(!OutputToFile && flag) { OutputToFile = true; initLogFiles(); }
        else { OutputToFile = flag; }
    }

    public static boolean getOutputToFileFlag() {
        return OutputToFile;
    }

    public static void enableAccessLogging(boolean flag) {
        Access = flag;
    }

    public static void enableDebugLogging(boolean flag) {
        Debug = flag;
    }

    /**
     * Append stays false afterwards, so the reopen truncates both logs, and so does any later
     * reopen.
     */
    public static void clearLogFiles() {
        Append = false;
        initLogFiles();
    }

    /**
     * Both files are opened in the directory from makeDirectories, appending or truncating
     * according to Append. The PrintWriters are built with auto-flush set. A null application root
     * turns file output off, and any exception falls back to console-only output after the stack
     * trace is printed.
     */
    private static void initLogFiles() {
        try {
            closeLogFiles();
            String applicationroot = FileHelper.getApplicationRoot();
            if(applicationroot != null) {
                File directories = makeDirectories(applicationroot);
                File file = createFile(directories, "srm.log");
                FileWriter fwriter = null;

                if(Append) {
                    fwriter = new FileWriter(file.toString(),true);
                } else {
                    fwriter = new FileWriter(file.toString());
                }

                pwriter = new PrintWriter(fwriter, true);

                file = createFile(directories, "access.log");
                FileWriter accesswriter = null;

                if(Append) {
                    accesswriter = new FileWriter(file.toString(),true);
                } else {
                    accesswriter = new FileWriter(file.toString());
                }

                accesspwriter = new PrintWriter(accesswriter, true);
            } else {
                OutputToFile = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            OutputToFile = false;
            OutputToConsole = true;
        }
    }

    /**
     * The directory comes from the SRM.LogDirectory property and is created, with any missing
     * parents, if it does not exist yet.
     */
    private static File makeDirectories(String approot)
            throws Exception {
        String logDirectory = UIPropertyManager.getProperties().getString("SRM.LogDirectory");
        File filetemp = new File(logDirectory);
        if(!filetemp.exists()) {
            filetemp.mkdirs();
        }
        return filetemp;
    }

    private static File createFile(File filetemp, String filename) throws Exception {
        filename = filename.trim();
        File file = new File(filetemp, filename);
        return file;
    }

    public static void write(Throwable e) {
        // A Throwable is logged by its localized message under the debug tag.
        if(!Debug && !Access) { return; }
        route(getCurrentDateTime(),debug,e.getLocalizedMessage());
    }
    
    public static void write(String message) {
        if(!Debug && !Access) { return; }
        route(getCurrentDateTime(),debug,message);
    }

    public static void write(String message, int priority) {
        if(!Debug && !Access) { return; }
        route(getCurrentDateTime(), getPriority(priority), message);
    }

    public static void write(String handlerclassname, String message) {
        if(!Debug && !Access) { return; }
        route(getCurrentDateTime(), debug, handlerclassname+":"+message);
    }

    public static void write(String handlerclassname, String message, int priority) {
        if(!Debug && !Access) { return; }
        route(getCurrentDateTime(), getPriority(priority), handlerclassname+":"+message);
    }

    /**
    * Utility function to log messages prefixed with the session id, or with the XDConnection id when one is bound to the session
    */ 
	public static void writeWithSessionId(PageRequest request, String message, int priority) {
		// The prefix is "Session#" plus the servlet session id, or plus the connection id when an
		// XDConnection is stored under "ExploreNet.XDConnection". Any exception, for example from
		// a missing request, drops the message without logging it.
		if(!Debug && !Access) { return; }
        try {
           String sessionId = request.getServletRequest().getSession().getId();
           XDConnection con = (XDConnection)request.getServletRequest().getSession().getAttribute("ExploreNet.XDConnection");
           if (con != null)
           {
			   sessionId = con.getConnectionID();
		   }
           message = "Session#" + sessionId + " " + message;
           route(getCurrentDateTime(), getPriority(priority), message);
    	}
    	catch(Exception e)
		{
			//Silently ignore
		}
	}	

    private static void closeLogFiles() {
        if(pwriter != null) {
            pwriter.close();
            if(accesspwriter != null) {
                accesspwriter.close();
            }
        }
    }

    /**
     * Codes with no case of their own, such as 0 or 6, fall back to the debug tag "<D>".
     */
    private static String getPriority(int priority) {
        String prioritystr = debug;
        switch(priority) {
            case INFORMATIONAL: prioritystr = informational;
                    break;
            case WARNING: prioritystr = warning;
                    break;
            case CRITICALERROR: prioritystr = criticalerror;
                    break;
            case FATAL: prioritystr = fatal;
                    break;
            case DEBUG: prioritystr = debug;
                    break;
            case ACCESS:    prioritystr = access;
                        break;
            default:
                    break;
        }        
        return prioritystr;
    }

    private static String getCurrentDateTime()
    {
        return composeTimestamp(null, null);
    }

    /**
     * Access lines go to access.log as timestamp plus message, with no separator beyond the "] "
     * that ends the timestamp. An access-tagged line while Access is off goes to srm.log only if
     * Debug is on. The console line is printed whenever console output is on, whichever file
     * branch was taken.
     */
    private static void route(String date,String priority,String message) {
        if(OutputToFile) {
            if(priority.equals(access) && Access) {
                // Write access log to access.log
                accesspwriter.println(date+message); accesspwriter.flush();
            } else if (Debug) {
                // Debug is enabled. Write all logs to debug log and to console (if chosen)
                pwriter.println(date+" :\t"+priority+" :\t"+message); pwriter.flush();
            }
        }
        if(OutputToConsole) {
            System.out.println(date+" :\t"+priority+" :\t"+message);
        }
    }

    /**
     * Builds "[MM/DD/YYYY HH:MM:SS.mmm] ", adding "/threadName" inside the brackets and "<tag> "
     * after them when these are given.
     */
    private static String composeTimestamp(String tag, String threadName)
    {
        StringBuffer strbuf = new StringBuffer("");

        Calendar cal = Calendar.getInstance();

        strbuf.append('[');
        // Calendar.MONTH counts from zero, so January, which is 0, is written as "01".
        strbuf.append(toTwoDigits(cal.get(Calendar.MONTH) + 1));
        strbuf.append('/');
        strbuf.append(toTwoDigits(cal.get(Calendar.DATE)));
        strbuf.append('/');
        strbuf.append(cal.get(Calendar.YEAR));
        strbuf.append(' ');
        strbuf.append(toTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
        strbuf.append(':');
        strbuf.append(toTwoDigits(cal.get(Calendar.MINUTE)));
        strbuf.append(':');
        strbuf.append(toTwoDigits(cal.get(Calendar.SECOND)));
        strbuf.append('.');
        strbuf.append(toThreeDigits(cal.get(Calendar.MILLISECOND)));
        if (threadName != null)
        {
            strbuf.append('/');
            strbuf.append(threadName);
        }
        strbuf.append("] ");

        if (tag != null)
        {
            strbuf.append('<');

            strbuf.append(tag);

            strbuf.append("> ");
        }
        return strbuf.toString();
    }

    /**
     * Pads to two digits, so 5 gives "05" and 12 stays "12".
     */
    private static String toTwoDigits(int x) {
        return (x < 10 ? "0" : "") + x;
    }

    private static String toThreeDigits(int x) {
        // Pads to three digits, so 7 gives "007" and 45 gives "045".
        return (x < 100 ? (x < 10 ? "00" : "0") : "") + x;
    }

}
