<?xml version="1.0"?>
<!-- My results: the catalog's classes, the items of the metamodel class S_CLS_TABLE (MyResultsComponent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>My results</title></head>
      <body>
        <h1>My results</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="'MyResultsPage'"/>
          <xsl:with-param name="rc" select="/*/MyResultsComponent"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
