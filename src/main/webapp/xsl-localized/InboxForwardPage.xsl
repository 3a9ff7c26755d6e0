<?xml version="1.0"?>
<!-- Forwarding inbox entries: to other users' inboxes (chosen in the list or picked in the user
     selector) and by e-mail (to, subject, header, with the entries' detail, an attached file). The
     form is posted as multipart/form-data, its fields named after the component. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/InboxForwardComponent"/>
  <xsl:variable name="f" select="'InboxForwardComponent_'"/>
  <xsl:variable name="mail" select="$c/EmailDetails"/>

  <xsl:template match="/">
    <html>
      <head><title>Forward alerts</title></head>
      <body>
        <h1>Forward alerts: <xsl:value-of select="$c/SelectedAlerts"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <form method="post" action="xslt?page=InboxForwardPage" enctype="multipart/form-data">
          <xsl:if test="$c/SessionInfo/@State != ''"><xsl:attribute name="action">xslt?page=InboxForwardPage&amp;STATE=<xsl:value-of select="$c/SessionInfo/@State"/></xsl:attribute></xsl:if>
          <p>To the inboxes of<br/>
            <select name="{$f}SELECTED_USERS" multiple="multiple" size="5">
              <xsl:for-each select="$c/AllUsers/User">
                <option value="{@name}"><xsl:if test="@name = $c/SelectedUsers/User/@name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@name"/></option>
              </xsl:for-each>
            </select>
            <button type="submit" name="{$f}EVENT" value="loadItemSelector">Pick a user</button>
          </p>
          <p>By e-mail to <input type="text" name="{$f}EMAIL_ADDRESS" value="{$mail/@emailaddress}"/> (addresses separated by commas)</p>
          <p>Subject <input type="text" name="{$f}EMAIL_SUBJECT" value="{$mail/@emailsubject}"/></p>
          <p>Header<br/><textarea name="{$f}EMAIL_HEADER" rows="3" cols="60"><xsl:value-of select="$mail/@emailheader"/></textarea></p>
          <p><label><input type="checkbox" name="{$f}SHOW_DETAIL" value="true"><xsl:if test="$mail/@showdetail = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> with the detail</label></p>
          <p>Attach <input type="file" name="{$f}EMAIL_ATTACHMENT"/></p>
          <button type="submit" name="{$f}EVENT" value="send">Send</button>
        </form>
        <p><a href="xslt?page={$c/SessionInfo/@ReturnURL}&amp;EVENT=noop">Back</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
