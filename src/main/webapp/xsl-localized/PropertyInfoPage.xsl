<?xml version="1.0"?>
<!-- Information about a property of the item being edited (one item, the grid or the bulk update),
     in four tabs (general, display, search, misc). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="pi" select="/*/PropertyInformationComponent"/>
  <xsl:variable name="state" select="$pi/SessionInfo/@State"/>
  <xsl:variable name="page" select="'PropertyInfoPage'"/>
  <!-- the page Close goes back to (none here) -->
  <xsl:variable name="caller" select="''"/>

  <xsl:template match="/">
    <html>
      <head><title>Property information</title></head>
      <body>
        <h1><xsl:value-of select="$pi/Tab/@proplabel"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>
          <xsl:call-template name="tab"><xsl:with-param name="name" select="'general'"/></xsl:call-template> |
          <xsl:call-template name="tab"><xsl:with-param name="name" select="'display'"/></xsl:call-template> |
          <xsl:call-template name="tab"><xsl:with-param name="name" select="'search'"/></xsl:call-template> |
          <xsl:call-template name="tab"><xsl:with-param name="name" select="'misc'"/></xsl:call-template>
        </p>
        <table border="1">
          <xsl:for-each select="$pi/Tab/Attribute">
            <tr><td><xsl:value-of select="@displaylabel"/></td><td><xsl:value-of select="@value"/></td></tr>
          </xsl:for-each>
        </table>
        <xsl:if test="$pi/Tab/@helpUrl != ''"><p><a href="{$pi/Tab/@helpUrl}">Help</a></p></xsl:if>
        <xsl:if test="$caller != ''"><p><a href="xslt?page={$caller}&amp;STATE={$state}&amp;EVENT=noop">Close</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="tab">
    <xsl:param name="name"/>
    <xsl:choose>
      <xsl:when test="$pi/Tab/@tab = $name"><b><xsl:value-of select="$name"/></b></xsl:when>
      <xsl:otherwise><a href="xslt?page={$page}&amp;STATE={$state}&amp;EVENT={$name}"><xsl:value-of select="$name"/></a></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
