<?xml version="1.0"?>
<!-- The clipboard: the items put on it (from the results), each with its class and its key
     values; checked items are taken off; refresh reads the items again. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cc" select="/*/ClipBoardComponent"/>
  <xsl:variable name="state" select="$cc/SessionInfo/@State"/>

  <xsl:template match="/">
    <html>
      <head><title>Clipboard</title></head>
      <body>
        <h1>Clipboard</h1>
        <xsl:call-template name="alerts"/>
        <p><xsl:value-of select="count($cc/ClipBoard/Object)"/> items.
          <a href="xslt?page=ClipBoardPage&amp;STATE={$state}&amp;EVENT=refresh">Refresh</a></p>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="ClipBoardPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="EVENT" value="deletefromclipboard"/>
          <table border="1">
            <tr><th></th><th>Class</th><th>Item</th><th>Key</th></tr>
            <xsl:for-each select="$cc/ClipBoard/Object">
              <tr>
                <td><input type="checkbox" name="CLIP_OBJ_ID_INDEX" value="{@clipboardindex}"/></td>
                <td><xsl:value-of select="@classlabel"/></td>
                <td><xsl:value-of select="@obj_id"/></td>
                <td><xsl:for-each select="PrimaryKey"><xsl:value-of select="@name"/>=<xsl:value-of select="@value"/><xsl:text> </xsl:text></xsl:for-each></td>
              </tr>
            </xsl:for-each>
          </table>
          <input type="submit" value="Take the checked items off"/>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
