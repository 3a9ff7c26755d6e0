<?xml version="1.0"?>
<!-- BOM viewer: the bill of materials of myStuff/i2TableXML.xml as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="bom" select="/*/DemoBOMViewerHandler/BOMViewer/i2Table"/>
    <html>
      <head><title>BOM viewer</title></head>
      <body>
        <h1>Bill of materials: <xsl:value-of select="$bom/@title"/></h1>
        <table border="1">
          <tr><xsl:for-each select="$bom/Header/Col"><th><xsl:value-of select="."/></th></xsl:for-each></tr>
          <xsl:for-each select="$bom/Row">
            <tr><xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
