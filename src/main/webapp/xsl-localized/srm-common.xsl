<?xml version="1.0"?>
<!-- The SRM portal's shared parts: the header (connection info, logout link), the solution
     navigation menu, the breadcrumbs, the alerts and the list of an edited value's valid values.
     Imported by the portal's page views. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- the page the navigation menu's links reload -->
  <xsl:param name="navigationPage" select="'HomePage'"/>

  <xsl:template match="HeaderComponent">
    <div class="header">
      <xsl:for-each select="XDConnectionInfo">
        <span class="user"><xsl:value-of select="@UserName"/></span> on <span class="db"><xsl:value-of select="@DBLabel"/></span>
        <xsl:text> | </xsl:text>
      </xsl:for-each>
      <xsl:if test="logouturl">
        <a class="logout" href="{logouturl}" target="{targetframe}">Log out</a>
      </xsl:if>
    </div>
  </xsl:template>

  <xsl:template match="HistoryComponent">
    <div class="breadcrumbs">
      <xsl:for-each select="History">
        <xsl:if test="position() &gt; 1"> &gt; </xsl:if>
        <xsl:choose>
          <xsl:when test="@url = 'none' or position() = last()"><xsl:value-of select="@label"/></xsl:when>
          <xsl:otherwise><a href="{@url}"><xsl:value-of select="@label"/></a></xsl:otherwise>
        </xsl:choose>
      </xsl:for-each>
    </div>
  </xsl:template>

  <xsl:template name="alerts">
    <xsl:for-each select="//Alert/Message">
      <p class="{concat('alert', substring(' error', 1, 6 * (../@iserror = 'true')))}"><xsl:value-of select="."/></p>
    </xsl:for-each>
  </xsl:template>

  <!-- the solution navigation menu (and the login page's menu) -->
  <xsl:template match="NavigationComponent|LoginNavigationComponent">
    <xsl:for-each select="Navigation">
      <div class="navigation">
        <p class="menu">
          <a href="xslt?page={$navigationPage}&amp;invokedComponent={name(..)}&amp;EVENT=reload">Reload menu</a> |
          <a href="xslt?page={$navigationPage}&amp;invokedComponent={name(..)}&amp;EVENT=refresh">Refresh</a>
        </p>
        <xsl:if test="@IsCloseNavigation = 'true'"><p>The menu is closed (see the general preferences).</p></xsl:if>
        <xsl:for-each select="Solutions[../@IsCloseNavigation != 'true']">
          <ul class="solutions">
            <xsl:for-each select="Solution[@IsDisplayHidden != 'true']">
              <li>
                <xsl:if test="@IsSelected = 'true'"><xsl:attribute name="class">selected</xsl:attribute></xsl:if>
                <a href="xslt?page={$navigationPage}&amp;invokedComponent={name(../../..)}&amp;EVENT=loadsolution&amp;SOLUTION_NAME={@Name}" title="{@Description}">
                  <xsl:call-template name="label"/>
                </a>
              </li>
            </xsl:for-each>
          </ul>
        </xsl:for-each>
        <xsl:for-each select="Applications[../@IsCloseNavigation != 'true']">
          <h3><xsl:call-template name="label"/></h3>
          <ul class="applications"><xsl:apply-templates select="Application" mode="nav"/>
            <xsl:for-each select="DashBoard/ConfigInfo"><li><a href="xslt?page={@dashboardActionPage}">Dashboard</a></li></xsl:for-each></ul>
        </xsl:for-each>
        <xsl:if test="Administration/Application and @IsCloseNavigation != 'true'">
          <h3>Administration</h3>
          <ul class="administration"><xsl:apply-templates select="Administration/Application" mode="nav"/></ul>
        </xsl:if>
      </div>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="Application" mode="nav">
    <xsl:if test="@IsDisplayHidden != 'true'">
      <li>
        <xsl:choose>
          <xsl:when test="@TargetURL">
            <a href="{@TargetURL}">
              <xsl:if test="@TargetType = 'NW'"><xsl:attribute name="target">_blank</xsl:attribute></xsl:if>
              <xsl:call-template name="label"/>
            </a>
          </xsl:when>
          <xsl:otherwise><xsl:call-template name="label"/></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="Application">
          <ul><xsl:apply-templates select="Application" mode="nav"/></ul>
        </xsl:if>
      </li>
    </xsl:if>
  </xsl:template>

  <!-- an edited value's valid values (XDProperty/ValidValues) as a list, its value chosen -->
  <xsl:template name="valid-values">
    <xsl:param name="name"/>
    <select name="{$name}">
      <option value=""/>
      <xsl:for-each select="ValidValues/ValidValue">
        <option value="{@value}"><xsl:if test="@value = ../../@value"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@value"/></option>
      </xsl:for-each>
    </select>
  </xsl:template>

  <xsl:template name="label">
    <xsl:choose>
      <xsl:when test="@LocalizedDisplayLabel"><xsl:value-of select="@LocalizedDisplayLabel"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="@DisplayLabel"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
