<?xml version="1.0"?>
<!-- The relationship navigator: the classes related to a class along pointers (in and out), their
     sub-classes, the class families shown, and the relation to take back to the calling page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="nav" select="/*/NavigatorComponent"/>
  <xsl:variable name="rels" select="$nav/DBRelations"/>
  <xsl:variable name="go" select="concat('xslt?page=NavigatorPage&amp;STATE=', $nav/SessionInfo/@State, '&amp;EVENT=')"/>
  <xsl:variable name="apply" select="concat($nav/SessionInfo/@ApplyURL, '&amp;EVENT=applyloadrelated&amp;FROM_CLS_NAME=', $rels/@sourceclassdbname)"/>

  <xsl:template match="/">
    <html>
      <head><title>Related classes</title></head>
      <body>
        <h1>Classes related to <xsl:value-of select="$rels/@sourceclasslabel"/></h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <form method="get" action="xslt">
          <input type="hidden" name="page" value="NavigatorPage"/>
          <input type="hidden" name="STATE" value="{$nav/SessionInfo/@State}"/>
          <input type="hidden" name="EVENT" value="changefamily"/>
          <xsl:call-template name="family"><xsl:with-param name="name" select="'APPLICATION'"/></xsl:call-template>
          <xsl:call-template name="family"><xsl:with-param name="name" select="'SYSTEM'"/></xsl:call-template>
          <xsl:call-template name="family"><xsl:with-param name="name" select="'SUPPLEMENTAL'"/></xsl:call-template>
          <input type="submit" value="Show"/>
        </form>
        <xsl:if test="not($rels/DBRelation)"><p>No related classes.</p></xsl:if>
        <table border="1">
          <tr><th>Direction</th><th>Pointer</th><th>Class</th></tr>
          <xsl:for-each select="$rels/DBRelation">
            <tr>
              <td><xsl:value-of select="@direction"/></td>
              <td><xsl:value-of select="@pointerlabel"/></td>
              <td>
                <xsl:if test="@isbottomclass = 'false'">
                  <xsl:choose>
                    <xsl:when test="@expanded = 'true'"><a href="{$go}collapsedbrelation">[-]</a></xsl:when>
                    <xsl:otherwise><a href="{$go}expanddbrelation&amp;PARENT_CLS_NAME={@classdbname}&amp;PTR_NAME={@pointerdbname}&amp;DIRECTION={@direction}">[+]</a></xsl:otherwise>
                  </xsl:choose>
                  <xsl:text> </xsl:text>
                </xsl:if>
                <xsl:call-template name="choose"><xsl:with-param name="cls" select="@classdbname"/><xsl:with-param name="label" select="@classlabel"/></xsl:call-template>
                <xsl:apply-templates select="DBRelationSubClass"/>
              </td>
            </tr>
          </xsl:for-each>
        </table>
        <p><a href="{$nav/SessionInfo/@ReturnURL}">Cancel</a></p>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="DBRelationSubClass">
    <div style="margin-left: {@subclasslevel}em">
      <xsl:if test="@subclassisbottomclass = 'false'">
        <xsl:choose>
          <xsl:when test="@subexpanded = 'true'"><a href="{$go}collapseselectedsubclass&amp;CLS_LABEL={@subclasslabel}">[-]</a></xsl:when>
          <xsl:otherwise><a href="{$go}loadselectedsubclass&amp;CLS_LABEL={@subclasslabel}">[+]</a></xsl:otherwise>
        </xsl:choose>
        <xsl:text> </xsl:text>
      </xsl:if>
      <xsl:call-template name="choose"><xsl:with-param name="cls" select="@subclassname"/><xsl:with-param name="label" select="@subclasslabel"/></xsl:call-template>
      <xsl:apply-templates select="DBRelationSubClass"/>
    </div>
  </xsl:template>

  <!-- a link that takes the relation (pointer, direction, class reached) back to the calling page -->
  <xsl:template name="choose">
    <xsl:param name="cls"/>
    <xsl:param name="label"/>
    <xsl:variable name="rel" select="ancestor-or-self::DBRelation"/>
    <a href="{$apply}&amp;TO_CLS_NAME={$rel/@classdbname}&amp;SUB_CLS_NAME={$cls}&amp;PTR_NAME={$rel/@pointerdbname}&amp;DIRECTION={$rel/@direction}"><xsl:value-of select="$label"/></a>
  </xsl:template>

  <xsl:template name="family">
    <xsl:param name="name"/>
    <label>
      <input type="checkbox" name="{$name}">
        <xsl:if test="$rels/@*[name() = $name] = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
      </input>
      <xsl:value-of select="$name"/>
    </label>
    <xsl:text> </xsl:text>
  </xsl:template>
</xsl:stylesheet>
