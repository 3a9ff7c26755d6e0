<?xml version="1.0"?>
<!-- The admin login page: the login form, or the form to change the administrator's password. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <xsl:variable name="login" select="/*/AdminLoadLoginHandler"/>
    <html>
      <head><title>Explore server administration</title></head>
      <body>
        <h1>Explore server administration</h1>
        <xsl:for-each select="$login/Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:if test="$login/logout">
          <p>You have logged out.</p>
        </xsl:if>
        <xsl:choose>
          <xsl:when test="$login/ChangePassword">
            <h2>Change the administrator's password</h2>
            <form name="changePassword" method="post" action="xslt">
              <input type="hidden" name="page" value="AdminLogin"/>
              <input type="hidden" name="CheckEntry" value="valid"/>
              <input type="hidden" name="EVENT" value="changePassword"/>
              <p>User <input type="text" name="USER" value="{$login/ChangePassword/@USERNAME}"/></p>
              <p>Old password <input type="password" name="OLDPASSWORD" value="{$login/ChangePassword/@OLDPASSWORD}"/></p>
              <p>New password <input type="password" name="NEWPASSWORD"/></p>
              <p><input type="submit" value="Change password"/></p>
            </form>
            <a href="xslt?page=LoadAdminPage">Back to the login</a>
          </xsl:when>
          <xsl:otherwise>
            <form name="login" method="post" action="xslt">
              <input type="hidden" name="page" value="AdminLogin"/>
              <input type="hidden" name="CheckEntry" value="valid"/>
              <input type="hidden" name="EVENT" value="login"/>
              <p>User <input type="text" name="USER"/></p>
              <p>Password <input type="password" name="PASSWORD"/></p>
              <p><input type="submit" value="Login"/></p>
            </form>
            <h2>Change the administrator's password</h2>
            <form name="toChangePassword" method="post" action="xslt">
              <input type="hidden" name="page" value="LoadAdminPage"/>
              <input type="hidden" name="EVENT" value="changePassword"/>
              <p>User <input type="text" name="USER"/></p>
              <p>Password <input type="password" name="PASSWORD"/></p>
              <p><input type="submit" value="Change password"/></p>
            </form>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
