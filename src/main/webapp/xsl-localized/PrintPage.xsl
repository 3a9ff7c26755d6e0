<?xml version="1.0"?>
<!-- The printable view of items: each item's properties, one item after the other. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="item-views.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Print</title></head>
      <body>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:for-each select="/*/PrintComponent/Item">
          <h2>Item <xsl:value-of select="@objectid"/></h2>
          <xsl:call-template name="item-properties"/>
        </xsl:for-each>
        <p><a href="xslt?page=PrintPage&amp;EVENT=load&amp;showSysProps=false">Without system properties</a>
          | <a href="xslt?page=PrintPage&amp;EVENT=load&amp;showSysProps=true">With system properties</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
