<?xml version="1.0"?>
<!-- Demo search results page: the items of a class (DemoSearchResultsComponent), its pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Demo search results</title></head>
      <body>
        <h1>Demo search results</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="'DemoSearchResultsPage'"/>
          <xsl:with-param name="rc" select="/*/DemoSearchResultsComponent"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
