<?xml version="1.0"?>
<!-- The housekeeping jobs: the server's timers named HouseKeeping*, each to open for a change of its
     schedule, e-mail and status. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/HouseKeepingResultsComponent"/>
  <xsl:variable name="go" select="concat('xslt?page=HouseKeepingResultsPage&amp;STATE=', $c/SessionInfo/@State, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Housekeeping jobs</title></head>
      <body>
        <h1>Housekeeping jobs</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <table border="1">
          <tr><xsl:for-each select="$c/XDForm/XDFormProperty"><th><xsl:value-of select="@label"/></th></xsl:for-each></tr>
          <xsl:for-each select="$c/XDItemSet/Row">
            <tr>
              <xsl:for-each select="Col">
                <td>
                  <xsl:choose>
                    <xsl:when test="@dbname = 'S_TMA_NAME'"><a href="xslt?page=HouseKeepingEditPage&amp;EVENT=noop&amp;OBJ_ID={../@obj_id}&amp;invokerPage=HouseKeepingResultsPage"><xsl:value-of select="."/></a></xsl:when>
                    <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
                  </xsl:choose>
                </td>
              </xsl:for-each>
            </tr>
          </xsl:for-each>
        </table>
        <p>
          <xsl:if test="$c/XDItemSet/@hasprevious = 'true'"><a href="{$go}previous">Previous</a> | </xsl:if>
          <xsl:if test="$c/XDItemSet/@hasnext = 'true'"><a href="{$go}next">Next</a> | </xsl:if>
          <a href="xslt?page=HouseKeepingResultsPage&amp;EVENT=load">Refresh</a>
        </p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
