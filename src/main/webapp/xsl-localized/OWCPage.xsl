<?xml version="1.0"?>
<!-- The results as a sheet (what the Office Web Components spreadsheet is given): a header row of
     the columns, then a row per item. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Sheet</title></head>
      <body>
        <h1>Sheet</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <table border="1">
          <xsl:for-each select="/*/OWCComponent/Row">
            <tr>
              <xsl:for-each select="Cell">
                <xsl:choose>
                  <xsl:when test="../@header = 'true'"><th><xsl:value-of select="@value"/></th></xsl:when>
                  <xsl:otherwise><td><xsl:value-of select="@value"/></td></xsl:otherwise>
                </xsl:choose>
              </xsl:for-each>
            </tr>
          </xsl:for-each>
        </table>
        <xsl:variable name="back" select="/*/OWCComponent/DefaultPageInfo/@ReturnURL"/>
        <xsl:if test="$back"><p><a href="{$back}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
