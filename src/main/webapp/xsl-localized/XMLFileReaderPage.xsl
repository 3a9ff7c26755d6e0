<?xml version="1.0"?>
<!-- XML file reader: the elements of a file under xml/ (parameter File, default test.xml), each with
     its attributes and text, the elements inside it below it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>XML file</title></head>
      <body>
        <h1>XML file</h1>
        <ul><xsl:apply-templates select="/*/XMLFileReaderComponent/*"/></ul>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="*">
    <li>
      <b><xsl:value-of select="local-name()"/></b>
      <xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="local-name()"/>=<xsl:value-of select="."/></xsl:for-each>
      <xsl:if test="normalize-space(text()) != ''">: <xsl:value-of select="normalize-space(text())"/></xsl:if>
      <xsl:if test="*"><ul><xsl:apply-templates select="*"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
