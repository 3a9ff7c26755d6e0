<?xml version="1.0"?>
<!-- Compare items side by side: one row per property, one column per item; items can be taken
     off the list, one item shown in detail, and the comparison closed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="item-views.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cc" select="/*/CompareComponent"/>
  <xsl:variable name="state" select="$cc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ComparePage&amp;STATE=', $state, '&amp;EVENT=')"/>
  <xsl:variable name="items" select="$cc/Item"/>

  <xsl:template match="/">
    <html>
      <head><title>Compare</title></head>
      <body>
        <h1>Compare</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <xsl:choose>
          <xsl:when test="$cc/CompareWindowDetails/@isCompareCancelled = 'true'"><p>The comparison is closed.</p></xsl:when>
          <xsl:otherwise>
            <p><xsl:value-of select="$cc/CompareWindowDetails/@numItemsToDisplay"/> items.</p>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="ComparePage"/>
              <input type="hidden" name="STATE" value="{$state}"/>
              <input type="hidden" name="EVENT" value="remove"/>
              <table border="1">
                <tr>
                  <th>Property</th>
                  <xsl:for-each select="$items">
                    <th><input type="checkbox" name="compare_itemid" value="{@objectid}"/>
                      <a href="{$go}switch&amp;compare_itemid={@objectid}">Item <xsl:value-of select="@objectid"/></a>
                      <xsl:if test="@selected = 'yes'"> (shown below)</xsl:if></th>
                  </xsl:for-each>
                </tr>
                <xsl:for-each select="$items[1]//Property[Value]">
                  <xsl:variable name="i" select="position()"/>
                  <tr>
                    <td><xsl:call-template name="property-label"/></td>
                    <xsl:for-each select="$items">
                      <td><xsl:value-of select="(.//Property[Value])[$i]/Value"/></td>
                    </xsl:for-each>
                  </tr>
                </xsl:for-each>
              </table>
              <input type="submit" value="Remove the checked items"/>
            </form>
            <xsl:for-each select="$items[@selected = 'yes']">
              <h2>Item <xsl:value-of select="@objectid"/></h2>
              <xsl:call-template name="item-properties"/>
            </xsl:for-each>
            <p><a href="{$go}close">Close</a></p>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$cc/DefaultPageInfo/@ReturnURL"><p><a href="{$cc/DefaultPageInfo/@ReturnURL}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
