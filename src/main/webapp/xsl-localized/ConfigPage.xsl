<?xml version="1.0"?>
<!-- The view configuration: the forms (all, the user's own or the groups') of the classes, the
     form's properties to show or hide, and its search pattern; applying goes back to the caller's
     state (its applyconfig), cancelling to its state unchanged. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cc" select="/*/ConfigComponent"/>
  <xsl:variable name="data" select="$cc/ConfigComponentData"/>
  <xsl:variable name="state" select="$cc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ConfigPage&amp;STATE=', $state, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>View configuration</title></head>
      <body>
        <h1>View configuration of <xsl:value-of select="$data/@title"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>Show:
          <xsl:call-template name="mode"><xsl:with-param name="mode" select="'1'"/><xsl:with-param name="event" select="'showAllConfigs'"/><xsl:with-param name="label" select="'all forms'"/></xsl:call-template> |
          <xsl:call-template name="mode"><xsl:with-param name="mode" select="'2'"/><xsl:with-param name="event" select="'showUserConfigs'"/><xsl:with-param name="label" select="'my forms'"/></xsl:call-template> |
          <xsl:call-template name="mode"><xsl:with-param name="mode" select="'3'"/><xsl:with-param name="event" select="'showUserGroupConfigs'"/><xsl:with-param name="label" select="'group forms'"/></xsl:call-template>
        </p>
        <xsl:for-each select="$data/XDClassList/XDFormList">
          <div>
            <xsl:choose>
              <xsl:when test="@expanded = 'true'"><a href="{$go}collapse&amp;CLS_NAME={@class}">[-]</a></xsl:when>
              <xsl:otherwise><a href="{$go}expand&amp;CLS_NAME={@class}">[+]</a></xsl:otherwise>
            </xsl:choose>
            <xsl:text> </xsl:text><xsl:value-of select="@class"/>
            <xsl:for-each select="XDFormLabel">
              <div style="margin-left: 2em">
                <xsl:choose>
                  <xsl:when test="@currentForm = 'true'"><b><xsl:value-of select="@label"/></b></xsl:when>
                  <xsl:otherwise><a href="{$go}reload&amp;CLS_NAME={@ownertablename}&amp;changedform={@name}"><xsl:value-of select="@label"/></a></xsl:otherwise>
                </xsl:choose>
                <xsl:if test="@isPreferred = 'true'"> [preferred]</xsl:if>
              </div>
            </xsl:for-each>
          </div>
        </xsl:for-each>
        <xsl:if test="$cc/numberOfForms = '0'"><p>No forms.</p></xsl:if>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="ConfigPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <xsl:if test="$data/FormProperties">
            <p>Properties to show:</p>
            <xsl:for-each select="$data/FormProperties/FormProperty">
              <div><label><input type="checkbox" name="formproperty" value="{@alias}">
                <xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
                <xsl:value-of select="@label"/></label></div>
            </xsl:for-each>
          </xsl:if>
          <xsl:if test="$data/PatternList">
            <p><xsl:value-of select="$data/PatternList/@label"/>
              <select name="pattern">
                <xsl:for-each select="$data/PatternList/Pattern">
                  <option value="{@patternName}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@patternLabel"/></option>
                </xsl:for-each>
              </select>
            </p>
          </xsl:if>
          <button type="submit" name="EVENT" value="apply">Apply</button>
          <button type="submit" name="EVENT" value="cancel">Cancel</button>
        </form>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="mode">
    <xsl:param name="mode"/>
    <xsl:param name="event"/>
    <xsl:param name="label"/>
    <xsl:choose>
      <xsl:when test="$data/@displayMode = $mode"><b><xsl:value-of select="$label"/></b></xsl:when>
      <xsl:otherwise><a href="{$go}{$event}"><xsl:value-of select="$label"/></a></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
