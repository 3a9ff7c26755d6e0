<?xml version="1.0"?>
<!-- Forgot password, in three steps: who the user is, the answer to the user's question and the new password, done. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Forgot password</title></head>
      <body>
        <h1>Forgot password</h1>
        <xsl:for-each select="/*/ForgotPasswordComponent/ForgotPassword">
          <xsl:if test="@ErrorMsg = 'true'"><p class="alert error">The details do not match the user.</p></xsl:if>
          <p>User <xsl:value-of select="@USERNAME"/> on <xsl:value-of select="@DBLABEL"/></p>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="ForgotPasswordPage"/>
            <input type="hidden" name="EVENT" value="validateUser"/>
            <p>First name <input type="text" name="FIRSTNAME"/></p>
            <p>Last name <input type="text" name="LASTNAME"/></p>
            <p>E-mail <input type="text" name="EMAILADDRESS"/></p>
            <p><input type="submit" value="Next"/></p>
          </form>
        </xsl:for-each>
        <xsl:for-each select="/*/ForgotPasswordComponent/ValidateUser">
          <xsl:if test="@ErrorMsg = 'true'"><p class="alert error">The answer is not right.</p></xsl:if>
          <p>User <xsl:value-of select="@USERNAME"/> (<xsl:value-of select="@FIRSTNAME"/><xsl:text> </xsl:text><xsl:value-of select="@LASTNAME"/>)</p>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="ForgotPasswordPage"/>
            <input type="hidden" name="EVENT" value="resetPassword"/>
            <p class="question"><xsl:value-of select="@PASSWORDQUESTION"/></p>
            <p>Answer <input type="text" name="PASSWORDANSWER"/></p>
            <p>New password <input type="password" name="NEWPASSWORD"/></p>
            <p><input type="submit" value="Reset password"/></p>
          </form>
        </xsl:for-each>
        <xsl:if test="/*/ForgotPasswordComponent/ResetSuccess">
          <p class="alert">The password has been reset.</p>
        </xsl:if>
        <p><a href="xslt?page=LoginPage">Back to the login page</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
