<?xml version="1.0"?>
<!-- The item picker (for a pointer, related items or users): the items of the class with a search
     row and pages; choosing an item (or cancelling) goes back to the calling page's state. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="rc" select="/*/ItemSelectorComponent"/>
  <xsl:variable name="form" select="$rc/XDForm"/>
  <xsl:variable name="set" select="$rc/XDItemSet"/>
  <xsl:variable name="state" select="$rc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ItemSelectorPage&amp;STATE=', $state, '&amp;invokedComponent=ItemSelectorComponent&amp;EVENT=')"/>
  <xsl:variable name="back" select="concat('xslt?page=', $rc/SessionInfo/@ReturnURL, '&amp;STATE=', $state, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Choose an item</title></head>
      <body>
        <h1>Choose <xsl:value-of select="$form/@originalclasslabel"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>
          <xsl:choose>
            <xsl:when test="$rc/NumberOfItems != '-1'"><xsl:value-of select="$rc/NumberOfItems"/> items found.</xsl:when>
            <xsl:otherwise>Items <xsl:value-of select="$set/@startindex"/> to <xsl:value-of select="$set/@endindex"/>.</xsl:otherwise>
          </xsl:choose>
          <xsl:if test="$set/@hasprevious = 'true'"><xsl:text> </xsl:text><a href="{$go}previous">Previous</a></xsl:if>
          <xsl:if test="$set/@hasnext = 'true'"><xsl:text> </xsl:text><a href="{$go}next">Next</a></xsl:if>
        </p>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="ItemSelectorPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="ItemSelectorComponent"/>
          <input type="hidden" name="EVENT" value="search"/>
          <table border="1">
            <tr>
              <th/>
              <xsl:for-each select="$form/XDFormProperty">
                <th><xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if><xsl:value-of select="@label"/></th>
              </xsl:for-each>
            </tr>
            <tr>
              <td><input type="submit" value="Search"/></td>
              <xsl:for-each select="$form/XDFormProperty">
                <td><input type="text" name="s_{@alias}" value="{@value}" size="10"/></td>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="$set/Row">
              <tr>
                <td><a href="{$back}applyitemselector&amp;OBJ_ID={@obj_id}">Choose</a></td>
                <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
        </form>
        <p><a href="{$back}cancelitemselection">Cancel</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
