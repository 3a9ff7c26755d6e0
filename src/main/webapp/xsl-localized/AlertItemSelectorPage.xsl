<?xml version="1.0"?>
<!-- Picking a user (an item of the users' class) for the page that asked: each user is chosen by
     its link, which goes back to that page with the user's object id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/AlertItemSelectorComponent"/>
  <xsl:variable name="invoker" select="$c/SessionInfo/@ReturnURL"/>
  <xsl:variable name="go" select="concat('xslt?page=AlertItemSelectorPage&amp;STATE=', $c/SessionInfo/@State, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Choose</title></head>
      <body>
        <h1>Choose: <xsl:value-of select="$c/XDForm/@classlabel"/></h1>
        <table border="1">
          <tr><th/><xsl:for-each select="$c/XDForm/XDFormProperty"><th><xsl:value-of select="@label"/></th></xsl:for-each></tr>
          <xsl:for-each select="$c/XDItemSet/Row">
            <tr>
              <td><a href="xslt?page={$invoker}&amp;EVENT=applyitemselector&amp;OBJ_IDS={@obj_id}">Choose</a></td>
              <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
            </tr>
          </xsl:for-each>
        </table>
        <p>
          <xsl:if test="$c/XDItemSet/@hasprevious = 'true'"><a href="{$go}previous">Previous</a> | </xsl:if>
          <xsl:if test="$c/XDItemSet/@hasnext = 'true'"><a href="{$go}next">Next</a> | </xsl:if>
          <a href="xslt?page={$invoker}&amp;EVENT=noop">Cancel</a>
        </p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
