<?xml version="1.0"?>
<!-- Admin page: the users connected to the server, per database. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Server info</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Server info</h1>
        <xsl:for-each select="/*/AppServerInfoComponent/AppServerInfo">
          <p>Connected users: <xsl:value-of select="@sessions"/></p>
          <table border="1">
            <tr><th>Database</th><th>Connected users</th></tr>
            <xsl:for-each select="DataBase">
              <tr><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@numSessions"/></td></tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
        <p><a href="xslt?page=AdminAppServerInfoPage">Refresh</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
