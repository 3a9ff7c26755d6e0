<?xml version="1.0"?>
<!-- Shared by the demo pages: a results component's items (its class, count, columns and rows, a
     row's quantity where the component gives one), its previous and next pages and the export;
     also a whole page that shows only them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:template name="demo-results">
    <xsl:param name="page"/>
    <xsl:param name="rc"/>
    <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $rc/SessionInfo/@State, '&amp;invokedComponent=', local-name($rc), '&amp;EVENT=')"/>
    <h2><xsl:value-of select="$rc/XDForm/@originalclasslabel"/></h2>
    <xsl:if test="$rc/NumberOfItems != '-1'"><p><xsl:value-of select="$rc/NumberOfItems"/> items.</p></xsl:if>
    <table border="1">
      <tr>
        <xsl:for-each select="$rc/XDForm/XDFormProperty">
          <th><xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if><xsl:value-of select="@label"/></th>
        </xsl:for-each>
        <xsl:if test="$rc/Quantities"><th>Quantity</th></xsl:if>
      </tr>
      <xsl:for-each select="$rc/XDItemSet/Row">
        <xsl:variable name="row" select="@row_id"/>
        <tr>
          <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
          <xsl:if test="$rc/Quantities"><td><xsl:value-of select="$rc/Quantities/Quantity[@row = $row]/@value"/></td></xsl:if>
        </tr>
      </xsl:for-each>
    </table>
    <p>Items <xsl:value-of select="$rc/XDItemSet/@startindex"/> to <xsl:value-of select="$rc/XDItemSet/@endindex"/>.
      <xsl:if test="$rc/XDItemSet/@hasprevious = 'true'"><xsl:text> </xsl:text><a href="{$go}previous">Previous</a></xsl:if>
      <xsl:if test="$rc/XDItemSet/@hasnext = 'true'"><xsl:text> </xsl:text><a href="{$go}next">Next</a></xsl:if>
      | <a href="{$go}export&amp;TARGET_PAGE={$page}">Export</a>
    </p>
  </xsl:template>

  <!-- a whole page of a results component: its title, the alerts and the items -->
  <xsl:template name="demo-results-page">
    <xsl:param name="title"/>
    <xsl:param name="page"/>
    <xsl:param name="rc"/>
    <html>
      <head><title><xsl:value-of select="$title"/></title></head>
      <body>
        <h1><xsl:value-of select="$title"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="$page"/>
          <xsl:with-param name="rc" select="$rc"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
