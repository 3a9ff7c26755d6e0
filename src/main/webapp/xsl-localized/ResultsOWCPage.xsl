<?xml version="1.0"?>
<!-- The results of a class as a sheet (for the Office Web Components spreadsheet): the columns and
     the items of the page, the count and the pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="rc" select="/*/ResultsOWCComponent"/>
  <xsl:variable name="set" select="$rc/XDItemSet"/>
  <xsl:variable name="state" select="$rc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ResultsOWCPage&amp;STATE=', $state, '&amp;invokedComponent=ResultsOWCComponent&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Sheet</title></head>
      <body>
        <h1><xsl:value-of select="$rc/XDForm/@originalclasslabel"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <form method="get" action="xslt">
          <input type="hidden" name="page" value="ResultsOWCPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="ResultsOWCComponent"/>
          <input type="hidden" name="EVENT" value="jumptopage"/>
          Items <xsl:value-of select="$set/@startindex"/> to <xsl:value-of select="$set/@endindex"/>
          <xsl:choose>
            <xsl:when test="$rc/NumberOfItems != '-1'"> of <xsl:value-of select="$rc/NumberOfItems"/>.</xsl:when>
            <xsl:otherwise>. <a href="{$go}count">Count</a></xsl:otherwise>
          </xsl:choose>
          <xsl:if test="$set/@hasprevious = 'true'"><xsl:text> </xsl:text><a href="{$go}previous">Previous</a></xsl:if>
          <xsl:if test="$set/@hasnext = 'true'"><xsl:text> </xsl:text><a href="{$go}next">Next</a></xsl:if>
          Page <input type="text" name="DESTINATION_PAGE_NUMBER" size="3"/> <input type="submit" value="Go"/>
        </form>
        <table border="1">
          <tr>
            <xsl:for-each select="$rc/XDForm/XDFormProperty">
              <th><xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if><xsl:value-of select="@label"/></th>
            </xsl:for-each>
          </tr>
          <xsl:for-each select="$set/Row">
            <tr><xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
