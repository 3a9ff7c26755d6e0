<?xml version="1.0"?>
<!-- Test results: the properties of the catalog's classes, the items of the metamodel class S_CLP_TABLE (TestResultsComponent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Test results</title></head>
      <body>
        <h1>Test results</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="'TestResultsPage'"/>
          <xsl:with-param name="rc" select="/*/TestResultsComponent"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
