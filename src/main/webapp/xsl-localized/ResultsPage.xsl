<?xml version="1.0"?>
<!-- The results of a search (a minimal view): the items found with the form's columns, a search
     row on the columns, the unit conversion of a column's value, the sort setup, and the way back
     to the search. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="rc" select="/*/ResultsComponent"/>
  <xsl:variable name="form" select="$rc/XDForm"/>
  <xsl:variable name="state" select="$rc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ResultsPage&amp;STATE=', $state, '&amp;invokedComponent=ResultsComponent&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Results</title></head>
      <body>
        <h1><xsl:value-of select="$form/@classlabel"/> (<xsl:value-of select="$form/@formdisplaylabel"/>)</h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p><xsl:value-of select="$rc/NumberOfItems"/> items found.</p>
        <form method="post" action="xslt" id="results">
          <input type="hidden" name="page" value="ResultsPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
          <input type="hidden" name="EVENT" value="search"/>
          <table border="1">
            <tr>
              <xsl:for-each select="$form/XDFormProperty">
                <th>
                  <xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if>
                  <xsl:value-of select="@label"/>
                  <xsl:if test="@UOM"> (<xsl:value-of select="@UOM"/>)</xsl:if>
                  <xsl:if test="@sortdir != 'NONE'"> [<xsl:value-of select="@sortdir"/>]</xsl:if>
                </th>
              </xsl:for-each>
            </tr>
            <tr>
              <xsl:for-each select="$form/XDFormProperty">
                <td><input type="text" name="s_{@alias}" value="{@value}" size="10"/>
                  <xsl:if test="@UOMName"><input type="hidden" name="s_u_{@alias}" value="{@UOMName}"/></xsl:if></td>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="$rc/XDItemSet/Row">
              <tr>
                <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
          <input type="submit" value="Search"/>
        </form>
        <xsl:for-each select="$form/XDFormProperty[@hasUOM = 'true']">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="ResultsPage"/>
            <input type="hidden" name="STATE" value="{$state}"/>
            <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
            <input type="hidden" name="EVENT" value="loaduomdialog"/>
            <input type="hidden" name="SELECTED_PROP" value="{@alias}"/>
            <input type="hidden" name="TEXT_FIELD" value="s_{@alias}"/>
            <input type="hidden" name="UOM_FIELD_NAME" value="s_u_{@alias}"/>
            <input type="hidden" name="DEST_FORM_ID" value="results"/>
            <xsl:value-of select="@label"/> <input type="text" name="s_{@alias}" size="10"/>
            <input type="submit" value="Units"/>
          </form>
        </xsl:for-each>
        <p><a href="{$go}loadsortselection&amp;DEST_FORM_ID=results">Sort</a>
          <xsl:if test="$rc/SessionInfo/@ReturnURL != ''"> |
            <a href="xslt?page={$rc/SessionInfo/@ReturnURL}&amp;STATE={$state}&amp;EVENT=noop">Back to the search</a></xsl:if></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
