<?xml version="1.0"?>
<!-- Multi-column sort setup: the columns to sort by, in order, each ascending or descending;
     OK goes back to the caller's state (applysort), Cancel to its state unchanged. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ss" select="/*/SortSelectionHandler"/>
  <xsl:variable name="state" select="$ss/SessionInfo/@State"/>
  <xsl:variable name="invoker" select="$ss/AvailableProperties/@invokerComponent"/>
  <xsl:variable name="caller" select="concat(substring-before($invoker, 'Component'), 'Page')"/>

  <xsl:template match="/">
    <html>
      <head><title>Sort</title></head>
      <body>
        <h1>Sort the results</h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="SortSelectionPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <table border="1">
            <tr><th>Columns</th><th>Sort by</th></tr>
            <tr>
              <td valign="top">
                <xsl:for-each select="$ss/AvailableProperties/AvailableProperty">
                  <div><label><input type="checkbox" name="AVALABLE_PROPERTY" value="{@alias}"/><xsl:value-of select="@label"/></label></div>
                </xsl:for-each>
                <button type="submit" name="EVENT" value="add">Add</button>
              </td>
              <td valign="top">
                <xsl:for-each select="$ss/SelectedProperties/SelectedProperty[@alias]">
                  <div><label><input type="checkbox" name="SELECTED_PROPERTY" value="{@alias}">
                    <xsl:if test="@checked = 'Yes'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
                    <xsl:value-of select="concat(@sortorder, '. ', @label, ' (', @sortdir, ')')"/></label></div>
                </xsl:for-each>
                <button type="submit" name="EVENT" value="remove">Remove</button>
                <button type="submit" name="EVENT" value="ascending">Ascending</button>
                <button type="submit" name="EVENT" value="descending">Descending</button>
                <button type="submit" name="EVENT" value="moveup">Up</button>
                <button type="submit" name="EVENT" value="movedown">Down</button>
              </td>
            </tr>
          </table>
        </form>
        <p><a href="xslt?page={$caller}&amp;STATE={$state}&amp;EVENT=applysort&amp;invokedComponent={$invoker}">OK</a> |
          <a href="xslt?page={$caller}&amp;STATE={$state}&amp;EVENT=noop&amp;invokedComponent={$invoker}">Cancel</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
