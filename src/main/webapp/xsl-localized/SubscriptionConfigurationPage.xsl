<?xml version="1.0"?>
<!-- Subscribing to an alert (or changing a subscription): the wizard's steps (basic options, e-mail
     notification, the items to be alerted of, the condition's variables), each posted with the
     next or previous step or finish. In the items step the alertable items (search, search patterns)
     are subscribed to or taken away again. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/SubscriptionConfigurationComponent"/>
  <xsl:variable name="state" select="$c/SessionInfo/@State"/>
  <xsl:variable name="alert" select="$c/AlertHeader/AlertDetail[1]/@value"/>
  <xsl:variable name="current" select="$c/wizardSteps/step[@status = 'current']/@stepid"/>
  <xsl:variable name="go" select="concat('xslt?page=SubscriptionConfigurationPage&amp;STATE=', $state, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Subscription</title></head>
      <body>
        <h1>Subscription to <xsl:value-of select="$alert"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <table>
          <xsl:for-each select="$c/AlertHeader/AlertDetail">
            <tr><th align="left"><xsl:value-of select="@label"/></th><td><xsl:value-of select="@value"/></td></tr>
          </xsl:for-each>
        </table>
        <p>Steps:
          <xsl:for-each select="$c/wizardSteps/step">
            <xsl:choose>
              <xsl:when test="@status = 'current'"><b><xsl:value-of select="@stepid"/></b></xsl:when>
              <xsl:otherwise><xsl:value-of select="@stepid"/></xsl:otherwise>
            </xsl:choose>
            <xsl:if test="position() != last()"> &gt; </xsl:if>
          </xsl:for-each>
        </p>
        <xsl:if test="$current = 'alertableitems'">
          <xsl:apply-templates select="/*/AvailableItemsComponent[XDForm]"/>
          <xsl:apply-templates select="/*/SubscribedItemsComponent[XDForm]"/>
        </xsl:if>
        <form method="post" action="xslt" name="subscriptionform">
          <input type="hidden" name="page" value="SubscriptionConfigurationPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <xsl:apply-templates select="$c/BasicOptions | $c/Notification | $c/AlertableItems | $c/SubVariables"/>
          <p>
            <xsl:if test="$current != 'basicoptions'"><button type="submit" name="EVENT" value="previousstep">Previous</button></xsl:if>
            <xsl:if test="$current != 'subvariables'"><button type="submit" name="EVENT" value="nextstep">Next</button></xsl:if>
            <button type="submit" name="EVENT" value="finish">Finish</button>
          </p>
        </form>
        <p><a href="xslt?page={$c/SessionInfo/@ReturnURL}&amp;EVENT=changeview&amp;VIEW=subscription">Cancel</a></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="BasicOptions">
    <h2>Basic options</h2>
    <p>Active
      <select name="ACTIVE">
        <option value="true">yes</option>
        <option value="false"><xsl:if test="Active = 'false'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>no</option>
      </select>
    </p>
    <p>Notify me
      <label><input type="checkbox" name="INBOX_NOTIFICATION" value="true"><xsl:if test="Notification/Inbox = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> in my inbox</label>
      <label><input type="checkbox" name="EMAIL_NOTIFICATION" value="true"><xsl:if test="Notification/Email = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> by e-mail</label>
    </p>
    <p>Priority
      <label><input type="radio" name="PRIORITY" value="normal"><xsl:if test="Priority != 'URGENT'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> normal</label>
      <label><input type="radio" name="PRIORITY" value="urgent"><xsl:if test="Priority = 'URGENT'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> urgent</label>
    </p>
    <p>Items
      <label><input type="radio" name="SUBSCRIBEALL" value="true"><xsl:if test="SubscribeAll = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> all</label>
      <label><input type="radio" name="SUBSCRIBEALL" value="false"><xsl:if test="SubscribeAll = 'false'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> the ones I choose</label>
    </p>
    <xsl:if test="@showforms = 'true'">
      <p>Show the alerted item in the form <input type="text" name="DISPLAYFORM" value="{DisplayForm}"/>
        (<a href="{$go}loadformselector&amp;invokerForm=subscriptionform">forms</a>: "Alert Display - " and a form's name)</p>
    </xsl:if>
  </xsl:template>

  <xsl:template match="Notification">
    <h2>E-mail notification</h2>
    <p>To <input type="text" name="EMAIL_ADDRESS" value="{EmailAddress}"/></p>
    <p>Subject <input type="text" name="EMAIL_SUBJECT" value="{EmailSubject}"/></p>
    <p>Header<br/><textarea name="EMAIL_HEADER" rows="3" cols="60"><xsl:value-of select="EmailHeader"/></textarea>
      (<a href="xslt?page=NotificationMessagePage&amp;EVENT=load&amp;ALERT_NAME={@AlertName}&amp;TARGET_FIELD=EMAIL_HEADER&amp;invokerForm=subscriptionform">the alert's properties</a>)</p>
    <p><label><input type="checkbox" name="SHOW_DETAIL" value="true"><xsl:if test="ShowDetail = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> with the detail</label></p>
  </xsl:template>

  <!-- (the items, when they can be chosen, are above) -->
  <xsl:template match="AlertableItems">
    <xsl:if test="@formexists = 'false'"><h2>Items</h2><p>The alert's items cannot be chosen: the alert is on every item.</p></xsl:if>
  </xsl:template>

  <xsl:template match="SubVariables">
    <h2>Variables</h2>
    <xsl:choose>
      <xsl:when test="@conditionexists = 'true'">
        <p>Condition: <xsl:value-of select="Script"/></p>
        <xsl:for-each select="OveridingVariables/Variable">
          <p><xsl:value-of select="@displayname"/> (default <xsl:value-of select="@defaultvalue"/>)
            <input type="text" name="sub_{@name}_{@defaultvalue}" value="{@value}"/></p>
        </xsl:for-each>
      </xsl:when>
      <xsl:otherwise><p>The alert has no condition.</p></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the items not subscribed to yet: search, search patterns, subscribe -->
  <xsl:template match="AvailableItemsComponent">
    <h2>Items to choose from</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="SubscriptionConfigurationPage"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="AvailableItemsComponent"/>
      <xsl:call-template name="items">
        <xsl:with-param name="search" select="true()"/>
      </xsl:call-template>
      <button type="submit" name="EVENT" value="search">Search</button>
      <button type="submit" name="EVENT" value="subscribeitems">Subscribe to the items checked</button>
      <button type="submit" name="EVENT" value="savepattern">Save the search as the pattern</button>
      <input type="text" name="SELECTED_PATTERN_NAME"/>
    </form>
    <p><a href="{$go}loadsavepatternsdialog&amp;invokedComponent=AvailableItemsComponent&amp;DEST_FORM_ID=subscriptionform">Search patterns</a></p>
  </xsl:template>

  <!-- the items subscribed to: take them away again -->
  <xsl:template match="SubscribedItemsComponent">
    <h2>Items subscribed to</h2>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="SubscriptionConfigurationPage"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="AvailableItemsComponent"/>
      <xsl:call-template name="items"/>
      <button type="submit" name="EVENT" value="unsubscribeitems">Take the items checked away</button>
    </form>
    <xsl:for-each select="SelectedPattern[@pattern]">
      <p>And the items of the pattern <xsl:value-of select="@pattern"/>:
        <a href="{$go}unsubscribepattern&amp;invokedComponent=SubscribedItemsComponent">take the pattern away</a></p>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="items">
    <xsl:param name="search" select="false()"/>
    <table border="1">
      <tr><th/><xsl:for-each select="XDForm/XDFormProperty"><th><xsl:value-of select="@label"/></th></xsl:for-each></tr>
      <xsl:if test="$search">
        <tr><td/><xsl:for-each select="XDForm/XDFormProperty"><td><input type="text" name="s_{@alias}" value="{@value}" size="10"/></td></xsl:for-each></tr>
      </xsl:if>
      <xsl:for-each select="XDItemSet/Row">
        <tr>
          <td><input type="checkbox" name="row_selection" value="o_{@row_id}_{@obj_id}"/></td>
          <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
