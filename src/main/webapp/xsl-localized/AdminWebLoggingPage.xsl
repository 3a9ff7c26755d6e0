<?xml version="1.0"?>
<!-- Admin page: the web tier's logging options, clearing its log files, reloading the component properties. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Web-tier logging</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Web-tier logging</h1>
        <xsl:for-each select="/*/ExcaliburAdminComponent">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="AdminWebLoggingPage"/>
            <input type="hidden" name="STATE" value="{SessionInfo/@State}"/>
            <xsl:for-each select="LogOptions/LogOption">
              <p>
                <xsl:choose>
                  <xsl:when test="@selected = 'Yes'"><input type="checkbox" name="{@name}" checked="checked"/></xsl:when>
                  <xsl:otherwise><input type="checkbox" name="{@name}"/></xsl:otherwise>
                </xsl:choose>
                <xsl:value-of select="@displayString"/>: <xsl:value-of select="@description"/>
              </p>
            </xsl:for-each>
            <p><button type="submit" name="EVENT" value="changeloggingoptions">Save the logging options</button></p>
          </form>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="AdminWebLoggingPage"/>
            <input type="hidden" name="STATE" value="{SessionInfo/@State}"/>
            <button type="submit" name="EVENT" value="clearlogfiles">Clear the log files</button>
            <button type="submit" name="EVENT" value="reloadproperties">Reload the component properties</button>
          </form>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
