<?xml version="1.0"?>
<!-- Shared by the item views (compare, item detail, print): an item's properties as rows of
     name and value, the properties of a pointed item indented under the pointer. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- the label of a property: the pointers above it, then its name -->
  <xsl:template name="property-label">
    <xsl:for-each select="ancestor::Property"><xsl:value-of select="Name"/>: </xsl:for-each>
    <xsl:value-of select="Name"/>
  </xsl:template>

  <!-- an item's properties with values -->
  <xsl:template name="item-properties">
    <table border="1">
      <xsl:for-each select=".//Property[Value]">
        <tr>
          <td><xsl:call-template name="property-label"/></td>
          <td><xsl:value-of select="Value"/><xsl:if test="Uom"> <xsl:value-of select="Uom"/></xsl:if></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
