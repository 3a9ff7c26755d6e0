<?xml version="1.0"?>
<!-- The shortcuts: the dashboard's folders and the folder of the user's saved queries; the folder
     opened lists its operations, which run here; saved queries can be checked and deleted. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="sc" select="/*/ShortcutsComponent"/>
  <xsl:variable name="selected" select="$sc/SelectedOrganizerItem"/>

  <xsl:template match="/">
    <html>
      <head><title>Shortcuts</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1>Shortcuts</h1>
        <xsl:call-template name="alerts"/>
        <p><a href="xslt?page=ShortcutsPage&amp;EVENT=refresh">Refresh</a></p>
        <xsl:apply-templates select="$sc/Folder[Subfolder]"/>
        <xsl:for-each select="$sc/LeafItems">
          <h2>In <xsl:value-of select="$sc//Subfolder[@selected = 'yes']/@Label"/></h2>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="ShortcutsPage"/>
            <input type="hidden" name="EVENT" value="deletesavedqueries"/>
            <ul>
              <xsl:for-each select="Leaf">
                <li>
                  <xsl:if test="$selected/@name = 'Save Query Folder'"><input type="checkbox" name="savedqueries_selection" value="{@Objectid}"/></xsl:if>
                  <a href="{@Action}&amp;OBJ_ID={@Objectid}"><xsl:value-of select="@Label"/></a>
                  <xsl:if test="@class != ''"> (<xsl:value-of select="@class"/>)</xsl:if>
                  <xsl:if test="@Description"> - <xsl:value-of select="@Description"/></xsl:if>
                </li>
              </xsl:for-each>
            </ul>
            <xsl:if test="$selected/@name = 'Save Query Folder' and Leaf"><input type="submit" value="Delete the checked queries"/></xsl:if>
          </form>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <!-- a folder's sub-folders: each opens its operations -->
  <xsl:template match="Folder">
    <p><xsl:value-of select="@Label"/>:
      <xsl:for-each select="Subfolder">
        <xsl:text> </xsl:text>
        <xsl:choose>
          <xsl:when test="@selected = 'yes'"><b><xsl:value-of select="@Label"/></b></xsl:when>
          <xsl:otherwise><a href="xslt?page=ShortcutsPage&amp;EVENT=openfolder&amp;SELECTED_ORG_ITEM={@Objectid}&amp;SELECTED_ORG_ITEM_LEVEL={@Level}"><xsl:value-of select="@Label"/></a></xsl:otherwise>
        </xsl:choose>
      </xsl:for-each>
    </p>
  </xsl:template>
</xsl:stylesheet>
