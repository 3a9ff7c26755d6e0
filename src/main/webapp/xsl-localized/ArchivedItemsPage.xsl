<?xml version="1.0"?>
<!-- The current user's archived alerts: the archived inbox entries (log entry, user, priority, when
     archived), a batch at a time. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/ArchivedItemsComponent"/>
  <xsl:variable name="go" select="concat('xslt?page=ArchivedItemsPage&amp;STATE=', $c/SessionInfo/@State, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Archived alerts</title></head>
      <body>
        <h1>Archived alerts</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <table border="1">
          <tr><xsl:for-each select="$c/XDForm/XDFormProperty"><th><xsl:value-of select="@label"/></th></xsl:for-each></tr>
          <xsl:for-each select="$c/XDItemSet/Row">
            <tr><xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
          </xsl:for-each>
        </table>
        <p>
          <xsl:if test="$c/XDItemSet/@hasprevious = 'true'"><a href="{$go}previous">Previous</a> | </xsl:if>
          <xsl:if test="$c/XDItemSet/@hasnext = 'true'"><a href="{$go}next">Next</a> | </xsl:if>
          <a href="xslt?page=AlertHomePage&amp;EVENT=noop">Alerts</a>
        </p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
