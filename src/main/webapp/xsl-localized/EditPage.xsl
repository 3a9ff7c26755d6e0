<?xml version="1.0"?>
<!-- Edit one item (also the pushed-pin copy of it): its values (a pointer with the pointed item's
     keys, the item picker and the class picker for it), the tabs of the related items edited with
     it, the forms and edit patterns, and the actions: add, change, delete, save all tabs, clear,
     duplicate, move or copy to another class, the push pin, and the dialogs (configuration, valid
     values, property information, notes, attachments, print, related classes). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ec" select="/*/EditComponent"/>
  <xsl:variable name="item" select="$ec/XDItem"/>
  <xsl:variable name="state" select="$ec/SessionInfo/@State"/>
  <xsl:variable name="page">
    <xsl:choose>
      <xsl:when test="$ec/IsPushPin = 'true'">PushedPinEditPage</xsl:when>
      <xsl:otherwise>EditPage</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, '&amp;invokedComponent=EditComponent&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Edit</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1><xsl:value-of select="$item/@clslabel"/> (<xsl:value-of select="$item/@formLabel"/>)
          <xsl:if test="$item/@obj_id"> item <xsl:value-of select="$item/@obj_id"/></xsl:if></h1>
        <xsl:call-template name="alerts"/>
        <xsl:if test="$ec/IsMove = 'true'"><p>Moving the item to <xsl:value-of select="$item/@clslabel"/>: save to move it.</p></xsl:if>
        <xsl:if test="$ec/IsPushPin = 'true'"><p>Pushed-pin copy.</p></xsl:if>
        <xsl:if test="$ec/IsAnyEditModelModified = 'true'"><p>There are unsaved changes.</p></xsl:if>
        <xsl:if test="count($ec/RelatedInfos/RelatedInfo) &gt; 1">
          <p>Tabs:
            <xsl:for-each select="$ec/RelatedInfos/RelatedInfo">
              <xsl:choose>
                <xsl:when test="@state = $state"><b><xsl:value-of select="@label"/></b></xsl:when>
                <xsl:otherwise><button type="submit" form="editform" formaction="xslt?EVENT=loadeditrelated&amp;NEXT_STATE={@state}"><xsl:value-of select="@label"/></button></xsl:otherwise>
              </xsl:choose>
              <xsl:if test="@isroot = 'false'"> <a href="xslt?page={$page}&amp;STATE={@state}&amp;invokedComponent=EditComponent&amp;EVENT=removerelated">[x]</a></xsl:if>
              <xsl:text> | </xsl:text>
            </xsl:for-each>
            <a href="{$go}removeallrelated">remove all tabs</a>
          </p>
        </xsl:if>
        <form method="post" action="xslt" id="editform">
          <input type="hidden" name="page" value="{$page}"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="EditComponent"/>
          <input type="hidden" name="FORM_MODIFIED" value="true"/>
          <table border="1">
            <xsl:apply-templates select="$item/XDProperty[@isSystem != 'true' or $item/@showSystemFields = 'true']"/>
          </table>
          <p>
            <xsl:if test="$ec/hasCreatePermissions = 'true'"><button type="submit" name="EVENT" value="insert">Add as a new item</button></xsl:if>
            <xsl:if test="$ec/IsModify = 'true' and $ec/hasUpdatePermissions = 'true'"><button type="submit" name="EVENT" value="modify">Save the changes</button></xsl:if>
            <xsl:if test="$ec/IsModify = 'true' and $ec/hasDeletePermissions = 'true'"><button type="submit" name="EVENT" value="delete">Delete</button></xsl:if>
            <button type="submit" name="EVENT" value="commit">Save all tabs</button>
            <button type="submit" name="EVENT" value="clear">Clear the values</button>
            <button type="submit" name="EVENT" value="duplicateItem">Duplicate</button>
            <xsl:if test="$ec/IsModify = 'true'"><button type="submit" name="EVENT" value="selectMoveOrCopy">Move or copy to a class</button></xsl:if>
          </p>
          <p>
            <button type="submit" name="EVENT" value="loadnotes">Notes</button>
            <button type="submit" name="EVENT" value="loadattachments">Attachments</button>
            <button type="submit" name="EVENT" value="loadprint">Print</button>
            <button type="submit" name="EVENT" value="loadrelated">Related classes</button>
            <button type="submit" name="EVENT" value="togglesystemfields">Show or hide the system fields</button>
            <button type="submit" name="EVENT" value="config">Configure</button>
            <xsl:choose>
              <xsl:when test="$ec/IsPushPin = 'true'"><button type="submit" name="EVENT" value="enablepushpin">Reload the item</button></xsl:when>
              <xsl:when test="$ec/IsPushPinDisabled = 'true'"><button type="submit" name="EVENT" value="loadEditPageForPushPin">Open the pushed-pin copy</button></xsl:when>
              <xsl:otherwise><button type="submit" name="EVENT" value="disablepushpin">Push the pin</button></xsl:otherwise>
            </xsl:choose>
          </p>
          <xsl:if test="$ec/FormTypes">
            <p>Form: <select name="VIEW_NAME">
                <xsl:for-each select="$ec/FormTypes/FormType"><option value="{@label}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@label"/></option></xsl:for-each>
              </select>
              <button type="submit" formaction="xslt?EVENT=changeForm&amp;OBJ_ID={$item/@obj_id}">Change</button>
              <xsl:if test="$ec/EditPatterns">
                Pattern: <select name="PATTERN_NAME">
                  <xsl:for-each select="$ec/EditPatterns/EditPattern"><option value="{@patternLabel}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@patternLabel"/></option></xsl:for-each>
                </select>
                <button type="submit" name="EVENT" value="changePattern">Apply</button>
              </xsl:if>
            </p>
          </xsl:if>
        </form>
        <xsl:if test="$ec/SessionInfo/@ReturnURL">
          <p><a href="{$ec/SessionInfo/@ReturnURL}">Back</a></p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

  <!-- a value: a field (a list of the valid values), a pointer with its keys -->
  <xsl:template match="XDProperty">
    <tr>
      <td>
        <xsl:if test="@isUnderPointer = 'true'"><xsl:value-of select="../@label"/>: </xsl:if>
        <xsl:value-of select="@label"/>
        <xsl:if test="@isRequired = 'true'"> *</xsl:if>
      </td>
      <td>
        <xsl:choose>
          <xsl:when test="@isPointer = 'true'">
            <input type="hidden" name="e_{@alias}" value="{@value}"/>
            <xsl:if test="@isUnderPointer = 'false'">
              <button type="submit" formaction="xslt?EVENT=loaditemselector&amp;POINTER_ALIAS={@alias}&amp;CLS_NAME={@pointedClassDBName}">Pick <xsl:value-of select="@pointedClass"/></button>
              <button type="submit" formaction="xslt?EVENT=clearPointer&amp;POINTER_ALIAS={@alias}">Clear</button>
              <button type="submit" formaction="xslt?EVENT=loadpointerclass&amp;SELECTED_PROP={@alias}">Edit the <xsl:value-of select="@pointedClass"/> item</button>
              <button type="submit" formaction="xslt?EVENT=loadcategorybrowser&amp;SELECTED_PROP={@alias}">Edit an item of a class</button>
            </xsl:if>
            <table><xsl:apply-templates select="XDProperty"/></table>
          </xsl:when>
          <xsl:when test="@isEditable = 'false'"><xsl:value-of select="@value"/></xsl:when>
          <xsl:when test="ValidValues">
            <xsl:call-template name="valid-values"><xsl:with-param name="name" select="concat('e_', @alias)"/></xsl:call-template>
          </xsl:when>
          <xsl:otherwise><input type="text" name="e_{@alias}" value="{@value}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="XDUoms">
          <select name="u_{@alias}">
            <xsl:for-each select="XDUoms/XDUom"><option value="{@label}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@label"/></option></xsl:for-each>
          </select>
        </xsl:if>
      </td>
      <td>
        <xsl:if test="@hasValidValues = 'true' and @isEditable != 'false'"><button type="submit" formaction="xslt?EVENT=loadvalidvalues&amp;SELECTED_PROP={@alias}&amp;TEXT_FIELD=e_{@alias}&amp;DEST_FORM_ID={$page}">values</button></xsl:if>
        <xsl:if test="@isUnderPointer = 'false'"><button type="submit" formaction="xslt?EVENT=loadpropertyinfo&amp;SELECTED_PROP={@alias}">info</button></xsl:if>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
