<?xml version="1.0"?>
<!-- Information about a power search property: the property information view, whose Close goes
     back to the power search's state. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="PropertyInfoPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="page" select="'SearchPropertyInfoPage'"/>
  <xsl:variable name="caller" select="'PowerSearchPage'"/>
</xsl:stylesheet>
