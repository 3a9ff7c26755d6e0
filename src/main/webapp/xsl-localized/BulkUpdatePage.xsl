<?xml version="1.0"?>
<!-- Bulk update: the values of the first of the checked items; a value changed (or emptied with
     "set to no value") is saved on all of them, aborting at the first failure or going on; a pointer
     by the pointed item's keys (or the item picker); the dialogs (valid values, property information)
     and a note or an attachment for all of the items. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="bc" select="/*/BulkUpdateComponent"/>
  <xsl:variable name="props" select="$bc/Properties"/>
  <xsl:variable name="state" select="$bc/SessionInfo/@State"/>

  <xsl:template match="/">
    <html>
      <head><title>Bulk update</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1><xsl:value-of select="$props/@clslabel"/>: <xsl:value-of select="$props/@itemcount"/> items</h1>
        <xsl:call-template name="alerts"/>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="BulkUpdatePage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="BulkUpdateComponent"/>
          <table border="1">
            <xsl:apply-templates select="$props/XDProperty"/>
          </table>
          <p>
            <label><input type="radio" name="SAVE_OPTION" value="abort" checked="checked"/>stop at the first failure</label>
            <label><input type="radio" name="SAVE_OPTION" value="continue"/>go on after a failure</label>
            <button type="submit" name="EVENT" value="save">Save on all items</button>
          </p>
          <p>
            <button type="submit" name="EVENT" value="loadnotes">Add a note to all items</button>
            <button type="submit" name="EVENT" value="loadattachments">Attach a file to all items</button>
          </p>
        </form>
        <xsl:if test="$bc/SessionInfo/@ReturnURL"><p><a href="{$bc/SessionInfo/@ReturnURL}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>

  <!-- a value: a field (a list of the valid values), a pointer by its keys; setting it to no value -->
  <xsl:template match="XDProperty">
    <tr>
      <td>
        <xsl:if test="@isUnderPointer = 'true'"><xsl:value-of select="../@label"/>: </xsl:if>
        <xsl:value-of select="@label"/>
      </td>
      <td>
        <xsl:choose>
          <xsl:when test="@markedfornull = 'true'">(no value)</xsl:when>
          <xsl:when test="@isPointer = 'true'">
            <table><xsl:apply-templates select="XDProperty"/></table>
            <button type="submit" formaction="xslt?EVENT=loaditemselector&amp;POINTER_ALIAS={@alias}&amp;CLS_NAME={@pointedClassDBName}">Pick <xsl:value-of select="@pointedClass"/></button>
          </xsl:when>
          <xsl:when test="@isEditable = 'false'"><xsl:value-of select="@value"/></xsl:when>
          <xsl:when test="ValidValues">
            <xsl:call-template name="valid-values"><xsl:with-param name="name" select="concat('e_', @alias)"/></xsl:call-template>
          </xsl:when>
          <xsl:otherwise><input type="text" name="e_{@alias}" value="{@value}"/></xsl:otherwise>
        </xsl:choose>
      </td>
      <td>
        <xsl:if test="@isUnderPointer = 'false'">
          <xsl:choose>
            <xsl:when test="@markedfornull = 'true'"><button type="submit" formaction="xslt?EVENT=undonullifyproperty&amp;SELECTED_PROP={@alias}">Keep the values</button></xsl:when>
            <xsl:otherwise><button type="submit" formaction="xslt?EVENT=nullifyproperty&amp;SELECTED_PROP={@alias}">Set to no value</button></xsl:otherwise>
          </xsl:choose>
          <xsl:if test="@hasValidValues = 'true'"><button type="submit" formaction="xslt?EVENT=loadvalidvalues&amp;SELECTED_PROP={@alias}&amp;TEXT_FIELD=e_{@alias}&amp;DEST_FORM_ID=BulkUpdatePage">values</button></xsl:if>
          <button type="submit" formaction="xslt?EVENT=loadpropertyinfo&amp;SELECTED_PROP={@alias}">info</button>
        </xsl:if>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
