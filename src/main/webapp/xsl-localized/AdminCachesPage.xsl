<?xml version="1.0"?>
<!-- Admin page: the caches of each active database, to clear. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="admin-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Caches</title></head>
      <body>
        <xsl:call-template name="adminTop"/>
        <h1>Caches</h1>
        <xsl:for-each select="/*/AppServerCachesComponent/ServerCaches">
          <xsl:for-each select="ReloadCache">
            <p class="alert"><xsl:value-of select="@displaymsg"/></p>
          </xsl:for-each>
          <xsl:for-each select="Database">
            <xsl:variable name="db" select="@dblabel"/>
            <h2><xsl:value-of select="$db"/></h2>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="AdminCachesPage"/>
              <input type="hidden" name="EVENT" value="reloadCache"/>
              <input type="hidden" name="DBLABEL" value="{$db}"/>
              <p><input type="checkbox" name="{$db}_METADATACACHE"/> Metadata</p>
              <p><input type="checkbox" name="{$db}_CLASSCACHE"/> Classes</p>
              <p><input type="checkbox" name="{$db}_UOMCACHE"/> Units of measure</p>
              <p><input type="checkbox" name="{$db}_FORMCACHE"/> Forms</p>
              <p><input type="checkbox" name="{$db}_EDITCACHE"/> Edits</p>
              <p><input type="checkbox" name="{$db}_EXPRESSIONCACHE"/> Expressions</p>
              <p><input type="checkbox" name="{$db}_LOCALEGROUPCACHE"/> Locale groups</p>
              <p><input type="checkbox" name="{$db}_EXCLUDECLASSCACHE"/> Excluded classes</p>
              <p><input type="checkbox" name="{$db}_USERGROUPTOCLASSPERMISSIONCACHE"/> Group to class permissions</p>
              <p><input type="checkbox" name="{$db}_READPERMISSIONCACHE"/> Read permissions</p>
              <p><input type="checkbox" name="{$db}_USERGROUPMANAGEINFOCACHE"/> User group management</p>
              <p><input type="checkbox" name="{$db}_CUSTOMFUNCTIONCACHE"/> Custom functions</p>
              <p><input type="checkbox" name="{$db}_ORGANIZERCACHE"/> Organizer</p>
              <p><input type="checkbox" name="{$db}_LOGININFOCACHE"/> Login info</p>
              <p><input type="submit" value="Clear the chosen caches"/></p>
            </form>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
