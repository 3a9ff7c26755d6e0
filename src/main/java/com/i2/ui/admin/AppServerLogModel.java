package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDServerDebugOptions;
import com.i2.explore.xdapi.XDServerLog;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

/**
 * This class holds data while doing a request from the jsps & returning back
 * with the reqd data.
 */
public class AppServerLogModel extends ExcaliburComponentModel {


    /**
     *  holds the appServerLog Ref.
     */
    private XDServerLog _appServerLog = null;

    /**
     *  holds the appServerLog Title Name.
     */
    private String _appServerLogTitle = null;

    /**
     *  holds the appServerLog Data.
     */
    private Vector _appServerLogData = null;

    /**
     *  holds the appServerLog Status.
     */
    private boolean _clearAppServerLogStatus = false;

    /**
     *  flag to check for appserver logs.
     */
    private boolean _checkForLogs = false;

    /**
     * flag to check for resync log.
     */
    private boolean _checkForResyncLog = false;

    /**
     * flag to check for log pagination.
     */
    private boolean _checkForLogPagination = false;

    /**
     * flag to check for log options.
     */
    private boolean _checkForLogOptions = false;
    /**
     * Holds the pageSize for logs.
     */
    private int _pageSize;
    /**
     * Holds the disp options for logs.
     */
    private String _dispOptions = null;

    /**
     * Holds the log file options.
     */
    private XDServerDebugOptions _appLogOptions = null;
    /**
     * Status of setting new values in appserver log file.
     */
    private boolean _logOptionsStatus = false;

    /**
     * constructor.
     * @param xdConnection holds ref to xdConnection.
     * @param state holds state id.
     * @param page holds the page name.
     */
    public AppServerLogModel(XDConnection xdConnection, String state,
            String page) {
        // Passes the connection, state id and page name straight to the base model. This class
        // keeps no copy of them.
        super(xdConnection, state, page);
    }

    /**
     * set the appServerLog Ref.
     * @param appServerLog holds the appServerLog Ref.
     */
    public void setAppServerLog(XDServerLog appServerLog) {
        // Only the reference is stored. clearAppServerLogFile acts on whatever log was set here
        // last, and does nothing while it is null.
        _appServerLog = appServerLog;
    }

    /**
     * get the appserverlog ref.
     * @return reference of appserver log.
     */
    public XDServerLog getAppServerLog() {
        return _appServerLog;
    }

    /**
     * flag to check for appserver logs.
     * @return flag to check for appserver logs.
     */
    public boolean getCheckForLogs() {
        return _checkForLogs;
    }

    /**
     * set the appServerLogs check status.
     * @param appServerCheckLog holds the appServerLogs check status.
     */
    public void setCheckForLogs(boolean appServerCheckLog) {
        _checkForLogs = appServerCheckLog;
    }

    /**
     * set the resync log check status.
     * @param checkForResyncLog flag to check for resync log.
     */
    public void setCheckForResyncLog(boolean checkForResyncLog) {
        _checkForResyncLog = checkForResyncLog;
    }

    /**
     * get the resync log check status.
     * @return flag to check for resync log.
     */
    public boolean getCheckForResyncLog() {
        return _checkForResyncLog;
    }

    /**
     * set the log pagination status.
     * @param checkForLogPagination check for pagination in logs.
     */
    public void setCheckForLogPagination(boolean checkForLogPagination) {
        _checkForLogPagination = checkForLogPagination;
    }

    /**
     * get the log pagination status.
     * @return flag to check for pagination in logs.
     */
    public boolean getCheckForLogPagination() {
        return _checkForLogPagination;
    }

    /**
     * set status to check for log options.
     * @param checkForLogOptions flag to check for log options.
     */
    public void setCheckForLogOptions(boolean checkForLogOptions) {
        _checkForLogOptions = checkForLogOptions;
    }

    /**
     * get status to check for log options.
     * @return flag to check for log options.
     */
    public boolean getCheckForLogOptions() {
        return _checkForLogOptions;
    }

