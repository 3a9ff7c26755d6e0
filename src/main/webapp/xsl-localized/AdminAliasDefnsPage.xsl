<?xml version="1.0"?>
<!-- Admin page: the server's system alias definitions; blank a name to remove one, fill the last row to add one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>System aliases</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>System aliases</h1>
        <xsl:for-each select="/*/AliasDefnsHandler/AliasDefns">
          <xsl:if test="ConfigChanged">
            <p class="alert">The alias definitions were saved.</p>
          </xsl:if>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="AdminAliasDefnsPage"/>
            <input type="hidden" name="EVENT" value="changeAliasDefns"/>
            <table>
              <tr><th>Alias</th><th>Definition</th></tr>
              <xsl:for-each select="Property">
                <tr><td><input type="text" name="{@keyname}" value="{@keyvalue}"/></td><td><input type="text" name="{@valuename}" value="{@valuevalue}"/></td></tr>
              </xsl:for-each>
            </table>
            <p><input type="submit" value="Save"/></p>
          </form>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
