<?xml version="1.0"?>
<!-- Admin page: the server properties, to change. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Server properties</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Server properties</h1>
        <xsl:for-each select="/*/AppServerConfigComponent/AppServerConfig">
          <xsl:if test="ConfigChanged">
            <p class="alert">The server properties were saved.</p>
          </xsl:if>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="AdminServerConfigPage"/>
            <input type="hidden" name="EVENT" value="changeConfig"/>
            <table>
              <xsl:for-each select="Property">
                <tr><td><xsl:value-of select="@name"/></td><td><input type="text" name="{@name}" value="{@value}"/></td></tr>
              </xsl:for-each>
            </table>
            <p><input type="submit" value="Save"/></p>
          </form>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
