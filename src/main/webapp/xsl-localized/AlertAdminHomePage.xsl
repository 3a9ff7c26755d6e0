<?xml version="1.0"?>
<!-- The alerts home (the user's, page AlertHomePage, and the administrator's): the inbox, the
     subscriptions (to change, end or begin) and the alert definitions, the archived alerts, and for
     the administrator the links to define an alert and to the housekeeping jobs. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/*[View]"/>
  <xsl:variable name="page" select="substring-before(local-name($c), 'Component')"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Alerts</title></head>
      <body>
        <h1>Alerts</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>
          <a href="{$go}changeview&amp;VIEW=inbox">Inbox</a> |
          <a href="{$go}changeview&amp;VIEW=subscription">Subscriptions</a> |
          <a href="{$go}changeview&amp;VIEW=definition">Definitions</a> |
          <a href="xslt?page=ArchivedItemsPage&amp;EVENT=load&amp;invokerPage={$page}">Archived alerts</a>
          <xsl:if test="$c/UserInfo/@isadmin = 'true'"> |
            <a href="xslt?page=AlertConfigurationPage&amp;EVENT=load&amp;invokerPage={$page}">Define an alert</a> |
            <a href="xslt?page=HouseKeepingResultsPage&amp;EVENT=load&amp;invokerPage={$page}">Housekeeping jobs</a>
          </xsl:if>
        </p>
        <xsl:apply-templates select="$c/InboxEntries | $c/CurrentSubscriptions | $c/AlertDefinitions"/>
      </body>
    </html>
  </xsl:template>

  <!-- the inbox: alert type, entries to select, mark, archive, save, delete or forward, paging and sorting -->
  <xsl:template match="InboxEntries">
    <h2>Inbox</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="EVENT" value="applyalerttype"/>
      Alert type
      <select name="SELECTED_ALERT_TYPE">
        <option value="ALL">All</option>
        <xsl:for-each select="../AlertTypes/Type">
          <option value="{.}"><xsl:if test=". = ../@selectedtype"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
        </xsl:for-each>
      </select>
      <input type="submit" value="Show"/>
    </form>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <table border="1">
        <tr>
          <th/>
          <xsl:for-each select="../InboxHeader/Header">
            <th>
              <xsl:choose>
                <xsl:when test="@sortdir">
                  <a href="{$go}{substring('ascsortdscsort', 1 + 7 * (@sortdir = 'ascsort'), 7)}&amp;SELECTED_SORT_COLUMN={@label}"><xsl:value-of select="@value"/></a>
                </xsl:when>
                <xsl:otherwise><xsl:value-of select="@value"/></xsl:otherwise>
              </xsl:choose>
            </th>
          </xsl:for-each>
          <th/>
        </tr>
        <xsl:for-each select="Entry">
          <tr>
            <td><input type="checkbox" name="selected_row" value="o_{@row_id}_{@log_id}">
              <xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input></td>
            <xsl:for-each select="Col[@label != 'detail' or ../../../InboxHeader/Header/@label = 'detail']">
              <td><xsl:value-of select="."/></td>
            </xsl:for-each>
            <td>
              <a href="{$go}detail&amp;SELECTED_ROW_INDEX={@row_id}&amp;SELECTED_LOG_ID={@log_id}">detail</a> |
              <a href="{$go}action&amp;SELECTED_ROW_INDEX={@row_id}&amp;SELECTED_LOG_ID={@log_id}">action</a>
            </td>
          </tr>
        </xsl:for-each>
      </table>
      <p>Items <xsl:value-of select="@startindex"/> to <xsl:value-of select="@endindex"/>
        <xsl:if test="../NumberOfItems &gt;= 0"> of <xsl:value-of select="../NumberOfItems"/></xsl:if>
        (page <xsl:value-of select="../NumberOfPages/@currentpagenumber"/>)</p>
      <button type="submit" name="EVENT" value="markasread">Mark read</button>
      <button type="submit" name="EVENT" value="markasnew">Mark new</button>
      <button type="submit" name="EVENT" value="archive">Archive</button>
      <button type="submit" name="EVENT" value="save">Save</button>
      <button type="submit" name="EVENT" value="delete">Delete</button>
      <button type="submit" name="EVENT" value="forward">Forward</button>
    </form>
    <p>
      <xsl:if test="@hasprevious = 'true'"><a href="{$go}previous">Previous</a> | </xsl:if>
      <xsl:if test="@hasnext = 'true'"><a href="{$go}next">Next</a> | </xsl:if>
      <a href="{$go}count">Count</a> |
      <xsl:choose>
        <xsl:when test="@showNotification = 'true'"><a href="{$go}hideNotificationMsg">Hide messages</a></xsl:when>
        <xsl:otherwise><a href="{$go}showNotificationMsg">Show messages</a></xsl:otherwise>
      </xsl:choose>
    </p>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="EVENT" value="jumptopage"/>
      Page <input type="text" name="DESTINATION_PAGE_NUMBER" size="3"/> <input type="submit" value="Go"/>
    </form>
  </xsl:template>

  <!-- the subscriptions: the user's and the groups' (to unsubscribe) and the alerts to subscribe to -->
  <xsl:template match="CurrentSubscriptions">
    <h2>Subscriptions</h2>
    <ul>
      <xsl:for-each select="Alert">
        <li>
          <xsl:if test="@isgroupsub = 'true'">(group) </xsl:if>
          <b><xsl:value-of select="@alertname"/></b> - <xsl:value-of select="@description"/>
          <xsl:if test="not(@isgroupsub = 'true')">
            (<a href="xslt?page=SubscriptionConfigurationPage&amp;EVENT=load&amp;ALERT_NAME={@alertname}&amp;EDIT_OPTIONS=true&amp;invokerPage={$page}">options</a> |
            <a href="{$go}unsubscribe&amp;SELECTED_SUB={@alertname}">unsubscribe</a>)
          </xsl:if>
        </li>
      </xsl:for-each>
    </ul>
    <p>
      <xsl:if test="@hasprevious = 'true'"><a href="{$go}currsubprevious">Previous</a> </xsl:if>
      <xsl:if test="@hasnext = 'true'"><a href="{$go}currsubnext">Next</a></xsl:if>
    </p>
    <h2>Alerts to subscribe to</h2>
    <ul>
      <xsl:for-each select="../AvailableSubscriptions/Alert">
        <li><b><xsl:value-of select="@alertname"/></b> - <xsl:value-of select="@description"/>
          (<a href="xslt?page=SubscriptionConfigurationPage&amp;EVENT=load&amp;ALERT_NAME={@alertname}&amp;invokerPage={$page}">subscribe</a>)</li>
      </xsl:for-each>
    </ul>
    <p>
      <xsl:if test="../AvailableSubscriptions/@hasprevious = 'true'"><a href="{$go}availsubprevious">Previous</a> </xsl:if>
      <xsl:if test="../AvailableSubscriptions/@hasnext = 'true'"><a href="{$go}availsubnext">Next</a></xsl:if>
    </p>
  </xsl:template>

  <!-- the alert definitions: to modify, or to select and delete -->
  <xsl:template match="AlertDefinitions">
    <h2>Alert definitions</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <table border="1">
        <tr><th/><th>Alert</th><th>Description</th></tr>
        <xsl:for-each select="Alert">
          <tr>
            <td><input type="checkbox" name="selected_row" value="{@row_id}_{@alertname}"/></td>
            <td><a href="xslt?page=AlertConfigurationPage&amp;EVENT=load&amp;EDIT_DEFINITION=true&amp;ALERT_NAME={@row_id}_{@alertname}&amp;invokerPage={$page}"><xsl:value-of select="@alertname"/></a></td>
            <td><xsl:value-of select="@description"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <p>Alerts <xsl:value-of select="@startindex"/> to <xsl:value-of select="@endindex"/> of <xsl:value-of select="../NumberOfItems"/></p>
      <button type="submit" name="EVENT" value="trydefdelete">Delete unless in an inbox</button>
      <button type="submit" name="EVENT" value="defdelete">Delete</button>
    </form>
    <p>
      <xsl:if test="@hasprevious = 'true'"><a href="{$go}defprevious">Previous</a> | </xsl:if>
      <xsl:if test="@hasnext = 'true'"><a href="{$go}defnext">Next</a> | </xsl:if>
      <a href="{$go}defcount">Count</a>
    </p>
  </xsl:template>
</xsl:stylesheet>
