<?xml version="1.0"?>
<!-- The valid values of a power search property: valid, existing or qualified values (or the range,
     or the patterns), filtered, sorted and paged; the picked value goes back to the power search's
     state (storePrefill). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="vv" select="/*/ValidValuesComponent"/>
  <xsl:variable name="state" select="$vv/SessionInfo/@State"/>
  <xsl:variable name="page" select="'SearchValidValuesPage'"/>
  <xsl:variable name="caller" select="'PowerSearchPage'"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Valid values</title></head>
      <body>
        <h1>Values of <xsl:value-of select="($vv/EVV | $vv/RVV | $vv/PVV)/@propertyLabel"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:apply-templates select="$vv/EVV | $vv/RVV | $vv/PVV"/>
        <p><a href="xslt?page={$caller}&amp;STATE={$state}&amp;EVENT=noop">Cancel</a></p>
      </body>
    </html>
  </xsl:template>

  <!-- the kinds of values to list, and the filters -->
  <xsl:template name="query">
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="EVENT" value="search"/>
      <xsl:for-each select="QUERYTYPE">
        <label><input type="radio" name="VALID_VALUE_QUERY_TYPE" value="{@value}">
          <xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
          <xsl:choose>
            <xsl:when test="@value = 'V'">valid</xsl:when>
            <xsl:when test="@value = 'E'">existing</xsl:when>
            <xsl:otherwise>qualified</xsl:otherwise>
          </xsl:choose>
        </label>
      </xsl:for-each>
      <xsl:if test="self::EVV">
        Value <input type="text" name="SEARCH_VALUE" value="{@searchpattern}"/>
        Description <input type="text" name="SEARCH_DESC" value="{@searchdescription}"/>
        <label><input type="checkbox" name="SORT_UNIQUE" value="on"><xsl:if test="@sortunique = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> each value once</label>
      </xsl:if>
      <input type="submit" value="List"/>
    </form>
  </xsl:template>

  <xsl:template match="EVV">
    <xsl:call-template name="query"/>
    <p>
      <xsl:if test="@hasPatterns = 'true'"><a href="{$go}showpatterns">Show the patterns</a> | </xsl:if>
      <xsl:choose>
        <xsl:when test="@showDescription = 'true'"><a href="{$go}hidedescription">Hide descriptions</a></xsl:when>
        <xsl:otherwise><a href="{$go}showdescription">Show descriptions</a></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="@searchpattern"> | <a href="{$go}clearfilteronvalue">Clear the value filter</a></xsl:if>
      <xsl:if test="@searchdescription"> | <a href="{$go}clearfilterondescription">Clear the description filter</a></xsl:if>
    </p>
    <p>Sort values: <a href="{$go}ascsort&amp;SORTCONDITION=value">ascending</a> | <a href="{$go}dscsort&amp;SORTCONDITION=value">descending</a> | <a href="{$go}nosort&amp;SORTCONDITION=value">none</a>
      (now <xsl:value-of select="../SortCondition/@sortdironvalue"/>);
      descriptions: <a href="{$go}ascsort&amp;SORTCONDITION=description">ascending</a> | <a href="{$go}dscsort&amp;SORTCONDITION=description">descending</a></p>
    <xsl:choose>
      <xsl:when test="not(VVDATA/@value)"><p>No values.</p></xsl:when>
      <xsl:otherwise>
        <xsl:call-template name="pick">
          <xsl:with-param name="values" select="VVDATA[@value]"/>
        </xsl:call-template>
      </xsl:otherwise>
    </xsl:choose>
    <p>Values <xsl:value-of select="@startindex"/> to <xsl:value-of select="@endindex"/>
      <xsl:if test="@totalpages != '-1'"> of <xsl:value-of select="@numberOfItems"/>, page <xsl:value-of select="@currentpagenumber"/> of <xsl:value-of select="@totalpages"/></xsl:if>
      <xsl:if test="@hasprevious = 'true'"> | <a href="{$go}prev">Previous</a></xsl:if>
      <xsl:if test="@hasnext = 'true'"> | <a href="{$go}next&amp;selectedValidValues=">Next</a></xsl:if>
      | <a href="{$go}count">Count</a></p>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="EVENT" value="jumptopage"/>
      Page <input type="text" name="DESTINATION_PAGE_NUMBER" size="3"/> <input type="submit" value="Go"/>
    </form>
  </xsl:template>

  <xsl:template match="RVV">
    <xsl:call-template name="query"/>
    <xsl:for-each select="VVDATA">
      <p>From <xsl:value-of select="@minimum"/> to <xsl:value-of select="@maximum"/></p>
      <xsl:call-template name="pick">
        <xsl:with-param name="values" select="."/>
        <xsl:with-param name="range" select="true()"/>
      </xsl:call-template>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="PVV">
    <p><a href="{$go}showvalues">Show the values</a></p>
    <xsl:call-template name="pick">
      <xsl:with-param name="values" select="Pattern"/>
    </xsl:call-template>
  </xsl:template>

  <!-- the values to pick from: the pick goes back to the calling page -->
  <xsl:template name="pick">
    <xsl:param name="values"/>
    <xsl:param name="range" select="false()"/>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$caller}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="EVENT" value="storePrefill"/>
      <table border="1">
        <xsl:for-each select="$values">
          <xsl:variable name="value">
            <xsl:choose>
              <xsl:when test="$range"><xsl:value-of select="concat(@minimum, ':', @maximum)"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="@value"/></xsl:otherwise>
            </xsl:choose>
          </xsl:variable>
          <tr>
            <td><label><input type="radio" name="_DYN_PREFILL_VALUE" value="{$value}"/><xsl:value-of select="$value"/></label></td>
            <td><xsl:value-of select="@desc"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <input type="submit" value="Choose"/>
    </form>
  </xsl:template>
</xsl:stylesheet>
