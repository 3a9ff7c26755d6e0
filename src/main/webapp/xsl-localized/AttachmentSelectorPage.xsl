<?xml version="1.0"?>
<!-- The attachments kept by the server (S_GPH_CLASS items), with a search row and pages: the
     checked ones are attached to the item of the attachments page (or to its class), or to all the
     items of a bulk update. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="rc" select="/*/AttachmentSelectorComponent | /*/BulkUpdateAttachmentSelectorComponent"/>
  <xsl:variable name="comp" select="local-name($rc)"/>
  <xsl:variable name="page" select="concat(substring-before($comp, 'Component'), 'Page')"/>
  <xsl:variable name="bulk" select="$comp = 'BulkUpdateAttachmentSelectorComponent'"/>
  <xsl:variable name="form" select="$rc/XDForm"/>
  <xsl:variable name="set" select="$rc/XDItemSet"/>
  <xsl:variable name="state" select="$rc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, '&amp;invokedComponent=', $comp, '&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Existing attachments</title></head>
      <body>
        <h1>Existing attachments</h1>
        <xsl:call-template name="alerts"/>
        <p>Items <xsl:value-of select="$set/@startindex"/> to <xsl:value-of select="$set/@endindex"/>.
          <xsl:if test="$set/@hasprevious = 'true'"><xsl:text> </xsl:text><a href="{$go}previous">Previous</a></xsl:if>
          <xsl:if test="$set/@hasnext = 'true'"><xsl:text> </xsl:text><a href="{$go}next">Next</a></xsl:if></p>
        <form method="post" action="xslt">
          <input type="hidden" name="STATE" value="{$state}"/>
          <xsl:choose>
            <xsl:when test="$bulk">
              <input type="hidden" name="page" value="{$page}"/>
              <input type="hidden" name="invokedComponent" value="{$comp}"/>
            </xsl:when>
            <xsl:otherwise><input type="hidden" name="page" value="AttachmentsPage"/></xsl:otherwise>
          </xsl:choose>
          <table border="1">
            <tr>
              <th/>
              <xsl:for-each select="$form/XDFormProperty">
                <th><xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if><xsl:value-of select="@label"/></th>
              </xsl:for-each>
            </tr>
            <tr>
              <td><button type="submit" formaction="xslt?page={$page}&amp;invokedComponent={$comp}&amp;EVENT=search">Search</button></td>
              <xsl:for-each select="$form/XDFormProperty">
                <td><input type="text" name="s_{@alias}" value="{@value}" size="10"/></td>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="$set/Row">
              <tr>
                <td><input type="checkbox" name="{substring('OBJ_IDS', 1, 6 + $bulk)}" value="{@obj_id}"/></td>
                <xsl:for-each select="Col"><td><xsl:value-of select="."/></td></xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
          <p>
            <xsl:choose>
              <xsl:when test="$bulk"><button type="submit" name="EVENT" value="attachtoitems">Attach the checked ones to all the items</button></xsl:when>
              <xsl:otherwise>
                <button type="submit" name="EVENT" value="attachExisting">Attach the checked ones to the item</button>
                <button type="submit" name="EVENT" value="attachExistingToClass">Attach the checked ones to its class</button>
              </xsl:otherwise>
            </xsl:choose>
          </p>
        </form>
        <p><a href="{$rc/DefaultPageInfo/@ReturnURL}">Back</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
