<?xml version="1.0"?>
<!-- The messages of the day: the current message, the next one, and done; without (more) messages, on to the home page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head>
        <title>Message of the day</title>
        <xsl:for-each select="/*/MOTDHandler/MOTD[@ishomeurl = 'true']">
          <meta http-equiv="refresh" content="0; url={@url}"/>
        </xsl:for-each>
      </head>
      <body>
        <xsl:apply-templates select="/*/HeaderComponent"/>
        <h1>Message of the day</h1>
        <xsl:call-template name="alerts"/>
        <xsl:for-each select="/*/MOTDHandler/MOTD">
          <xsl:choose>
            <xsl:when test="@ishomeurl = 'true'">
              <p>There are no more messages.</p>
              <p><a class="home" href="{@url}">Continue to the home page</a></p>
            </xsl:when>
            <xsl:otherwise>
              <iframe class="message" src="{@url}" width="100%" height="300"></iframe>
              <p>
                <xsl:if test="@hasNextMOTD = 'true'"><a class="next" href="xslt?page=MOTDPage&amp;EVENT=next">Next message</a> | </xsl:if>
                <a class="done" href="xslt?page=MOTDPage&amp;EVENT=done">Done</a>
              </p>
            </xsl:otherwise>
          </xsl:choose>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
