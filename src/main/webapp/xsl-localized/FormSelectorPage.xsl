<?xml version="1.0"?>
<!-- The form selector of the alert wizards: the configurations (forms) of the chosen class, to enter
     in the wizard, and the way back to it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/FormSelectorComponent"/>
  <xsl:variable name="invoker" select="concat(substring-before($c/SessionInfo/@InvokerComponent, 'Component'), 'Page')"/>

  <xsl:template match="/">
    <html>
      <head><title>Configurations</title></head>
      <body>
        <h1>Configurations</h1>
        <xsl:choose>
          <xsl:when test="$c/DisplayForms/Form">
            <ul>
              <xsl:for-each select="$c/DisplayForms/Form"><li><a href="xslt?page={$invoker}&amp;EVENT=applyformselector&amp;DISPLAYFORM={@formlabel}"><xsl:value-of select="@formname"/></a></li></xsl:for-each>
            </ul>
          </xsl:when>
          <xsl:otherwise><p>The class has no configurations.</p></xsl:otherwise>
        </xsl:choose>
        <p><a href="xslt?page={$invoker}&amp;EVENT=noop">Back</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
