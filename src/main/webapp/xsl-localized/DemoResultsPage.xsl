<?xml version="1.0"?>
<!-- Demo results page: the items of a class (DemoResultsComponent), its pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Demo results</title></head>
      <body>
        <h1>Demo results</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="'DemoResultsPage'"/>
          <xsl:with-param name="rc" select="/*/DemoResultsComponent"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
