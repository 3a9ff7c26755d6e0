<?xml version="1.0"?>
<!-- The chart drawn: as SVG (format=svg, and the first pass of format=svgpdf, processmode svg) one
     bar per item and Y axis column (stacked for a stacked bar chart), or a line per Y axis column
     (filled below for an area chart), or a pie per Y axis column with a slice per item (coloured as
     its X axis value), with the X axis values below;
     as XSL-FO (the second pass of format=svgpdf, processmode pdf) a page with the title and the
     chart's image (the JPEG made from the SVG). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="http://www.w3.org/2000/svg" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:param name="processmode"/>
  <xsl:param name="chartJPGFile"/>

  <xsl:variable name="ch" select="/*/ChartComponent"/>
  <xsl:variable name="params" select="$ch/Params"/>
  <xsl:variable name="type" select="$ch/AdditionalInfo/ChartTypes/Type[@selected = 'true']/@type"/>
  <xsl:variable name="labels" select="$ch/Data/XAxisValues/label"/>
  <xsl:variable name="sets" select="$ch/Data/YAxisValues/DataSet"/>
  <xsl:variable name="w" select="number($params/Width)"/>
  <xsl:variable name="h" select="number($params/Height)"/>
  <xsl:variable name="left" select="60"/>
  <xsl:variable name="top" select="40"/>
  <xsl:variable name="plotw" select="$w - $left - 20"/>
  <xsl:variable name="ploth" select="$h - $top - 50"/>
  <xsl:variable name="stacked" select="$type = 'Stacked Bar'"/>
  <xsl:variable name="pie" select="$type = 'Pie'"/>
  <xsl:variable name="max">
    <xsl:choose>
      <xsl:when test="$stacked">
        <xsl:for-each select="$labels">
          <xsl:sort select="sum($sets/data[count(current()/preceding-sibling::label) + 1])" data-type="number" order="descending"/>
          <xsl:if test="position() = 1"><xsl:value-of select="sum($sets/data[count(current()/preceding-sibling::label) + 1])"/></xsl:if>
        </xsl:for-each>
      </xsl:when>
      <xsl:otherwise>
        <xsl:for-each select="$sets/data">
          <xsl:sort select="." data-type="number" order="descending"/>
          <xsl:if test="position() = 1"><xsl:value-of select="."/></xsl:if>
        </xsl:for-each>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="scale">
    <xsl:choose><xsl:when test="number($max) &gt; 0"><xsl:value-of select="$ploth div number($max)"/></xsl:when><xsl:otherwise>0</xsl:otherwise></xsl:choose>
  </xsl:variable>
  <xsl:variable name="slot" select="$plotw div (count($labels) + (count($labels) = 0))"/>
  <xsl:variable name="colors" select="'#3366cc #dc3912 #ff9900 #109618 #990099 #0099c6'"/>

  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="$processmode = 'pdf'"><xsl:call-template name="fo"/></xsl:when>
      <xsl:otherwise><xsl:call-template name="svg"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="svg">
    <svg width="{$w}" height="{$h}" viewBox="0 0 {$w} {$h}">
      <rect x="0" y="0" width="{$w}" height="{$h}" fill="white"/>
      <text x="{$w div 2}" y="20" text-anchor="middle" font-size="14"><xsl:value-of select="$params/Title"/></text>
      <xsl:if test="not($pie)">
      <line x1="{$left}" y1="{$top + $ploth}" x2="{$left + $plotw}" y2="{$top + $ploth}" stroke="black"/>
      <line x1="{$left}" y1="{$top}" x2="{$left}" y2="{$top + $ploth}" stroke="black"/>
      <text x="{$left - 4}" y="{$top + 4}" text-anchor="end" font-size="10"><xsl:value-of select="$max"/></text>
      <text x="{$left - 4}" y="{$top + $ploth}" text-anchor="end" font-size="10">0</text>
      </xsl:if>
      <xsl:for-each select="$labels">
        <text x="{$left + (position() - 0.5) * $slot}" y="{$top + $ploth + 14}" text-anchor="middle" font-size="10">
          <xsl:if test="$pie"><xsl:attribute name="fill"><xsl:value-of select="substring($colors, (position() - 1) mod 6 * 8 + 1, 7)"/></xsl:attribute></xsl:if>
          <xsl:value-of select="."/></text>
      </xsl:for-each>
      <text x="{$left + $plotw div 2}" y="{$h - 18}" text-anchor="middle" font-size="11"><xsl:value-of select="$ch/Data/XAxisTitle"/></text>
      <xsl:for-each select="$sets">
        <xsl:variable name="set" select="position()"/>
        <xsl:variable name="color" select="substring($colors, ($set - 1) mod 6 * 8 + 1, 7)"/>
        <xsl:choose>
          <xsl:when test="$type = 'Line' or $type = 'Area'">
            <xsl:variable name="points">
              <xsl:for-each select="data">
                <xsl:value-of select="concat($left + (position() - 0.5) * $slot, ',', $top + $ploth - number(.) * $scale, ' ')"/>
              </xsl:for-each>
            </xsl:variable>
            <xsl:choose>
              <xsl:when test="$type = 'Area'">
                <polygon points="{concat($left + 0.5 * $slot, ',', $top + $ploth, ' ', $points, $left + (count(data) - 0.5) * $slot, ',', $top + $ploth)}" fill="{$color}" fill-opacity="0.5" stroke="{$color}"/>
              </xsl:when>
              <xsl:otherwise><polyline points="{$points}" fill="none" stroke="{$color}" stroke-width="2"/></xsl:otherwise>
            </xsl:choose>
          </xsl:when>
          <xsl:when test="$pie">
            <!-- a slice: the dashed stroke (as wide as the radius) of a circle of half the radius -->
            <xsl:variable name="pw" select="$plotw div count($sets)"/>
            <xsl:variable name="r" select="0.45 * ($pw * ($pw &lt; $ploth) + $ploth * ($pw &gt;= $ploth))"/>
            <xsl:variable name="c" select="3.14159265 * $r"/>
            <xsl:variable name="cx" select="$left + ($set - 0.5) * $pw"/>
            <xsl:variable name="cy" select="$top + $ploth div 2"/>
            <xsl:variable name="total" select="sum(data[number(.) &gt; 0])"/>
            <xsl:for-each select="data[number(.) &gt; 0]">
              <circle cx="{$cx}" cy="{$cy}" r="{$r div 2}" fill="none" stroke-width="{$r}" transform="rotate(-90 {$cx} {$cy})"
                stroke="{substring($colors, count(preceding-sibling::data) mod 6 * 8 + 1, 7)}"
                stroke-dasharray="{number(.) div $total * $c} {$c}" stroke-dashoffset="{-sum(preceding-sibling::data[number(.) &gt; 0]) div $total * $c}"/>
            </xsl:for-each>
          </xsl:when>
          <xsl:otherwise>
            <xsl:variable name="barw" select="$slot * 0.8 div (count($sets) * not($stacked) + $stacked)"/>
            <xsl:for-each select="data">
              <xsl:variable name="i" select="position()"/>
              <xsl:variable name="below" select="sum($sets[position() &lt; $set]/data[$i]) * $stacked"/>
              <rect x="{$left + ($i - 1) * $slot + $slot * 0.1 + ($set - 1) * $barw * not($stacked)}" y="{$top + $ploth - (number(.) + $below) * $scale}"
                width="{$barw}" height="{number(.) * $scale}" fill="{$color}"/>
            </xsl:for-each>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$params/ShowLegend = 'true'">
          <rect x="{$left + ($set - 1) * 110}" y="{$h - 12}" width="10" height="10" fill="{$color}"/>
          <text x="{$left + ($set - 1) * 110 + 14}" y="{$h - 3}" font-size="10"><xsl:value-of select="YAxisPropertyLabel"/></text>
        </xsl:if>
      </xsl:for-each>
    </svg>
  </xsl:template>

  <xsl:template name="fo">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="29.7cm" page-width="21cm" margin="1.5cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-size="16pt" space-after="12pt"><xsl:value-of select="$params/Title"/></fo:block>
          <fo:block><fo:external-graphic src="{$chartJPGFile}"/></fo:block>
          <fo:block space-before="12pt"><xsl:value-of select="$ch/Data/XAxisTitle"/>: <xsl:for-each select="$labels">
            <xsl:if test="position() &gt; 1">, </xsl:if><xsl:value-of select="."/></xsl:for-each></fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
