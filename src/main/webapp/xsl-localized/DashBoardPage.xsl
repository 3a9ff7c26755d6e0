<?xml version="1.0"?>
<!-- The dashboard: the organizer's folders (the dashboard's, or the whole organizer) with their
     sub-folders and operations; an operation runs with its event and its id; the operations on
     the last results name the rows of those results they work on. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="dc" select="/*/*[Folder][1]"/>

  <xsl:template match="/">
    <html>
      <head><title>Dashboard</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1>Dashboard</h1>
        <xsl:call-template name="alerts"/>
        <p><a href="xslt?page=DashBoardPage&amp;EVENT=refresh">Refresh</a>
          | <a href="xslt?page=DashBoardPage&amp;EVENT=refresh&amp;SHOW_ORGANIZER=true">The whole organizer</a>
          | <a href="xslt?page=DashBoardPage&amp;EVENT=refresh&amp;SHOW_ORGANIZER=false">The dashboard's folders</a></p>
        <xsl:apply-templates select="$dc/Folder"/>
      </body>
    </html>
  </xsl:template>

  <!-- a folder: its sub-folders (links to their part of the page) and its operations -->
  <xsl:template match="Folder">
    <div id="{@Level}">
      <h2><xsl:value-of select="@Label"/></h2>
      <xsl:if test="@ParentLevel"><p><a href="#{@ParentLevel}">Up</a></p></xsl:if>
      <ul>
        <xsl:for-each select="Subfolder"><li>Folder <a href="#{@Level}"><xsl:value-of select="@Label"/></a></li></xsl:for-each>
        <xsl:apply-templates select="Leaf"/>
      </ul>
    </div>
  </xsl:template>

  <xsl:template match="Leaf">
    <li>
      <xsl:choose>
        <xsl:when test="@ActionName = 'CA_BROWSER'"><a href="{@Action}"><xsl:value-of select="@Label"/></a></xsl:when>
        <xsl:when test="@ActionName = 'OA_EXPORT' or @ActionName = 'OA_NS_RESULTS' or @ActionName = 'OA_EDIT' or (@ActionName = 'OA_RUN_TOOL' and @DispatchUrl = 'false')">
          <form method="post" action="{@Action}">
            <input type="hidden" name="OBJ_ID" value="{@Objectid}"/>
            <input type="hidden" name="targetSourceComponent" value="ResultsComponent"/>
            <xsl:value-of select="@Label"/>: rows of the last results (as 0,2; none: all)
            <input type="text" name="SELECTED_ROWS" size="6"/>
            <input type="submit" value="Run"/>
          </form>
        </xsl:when>
        <xsl:when test="@ActionName = 'CA_GROUT_EDIT'">
          <form method="post" action="{@Action}">
            <input type="hidden" name="OBJ_ID" value="{@Objectid}"/>
            <xsl:value-of select="@Label"/>: new items
            <input type="text" name="addItems" size="3" value="{../../ConfigInfo/@numberOfItemsForGroupEdit}"/>
            <input type="submit" value="Run"/>
          </form>
        </xsl:when>
        <xsl:otherwise><a href="{@Action}&amp;OBJ_ID={@Objectid}"><xsl:value-of select="@Label"/></a></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="@class != ''"> (<xsl:value-of select="@class"/>)</xsl:if>
      <xsl:if test="@Description"> - <xsl:value-of select="@Description"/></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
