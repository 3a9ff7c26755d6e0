<?xml version="1.0"?>
<!-- Demo results page: the items of a class (DemoResultsComponent), its pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:call-template name="demo-results-page">
      <xsl:with-param name="title" select="'Demo results'"/>
      <xsl:with-param name="page" select="'DemoResultsPage'"/>
      <xsl:with-param name="rc" select="/*/DemoResultsComponent"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
