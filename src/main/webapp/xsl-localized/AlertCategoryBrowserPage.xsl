<?xml version="1.0"?>
<!-- The class picker of the alert definition wizard: the category browser, whose chosen class goes
     back to the wizard (which lists the class's alert configurations in the form selector). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="CategoryBrowserPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cb" select="/*/AlertCategoryBrowserComponent"/>
  <xsl:variable name="back" select="concat('xslt?page=AlertConfigurationPage&amp;invokerForm=', $cb/Invoker,
      '&amp;classlabel=', $cb/Categories/CurrentClass/@label, '&amp;EVENT=loadformselector')"/>
</xsl:stylesheet>
