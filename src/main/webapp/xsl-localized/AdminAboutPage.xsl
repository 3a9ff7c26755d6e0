<?xml version="1.0"?>
<!-- Admin page: the server version and its licence. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>About</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>About</h1>
        <xsl:for-each select="/*/AppServerAboutComponent/ProductInfo">
          <table border="1">
            <tr><th>Server version</th><td><xsl:value-of select="@version"/></td></tr>
            <tr><th>Licence</th><td><xsl:value-of select="@permission"/></td></tr>
            <tr><th>User limit</th><td><xsl:value-of select="@userlimit"/></td></tr>
            <tr><th>Licence expires</th><td><xsl:value-of select="@expdate"/></td></tr>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
