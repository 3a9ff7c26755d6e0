<?xml version="1.0"?>
<!-- The login page: the server's message, the login form with the database labels, and the change-password form. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:param name="navigationPage" select="'LoginPage'"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Login</title></head>
      <body>
        <h1>Login</h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:variable name="login" select="/*/LoadLoginHandler"/>
        <form name="login" method="post" action="xslt">
          <input type="hidden" name="page" value="Login"/>
          <input type="hidden" name="firstpage" value="MOTDPage"/>
          <input type="hidden" name="CheckEntry" value="valid"/>
          <input type="hidden" name="EVENT" value="login"/>
          <input type="hidden" name="authtype" value="{$login/AuthType}"/>
          <xsl:choose>
            <xsl:when test="$login/inputs">
              <!-- single sign-on (SRMAuthType=CISSSO): the fields the sign-in service asks for -->
              <xsl:for-each select="$login/inputs/input">
                <p><xsl:value-of select="@label"/><xsl:text> </xsl:text><input type="{@type}" name="{@name}"/></p>
              </xsl:for-each>
            </xsl:when>
            <xsl:otherwise>
              <p>User <input type="text" name="USER"/></p>
              <p>Password <input type="password" name="PASSWORD"/></p>
            </xsl:otherwise>
          </xsl:choose>
          <xsl:if test="$login/AuthType = 'LDAP'">
            <p>Organization <input type="text" name="ORG"/></p>
          </xsl:if>
          <p>Database
            <select name="dblabel">
              <xsl:for-each select="$login/DBLabels/DBLabel">
                <option value="{.}"><xsl:value-of select="."/></option>
              </xsl:for-each>
            </select>
          </p>
          <p><input type="submit" value="Login"/></p>
        </form>
        <h2>Change password</h2>
        <form name="changepassword" method="post" action="xslt">
          <input type="hidden" name="page" value="Login"/>
          <input type="hidden" name="CheckEntry" value="valid"/>
          <input type="hidden" name="EVENT" value="changePassword"/>
          <p>User <input type="text" name="USER"/></p>
          <xsl:if test="$login/AuthType = 'LDAP'">
            <p>Organization <input type="text" name="ORG"/></p>
          </xsl:if>
          <p>Old password <input type="password" name="OLDPASSWORD"/></p>
          <p>New password <input type="password" name="NEWPASSWORD"/></p>
          <p>Database
            <select name="dblabel">
              <xsl:for-each select="$login/DBLabels/DBLabel">
                <option value="{.}"><xsl:value-of select="."/></option>
              </xsl:for-each>
            </select>
          </p>
          <p><input type="submit" value="Change password"/></p>
        </form>
        <h2>Forgot your password?</h2>
        <form name="forgotpassword" method="post" action="xslt">
          <input type="hidden" name="page" value="ForgotPasswordPage"/>
          <p>User <input type="text" name="USER"/>
            <select name="dblabel">
              <xsl:for-each select="$login/DBLabels/DBLabel">
                <option value="{.}"><xsl:value-of select="."/></option>
              </xsl:for-each>
            </select>
            <input type="submit" value="Reset password"/></p>
        </form>
        <xsl:apply-templates select="/*/LoginNavigationComponent"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
