<?xml version="1.0"?>
<!-- Demo power search: the criteria of the class's search form (in this catalog or a remote one)
     and, once searched, the items found on the same page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ps" select="/*/DemoPowerSearchComponent"/>

  <xsl:template match="/">
    <html>
      <head><title>Demo search</title></head>
      <body>
        <h1>Demo search <xsl:value-of select="$ps/xdClass/@Label"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="DemoPowerSearchPage"/>
          <input type="hidden" name="STATE" value="{$ps/SessionInfo/@State}"/>
          <input type="hidden" name="invokedComponent" value="DemoPowerSearchComponent"/>
          <table border="1">
            <xsl:for-each select="$ps/xdClass//DBProperty[@isPointer = 'false']">
              <tr>
                <td><xsl:for-each select="ancestor::DBProperty"><xsl:value-of select="@label"/>: </xsl:for-each><xsl:value-of select="@label"/></td>
                <td><input type="text" name="s_{@alias}" value="{@colvalue}"/></td>
                <td>
                  <xsl:if test="Uoms">
                    <select name="u_{@alias}">
                      <xsl:for-each select="Uoms/Uom"><option value="{@name}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
                    </select>
                  </xsl:if>
                </td>
              </tr>
            </xsl:for-each>
          </table>
          <xsl:if test="$ps/RXConfigEntries/RXConfigEntry">
            <p>Search in
              <select name="REMOTE_DATABASE_INDEX">
                <option value="">this catalog</option>
                <xsl:for-each select="$ps/RXConfigEntries/RXConfigEntry"><option value="{@rxIndex}"><xsl:value-of select="@rxLabel"/></option></xsl:for-each>
              </select>
            </p>
          </xsl:if>
          <p><button type="submit" name="EVENT" value="search">Search</button></p>
        </form>
        <xsl:if test="/*/ResultsComponent/XDItemSet">
          <xsl:for-each select="/*/ResultsComponent/RXConfigEntries/RXConfigEntry"><p>In the remote catalog <b><xsl:value-of select="@rxLabel"/></b></p></xsl:for-each>
          <xsl:call-template name="demo-results">
            <xsl:with-param name="page" select="'DemoPowerSearchPage'"/>
            <xsl:with-param name="rc" select="/*/ResultsComponent"/>
          </xsl:call-template>
        </xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
