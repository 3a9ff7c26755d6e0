/*
 * Builds, at construction, the list of messages the connected user still needs to see, then serves
 * them one at a time and records which were shown. initModel picks an Oracle or DB2 query and runs
 * it for the user and their groups. It keeps each returned message unless its last display date
 * and frequency code mark it as done, or it equals one already kept. Callers step through the list
 * with setFirstMOTD and setNextMOTD, read the current entry with getNextMOTD and check
 * hasNextMOTD. updateLastDisplayDate then writes the current time for every entry flagged as
 * displayed, and getNextMOTD returns null until a cursor method has run.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDBVendorENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDStatement;
import com.i2.explore.xdapi.XDStatementItemSet;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class MOTDModel extends ExcaliburComponentModel
{
    /**
     * Starts true, so hasNextMOTD reports true before any cursor call, even when the list is
     * empty.
     */
    private boolean m_bHasNextMOTD = true;
    /**
     * Index of the next list entry to load; once an entry is loaded it is one past that entry.
     */
    private int m_nCurrentMOTDIndex;
    /**
     * Current entry; null before the first cursor call, after the list is exhausted and after
     * updateLastDisplayDate.
     */
    private MOTDData m_oMotdData;
    private Vector m_vMOTDData;
    /**
     * Row batch size passed to both the message query and the display-record query.
     */
    private int m_nBatchSize = 100;

    /**
     * User-level half of a UNION, ranked 1, with the user's object ID appended right after it.
     * Dates are compared as YYYYMMDD strings, so a message is active for the whole of its start
     * and end days, and a null end date leaves it open-ended.
     */
    final String MOTDOracleSQL1_1 = "SELECT 1 RANKING, MSG.obj_id MESSAGE_ID, s_msg_name MESSAGE_URL_NAME, s_mdu_display_freq DISPLAY_FREQUENCY, s_mdu_priority PRIORITY FROM s_msg_class MSG, s_mdu_class MDU WHERE MDU.s_mdu_usr_ptr = ";
    final String MOTDOracleSQL1_2 = " AND MDU.s_mdu_msg_ptr = MSG.obj_id AND TO_CHAR(MDU.s_mdu_start_date,'YYYYMMDD') <= TO_CHAR(sysdate,'YYYYMMDD') AND (TO_CHAR(MDU.s_mdu_end_date,'YYYYMMDD') >= TO_CHAR(sysdate,'YYYYMMDD') OR MDU.s_mdu_end_date IS NULL) UNION SELECT 2 RANKING, MSG.obj_id MESSAGE_ID, s_msg_name MESSAGE_URL_NAME, s_mug_display_freq DISPLAY_FREQUENCY, s_mug_priority PRIORITY FROM s_msg_class MSG, s_mug_class MUG WHERE ";
    /**
     * Used when the user has groups; followed by a parenthesised, comma-separated ID list.
     */
    final String MOTDOracleSQL1_3 = "MUG.s_mug_pmg_ptr IN ";
    /**
     * Used when the user has no groups, so only group-level messages with no group pointer match.
     */
    final String MOTDOracleSQL1_4 = "MUG.s_mug_pmg_ptr IS NULL ";
    /**
     * User-level rows come before group-level rows, and within each ranking higher priority comes
     * first.
     */
    final String MOTDOracleSQL1_5 = " AND MUG.s_mug_msg_ptr = MSG.obj_id AND TO_CHAR(MUG.s_mug_start_date,'YYYYMMDD') <= TO_CHAR(sysdate,'YYYYMMDD') AND (TO_CHAR(MUG.s_mug_end_date,'YYYYMMDD') >= TO_CHAR(sysdate,'YYYYMMDD') OR MUG.s_mug_end_date IS NULL) ORDER BY RANKING ASC, PRIORITY DESC";

    /**
     * Same query as the Oracle fragments, with s_cis_util_pa.date_str and current timestamp in
     * place of TO_CHAR and sysdate.
     */
    final String MOTDDB2SQL1_1 = "SELECT 1 RANKING, MSG.obj_id MESSAGE_ID, s_msg_name MESSAGE_URL_NAME, s_mdu_display_freq DISPLAY_FREQUENCY, s_mdu_priority PRIORITY FROM s_msg_class MSG, s_mdu_class MDU WHERE MDU.s_mdu_usr_ptr = ";
    final String MOTDDB2SQL1_2 = " AND MDU.s_mdu_msg_ptr = MSG.obj_id AND s_cis_util_pa.date_str(MDU.s_mdu_start_date,'YYYYMMDD') <= s_cis_util_pa.date_str(current timestamp,'YYYYMMDD') AND (s_cis_util_pa.date_str(MDU.s_mdu_end_date,'YYYYMMDD') >= s_cis_util_pa.date_str(current timestamp,'YYYYMMDD') OR MDU.s_mdu_end_date IS NULL) UNION SELECT 2 RANKING, MSG.obj_id MESSAGE_ID, s_msg_name MESSAGE_URL_NAME, s_mug_display_freq DISPLAY_FREQUENCY, s_mug_priority PRIORITY FROM s_msg_class MSG, s_mug_class MUG WHERE ";
    final String MOTDDB2SQL1_3 = "MUG.s_mug_pmg_ptr IN ";
    final String MOTDDB2SQL1_4 = "MUG.s_mug_pmg_ptr IS NULL ";
    final String MOTDDB2SQL1_5 = " AND MUG.s_mug_msg_ptr = MSG.obj_id AND s_cis_util_pa.date_str(MUG.s_mug_start_date,'YYYYMMDD') <= s_cis_util_pa.date_str(current timestamp,'YYYYMMDD') AND (s_cis_util_pa.date_str(MUG.s_mug_end_date,'YYYYMMDD') >= s_cis_util_pa.date_str(current timestamp,'YYYYMMDD') OR MUG.s_mug_end_date IS NULL) ORDER BY RANKING ASC, PRIORITY DESC";

    public MOTDModel(XDConnection xdConn) throws XDException
    {
        super(xdConn, null, null);
        // The query runs and the list fills here, so the cursor methods work as soon as the
        // constructor returns.
        initModel(xdConn);
    }

    /**
     * Example: user 7 with groups "3,4" yields "... MDU.s_mdu_usr_ptr = 7 AND ... WHERE
     * MUG.s_mug_pmg_ptr IN (3,4) AND ...". A null group list yields "MUG.s_mug_pmg_ptr IS NULL"
     * instead.
     */
    protected String getOracleSQL(String sUserObjectID, String sGroupObjectIDs)
    {
        String strSQL = MOTDOracleSQL1_1;

        strSQL = strSQL + sUserObjectID;
        strSQL = strSQL + MOTDOracleSQL1_2;

        if (sGroupObjectIDs != null)
        {
            strSQL = strSQL + MOTDOracleSQL1_3;
            strSQL = strSQL + '(' + sGroupObjectIDs + ')';
        }
        else
        {
            strSQL = strSQL + MOTDOracleSQL1_4;
        }
        strSQL = strSQL + MOTDOracleSQL1_5;

        return strSQL;
    }

    /**
     * Same assembly as getOracleSQL, using the DB2 fragments.
     */
    protected String getDB2SQL(String sUserObjectID, String sGroupObjectIDs)
    {
        String strSQL = MOTDDB2SQL1_1;

        strSQL = strSQL + sUserObjectID;
        strSQL = strSQL + MOTDDB2SQL1_2;

        if (sGroupObjectIDs != null)
        {
            strSQL = strSQL + MOTDDB2SQL1_3;
            strSQL = strSQL + '(' + sGroupObjectIDs + ')';
        }
        else
        {
            strSQL = strSQL + MOTDDB2SQL1_4;
        }
        strSQL = strSQL + MOTDDB2SQL1_5;

        return strSQL;
    }

    protected void initModel(XDConnection xdConn) throws XDException
    {
        XDUser xdUser = xdConn.getXDUser();
        String userObjectID = xdUser.getObjectID();
        String groupObjectIDs = null;
        String strSQL;

        XDGroup[] xdGroups = xdUser.getXDGroups();

        // A null or empty group array leaves groupObjectIDs null, which selects the IS NULL branch
        // rather than an empty IN list.
        if (xdGroups != null && xdGroups.length > 0)
        {
            groupObjectIDs = "";
            for (int i = 0; i < xdGroups.length; i++)
            {
                groupObjectIDs = groupObjectIDs + xdGroups[i].getObjectID();
                // The comma goes only between IDs: groups 3 and 4 give "3,4" with no trailing
                // comma.
                if (i != xdGroups.length - 1)
                {
                    groupObjectIDs = groupObjectIDs + ',';
                }
            }
        }

        // Any vendor other than Oracle gets the DB2 variant.
        if (xdConn.getDBVendor().equals(XDDBVendorENC.ORACLE))
        {
            strSQL = getOracleSQL(userObjectID, groupObjectIDs);
        }
        else
        {
            strSQL = getDB2SQL(userObjectID, groupObjectIDs);
        }

        XDStatement stmt = xdConn.createXDStatement();
        stmt.setSQL(strSQL);

        XDStatementItemSet itemSet = stmt.getXDStatementItemSet();

        itemSet.setBatchSize(m_nBatchSize);
        itemSet.executeQuery();

        m_vMOTDData = new Vector();

        // Columns 1 to 3 are read as message ID, URL and display frequency; RANKING and PRIORITY
        // only shape the ordering and are not stored.
        for (int i = 0; i < itemSet.getNumberOfRows(); i++)
        {
            MOTDData tmpMOTDData = new MOTDData();
            tmpMOTDData.setMessageID(itemSet.getStringValue(i, 1));
            String tmpURL = itemSet.getStringValue(i, 2);
            // Uses ? when the URL has no query string and & otherwise: "a.htm" becomes
            // "a.htm?I2USERNAME=<label>" and "a.htm?x=1" becomes "a.htm?x=1&I2USERNAME=<label>".
            if (tmpURL.indexOf("?") == -1)
            {
                tmpURL = tmpURL + "?";
            }
            else
            {
                tmpURL = tmpURL + "&";
            }
            tmpURL = tmpURL + "I2USERNAME=" + xdUser.getLabel();
            tmpMOTDData.setMessageURL(tmpURL);
            tmpMOTDData.setDisplayFrequency(itemSet.getStringValue(i, 3));
            // Each candidate triggers its own display-record query. Rows arrive ordered by
            // RANKING, so of two entries that MOTDData.equals treats as equal, the earlier one is
            // kept.
            if (!isMessageDisplayed(tmpMOTDData))
            {
                if (!isDuplicateMessage(tmpMOTDData))
                    m_vMOTDData.add(tmpMOTDData);
            }
        }

    }

    /**
     * Returns S_MDS_LAST_DISPLAYED_DATE from the S_MDS_CLASS record for the current user and this
     * message. Returns null when no item comes back or the first item has no such column.
     */
    private Date getLastDisplayDate(MOTDData motdData) throws XDException
    {
        XDConnection xdConn = getXDConnection();

        XDClass xdClass = xdConn.getXDClassByDBName("S_MDS_CLASS");
        XDForm xdForm = xdClass.getDefaultXDForm();

        // The user and message pointers go onto the helper form before the default form's item set
        // runs; only the first returned item is read.
        XDForm helperForm = xdForm.getHelperXDForm();
        XDFormProperty prop = helperForm.getXDFormPropertyByDBName("S_MDS_USR_PTR");

        prop.setStringValue(xdConn.getXDUser().getObjectID());

        prop = helperForm.getXDFormPropertyByDBName("S_MDS_MSG_PTR");

        prop.setStringValue(motdData.getMessageID());

        XDItemSet xdItemSet = xdForm.getXDItemSet();

        xdItemSet.setBatchSize(m_nBatchSize);
        xdItemSet.executeQuery();

        XDValue lastDisplayXDValue = null;

        if (xdItemSet.getTotalItemCount() > 0)
        {
            XDItem xdItem = xdItemSet.getXDItem(0);
            for (int j = 0; j < xdItem.getNumberOfColumns(); j++)
            {
                if (xdItem.getColumnDBName(j).equals("S_MDS_LAST_DISPLAYED_DATE"))
                {
                    lastDisplayXDValue = xdItem.getXDValue(j);
                    break;
                }
            }
        }
        if (lastDisplayXDValue == null)
            return null;
        else
            return lastDisplayXDValue.getDate();
    }

    /**
     * With no earlier display date a message is never done, and code "A" is never done. Code "O"
     * is done once any date exists, and "D" only when the last display fell on today's date. Any
     * other code counts as not displayed.
     */
    private boolean isMessageDisplayed(MOTDData motdData) throws XDException
    {
        boolean bMessageDisplayed = false;
        String displayFrequency = motdData.getDisplayFrequency();
        Date lastDisplayDate = getLastDisplayDate(motdData);

        if (lastDisplayDate != null && !displayFrequency.equals("A"))
        {
            if (displayFrequency.equals("O"))
            {
                bMessageDisplayed = true;
            }
            else if (displayFrequency.equals("D"))
            {
                try
                {
                    // Formatting both dates with a day-month-year pattern drops the time of day,
                    // so 09:00 and 17:30 on the same day match.
                    SimpleDateFormat sd = new SimpleDateFormat("ddMMMyyyy");
                    Date today = new Date();
                    String strLastDisplayDate = sd.format(lastDisplayDate);
                    String strToday = sd.format(today);

                    if (strLastDisplayDate.equals(strToday))
                        bMessageDisplayed = true;
                }
                catch (Exception e)
                {
                    // A formatting failure counts as not displayed, so the message is shown again.
                    bMessageDisplayed = false;
                }
            }
        }
        return bMessageDisplayed;
    }

    /**
     * Returns false when the list does not exist yet; otherwise scans it linearly using
     * MOTDData.equals.
     */
    private boolean isDuplicateMessage(MOTDData motdData)
    {
        if (m_vMOTDData == null)
        {
            return false;
        }

        for (int i = 0; i < m_vMOTDData.size(); i++)
        {
            MOTDData tmpMOTDData = (MOTDData) m_vMOTDData.elementAt(i);
            if (tmpMOTDData.equals(motdData))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the entry chosen by setFirstMOTD or setNextMOTD without advancing.
     */
    public MOTDData getNextMOTD()
    {
        return m_oMotdData;
    }

    /**
     * Example with two entries: entry 0 becomes current, the index moves to 1 and hasNextMOTD
     * stays true. With one entry hasNextMOTD turns false, and with none the current entry is null.
     */
    public void setFirstMOTD()
    {
        m_nCurrentMOTDIndex = 0;
        m_bHasNextMOTD = true;

        m_oMotdData = null;
        if (m_vMOTDData.size() > m_nCurrentMOTDIndex)
        {
            m_oMotdData = (MOTDData) m_vMOTDData.elementAt(m_nCurrentMOTDIndex);
            m_nCurrentMOTDIndex++;

            if (m_vMOTDData.size() <= m_nCurrentMOTDIndex)
                m_bHasNextMOTD = false;
        }
        else
        {
            m_bHasNextMOTD = false;
        }
    }

    /**
     * Flags the current entry as displayed before moving on. Continuing the two-entry example:
     * entry 0 is flagged, entry 1 becomes current, the index becomes 2 and hasNextMOTD turns
     * false. A further call leaves the current entry null.
     */
    public void setNextMOTD()
    {
        m_bHasNextMOTD = true;
        if (m_vMOTDData.size() > m_nCurrentMOTDIndex)
        {
            if (m_oMotdData != null)
                m_oMotdData.setMessageDisplayed(true);

            m_oMotdData = (MOTDData) m_vMOTDData.elementAt(m_nCurrentMOTDIndex);
            m_nCurrentMOTDIndex++;

            if (m_vMOTDData.size() <= m_nCurrentMOTDIndex)
                m_bHasNextMOTD = false;
        }
        else
        {
            m_bHasNextMOTD = false;
            m_oMotdData = null;
        }
    }

    public boolean hasNextMOTD()
    {
        return m_bHasNextMOTD;
    }

    /**
     * Flags and clears the current entry. It then writes one S_MDS_CLASS row per flagged entry,
     * holding the message ID, the current user and the current time.
     */
    public void updateLastDisplayDate() throws XDException
    {

        if (m_oMotdData != null)
        {
            m_oMotdData.setMessageDisplayed(true);
        }

        m_oMotdData = null;

        XDConnection xdConn = getXDConnection();
        XDClass xdClass = xdConn.getXDClassByDBName("S_MDS_CLASS");

        XDForm xdForm = xdClass.getDefaultXDForm();
        // Permission checking is off only for these writes and switched back on after the loop.
        xdForm.setPermissionCheckingMode(false);
        XDItemSet xdItemSet = xdForm.getXDItemSet();

        for (int i = 0; i < m_vMOTDData.size(); i++)
        {
            MOTDData tmpMOTDData = (MOTDData) m_vMOTDData.elementAt(i);
            if (tmpMOTDData.isMessageDisplayed())
            {
                // Each row is appended and then committed on its own by executeEdit.
                int row = xdItemSet.insertRowAtEnd();

                XDItem xdItem = xdItemSet.getXDItem(row);

                XDFormProperty prop = xdItem.getXDForm().getXDFormPropertyByDBName("S_MDS_MSG_PTR");
                xdItem.setStringValue(prop, tmpMOTDData.getMessageID());

                prop = xdItem.getXDForm().getXDFormPropertyByDBName("S_MDS_USR_PTR");
                xdItem.setStringValue(prop, xdConn.getXDUser().getObjectID());

                prop = xdItem.getXDForm().getXDFormPropertyByDBName("S_MDS_LAST_DISPLAYED_DATE");
                xdItem.setXDValue(prop, new XDValue(new Date()));
                xdItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
                xdItem.executeEdit();

            }
        }

        xdForm.setPermissionCheckingMode(true);
    }
}
