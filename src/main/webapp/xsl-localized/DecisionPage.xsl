<?xml version="1.0"?>
<!-- A decision the user is asked for (such as confirming an action on the items chosen): the
     decision, whether at least one item is chosen, and how many. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="d" select="/*/ExcaliburDecisionComponent"/>

  <xsl:template match="/">
    <html>
      <head><title>Decision</title></head>
      <body>
        <h1>Decision <xsl:value-of select="$d/DecisionID"/></h1>
        <xsl:choose>
          <xsl:when test="$d/AtleastOneSelected = 'false'"><p>Choose at least one item first.</p></xsl:when>
          <xsl:when test="$d/numOfItems"><p>For <xsl:value-of select="$d/numOfItems"/> items.</p></xsl:when>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