    /**
     * set the appServerLog Title Name.
     * @param appServerLogTitle holds the appServerLog                      Title Name.
     */
    public void setAppServerLogTitle(String appServerLogTitle) {
        _appServerLogTitle = appServerLogTitle;
    }

    /**
     * get the appserverlog title.
     * @return String title of appserver log.
     */
    public String getAppServerLogTitle() {
        return _appServerLogTitle;
    }

    /**
     * set the appServerLog Data.
     * @param appServerLogData holds the appServerLog Data.
     */
    public void setAppServerLogData(Vector appServerLogData) {
        // The vector is kept as passed in, so later changes the caller makes to it show up in
        // getAppServerLogData.
        _appServerLogData = appServerLogData;
    }

    /**
     * get the appserverlog data.
     * @return reference of appserver log's data.
     */
    public Vector getAppServerLogData() {
        return _appServerLogData;
    }

    /**
     * clears the contents of the appserver log file.
     * @throws XDException
     */
    public void clearAppServerLogFile() throws XDException {
        String logName = "";
        // With no log set, nothing is cleared and the status flag keeps its previous value.
        if (_appServerLog != null) {
            // If clearLogFile throws, the exception propagates and the status flag stays
            // unchanged, because it is set only after this call returns.
            _appServerLog.clearLogFile();
            _clearAppServerLogStatus = true;
        }
    }

    /**
     * get the status of appserver Log file after clearing.
     * @return true if the appserver log was cleared.
     */
    public boolean getAppServerLogStatus() {
        // Only clearAppServerLogFile sets this flag, and this class never sets it back to false.
        // After one successful clear it stays true for the life of the model.
        return _clearAppServerLogStatus;
    }

    /**
     * set the page size for paginatation.
     * @param pageSize for paginatation.
     */
    public void setpageSizeForlogs(int pageSize) {
        // No range check is made, so zero or a negative size is stored as given. Before this is
        // called the value is 0.
        _pageSize = pageSize;
    }

    /**
     * get the page size for paginatation.
     * @return integer reference
     */
    public int getpageSizeForlogs() {
        return _pageSize;
    }

    /**
     * set the disp options for paginatation.
     * @param dispOptions holds the disp options for paginatation.
     */
    public void setDispOptionsForlogs(String dispOptions) {
        _dispOptions = dispOptions;
    }

    /**
     * get the disp options for paginatation.
     * @return String reference of disp options.
     */
    public String getDispOptionsForlogs() {
        return _dispOptions;
    }

    /**
     * set the status flag of appserver log options set.
     * @param logOptionsStatus holds the boolean status.
     */
    public void setAppServerLogOptionsStatus(boolean logOptionsStatus) {
        // setChangeAppServerLogOptions does not touch this flag, so callers must set it themselves
        // after applying options.
        _logOptionsStatus = logOptionsStatus;
    }

    /**
     * get the status flag of appserver log options set.
     * @return returns the appserver log options set status.
     */
    public boolean getAppServerLogOptionsStatus() {
        return _logOptionsStatus;
    }

    /**
     * set the appserver log options.
     * @param appLogOptions holds the log options.
     */
    public void setAppServerLogOptions(XDServerDebugOptions appLogOptions) {
        _appLogOptions = appLogOptions;
    }

    /**
     * get the appserver log options.
     * @return returns the appserver log options.
     */
    public XDServerDebugOptions getAppServerLogOptions() {
        return _appLogOptions;
    }

    /**
     * set the updated appserver log options.
     * @param appLogOptions holds the log options.
     * @param conn admin connection used to apply the options.
     * @throws XDException
     */
    public void setChangeAppServerLogOptions(
            XDServerDebugOptions appLogOptions,
            XDAdminConnection conn) throws XDException {
        // The server is updated first, and the local options are replaced only if that call does
        // not throw. After a failure, getAppServerLogOptions still returns the last options that
        // were applied.
        conn.setXDServerDebugOptions(appLogOptions);
        _appLogOptions = appLogOptions;

    }
}
