<?xml version="1.0"?>
<!-- The valid values of a value of the grid: the edit pages' valid values view, with the picked
     value going back to the grid's state, in the row whose values button asked. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="EditValidValuesPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="page" select="'GroupEditValidValuesPage'"/>
</xsl:stylesheet>
