<?xml version="1.0"?>
<!-- Power search: the criteria of a class's search form (and of its related classes' tabs), the
     form and pattern to search with, and the search, clear, pattern, shortcut and dialog events. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ps" select="/*/PowerSearchComponent"/>
  <xsl:variable name="cls" select="$ps/xdClass"/>
  <xsl:variable name="state" select="$ps/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=PowerSearchPage&amp;STATE=', $state, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Search</title></head>
      <body>
        <h1>Search <xsl:value-of select="$cls/@Label"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>Tabs:
          <xsl:for-each select="$ps/RelatedInfos/RelatedInfo">
            <xsl:choose>
              <xsl:when test="@state = $state"><b><xsl:value-of select="@label"/></b></xsl:when>
              <xsl:otherwise><xsl:value-of select="@label"/></xsl:otherwise>
            </xsl:choose>
            <xsl:if test="@isroot = 'false'"> (<a href="xslt?page=PowerSearchPage&amp;STATE={@state}&amp;EVENT=removerelated">remove</a>)</xsl:if>
            <xsl:text> | </xsl:text>
          </xsl:for-each>
          <xsl:if test="$ps/RelatedInfos/RelatedInfo[@isroot = 'false']"><a href="{$go}removeallrelated">Remove all related</a></xsl:if>
        </p>
        <p>Form: <b><xsl:value-of select="$cls/@formLabel"/></b>
          <xsl:if test="$cls/@lastappliedPattern"> Pattern: <b><xsl:value-of select="$cls/@lastappliedPattern"/></b></xsl:if></p>

        <form method="post" action="xslt" id="search">
          <input type="hidden" name="page" value="PowerSearchPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="PowerSearchComponent"/>
          <input type="hidden" name="DEST_FORM_ID" value="search"/>
          <table border="1">
            <tr><th>Pick</th><th>Property</th><th>Criterion</th><th>Unit</th></tr>
            <xsl:apply-templates select="$cls/DBProperty"/>
          </table>
          <xsl:if test="$ps/RXConfigEntries/RXConfigEntry">
            <p>Search in
              <select name="REMOTE_DATABASE_INDEX">
                <option value="">this catalog</option>
                <xsl:for-each select="$ps/RXConfigEntries/RXConfigEntry">
                  <option value="{@rxIndex}"><xsl:value-of select="@rxLabel"/></option>
                </xsl:for-each>
              </select>
            </p>
          </xsl:if>
          <p>
            <button type="submit" name="EVENT" value="search">Search</button>
            <button type="submit" name="EVENT" value="clearvalues">Clear</button>
            <button type="submit" name="EVENT" value="clearalltabs">Clear all tabs</button>
          </p>
          <p>For the picked property:
            <button type="submit" name="EVENT" value="loadvalidvalues">Valid values</button>
            <button type="submit" name="EVENT" value="loadpropertyinfo">Property information</button>
            <button type="submit" name="EVENT" value="loadpointerclass">Search the pointed class</button>
          </p>
          <xsl:if test="$ps/RelatedInfos/RelatedInfo[2]">
            <p>Go to tab
              <xsl:for-each select="$ps/RelatedInfos/RelatedInfo">
                <label><input type="radio" name="NEXT_STATE" value="{@state}"/><xsl:value-of select="@label"/></label>
              </xsl:for-each>
              <button type="submit" name="EVENT" value="loadsearchrelated">Go</button>
            </p>
          </xsl:if>
          <xsl:if test="$cls/FormTypes">
            <p>Form
              <select name="VIEW_NAME">
                <xsl:for-each select="$cls/FormTypes/FormType">
                  <option value="{@name}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@label"/></option>
                </xsl:for-each>
              </select>
              <button type="submit" name="EVENT" value="changeForm">Change form</button>
            </p>
          </xsl:if>
          <p>
            <button type="submit" name="EVENT" value="loadconfigs">Configure the view</button>
            <button type="submit" name="EVENT" value="loadrelated">Search a related class</button>
            <a href="xslt?page=SearchNavigatorTreePage&amp;EVENT=load&amp;CLS_NAME={$cls/@dbname}&amp;STATE={$state}">Navigator tree</a>
            <button type="submit" name="EVENT" value="loadsavepatternsdialog">Saved patterns</button>
            <button type="submit" name="EVENT" value="loaddeletepatternsdialog">Delete a pattern</button>
          </p>
          <p>Pattern name <input type="text" name="SELECTED_PATTERN_NAME"/>
            <button type="submit" name="EVENT" value="savepattern">Save the criteria as a pattern</button></p>
          <p>Shortcut name <input type="text" name="SHORTCUT_NAME"/>
            <button type="submit" name="EVENT" value="saveasshortcut">Save as shortcut</button></p>
        </form>

        <xsl:if test="$cls/SearchPatterns">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="PowerSearchPage"/>
            <input type="hidden" name="STATE" value="{$state}"/>
            <input type="hidden" name="EVENT" value="changePattern"/>
            Pattern
            <select name="PATTERN_NAME">
              <xsl:for-each select="$cls/SearchPatterns/SearchPattern">
                <option value="{@patternName}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@patternLabel"/></option>
              </xsl:for-each>
            </select>
            <input type="submit" value="Apply pattern"/>
          </form>
        </xsl:if>
        <p><a href="{$ps/SessionInfo/@ReturnURL}">Back</a></p>
      </body>
    </html>
  </xsl:template>

  <!-- a property: its criterion field (a pointer: the pointed keys' fields below it) -->
  <xsl:template match="DBProperty">
    <tr>
      <td><input type="radio" name="SELECTED_PROP" value="{@alias}"/></td>
      <td>
        <xsl:if test="@isUnderPointer = 'true'"><xsl:text>&#160;&#160;</xsl:text></xsl:if>
        <xsl:value-of select="@label"/>
        <xsl:if test="@isPointer = 'true'"> (points to <xsl:value-of select="@pointedClass"/>)</xsl:if>
      </td>
      <td>
        <xsl:choose>
          <xsl:when test="@isPointer = 'true'"/>
          <xsl:when test="@displayType = 'BOOLEAN'">
            <select name="b_{@alias}">
              <option value=""/>
              <xsl:call-template name="option"><xsl:with-param name="value" select="@LocaleValForYes"/></xsl:call-template>
              <xsl:call-template name="option"><xsl:with-param name="value" select="@LocaleValForNo"/></xsl:call-template>
              <xsl:call-template name="option"><xsl:with-param name="value" select="@ValForNone"/></xsl:call-template>
            </select>
          </xsl:when>
          <xsl:when test="ValidValues">
            <select name="s_{@alias}">
              <option value=""/>
              <xsl:for-each select="ValidValues/ValidValue">
                <xsl:call-template name="option"><xsl:with-param name="value" select="@value"/><xsl:with-param name="current" select="../../@colvalue"/></xsl:call-template>
              </xsl:for-each>
              <xsl:if test="dynPrefillValue">
                <xsl:call-template name="option"><xsl:with-param name="value" select="dynPrefillValue"/><xsl:with-param name="current" select="dynPrefillValue"/></xsl:call-template>
              </xsl:if>
            </select>
            <xsl:if test="need_more = 'Yes'"> (more in the valid values)</xsl:if>
          </xsl:when>
          <xsl:otherwise>
            <input type="text" name="s_{@alias}" value="{@colvalue}"/>
            <xsl:if test="@datevalue"> (<xsl:value-of select="@datevalue"/>)</xsl:if>
          </xsl:otherwise>
        </xsl:choose>
      </td>
      <td>
        <xsl:if test="Uoms">
          <select name="u_{@alias}">
            <xsl:for-each select="Uoms/Uom">
              <option value="{@name}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
            </xsl:for-each>
          </select>
        </xsl:if>
      </td>
    </tr>
    <xsl:apply-templates select="DBProperty"/>
  </xsl:template>

  <xsl:template name="option">
    <xsl:param name="value"/>
    <xsl:param name="current" select="@colvalue"/>
    <option value="{$value}"><xsl:if test="$value = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="$value"/></option>
  </xsl:template>
</xsl:stylesheet>
