<?xml version="1.0"?>
<!-- The detail of an item: its properties (of the item pointed at too). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="item-views.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cd" select="/*/CompareDetailsComponent"/>

  <xsl:template match="/">
    <html>
      <head><title>Item detail</title></head>
      <body>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:for-each select="$cd/Item">
          <h1>Item <xsl:value-of select="@objectid"/></h1>
          <xsl:for-each select="RXConfigEntries/RXConfigEntry"><p>In the remote catalog <b><xsl:value-of select="@rxLabel"/></b></p></xsl:for-each>
          <xsl:call-template name="item-properties"/>
        </xsl:for-each>
        <xsl:if test="$cd/DefaultPageInfo/@ReturnURL"><p><a href="{$cd/DefaultPageInfo/@ReturnURL}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
