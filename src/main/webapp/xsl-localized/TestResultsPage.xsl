<?xml version="1.0"?>
<!-- Test results: the properties of the catalog's classes, the items of the metamodel class S_CLP_TABLE (TestResultsComponent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:call-template name="demo-results-page">
      <xsl:with-param name="title" select="'Test results'"/>
      <xsl:with-param name="page" select="'TestResultsPage'"/>
      <xsl:with-param name="rc" select="/*/TestResultsComponent"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
