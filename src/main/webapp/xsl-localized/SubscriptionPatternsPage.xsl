<?xml version="1.0"?>
<!-- The search patterns of the subscription's item form: one is applied to the items to choose from
     in the subscription wizard, or back to the wizard. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/SubscriptionPatternsComponent"/>
  <xsl:variable name="state" select="$c/SessionInfo/@State"/>

  <xsl:template match="/">
    <html>
      <head><title>Search patterns</title></head>
      <body>
        <h1>Search patterns of the form <xsl:value-of select="$c/XDForm/@xdFormLabel"/></h1>
        <xsl:choose>
          <xsl:when test="$c/XDForm/Patterns/Pattern">
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="SubscriptionConfigurationPage"/>
              <input type="hidden" name="STATE" value="{$state}"/>
              <input type="hidden" name="invokedComponent" value="AvailableItemsComponent"/>
              <input type="hidden" name="EVENT" value="applypattern"/>
              <xsl:for-each select="$c/XDForm/Patterns/Pattern">
                <div><label><input type="radio" name="APPLY_PATTERN_NAME" value="{@patternName}"/><xsl:value-of select="@patternLabel"/></label></div>
              </xsl:for-each>
              <input type="submit" value="Apply the pattern"/>
            </form>
          </xsl:when>
          <xsl:otherwise><p>The form has no patterns.</p></xsl:otherwise>
        </xsl:choose>
        <p><a href="xslt?page=SubscriptionConfigurationPage&amp;STATE={$state}&amp;EVENT=noop">Back</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
