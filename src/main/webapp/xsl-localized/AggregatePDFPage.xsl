<?xml version="1.0"?>
<!-- The aggregates page as XSL-FO, for its PDF (format=pdf): the aggregate values of the results'
     numeric columns in a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:variable name="ag" select="/*/AggregateComponent"/>

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="29.7cm" page-width="21cm" margin="2cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-size="16pt" space-after="12pt">Aggregates</fo:block>
          <fo:block space-after="6pt">Items: <xsl:value-of select="$ag/AggregateType"/>
            <xsl:if test="$ag/IgnoreNullValues = 'true'">, empty values left out</xsl:if></fo:block>
          <fo:table table-layout="fixed">
            <fo:table-column column-width="5cm"/>
            <fo:table-column column-width="3cm"/>
            <fo:table-column column-width="3cm"/>
            <fo:table-column column-width="3cm"/>
            <fo:table-column column-width="3cm"/>
            <fo:table-body>
              <fo:table-row font-weight="bold">
                <fo:table-cell><fo:block>Column</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Sum</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Average</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Minimum</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Maximum</fo:block></fo:table-cell>
              </fo:table-row>
              <xsl:for-each select="$ag/XDFormProperty">
                <fo:table-row>
                  <fo:table-cell><fo:block><xsl:value-of select="@label"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="@aggregateColumnSumValue"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="@aggregateColumnAverageValue"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="@aggregateColumnMinValue"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="@aggregateColumnMaxValue"/></fo:block></fo:table-cell>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
