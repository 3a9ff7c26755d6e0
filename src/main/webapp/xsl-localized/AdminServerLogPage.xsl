<?xml version="1.0"?>
<!-- Admin page: the server's access, debug and error logs (paging, filter, clear, download) and its debug options. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Server log</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Server log</h1>
        <xsl:for-each select="/*/AppServerLogComponent">
          <p>
            <xsl:for-each select="LogFiles/LogFile">
              <a href="xslt?page=AdminServerLogPage&amp;EVENT={@actualvalue}"><xsl:value-of select="@value"/></a><xsl:text> </xsl:text>
            </xsl:for-each>
          </p>
          <xsl:for-each select="Message">
            <p class="alert"><xsl:value-of select="."/></p>
          </xsl:for-each>
          <xsl:variable name="option" select="LogPageBottom/DisplayOptions/DisplayOption[@selected = 'true']/@value"/>
          <xsl:variable name="date" select="LogPageBottom/@date"/>
          <xsl:for-each select="LogHeader">
            <h2><xsl:value-of select="@titlemessage"/></h2>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminServerLogPage"/>
              <input type="hidden" name="ADMIN_QUERY_VAR2" value="{$option}"/>
              <input type="hidden" name="ADMIN_QUERY_VAR3" value="{$date}"/>
              <xsl:if test="@firstpage"><button type="submit" name="EVENT" value="firstPage">First</button></xsl:if>
              <xsl:if test="@previouspage"><button type="submit" name="EVENT" value="previousPage">Previous</button></xsl:if>
              <xsl:if test="@nextpage"><button type="submit" name="EVENT" value="nextPage">Next</button></xsl:if>
              <xsl:if test="@lastpage"><button type="submit" name="EVENT" value="lastPage">Last</button></xsl:if>
            </form>
          </xsl:for-each>
          <xsl:for-each select="LogText[@displaytextarea]">
            <pre><xsl:value-of select="."/></pre>
          </xsl:for-each>
          <xsl:for-each select="LogPageBottom">
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminServerLogPage"/>
              <input type="hidden" name="EVENT" value="resyncLog"/>
              <p>Lines per page
                <select name="ADMIN_QUERY_VAR1"><xsl:apply-templates select="PageSizes/PageSize" mode="option"/></select>
                Show
                <select name="ADMIN_QUERY_VAR2"><xsl:apply-templates select="DisplayOptions/DisplayOption" mode="option"/></select>
                Date (MM/DD/YYYY) <input type="text" name="ADMIN_QUERY_VAR3" value="{@date}"/>
                <input type="submit" value="Show"/>
              </p>
            </form>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminServerLogPage"/>
              <button type="submit" name="EVENT" value="clearLogfile">Clear this log</button>
            </form>
            <a href="xslt?page=AdminServerLogPage&amp;EVENT=downloadLogfile">Download this log</a>
          </xsl:for-each>
          <xsl:for-each select="LogOptions">
            <h2>Debug options</h2>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminServerLogPage"/>
              <input type="hidden" name="EVENT" value="changeLogOptions"/>
              <xsl:for-each select="LogOption">
                <p>
                  <xsl:choose>
                    <xsl:when test="@selected"><input type="checkbox" name="{@name}" checked="checked"/></xsl:when>
                    <xsl:otherwise><input type="checkbox" name="{@name}"/></xsl:otherwise>
                  </xsl:choose>
                  <xsl:value-of select="@displayString"/>: <xsl:value-of select="@description"/>
                </p>
              </xsl:for-each>
              <p><input type="submit" value="Save the debug options"/></p>
            </form>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
