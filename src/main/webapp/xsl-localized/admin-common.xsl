<?xml version="1.0"?>
<!-- Shared markup of the admin pages: the header (the administrator, log out), the admin menu, the
     alerts, and an option of a list. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="adminTop">
    <xsl:for-each select="/*/AdminHeaderComponent/AdminLoginInfo">
      <p class="header">Explore server administration |
        <a href="xslt?page=AdminLogin&amp;CheckEntry=valid&amp;EVENT=logout">Log out</a></p>
    </xsl:for-each>
    <xsl:for-each select="/*/AdminNavigationComponent/Navigation/Solutions">
      <ul class="menu">
        <xsl:for-each select="Solution">
          <li><a href="{@TargetURL}"><xsl:value-of select="@DisplayLabel"/></a></li>
        </xsl:for-each>
      </ul>
    </xsl:for-each>
    <xsl:for-each select="//Alert/Message">
      <p class="alert"><xsl:value-of select="."/></p>
    </xsl:for-each>
  </xsl:template>

  <!-- an option of a list: the element's value, chosen where the element is marked selected -->
  <xsl:template match="*" mode="option">
    <option value="{@value}"><xsl:if test="@selected"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@value"/></option>
  </xsl:template>
</xsl:stylesheet>
