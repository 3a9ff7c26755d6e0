<?xml version="1.0"?>
<!-- The navigator tree (and its search, results and edit variants): a class with its pointers in and
     out, sub-classes and properties as a tree; a node is opened, or chosen to go back to the calling
     page; the toggles change what the tree shows. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="nt" select="/*/*[NavigatorTree]"/>
  <xsl:variable name="tree" select="$nt/NavigatorTree"/>
  <xsl:variable name="page" select="concat(substring-before(local-name($nt), 'Component'), 'Page')"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $nt/SessionInfo/@State, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Navigator</title></head>
      <body>
        <h1>Navigator</h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>Show:
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowApplicationClasses"/><xsl:with-param name="what" select="'applicationclasses'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowSystemClasses"/><xsl:with-param name="what" select="'systemclasses'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowSupplementalClasses"/><xsl:with-param name="what" select="'supplementalclasses'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowInPointers"/><xsl:with-param name="what" select="'inpointers'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowOutPointers"/><xsl:with-param name="what" select="'outpointers'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowInFolder"/><xsl:with-param name="what" select="'infolder'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowOutFolder"/><xsl:with-param name="what" select="'outfolder'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowSubClasses"/><xsl:with-param name="what" select="'subclasses'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowSubClassFolder"/><xsl:with-param name="what" select="'subclassfolder'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowProperties"/><xsl:with-param name="what" select="'properties'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowClassAndPointerLabel"/><xsl:with-param name="what" select="'label'"/></xsl:call-template>
          <xsl:call-template name="toggle"><xsl:with-param name="on" select="$tree/@IsShowIcons"/><xsl:with-param name="what" select="'icons'"/></xsl:call-template>
        </p>
        <xsl:apply-templates select="$tree/NavigatorTreePad"/>
        <p><a href="xslt?page={$nt/SessionInfo/@ReturnURL}&amp;STATE={$nt/SessionInfo/@State}&amp;EVENT=noop">Cancel</a></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="NavigatorTreePad">
    <div style="margin-left: {@Depth * 2}em">
      <xsl:if test="@HasChildrens = 'false' and (@Type = 'RELATEDCLASS' or @Type = 'SUBCLASS')">
        <a href="{$go}expandpath&amp;SELECTED_NODE_ID={@UniqueID}">[+]</a>
        <xsl:text> </xsl:text>
      </xsl:if>
      <xsl:variable name="event">
        <xsl:if test="not(@IsDummy)">
          <xsl:choose>
            <xsl:when test="@Type = 'RELATEDCLASS'">pathselection</xsl:when>
            <xsl:when test="@Type = 'SUBCLASS'">subclassselection</xsl:when>
            <xsl:when test="@Type = 'PROPERTY'">propertyselection</xsl:when>
            <xsl:when test="@Type = 'EXPRESSION'">customselection</xsl:when>
          </xsl:choose>
        </xsl:if>
      </xsl:variable>
      <xsl:choose>
        <xsl:when test="$event != ''"><a href="{$go}{$event}&amp;SELECTED_NODE_ID={@UniqueID}"><xsl:value-of select="@DisplayLabel"/></a></xsl:when>
        <xsl:when test="@IsDummy"><i><xsl:value-of select="@DisplayLabel"/></i></xsl:when>
        <xsl:otherwise><b><xsl:value-of select="@DisplayLabel"/></b></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="@IsSelected = 'true'"> (selected)</xsl:if>
      <xsl:apply-templates select="NavigatorTreePad"/>
    </div>
  </xsl:template>

  <xsl:template name="toggle">
    <xsl:param name="on"/>
    <xsl:param name="what"/>
    <a href="{$go}toggle{$what}">
      <xsl:choose>
        <xsl:when test="$on = 'true'">hide </xsl:when>
        <xsl:otherwise>show </xsl:otherwise>
      </xsl:choose>
      <xsl:value-of select="$what"/>
    </a>
    <xsl:text> </xsl:text>
  </xsl:template>
</xsl:stylesheet>
