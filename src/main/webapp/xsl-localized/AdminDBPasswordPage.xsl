<?xml version="1.0"?>
<!-- Admin page: changes the password of the database configuration shown last on the database configurations page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Database password</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Database password</h1>
        <xsl:for-each select="/*/DBChangePasswordComponent/Message">
          <p class="alert"><xsl:value-of select="@ErrorMesg"/></p>
        </xsl:for-each>
        <p>The password of the database configuration shown last on the <a href="xslt?page=AdminDBConfigsPage&amp;EVENT=newConfig">database configurations</a> page.</p>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="AdminDBPasswordPage"/>
          <input type="hidden" name="EVENT" value="changeDBPassword"/>
          <p>Old password <input type="password" name="OLDPASSWORD"/></p>
          <p>New password <input type="password" name="NEWPASSWORD"/></p>
          <p><input type="submit" value="Change password"/></p>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
