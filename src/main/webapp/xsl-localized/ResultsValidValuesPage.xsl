<?xml version="1.0"?>
<!-- The valid values of a column of the results: the edit pages' valid values view, with the
     picked value (or range) going back to the results' state as the column's criterion. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="EditValidValuesPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="page" select="'ResultsValidValuesPage'"/>
  <xsl:variable name="caller" select="'ResultsPage'"/>
</xsl:stylesheet>
