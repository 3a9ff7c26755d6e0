<?xml version="1.0"?>
<!-- The alert definition wizard: general options (with the class and configuration pickers), the
     timer, the classification (and its action handler), the notification message, the condition,
     the permitted groups and the subscribed users and groups. Each step posts its fields with the
     next, previous or finish event. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/AlertConfigurationComponent"/>
  <xsl:variable name="go" select="'xslt?page=AlertConfigurationPage&amp;EVENT='"/>

  <xsl:template match="/">
    <html>
      <head><title>Define an alert</title></head>
      <body>
        <h1>Define an alert</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>
          <xsl:for-each select="$c/wizardSteps/step">
            <xsl:if test="position() &gt; 1"> &gt; </xsl:if>
            <xsl:choose>
              <xsl:when test="@status = 'current'"><b><xsl:value-of select="@stepid"/></b></xsl:when>
              <xsl:otherwise><xsl:value-of select="@stepid"/></xsl:otherwise>
            </xsl:choose>
          </xsl:for-each>
        </p>
        <xsl:apply-templates select="$c/GeneralOptions | $c/AlertTimer | $c/AlertClassifications | $c/NotificationMessage | $c/ConditionDefinition | $c/AlertPermissions | $c/AlertSubscriptions"/>
        <p><a href="xslt?page={$c/SessionInfo/@ReturnURL}&amp;EVENT=changeview&amp;VIEW=definition">Back to the alerts</a></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="buttons">
    <xsl:param name="finish"/>
    <p>
      <xsl:if test="not(self::GeneralOptions)"><button type="submit" name="EVENT" value="previousstep">Previous</button></xsl:if>
      <xsl:if test="not(self::AlertSubscriptions)"><button type="submit" name="EVENT" value="nextstep">Next</button></xsl:if>
      <xsl:if test="$finish">
        <input type="hidden" name="FINISH_STEP" value="{$finish}"/>
        <button type="submit" name="EVENT" value="finish">Finish</button>
      </xsl:if>
    </p>
  </xsl:template>

  <xsl:template name="checkbox">
    <xsl:param name="name"/>
    <label><input type="checkbox" name="{$name}" value="true">
      <xsl:if test="@value = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
      <xsl:value-of select="@label"/></label><br/>
  </xsl:template>

  <xsl:template match="GeneralOptions">
    <h2>General options</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <p><xsl:value-of select="AlertName/@label"/> <input type="text" name="alertname" value="{AlertName/@value}"/></p>
      <p><xsl:value-of select="AlertDescription/@label"/> <input type="text" name="alertdescription" value="{AlertDescription/@value}" size="60"/></p>
      <p><xsl:value-of select="AlertType/@label"/>
        <select name="alerttype">
          <option value="edit">on changes of the class's items</option>
          <option value="external"><xsl:if test="AlertType/@value = 'external'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>external</option>
        </select></p>
      <p><xsl:value-of select="AlertClass/@label"/> <input type="text" name="alertclass" value="{AlertClass/@value}"/>
        <a href="xslt?page=AlertCategoryBrowserPage&amp;EVENT=init&amp;invokerForm=alertform&amp;invokerComponent=AlertConfigurationComponent">Choose a class</a></p>
      <p><xsl:value-of select="AlertConfig/@label"/> <input type="text" name="DISPLAYFORM" value="{AlertConfig/@value}"/>
        <xsl:if test="AlertClass/@value">
          <a href="{$go}loadformselector&amp;classlabel={AlertClass/@value}&amp;invokerForm=alertform">Configurations of <xsl:value-of select="AlertClass/@value"/></a>
        </xsl:if></p>
      <p>
        <xsl:for-each select="AlertPublic"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alertpublic'"/></xsl:call-template></xsl:for-each>
        <xsl:for-each select="AlertActive"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alertactive'"/></xsl:call-template></xsl:for-each>
        <xsl:for-each select="AlertRepeatable"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alertrepeatable'"/></xsl:call-template></xsl:for-each>
        <xsl:for-each select="AlertSubscribable"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alertsubscribable'"/></xsl:call-template></xsl:for-each>
        <xsl:for-each select="AlertUseDefaultInbox"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alertuseinbox'"/></xsl:call-template></xsl:for-each>
        <xsl:for-each select="AlertTimer"><xsl:call-template name="checkbox"><xsl:with-param name="name" select="'alerttimer'"/></xsl:call-template></xsl:for-each>
      </p>
      <xsl:call-template name="buttons"/>
    </form>
  </xsl:template>

  <xsl:template match="AlertTimer">
    <h2>Timer</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <xsl:call-template name="timer"/>
      <xsl:call-template name="buttons"/>
    </form>
  </xsl:template>

  <!-- the schedule fields of a timer (also the housekeeping job's page) -->
  <xsl:template name="timer">
    <p>Runs
      <xsl:for-each select="TimerDetails">
        <label><input type="radio" name="FREQUENCY" value="daily"><xsl:if test="@daily"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> daily</label>
        <label><input type="radio" name="FREQUENCY" value="weekly"><xsl:if test="@weekly"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> weekly</label>
        <label><input type="radio" name="FREQUENCY" value="monthly"><xsl:if test="@monthly"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> monthly</label>
        on day <input type="text" name="TIMER_DAY" value="{@day}" size="3"/>
        at <input type="text" name="TIMER_HOUR" value="{@hour}" size="3"/>:<input type="text" name="TIMER_MINUTE" value="{@minute}" size="3"/>
        year <input type="text" name="TIMER_YEAR" value="{@year}" size="5"/>
      </xsl:for-each></p>
    <p>From <input type="text" name="TIMER_START_TIME" value="{StartTime/@starttime}"/>
      to <input type="text" name="TIMER_END_TIME" value="{EndTime/@endtime}"/>
      (<xsl:value-of select="XDLocaleInfo/@DateFormat"/><xsl:text> </xsl:text><xsl:value-of select="XDLocaleInfo/@TimeFormat"/>)</p>
    <p>Time zone
      <select name="TIMER_TIMEZONE">
        <xsl:for-each select="TimeZone/Zone">
          <option value="{.}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
        </xsl:for-each>
      </select></p>
    <p>Mail the result to <input type="text" name="TIMER_EMAIL" value="{Email/@email}"/>
      <select name="TIMER_EMAILSTATUS">
        <xsl:for-each select="EmailStatus/Status">
          <option value="{.}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
        </xsl:for-each>
      </select></p>
  </xsl:template>

  <!-- the classifications: ALLCLASSIFS lists them all ({ID=..,TYPE=noop|insert|modify|delete,NAME=..,ACTIONNAME=..,ACTIONHANDLER=..}|...) -->
  <xsl:template match="AlertClassifications">
    <h2>Classification</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <table border="1">
        <tr><th/><th>Classification</th><th>Action</th><th>Action handler</th></tr>
        <xsl:for-each select="Classification">
          <tr>
            <td><input type="radio" name="SELECTEDCLASSIFID" value="{@id}"><xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input></td>
            <td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@actionname"/></td><td><xsl:value-of select="@actionhandler"/></td>
          </tr>
        </xsl:for-each>
        <tr><td><input type="radio" name="SELECTEDCLASSIFID" value="{count(Classification)}"/></td><td colspan="3">a new one, added below with ID=<xsl:value-of select="count(Classification)"/></td></tr>
      </table>
      <p>Classifications (change TYPE to modify or delete; add {ID=<xsl:value-of select="count(Classification)"/>,TYPE=insert,NAME=...,ACTIONNAME=...,ACTIONHANDLER=...}|):<br/>
        <textarea name="ALLCLASSIFS" rows="6" cols="100"><xsl:for-each select="Classification">{ID=<xsl:value-of select="@id"/>,TYPE=<xsl:value-of select="@operation"/>,NAME=<xsl:value-of select="@name"/>,ACTIONNAME=<xsl:value-of select="@actionname"/>,ACTIONHANDLER=<xsl:value-of select="@actionhandler"/>}|<xsl:if test="position() != last()"><xsl:text>
</xsl:text></xsl:if></xsl:for-each></textarea></p>
      <xsl:call-template name="buttons"/>
    </form>
  </xsl:template>

  <xsl:template match="NotificationMessage">
    <h2>Notification message</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <p><textarea name="notifmessage" rows="4" cols="80"><xsl:value-of select="Message"/></textarea></p>
      <p>Variables: <xsl:for-each select="Properties/Prop"><xsl:value-of select="@label"/> ${<xsl:value-of select="@dbname"/>}<xsl:if test="position() != last()">, </xsl:if></xsl:for-each></p>
      <xsl:call-template name="buttons"><xsl:with-param name="finish" select="'notificationmsg'"/></xsl:call-template>
    </form>
  </xsl:template>

  <!-- the conditions: create or change simple ones (compared with a constant, a variable or another
       attribute) and compound ones, save one as the alert's condition, delete -->
  <xsl:template match="ConditionDefinition">
    <h2>Condition</h2>
    <table border="1">
      <tr><th>Id</th><th>Condition</th><th/></tr>
      <xsl:for-each select="CurrentConditions/Condition">
        <tr>
          <td><xsl:value-of select="@id"/></td>
          <td><xsl:value-of select="."/><xsl:if test="@saved = 'true'"> [saved]</xsl:if></td>
          <td><a href="{$go}save&amp;CONDITION_ID={@id}">Save as the condition</a> |
            <a href="{$go}delete&amp;CONDITION_ID={@id}">Delete</a></td>
        </tr>
      </xsl:for-each>
    </table>
    <xsl:call-template name="simple"><xsl:with-param name="kind" select="'ISCONSTANT'"/><xsl:with-param name="what" select="'a constant'"/></xsl:call-template>
    <xsl:call-template name="simple"><xsl:with-param name="kind" select="'ISVARIABLE'"/><xsl:with-param name="what" select="'a variable (its default)'"/></xsl:call-template>
    <xsl:call-template name="simple"><xsl:with-param name="kind" select="'ISATTRIBUTE'"/><xsl:with-param name="what" select="'another attribute'"/></xsl:call-template>
    <xsl:if test="count(CurrentConditions/Condition) &gt; 1">
      <form method="post" action="xslt">
        <input type="hidden" name="page" value="AlertConfigurationPage"/>
        <input type="hidden" name="CONDITION_TYPE" value="compound"/>
        Join <xsl:call-template name="conditions"><xsl:with-param name="name" select="'LHS'"/></xsl:call-template>
        <select name="OPERATOR"><xsl:for-each select="ConditionOperators/CompoundOperator/Operator"><option><xsl:value-of select="."/></option></xsl:for-each></select>
        <xsl:call-template name="conditions"><xsl:with-param name="name" select="'RHS'"/></xsl:call-template>
        <button type="submit" name="EVENT" value="create">Create</button>
        <button type="submit" name="EVENT" value="modify">Change condition</button>
        <xsl:call-template name="conditions"><xsl:with-param name="name" select="'CONDITION_ID'"/></xsl:call-template>
      </form>
    </xsl:if>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <xsl:call-template name="buttons"><xsl:with-param name="finish" select="'condition'"/></xsl:call-template>
    </form>
  </xsl:template>

  <xsl:template name="simple">
    <xsl:param name="kind"/>
    <xsl:param name="what"/>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <input type="hidden" name="CONDITION_TYPE" value="simple"/>
      <input type="hidden" name="ISCONSTANT" value="{$kind = 'ISCONSTANT'}"/>
      <input type="hidden" name="ISVARIABLE" value="{$kind = 'ISVARIABLE'}"/>
      <input type="hidden" name="ISATTRIBUTE" value="{$kind = 'ISATTRIBUTE'}"/>
      <xsl:call-template name="properties"><xsl:with-param name="name" select="'LHS'"/></xsl:call-template>
      <select name="PREEDITLHS"><option value="false">new</option><option value="true">old</option></select>
      <select name="OPERATOR"><xsl:for-each select="ConditionOperators/SimpleOperator/Operator"><option><xsl:value-of select="."/></option></xsl:for-each></select>
      <xsl:choose>
        <xsl:when test="$kind = 'ISATTRIBUTE'">
          <xsl:call-template name="properties"><xsl:with-param name="name" select="'RHS'"/></xsl:call-template>
          <select name="PREEDITRHS"><option value="false">new</option><option value="true">old</option></select>
        </xsl:when>
        <xsl:otherwise>
          <input type="text" name="RHS"/>
          <input type="hidden" name="PREEDITRHS" value="false"/>
        </xsl:otherwise>
      </xsl:choose>
      (compared with <xsl:value-of select="$what"/>)
      <button type="submit" name="EVENT" value="create">Create</button>
      <xsl:if test="CurrentConditions/Condition">
        <button type="submit" name="EVENT" value="modify">Change condition</button>
        <xsl:call-template name="conditions"><xsl:with-param name="name" select="'CONDITION_ID'"/></xsl:call-template>
      </xsl:if>
    </form>
  </xsl:template>

  <xsl:template name="properties">
    <xsl:param name="name"/>
    <select name="{$name}"><xsl:for-each select="Properties/Prop"><option value="{@dbname}"><xsl:value-of select="@label"/></option></xsl:for-each></select>
  </xsl:template>

  <xsl:template name="conditions">
    <xsl:param name="name"/>
    <select name="{$name}"><xsl:for-each select="CurrentConditions/Condition"><option value="{@id}"><xsl:value-of select="@id"/></option></xsl:for-each></select>
  </xsl:template>

  <xsl:template match="AlertPermissions">
    <h2>Permitted groups</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <p>
        <xsl:for-each select="AvailableGroups/Group">
          <label><input type="checkbox" name="PERMITTED_GROUPS" value="{@name}">
            <xsl:if test="../../PermittedGroups/Group/@name = current()/@name"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
            <xsl:value-of select="@name"/></label><br/>
        </xsl:for-each>
      </p>
      <xsl:call-template name="buttons"><xsl:with-param name="finish" select="'permissions'"/></xsl:call-template>
    </form>
  </xsl:template>

  <!-- the subscribers: groups and users (the permitted ones, or all) -->
  <xsl:template match="AlertSubscriptions">
    <h2>Subscriptions</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="AlertConfigurationPage"/>
      <p>Groups:
        <xsl:for-each select="AvailableGroups/Group[not(@name = preceding-sibling::Group/@name)] | SubscribedGroups/Group[not(@name = ../../AvailableGroups/Group/@name)]">
          <label><input type="checkbox" name="SUBSCRIBED_GROUPS" value="{@name}">
            <xsl:if test="../../SubscribedGroups/Group/@name = current()/@name"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
            <xsl:value-of select="@name"/></label>
        </xsl:for-each>
        <select name="SELECTED_GROUP"><option value="permitted">permitted</option><option value="all"><xsl:if test="AvailableGroups/@selected = 'all'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>all</option></select>
        <button type="submit" name="EVENT" value="applygroup">Show groups</button></p>
      <p>Users:
        <xsl:for-each select="AvailableUsers/User[not(@name = preceding-sibling::User/@name)] | SubscribedUsers/User[not(@name = ../../AvailableUsers/User/@name)]">
          <label><input type="checkbox" name="SUBSCRIBED_USERS" value="{@name}">
            <xsl:if test="../../SubscribedUsers/User/@name = current()/@name"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
            <xsl:value-of select="@name"/></label>
        </xsl:for-each>
        <select name="SELECTED_USER"><option value="permitted">permitted</option><option value="all"><xsl:if test="AvailableUsers/@selected = 'all'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>all</option></select>
        <button type="submit" name="EVENT" value="applyuser">Show users</button></p>
      <xsl:call-template name="buttons"><xsl:with-param name="finish" select="'subscriptions'"/></xsl:call-template>
    </form>
  </xsl:template>
</xsl:stylesheet>
