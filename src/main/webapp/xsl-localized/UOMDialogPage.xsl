<?xml version="1.0"?>
<!-- Unit conversion: a property's value in each of its units; choosing a unit takes the value in
     that unit back to the caller's state as its criterion (search). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="uc" select="/*/UOMDialogComponent"/>
  <xsl:variable name="at" select="$uc/PageAttributes"/>

  <xsl:template match="/">
    <html>
      <head><title>Units</title></head>
      <body>
        <h1>Units of <xsl:value-of select="$at/@propertylabel"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:if test="$uc/Uoms/@hasError = 'true'"><p class="alert">The value cannot be converted.</p></xsl:if>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="{$at/@invokerPage}"/>
          <input type="hidden" name="STATE" value="{$at/@state}"/>
          <input type="hidden" name="invokedComponent" value="{$at/@invokerComponent}"/>
          <input type="hidden" name="EVENT" value="search"/>
          <table border="1">
            <tr><th>Unit the value is in</th><th>The value in <xsl:value-of select="$at/@displayUOM"/></th></tr>
            <xsl:for-each select="$uc/Uoms/Uom">
              <tr>
                <td><label><input type="radio" name="{$at/@selectedUomFieldName}" value="{@name}">
                  <xsl:if test="@name = $at/@displayUOM"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
                  <xsl:value-of select="concat(@label, ' (', @desc, ')')"/></label></td>
                <td><xsl:value-of select="@convertedVal"/></td>
              </tr>
            </xsl:for-each>
          </table>
          <xsl:value-of select="$at/@propertylabel"/>
          <input type="text" name="{$at/@selectedTextFieldName}" value="{$uc/Uoms/Uom[@name = $at/@displayUOM]/@convertedVal}"/>
          <input type="submit" value="Search with this value"/>
        </form>
        <p><a href="xslt?page={$at/@invokerPage}&amp;STATE={$at/@state}&amp;EVENT=noop&amp;invokedComponent={$at/@invokerComponent}">Cancel</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
