<?xml version="1.0"?>
<!-- Personalization of a channel, solution or component: its settings, saved for the user. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:variable name="pz" select="/*/PersonalizationComponent"/>
  <xsl:template match="/">
    <html>
      <head><title>Personalize</title></head>
      <body>
        <xsl:apply-templates select="/*/HeaderComponent"/>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1>Personalize</h1>
        <xsl:call-template name="alerts"/>
        <p class="views">
          <a href="xslt?page=PersonalizationPage&amp;invokedComponent=PersonalizationComponent&amp;EVENT=changeview">Settings</a> |
          <a href="xslt?page=PersonalizationPage&amp;invokedComponent=PersonalizationComponent&amp;EVENT=changeview&amp;VIEW=ADMIN">Administration</a>
          <xsl:if test="$pz/SessionInfo/@ReturnURL"> | <a class="back" href="xslt?page={$pz/SessionInfo/@ReturnURL}">Back</a></xsl:if>
        </p>
        <xsl:for-each select="$pz/Default/PersonalizableEntity">
          <h2><xsl:call-template name="label"/></h2>
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="PersonalizationPage"/>
            <input type="hidden" name="invokedComponent" value="PersonalizationComponent"/>
            <input type="hidden" name="EVENT" value="save"/>
            <table>
              <xsl:for-each select="PersonalizationData">
                <tr>
                  <td><xsl:call-template name="label"/></td>
                  <td>
                    <xsl:choose>
                      <xsl:when test="@IsOverridable != 'true'"><xsl:value-of select="@Value"/></xsl:when>
                      <xsl:when test="@DataType = 'LIST'">
                        <select name="{../@Name}_{@Name}">
                          <xsl:variable name="value" select="@Value"/>
                          <xsl:for-each select="Value">
                            <option><xsl:if test=". = $value"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
                          </xsl:for-each>
                        </select>
                      </xsl:when>
                      <xsl:otherwise><input type="text" name="{../@Name}_{@Name}" value="{@Value}"/></xsl:otherwise>
                    </xsl:choose>
                  </td>
                </tr>
              </xsl:for-each>
            </table>
            <p><input type="submit" value="Save"/></p>
          </form>
        </xsl:for-each>
        <xsl:if test="$pz/Default and not($pz/Default/PersonalizableEntity)"><p>Nothing is chosen to personalize.</p></xsl:if>
        <xsl:if test="$pz/Admin"><p>The administration view has no settings of its own.</p></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
