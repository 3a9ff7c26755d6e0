<?xml version="1.0"?>
<!-- Results with quantities: the users (S_USR_CLASS) as results, each row with its quantity (DemoResultsPageComponent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:call-template name="demo-results-page">
      <xsl:with-param name="title" select="'Results with quantities'"/>
      <xsl:with-param name="page" select="'DemoQuantitiesPage'"/>
      <xsl:with-param name="rc" select="/*/DemoResultsPageComponent"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
