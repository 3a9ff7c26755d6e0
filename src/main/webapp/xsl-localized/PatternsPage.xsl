<?xml version="1.0"?>
<!-- The saved search patterns of the power search's form (pages SearchSavePatternPage and
     SearchDeletePatternPage): choose a pattern to apply, or a form and a pattern of it to delete;
     the choice goes back to the power search's state. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="pc" select="/*/PatternsComponent"/>
  <xsl:variable name="state" select="$pc/SessionInfo/@State"/>
  <xsl:variable name="caller" select="'PowerSearchPage'"/>
  <xsl:variable name="delete" select="boolean($pc/XDFormList)"/>
  <xsl:variable name="field">
    <xsl:choose>
      <xsl:when test="$delete">SELECTED_PATTERN_NAME</xsl:when>
      <xsl:otherwise>PATTERN_NAME</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/">
    <html>
      <head><title>Search patterns</title></head>
      <body>
        <h1>Search patterns of the form <xsl:value-of select="$pc/XDForm/@xdFormLabel"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:if test="$delete">
          <p>Forms of <xsl:value-of select="$pc/XDFormList/@class"/>:
            <xsl:for-each select="$pc/XDFormList/XDFormLabel">
              <xsl:choose>
                <xsl:when test="@selected = 'yes'"><b><xsl:value-of select="@label"/></b></xsl:when>
                <xsl:otherwise><a href="xslt?page=SearchDeletePatternPage&amp;STATE={$state}&amp;EVENT=changeform&amp;CHANGED_FORM={@name}"><xsl:value-of select="@label"/></a></xsl:otherwise>
              </xsl:choose>
              <xsl:text> </xsl:text>
            </xsl:for-each>
          </p>
        </xsl:if>
        <xsl:if test="not($pc/XDForm/Patterns/Pattern)"><p>The form has no patterns.</p></xsl:if>
        <xsl:if test="$pc/XDForm/Patterns/Pattern">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="{$caller}"/>
            <input type="hidden" name="STATE" value="{$state}"/>
            <xsl:for-each select="$pc/XDForm/Patterns/Pattern">
              <div><label><input type="radio" name="{$field}" value="{@patternName}"/><xsl:value-of select="@patternLabel"/></label></div>
            </xsl:for-each>
            <xsl:choose>
              <xsl:when test="$delete">
                <input type="hidden" name="SELECTED_CONFIG_NAME" value="{$pc/XDFormList/XDFormLabel[@selected = 'yes']/@name}"/>
                <button type="submit" name="EVENT" value="deletepattern">Delete the pattern</button>
              </xsl:when>
              <xsl:otherwise>
                <button type="submit" name="EVENT" value="changePattern">Apply the pattern</button>
              </xsl:otherwise>
            </xsl:choose>
          </form>
        </xsl:if>
        <p><a href="xslt?page={$caller}&amp;STATE={$state}&amp;EVENT=noop">Cancel</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
