<?xml version="1.0"?>
<!-- An inbox entry's detail: the alert (name, description, priority, date, message) and the alerted
     item's properties with their values before and after the change and now; one of the three
     columns is the base the other two are compared with. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/InboxEntryDetailComponent"/>
  <xsl:variable name="go" select="concat('xslt?page=InboxEntryDetailPage&amp;STATE=', $c/SessionInfo/@State, '&amp;EVENT=compare&amp;BASE_COLUMN_HEADER=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Alert</title></head>
      <body>
        <h1>Alert</h1>
        <table>
          <xsl:for-each select="$c/AlertHeader/AlertDetail">
            <tr><th align="left"><xsl:value-of select="@label"/></th><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
        <xsl:if test="$c/PropertyDetails/Property">
          <table border="1">
            <tr>
              <th>Property</th>
              <th><a href="{$go}originalvalue">Before</a></th>
              <th><a href="{$go}changedvalue">After</a></th>
              <th><a href="{$go}currentvalue">Now</a></th>
            </tr>
            <xsl:for-each select="$c/PropertyDetails/Property">
              <tr>
                <td><xsl:value-of select="@label"/></td>
                <xsl:for-each select="OriginalValue | ChangedValue | CurrentValue">
                  <td>
                    <xsl:choose>
                      <xsl:when test="@selected = 'true'"><b><xsl:value-of select="@value"/></b></xsl:when>
                      <xsl:when test="@changed = 'true'"><i><xsl:value-of select="@value"/></i> *</xsl:when>
                      <xsl:otherwise><xsl:value-of select="@value"/></xsl:otherwise>
                    </xsl:choose>
                  </td>
                </xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
          <p>Choose a column's heading to compare the others with it (* differs).</p>
        </xsl:if>
        <p><a href="xslt?page={$c/SessionInfo/@ReturnURL}&amp;EVENT=noop">Back</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
