<?xml version="1.0"?>
<!-- A housekeeping job: its schedule, time window and zone, whom its result is mailed to and when,
     and its status, to change and save. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="AlertConfigurationPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="c" select="/*/HouseKeepingEditPageComponent"/>
    <html>
      <head><title>Housekeeping job</title></head>
      <body>
        <h1>Housekeeping job <xsl:value-of select="$c/TimerAgent/TimerDetails/@timername"/></h1>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>Script: <xsl:value-of select="$c/TimerAgent/TimerDetails/@timerfile"/></p>
        <form method="post" action="xslt">
          <input type="hidden" name="page" value="HouseKeepingEditPage"/>
          <input type="hidden" name="EVENT" value="modify"/>
          <xsl:for-each select="$c/TimerAgent">
            <xsl:call-template name="timer"/>
            <p>Status
              <select name="TIMER_STATUS">
                <xsl:for-each select="TimerStatus/Status">
                  <option value="{.}"><xsl:if test="@selected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
                </xsl:for-each>
              </select></p>
          </xsl:for-each>
          <input type="submit" value="Save"/>
        </form>
        <p><a href="xslt?page=HouseKeepingResultsPage&amp;EVENT=load">Back to the housekeeping jobs</a></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
