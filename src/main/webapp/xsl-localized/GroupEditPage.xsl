<?xml version="1.0"?>
<!-- Edit many items in a grid: a row per item (its values; a pointer by the pointed item's keys),
     each marked for a change, an insert or a deletion; rows added, inserted before or after a row,
     removed; saving all rows or the checked ones; the forms and edit patterns; the dialogs (item
     picker, valid values, property information, notes, attachments, print, configuration). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="gc" select="/*/GroupEditComponent"/>
  <xsl:variable name="state" select="$gc/SessionInfo/@State"/>
  <xsl:variable name="columns" select="$gc/Rows/Row"/>

  <xsl:template match="/">
    <html>
      <head><title>Group edit</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1><xsl:value-of select="$gc/Header/@clslabel"/></h1>
        <xsl:call-template name="alerts"/>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="GroupEditPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="GroupEditComponent"/>
          <table border="1">
            <tr>
              <th>Row</th>
              <xsl:for-each select="$columns">
                <xsl:variable name="p" select="XDProperty[1]"/>
                <th><xsl:value-of select="$p/@label"/><xsl:if test="$p/@isRequired = 'true'"> *</xsl:if><br/>
                  <button type="submit" formaction="xslt?EVENT=loadpropertyinfo&amp;SELECTED_PROP={$p/@alias}">info</button></th>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="$gc/Header/RowHeader">
              <xsl:variable name="i" select="@index"/>
              <tr>
                <td>
                  <xsl:value-of select="$i + 1"/>
                  <xsl:if test="@obj_id"> (item <xsl:value-of select="@obj_id"/>)</xsl:if>
                  [<xsl:value-of select="@editoperation"/>]
                  <xsl:if test="@errmsg"> <span class="alert"><xsl:value-of select="@errmsg"/></span></xsl:if>
                  <br/>
                  <xsl:variable name="row" select="concat('&amp;ROW_INDEX=', $i)"/>
                  <button type="submit" formaction="xslt?EVENT=markformodify{$row}">Change</button>
                  <button type="submit" formaction="xslt?EVENT=markforinsert{$row}">New</button>
                  <button type="submit" formaction="xslt?EVENT=markfordelete{$row}">Delete</button>
                  <button type="submit" formaction="xslt?EVENT=markfornoop{$row}">Unmark</button>
                  <button type="submit" formaction="xslt?EVENT=insertrowbefore{$row}&amp;SELECTED_ROWS={$i}">Row before</button>
                  <button type="submit" formaction="xslt?EVENT=insertrowafter{$row}&amp;SELECTED_ROWS={$i}">Row after</button>
                  <button type="submit" formaction="xslt?EVENT=removerow{$row}">Remove</button>
                  <xsl:if test="@obj_id">
                    <button type="submit" formaction="xslt?EVENT=loadnotes{$row}">Notes</button>
                    <button type="submit" formaction="xslt?EVENT=loadattachments{$row}">Attachments</button>
                    <button type="submit" formaction="xslt?EVENT=loadprint{$row}">Print</button>
                  </xsl:if>
                </td>
                <xsl:for-each select="$columns">
                  <td><xsl:apply-templates select="XDProperty[@row = $i][last()]"/></td>
                </xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
          <p>
            <button type="submit" name="EVENT" value="add">Add a row</button>
            <button type="submit" formaction="xslt?EVENT=commit&amp;ALLORSELECTED=1">Save all rows</button>
            <button type="submit" name="EVENT" value="togglesystemfields">Show or hide the system fields</button>
            <button type="submit" name="EVENT" value="config">Configure</button>
          </p>
          <p>Rows to mark (e.g. 0|2): <input type="text" name="SELECTED_ROWS"/>
            <button type="submit" name="EVENT" value="markselecteditemsformodify">Change them</button>
            <button type="submit" name="EVENT" value="markselecteditemsforinsert">Make them new</button>
            <button type="submit" name="EVENT" value="markselecteditemsfordelete">Delete them</button></p>
          <p>Rows to save or remove (e.g. 0|2): <input type="text" name="ROW_INDEX"/>
            <button type="submit" formaction="xslt?EVENT=commit&amp;ALLORSELECTED=0">Save them</button>
            <button type="submit" name="EVENT" value="remove">Remove them</button>
          </p>
          <xsl:if test="$gc/FormTypes">
            <p>Form: <select name="VIEW_NAME">
                <xsl:for-each select="$gc/FormTypes/FormType"><option value="{@label}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@label"/></option></xsl:for-each>
              </select>
              <button type="submit" name="EVENT" value="changeForm">Change</button>
              <xsl:if test="$gc/EditPatterns">
                Pattern: <select name="PATTERN_NAME">
                  <xsl:for-each select="$gc/EditPatterns/EditPattern"><option value="{@patternLabel}"><xsl:value-of select="@patternLabel"/></option></xsl:for-each>
                </select>
                <button type="submit" name="EVENT" value="changePattern">Apply</button>
              </xsl:if>
            </p>
          </xsl:if>
        </form>
        <xsl:if test="$gc/SessionInfo/@ReturnURL"><p><a href="{$gc/SessionInfo/@ReturnURL}">Back</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>

  <!-- a value of a row: a field (a list of the valid values); a pointer by its keys, with the item picker -->
  <xsl:template match="XDProperty">
    <xsl:variable name="field" select="concat('e_', @alias, '_', @row)"/>
    <xsl:choose>
      <xsl:when test="@isPointer = 'true'">
        <xsl:for-each select="XDProperty"><xsl:value-of select="@label"/>: <xsl:apply-templates select="."/><br/></xsl:for-each>
        <xsl:if test="@isUnderPointer = 'false'">
          <button type="submit" formaction="xslt?EVENT=loaditemselector&amp;ROW_INDEX={@row}&amp;POINTER_ALIAS={@alias}&amp;CLS_NAME={@pointedClassDBName}">Pick</button>
          <button type="submit" formaction="xslt?EVENT=clearPointer&amp;ROW_INDEX={@row}&amp;POINTER_ALIAS={@alias}">Clear</button>
        </xsl:if>
      </xsl:when>
      <xsl:when test="@isEditable = 'false'"><xsl:value-of select="@value"/></xsl:when>
      <xsl:when test="ValidValues">
        <xsl:call-template name="valid-values"><xsl:with-param name="name" select="$field"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><input type="text" name="{$field}" value="{@value}" size="10"/></xsl:otherwise>
    </xsl:choose>
    <xsl:if test="@hasValidValues = 'true' and @isEditable = 'true' and @isPointer != 'true'">
      <button type="submit" formaction="xslt?EVENT=loadvalidvalues&amp;SELECTED_PROP={@alias}&amp;ROW_INDEX={@row}&amp;TEXT_FIELD={$field}&amp;DEST_FORM_ID=GroupEditPage">values</button>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
