<?xml version="1.0"?>
<!-- Admin page: the password expiry and lock-out policy of a database. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Password policy</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Password policy</h1>
        <xsl:for-each select="/*/PasswordPolicyComponent">
          <ul>
            <xsl:for-each select="AvailableDatabases/Databases">
              <li><a href="xslt?page=AdminPasswordPolicyPage&amp;EVENT=displayConfig&amp;ADMIN_VAR={@escapedlabel}"><xsl:value-of select="@label"/></a></li>
            </xsl:for-each>
          </ul>
          <xsl:for-each select="Message | SelectedDatabase/SelectMessage/Message">
            <p class="alert"><xsl:value-of select="."/></p>
          </xsl:for-each>
          <xsl:for-each select="SelectedDatabase[Policy]">
            <h2><xsl:value-of select="@label"/></h2>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminPasswordPolicyPage"/>
              <input type="hidden" name="EVENT" value="changeConfig"/>
              <table>
                <tr><td><xsl:value-of select="Policy[1]/@displayname"/></td><td><input type="text" name="RUPASWDEXPIRY" value="{Policy[1]/@value}"/></td></tr>
                <tr><td><xsl:value-of select="Policy[2]/@displayname"/></td><td><input type="text" name="SUPASWDEXPIRY" value="{Policy[2]/@value}"/></td></tr>
                <tr><td><xsl:value-of select="Policy[3]/@displayname"/></td><td><input type="text" name="PASWDEXPIRYWARNINGDAYS" value="{Policy[3]/@value}"/></td></tr>
                <tr><td><xsl:value-of select="Policy[4]/@displayname"/></td><td><input type="text" name="PASWDATTEMPTS" value="{Policy[4]/@value}"/></td></tr>
                <tr><td><xsl:value-of select="Policy[5]/@displayname"/></td><td><input type="text" name="PASWDTIMEALLOWED" value="{Policy[5]/@value}"/></td></tr>
              </table>
              <p><input type="submit" value="Save"/></p>
            </form>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
