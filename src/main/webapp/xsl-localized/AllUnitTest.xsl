<?xml version="1.0"?>
<!-- The recorded scenarios (temp/unittest/Scenario*.xml): each page request with its parameters, and a button that sends it again. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Recorded scenarios</title></head>
      <body>
        <h1>Recorded scenarios</h1>
        <xsl:for-each select="/*/AllUnitTest/Scenarios/Scenario">
          <h2><xsl:value-of select="@filename"/></h2>
          <ol>
            <xsl:for-each select="PageRequest">
              <li>
                <form method="post" action="xslt">
                  <xsl:value-of select="@page"/>
                  <xsl:for-each select="param">
                    <xsl:text> </xsl:text><xsl:value-of select="@name"/>=<xsl:value-of select="@value"/>
                    <input type="hidden" name="{@name}" value="{@value}"/>
                  </xsl:for-each>
                  <xsl:text> </xsl:text><input type="submit" value="Replay"/>
                </form>
              </li>
            </xsl:for-each>
          </ol>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
