<?xml version="1.0"?>
<!-- The error page: the errors of the last failed request and a link back. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head><title>Error</title></head>
      <body>
        <h1>Error</h1>
        <xsl:for-each select="/*/ErrorPageHandler/Error">
          <p class="error"><xsl:value-of select="@message"/></p>
          <pre><xsl:value-of select="@stacktrace"/></pre>
        </xsl:for-each>
        <xsl:for-each select="/*/ErrorPageHandler/BACK[@url != 'unknown']">
          <a href="{@url}">Back</a>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
