<?xml version="1.0"?>
<!-- Admin page: the server's database configurations: show, change, add, duplicate, delete. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Database configurations</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Database configurations</h1>
        <xsl:for-each select="/*/DBConfigsComponent">
          <ul>
            <xsl:for-each select="AvailableDatabases/AvailableDatabase">
              <li><a href="xslt?page=AdminDBConfigsPage&amp;EVENT=displayConfig&amp;ADMIN_VAR={@escapedlabel}"><xsl:value-of select="@label"/></a></li>
            </xsl:for-each>
          </ul>
          <p><a href="xslt?page=AdminDBConfigsPage&amp;EVENT=newConfig">New configuration</a></p>
          <xsl:for-each select="Message">
            <p class="alert"><xsl:value-of select="."/></p>
          </xsl:for-each>
          <xsl:for-each select="SelectedDatabase">
            <xsl:variable name="new" select="@newDatabase = 'true'"/>
            <h2><xsl:value-of select="@label"/></h2>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminDBConfigsPage"/>
              <xsl:choose>
                <xsl:when test="$new"><input type="hidden" name="ADMIN_VAR" value="newConfig"/></xsl:when>
                <xsl:otherwise><input type="hidden" name="ADMIN_VAR" value="{@label}"/></xsl:otherwise>
              </xsl:choose>
              <table>
                <tr><td>DATABASE LABEL:</td><td>
                  <xsl:choose>
                    <xsl:when test="$new"><input type="text" name="dblabel" value="{@label}"/></xsl:when>
                    <xsl:otherwise><input type="hidden" name="dblabel" value="{@label}"/><xsl:value-of select="@label"/></xsl:otherwise>
                  </xsl:choose>
                </td></tr>
                <xsl:for-each select="ConfigEntry">
                  <tr><td><xsl:value-of select="@name"/></td><td>
                    <xsl:choose>
                      <xsl:when test="*">
                        <select name="{@fieldname}"><xsl:apply-templates select="*" mode="option"/></select>
                      </xsl:when>
                      <xsl:otherwise><input type="text" name="{@fieldname}" value="{@value}"/></xsl:otherwise>
                    </xsl:choose>
                  </td></tr>
                </xsl:for-each>
              </table>
              <p>
                <button type="submit" name="EVENT" value="changeConfig">Save</button>
                <button type="submit" name="EVENT" value="changeDBVendor">Show for the chosen vendor</button>
                <button type="submit" name="EVENT" value="changeCommitMode">Show for the chosen commit mode</button>
              </p>
            </form>
            <xsl:if test="not($new)">
              <form method="post" action="xslt">
                <input type="hidden" name="page" value="AdminDBConfigsPage"/>
                <input type="hidden" name="EVENT" value="duplicateConfig"/>
                <input type="hidden" name="dblabel" value="{@label}"/>
                <xsl:for-each select="ConfigEntry">
                  <xsl:choose>
                    <xsl:when test="*"><input type="hidden" name="{@fieldname}" value="{*[@selected]/@value}"/></xsl:when>
                    <xsl:otherwise><input type="hidden" name="{@fieldname}" value="{@value}"/></xsl:otherwise>
                  </xsl:choose>
                </xsl:for-each>
                <p>Duplicate as <input type="text" name="ADMIN_VAR"/> <input type="submit" value="Duplicate"/></p>
              </form>
              <form method="post" action="xslt">
                <input type="hidden" name="page" value="AdminDBConfigsPage"/>
                <input type="hidden" name="EVENT" value="deleteConfig"/>
                <input type="hidden" name="ADMIN_VAR" value="{@label}"/>
                <p><input type="submit" value="Delete"/></p>
              </form>
              <p><a href="xslt?page=AdminDBPasswordPage">Change the password of <xsl:value-of select="@label"/></a></p>
            </xsl:if>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
