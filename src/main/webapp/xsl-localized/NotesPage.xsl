<?xml version="1.0"?>
<!-- The notes of an item (also adding one note to all the items of a bulk update): the list of the
     notes (title, type, writer, time, the start of the text) to view, add, change or delete, and the
     form of one note (title, type, text). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="nc" select="/*/NotesComponent | /*/BulkUpdateNotesComponent"/>
  <xsl:variable name="page" select="concat(substring-before(local-name($nc), 'Component'), 'Page')"/>
  <xsl:variable name="state" select="$nc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, '&amp;invokedComponent=', local-name($nc), '&amp;EVENT=')"/>
  <xsl:variable name="readOnly" select="$nc/pageInfo/isReadOnly = 'true'"/>

  <xsl:template match="/">
    <html>
      <head><title>Notes</title></head>
      <body>
        <h1>Notes</h1>
        <xsl:call-template name="alerts"/>
        <xsl:choose>
          <xsl:when test="$nc/action"><xsl:call-template name="note"/></xsl:when>
          <xsl:otherwise><xsl:call-template name="list"/></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$nc/DefaultPageInfo/@ReturnURL">
          <p><a href="{$nc/DefaultPageInfo/@ReturnURL}">Back</a></p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="list">
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="{local-name($nc)}"/>
      <xsl:choose>
        <xsl:when test="$nc//noNote">
          <p>No notes.</p>
        </xsl:when>
        <xsl:otherwise>
          <table border="1">
            <tr><th/><th>Title</th><th>Type</th><th>Written by</th><th>At</th><th>Text</th></tr>
            <xsl:for-each select="$nc/Item/Note">
              <tr>
                <td><input type="checkbox" name="selection" value="{@Id}"/></td>
                <td><a href="{$go}noteSelection&amp;SELECTED_NOTE={@Id}"><xsl:value-of select="@Title"/></a></td>
                <td><xsl:value-of select="@Type"/></td>
                <td><xsl:value-of select="@user"/></td>
                <td><xsl:value-of select="@CreationTime"/></td>
                <td><xsl:value-of select="@Text"/></td>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:otherwise>
      </xsl:choose>
      <p>
        <xsl:if test="not($nc//noNote)">
          <button type="submit" name="EVENT" value="view">View</button>
          <xsl:if test="not($readOnly)">
            <button type="submit" name="EVENT" value="edit">Change</button>
            <button type="submit" name="EVENT" value="delete">Delete</button>
          </xsl:if>
        </xsl:if>
        <xsl:if test="not($readOnly)"><button type="submit" name="EVENT" value="add">Add a note</button></xsl:if>
      </p>
    </form>
  </xsl:template>

  <!-- one note: viewed, or changed or added -->
  <xsl:template name="note">
    <xsl:variable name="note" select="$nc/Note"/>
    <xsl:choose>
      <xsl:when test="$nc/action = 'view'">
        <p><b><xsl:value-of select="$note/@Title"/></b> (<xsl:value-of select="$note/@Type"/>),
          <xsl:value-of select="$note/@user"/>, <xsl:value-of select="$note/@CreationTime"/></p>
        <p><xsl:value-of select="$note/@Text"/></p>
      </xsl:when>
      <xsl:otherwise>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="{$page}"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="{local-name($nc)}"/>
          <input type="hidden" name="EVENT" value="popupOK"/>
          <p>Title <input type="text" name="NOTE_TITLE" value="{$note/@Title}"/>
            Type <select name="NOTE_TYPE">
              <xsl:for-each select="$nc/NoteTypes/NoteType"><option value="{.}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
            </select></p>
          <p><textarea name="NOTE_TEXT" rows="5" cols="60"><xsl:value-of select="$note/@Text"/></textarea></p>
          <xsl:if test="/*/BulkUpdateNotesComponent">
            <p><label><input type="radio" name="ADD_OPTION" value="add" checked="checked"/>add it where an item has no note of that title and type</label>
              <label><input type="radio" name="ADD_OPTION" value="overwrite"/>replace such a note</label></p>
          </xsl:if>
          <input type="submit" value="OK"/>
        </form>
      </xsl:otherwise>
    </xsl:choose>
    <xsl:if test="/*/NotesComponent"><p><a href="{$go}noop">Back to the notes</a></p></xsl:if>
  </xsl:template>
</xsl:stylesheet>
