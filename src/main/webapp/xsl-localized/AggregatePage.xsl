<?xml version="1.0"?>
<!-- Aggregates of the results' numeric columns: sum, average, minimum and maximum over the
     selected items, the items of the current page or all the items, with or without the items
     that have no value; the same as a PDF (inline or as a file), and the way back to the results. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ag" select="/*/AggregateComponent"/>
  <xsl:variable name="state" select="$ag/SessionInfo/@State"/>
  <xsl:variable name="type" select="$ag/AggregateType"/>
  <xsl:variable name="pdf" select="concat('xslt?page=AggregatePDFPage&amp;format=pdf&amp;STATE=', $state,
    '&amp;aggregatetype=', $type, '&amp;ignorenullvalues=', $ag/IgnoreNullValues)"/>

  <xsl:template match="/">
    <html>
      <head><title>Aggregates</title></head>
      <body>
        <h1>Aggregates</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="AggregatePage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="EVENT" value="change"/>
          <p>Items:
            <xsl:call-template name="type"><xsl:with-param name="value" select="'selitems'"/><xsl:with-param name="label" select="'selected'"/></xsl:call-template>
            <xsl:call-template name="type"><xsl:with-param name="value" select="'currentpage'"/><xsl:with-param name="label" select="'current page'"/></xsl:call-template>
            <xsl:call-template name="type"><xsl:with-param name="value" select="'allpages'"/><xsl:with-param name="label" select="'all'"/></xsl:call-template>
            <label><input type="checkbox" name="ignorenullvalues" value="true">
              <xsl:if test="$ag/IgnoreNullValues = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
            </input> leave out empty values</label>
            <input type="submit" value="Compute"/></p>
        </form>
        <table border="1">
          <tr><th>Column</th><th>Sum</th><th>Average</th><th>Minimum</th><th>Maximum</th></tr>
          <xsl:for-each select="$ag/XDFormProperty">
            <tr><td><xsl:value-of select="@label"/></td><td><xsl:value-of select="@aggregateColumnSumValue"/></td>
              <td><xsl:value-of select="@aggregateColumnAverageValue"/></td><td><xsl:value-of select="@aggregateColumnMinValue"/></td>
              <td><xsl:value-of select="@aggregateColumnMaxValue"/></td></tr>
          </xsl:for-each>
        </table>
        <p><a href="{$pdf}">PDF</a> | <a href="{$pdf}&amp;formatmode=file">PDF file</a>
          <xsl:if test="$ag/SessionInfo/@ReturnURL != ''"> |
            <a href="xslt?page={$ag/SessionInfo/@ReturnURL}&amp;STATE={$state}">Back to the results</a></xsl:if></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="type">
    <xsl:param name="value"/>
    <xsl:param name="label"/>
    <label><input type="radio" name="aggregatetype" value="{$value}">
      <xsl:if test="$type = $value"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input><xsl:value-of select="$label"/></label>
    <xsl:text> </xsl:text>
  </xsl:template>
</xsl:stylesheet>
