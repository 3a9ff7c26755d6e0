<?xml version="1.0"?>
<!-- A chart of the results: its parameters (the X axis column, the numeric Y axis columns, the
     items, the chart type, title, legend and size), the chart drawn as SVG, the chart as a PDF, and
     the way back. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ch" select="/*/ChartComponent"/>
  <xsl:variable name="params" select="$ch/Params"/>
  <xsl:variable name="info" select="$ch/AdditionalInfo"/>
  <xsl:variable name="draw" select="concat('xslt?page=', $info/ChartDrawPage, '&amp;EVENT=drawChart&amp;format=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Chart</title></head>
      <body>
        <h1>Chart</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:choose>
          <xsl:when test="$info/ShowParameters = 'true'">
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="ChartPage"/>
              <input type="hidden" name="EVENT" value="update"/>
              <table>
                <tr><td>Title</td><td><input type="text" name="title" value="{$params/Title}"/></td></tr>
                <tr><td>X axis</td><td><select name="selectedXAxis">
                  <xsl:for-each select="$ch/Data/XAxisProperties/Property">
                    <option value="{@identificationstring}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
                  </xsl:for-each></select></td></tr>
                <tr><td>Y axis</td><td>
                  <xsl:for-each select="$ch/Data/YAxisProperties/Property">
                    <label><input type="checkbox" name="selectedYAxis" value="{@identificationstring}"><xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:value-of select="."/></label>
                  </xsl:for-each></td></tr>
                <tr><td>Items</td><td>
                  <xsl:for-each select="$ch/Data/Ranges/Range">
                    <label><input type="radio" name="selectedRange" value="{@type}"><xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:value-of select="."/></label>
                  </xsl:for-each></td></tr>
                <tr><td>Type</td><td><select name="chartType">
                  <xsl:for-each select="$info/ChartTypes/Type">
                    <option value="{@type}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
                  </xsl:for-each></select></td></tr>
                <tr><td>Size</td><td><input type="text" name="width" value="{$params/Width}" size="4"/> x <input type="text" name="height" value="{$params/Height}" size="4"/></td></tr>
                <tr><td>Options</td><td>
                  <label><input type="checkbox" name="showLegend" value="true"><xsl:if test="$params/ShowLegend = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>legend</label>
                  <label><input type="checkbox" name="enableZoom" value="true"><xsl:if test="$params/EnableZoom = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>zoom</label>
                  <label><input type="checkbox" name="enableSVGMenu" value="true"><xsl:if test="$params/EnableSVGMenu = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>SVG menu</label></td></tr>
              </table>
              <input type="submit" value="Draw"/>
            </form>
            <p><a href="xslt?page=ChartPage&amp;EVENT=hideParameters">Hide the parameters</a></p>
          </xsl:when>
          <xsl:otherwise><p><a href="xslt?page=ChartPage&amp;EVENT=showParameters">Show the parameters</a></p></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$info/DrawChart = 'true'">
          <p><object data="{$draw}svg" type="image/svg+xml" width="{$params/Width}" height="{$params/Height}">Chart</object></p>
          <p><a href="{$draw}svg">SVG</a> | <a href="{$draw}svgpdf">PDF</a></p>
        </xsl:if>
        <xsl:if test="$info/ReturnURL != ''"><p><a href="{$info/ReturnURL}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
