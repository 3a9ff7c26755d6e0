<?xml version="1.0"?>
<!-- My results: the catalog's classes, the items of the metamodel class S_CLS_TABLE (MyResultsComponent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:call-template name="demo-results-page">
      <xsl:with-param name="title" select="'My results'"/>
      <xsl:with-param name="page" select="'MyResultsPage'"/>
      <xsl:with-param name="rc" select="/*/MyResultsComponent"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
