<?xml version="1.0"?>
<!-- The attachments of an item (and of its class), a page at a time: each to open, check out,
     check in (a new revision), undo the check-out, download, and be preferred by a group; attaching
     a local file (to the item or to its class) or existing attachments; detaching the checked ones.
     Also attaching one local file to all the items of a bulk update. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ac" select="/*/AttachmentsComponent | /*/BulkUpdateAttachmentsComponent"/>
  <xsl:variable name="comp" select="local-name($ac)"/>
  <xsl:variable name="page" select="concat(substring-before($comp, 'Component'), 'Page')"/>
  <xsl:variable name="info" select="$ac/attachmentpageinfo"/>
  <xsl:variable name="state" select="$ac/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, '&amp;invokedComponent=', $comp, '&amp;EVENT=')"/>
  <xsl:variable name="readOnly" select="$info/isReadOnly = 'true'"/>

  <xsl:template match="/">
    <html>
      <head><title>Attachments</title></head>
      <body>
        <h1>Attachments</h1>
        <xsl:call-template name="alerts"/>
        <xsl:choose>
          <xsl:when test="$info/pagename = 'selectLocal'"><xsl:call-template name="upload"/></xsl:when>
          <xsl:when test="$info/pagename = 'selectLocalForCheckin'"><xsl:call-template name="checkin"/></xsl:when>
          <xsl:when test="$info/pagename = 'prefer'"><xsl:call-template name="prefer"/></xsl:when>
          <xsl:otherwise><xsl:call-template name="list"/></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$ac/DefaultPageInfo/@ReturnURL">
          <p><a href="{$ac/DefaultPageInfo/@ReturnURL}">Back</a></p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="list">
    <p><xsl:value-of select="normalize-space($info/total)"/> attachments.
      <xsl:if test="$info/hasprevious = 'yes'"> <a href="{$go}prev">Previous</a></xsl:if>
      <xsl:if test="$info/hasnext = 'yes'"> <a href="{$go}next">Next</a></xsl:if></p>
    <xsl:if test="$info/download = 'true'">
      <p>Checked out: <a href="{$go}download&amp;ROWID={$info/rowid}&amp;FILENAME={$info/filename}">download the file</a></p>
    </xsl:if>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="{$comp}"/>
      <table border="1">
        <tr><th/><th>Title</th><th>Type</th><th>Attached to</th><th>Status</th><th>Preferred</th><th>Revision of</th><th/></tr>
        <xsl:for-each select="$ac/Attachment">
          <xsl:variable name="row" select="concat('&amp;ROWID=', position() - 1, '&amp;FILENAME=', filename)"/>
          <tr>
            <td><input type="checkbox" name="row_selection" value="{position() - 1}"/></td>
            <td><a href="{Url}"><xsl:value-of select="title"/></a></td>
            <td><xsl:value-of select="filetype"/></td>
            <td><xsl:value-of select="mappedto"/></td>
            <td><xsl:value-of select="status"/><xsl:if test="user != ''"> (<xsl:value-of select="user"/>)</xsl:if></td>
            <td><xsl:if test="level != '0'">level <xsl:value-of select="level"/> by <xsl:value-of select="group"/></xsl:if></td>
            <td><xsl:value-of select="createdate"/></td>
            <td>
              <a href="{$go}copy{$row}">Download</a>
              <xsl:if test="not($readOnly)">
                <xsl:choose>
                  <xsl:when test="status = 'checkout'">
                    | <a href="{$go}checkin{$row}">Check in</a> | <a href="{$go}checkundo{$row}">Undo the check-out</a>
                  </xsl:when>
                  <xsl:otherwise> | <a href="{$go}checkout{$row}">Check out</a></xsl:otherwise>
                </xsl:choose>
                | <a href="{$go}prefer{$row}">Preference</a>
              </xsl:if>
            </td>
          </tr>
        </xsl:for-each>
      </table>
      <xsl:if test="not($readOnly)">
        <p>
          <button type="submit" name="EVENT" value="detach">Detach the checked ones</button>
          <button type="submit" name="EVENT" value="selectLocal">Attach a local file</button>
          <button type="submit" name="EVENT" value="selectExisting">Attach existing attachments</button>
        </p>
      </xsl:if>
    </form>
  </xsl:template>

  <!-- attaching a local file: the title goes with the page's address (the handler reads it there) -->
  <xsl:template name="upload">
    <form method="post" enctype="multipart/form-data" action="xslt?page={$page}&amp;STATE={$state}"
        onsubmit="this.action += '&amp;{$comp}_title=' + encodeURIComponent(this.title.value)">
      <input type="hidden" name="{$comp}_EVENT" value="attachLocal"/>
      <p>Title <input type="text" name="title" value="{$info/AttachFileTitle}"/></p>
      <p>File <input type="file" name="{$comp}_ATTACH_FILE_PATH"/></p>
      <xsl:if test="$comp = 'AttachmentsComponent'">
        <p><label><input type="radio" name="{$comp}_mapto" value="item" checked="checked"/>to the item</label>
          <label><input type="radio" name="{$comp}_mapto" value="class"/>to its class</label></p>
      </xsl:if>
      <input type="submit" value="Attach"/>
    </form>
    <xsl:choose>
      <xsl:when test="$comp = 'AttachmentsComponent'"><p><a href="{$go}selectLocalClose">Cancel</a></p></xsl:when>
      <xsl:otherwise><p><a href="xslt?page=BulkUpdateAttachmentSelectorPage&amp;EVENT=load&amp;STATE={$state}&amp;CLS_NAME=S_GPH_CLASS&amp;invokerPage={$page}">Attach existing attachments to all the items</a></p></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- checking in a new revision of a checked-out attachment: a file of the same name -->
  <xsl:template name="checkin">
    <p><xsl:value-of select="$info/title"/> (<xsl:value-of select="$info/filename"/>), <xsl:value-of select="$info/status"/>
      by <xsl:value-of select="$info/user"/> at <xsl:value-of select="$info/date"/></p>
    <form method="post" enctype="multipart/form-data" action="xslt?page={$page}&amp;STATE={$state}">
      <input type="hidden" name="{$comp}_EVENT" value="attachCheckIn"/>
      <input type="hidden" name="{$comp}_ROWID" value="{$info/rowid}"/>
      <p>File <input type="file" name="{$comp}_ATTACH_FILE_PATH"/></p>
      <input type="submit" value="Check in"/>
    </form>
    <p><a href="{$go}checkinCancel">Cancel</a></p>
  </xsl:template>

  <!-- how much a group of the user's (or all groups) prefers the attachment here -->
  <xsl:template name="prefer">
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$page}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="{$comp}"/>
      <input type="hidden" name="ROWID" value="{$info/rowid}"/>
      <p><label><input type="checkbox" name="preferred" value="yes" checked="checked"/>preferred</label>
        at level <input type="text" name="level" value="{$info/preferred}" size="3"/>
        by <select name="group">
          <option value="All Groups">All Groups</option>
          <xsl:for-each select="$info/group"><option value="{.}"><xsl:if test=". = $info/preferredGroup"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
        </select></p>
      <button type="submit" name="EVENT" value="preferenceOK">OK</button>
      <button type="submit" name="EVENT" value="preferenceCancel">Cancel</button>
    </form>
  </xsl:template>
</xsl:stylesheet>
