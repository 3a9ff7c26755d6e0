<?xml version="1.0"?>
<!-- Demo category browser: the classes below the current class (choose one to go down, or search
     it in the demo power search) and the catalog's classes as results (the items of S_CLS_TABLE). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="demo-results.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cb" select="/*/DemoCategoryBrowserComponent"/>
  <xsl:variable name="go" select="concat('xslt?page=DemoCategoryBrowserPage&amp;STATE=', $cb/SessionInfo/@State, '&amp;invokedComponent=DemoCategoryBrowserComponent&amp;EVENT=')"/>

  <xsl:template match="/">
    <html>
      <head><title>Demo category browser</title></head>
      <body>
        <h1>Demo category browser</h1>
        <xsl:for-each select="//Alert/Message[. != '']"><p class="alert"><xsl:value-of select="."/></p></xsl:for-each>
        <p>Current class: <b><xsl:value-of select="$cb/Categories/CurrentClass/@label"/></b>
          <xsl:if test="$cb/Categories/CurrentClass/@type != 'FOLDER'">
            (<a href="xslt?page=DemoPowerSearchPage&amp;invokedComponent=DemoPowerSearchComponent&amp;EVENT=load&amp;CLS_NAME={$cb/Categories/CurrentClass/@dbname}">Search <xsl:value-of select="$cb/Categories/CurrentClass/@label"/></a>)
          </xsl:if>
          | <a href="{$go}init">Top</a></p>
        <ul>
          <xsl:for-each select="$cb/Categories/DBClasses/DBClass">
            <li><a href="{$go}selectclassintreeview&amp;CLS_LABEL={@label}"><xsl:value-of select="@label"/></a></li>
          </xsl:for-each>
        </ul>
        <xsl:call-template name="demo-results">
          <xsl:with-param name="page" select="'DemoCategoryBrowserPage'"/>
          <xsl:with-param name="rc" select="/*/ResultsComponent"/>
        </xsl:call-template>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
