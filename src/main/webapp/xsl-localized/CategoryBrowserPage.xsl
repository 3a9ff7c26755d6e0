<?xml version="1.0"?>
<!-- The category browser (also the sub-class picker and the edit class picker): the class tree in
     tree, vertical, index or picture view, the options, find by name, and for a picker the class to
     pick, back to the calling page's state. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="cb" select="/*/CategoryBrowserComponent | /*/SubCategoryBrowserComponent | /*/EditCategoryBrowserComponent"/>
  <xsl:variable name="cats" select="$cb/Categories"/>
  <xsl:variable name="cfg" select="$cb/ConfigInfo"/>
  <xsl:variable name="page" select="concat(substring-before(local-name($cb), 'Component'), 'Page')"/>
  <xsl:variable name="state" select="$cb/SessionInfo/@State"/>
  <!-- under the server's read-only licence nothing is offered that changes items -->
  <xsl:variable name="readOnly" select="$cb/SessionInfo/@isReadOnlyLicense = 'true'"/>
  <xsl:variable name="go" select="concat('xslt?page=', $page, '&amp;STATE=', $state, substring(concat('&amp;OPERATION_TYPE=', $cb/OperationType), 1, 1000 * boolean($cb/OperationType)), '&amp;EVENT=')"/>
  <!-- where a pick goes back to: the sub-class picker's invoker (Results), or the edit picker's caller -->
  <xsl:variable name="back">
    <xsl:choose>
      <xsl:when test="/*/SubCategoryBrowserComponent">
        <xsl:value-of select="concat('xslt?page=', $cb/InovkerPage, '&amp;STATE=', $state, '&amp;EVENT=jumptosubclass')"/>
      </xsl:when>
      <xsl:when test="/*/EditCategoryBrowserComponent">
        <xsl:value-of select="concat('xslt?page=', $cb/SessionInfo/@ReturnURL, '&amp;STATE=', $state, '&amp;EVENT=applycategorybrowser')"/>
      </xsl:when>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/">
    <html>
      <head><title>Catalog</title></head>
      <body>
        <h1>Catalog</h1>
        <xsl:for-each select="//Alert/Message">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:if test="$cb/OperationType">
          <p>Choose the class for: <xsl:value-of select="$cb/OperationType"/></p>
        </xsl:if>
        <p>View:
          <xsl:for-each select="$cfg/@showCategoryBrowser[. = 'true']">
            <a href="{$go}changeviewmode&amp;BROWSER_MODE=tree">tree</a> |
            <a href="{$go}changeviewmode&amp;BROWSER_MODE=vertical">vertical</a> |
          </xsl:for-each>
          <xsl:if test="$cfg/@showCategoryIndex = 'true'">
            <a href="{$go}changeviewmode&amp;BROWSER_MODE=index">index</a> |
          </xsl:if>
          <xsl:if test="$cfg/@showPictureBrowser = 'true'">
            <a href="{$go}changeviewmode&amp;BROWSER_MODE=picture">pictures</a>
          </xsl:if>
        </p>
        <p>Show:
          <xsl:if test="$cfg/@showDescriptionOption = 'true'">
            <xsl:call-template name="toggle"><xsl:with-param name="on" select="$cats/@showDescription"/><xsl:with-param name="what" select="'description'"/></xsl:call-template>
          </xsl:if>
          <xsl:if test="$cfg/@showSystemClassesOption = 'true'">
            <xsl:call-template name="toggle"><xsl:with-param name="on" select="$cats/@showSystemClasses"/><xsl:with-param name="what" select="'systemclasses'"/></xsl:call-template>
          </xsl:if>
          <xsl:if test="$cfg/@showCountOption = 'true'">
            <xsl:call-template name="toggle"><xsl:with-param name="on" select="$cats/@showCount"/><xsl:with-param name="what" select="'count'"/></xsl:call-template>
          </xsl:if>
        </p>
        <form method="get" action="xslt">
          <input type="hidden" name="page" value="{$page}"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="EVENT" value="find"/>
          Find a class <input type="text" name="FIND_PATTERN" value="{$cats/@findPattern}"/>
          <input type="submit" value="Find"/>
        </form>

        <xsl:choose>
          <xsl:when test="$cats/@view = 'tree'">
            <table border="1"><tr>
              <xsl:for-each select="$cats/DBClasses[DBClass]">
                <td valign="top">
                  <xsl:for-each select="DBClass">
                    <div><xsl:call-template name="class"><xsl:with-param name="event" select="'selectclassintreeview'"/></xsl:call-template></div>
                  </xsl:for-each>
                </td>
              </xsl:for-each>
            </tr></table>
          </xsl:when>
          <xsl:when test="$cats/@view = 'vertical'">
            <p><a href="{$go}resetverticalview">Close all</a></p>
            <xsl:for-each select="$cats/DBClasses/StartingClass">
              <div><b><xsl:value-of select="@label"/></b></div>
            </xsl:for-each>
            <xsl:for-each select="$cats/DBClasses/DBClass">
              <div style="margin-left: {@depth * 2}em">
                <xsl:if test="@hasChildren = 'true'">
                  <xsl:choose>
                    <xsl:when test="@isOpen = 'true'"><a href="{$go}closefolderinverticalview&amp;CLS_LABEL={@label}">[-]</a></xsl:when>
                    <xsl:otherwise><a href="{$go}openfolderinverticalview&amp;CLS_LABEL={@label}">[+]</a></xsl:otherwise>
                  </xsl:choose>
                  <xsl:text> </xsl:text>
                </xsl:if>
                <xsl:call-template name="class"><xsl:with-param name="event" select="'openfolderinverticalview'"/><xsl:with-param name="by" select="@label"/></xsl:call-template>
              </div>
            </xsl:for-each>
          </xsl:when>
          <xsl:when test="$cats/@view = 'index'">
            <p>
              <xsl:call-template name="prefixes"><xsl:with-param name="letters" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/></xsl:call-template>
              <a href="{$go}changeprefix&amp;PREFIX=All">All</a>
            </p>
            <xsl:if test="not($cats/DBClasses/DBClass)"><p>No class found.</p></xsl:if>
            <xsl:for-each select="$cats/DBClasses/DBClass">
              <div><xsl:call-template name="class"><xsl:with-param name="event" select="'selectclassinindexview'"/></xsl:call-template>
                <xsl:if test="@tooltip"> (<xsl:value-of select="@tooltip"/>)</xsl:if></div>
            </xsl:for-each>
            <xsl:call-template name="paging"/>
            <xsl:if test="$cats/CurrentClass">
              <p><a href="{$go}viewhierarchy">View <xsl:value-of select="$cats/CurrentClass/@label"/> in the hierarchy</a></p>
            </xsl:if>
          </xsl:when>
          <xsl:when test="$cats/@view = 'picture'">
            <p>
              <xsl:for-each select="$cats/Parents/Parent">
                <xsl:choose>
                  <xsl:when test="position() = 1"><xsl:value-of select="@label"/></xsl:when>
                  <xsl:otherwise> &gt; <a href="{$go}selectclassinpictureview&amp;CLS_LABEL={@label}"><xsl:value-of select="@label"/></a></xsl:otherwise>
                </xsl:choose>
              </xsl:for-each>
            </p>
            <table><tr>
              <xsl:for-each select="$cats/AllChildren/Children/DBClass">
                <td align="center" valign="top">
                  <xsl:if test="@imageUrl != ''"><img src="{@imageUrl}" alt="{@label}"/><br/></xsl:if>
                  <xsl:call-template name="class"><xsl:with-param name="event" select="'selectclassinpictureview'"/></xsl:call-template>
                </td>
              </xsl:for-each>
            </tr></table>
            <xsl:call-template name="paging"/>
          </xsl:when>
        </xsl:choose>

        <xsl:for-each select="$cats/CurrentClass">
          <p>Selected: <b><xsl:value-of select="@label"/></b>
            <xsl:if test="@helpUrl != ''"> (<a href="{@helpUrl}">help</a>)</xsl:if>
            <xsl:if test="$back != '' and @type != 'FOLDER'"><xsl:text> </xsl:text><a href="{$back}&amp;CLS_NAME={@dbname}">Choose <xsl:value-of select="@label"/></a></xsl:if>
            <!-- the edit picker without an operation: moving or copying the edited item -->
            <xsl:if test="/*/EditCategoryBrowserComponent and not($cb/OperationType) and @type != 'FOLDER' and not($readOnly)">
              <xsl:variable name="to" select="concat(substring-before($back, '&amp;EVENT='), '&amp;CLS_NAME=', @escapedName, '&amp;EVENT=')"/>
              <xsl:text> </xsl:text><a href="{$to}applyMove">Move to <xsl:value-of select="@label"/></a>
              <xsl:text> </xsl:text><a href="{$to}applyCopy">Copy to <xsl:value-of select="@label"/></a>
            </xsl:if>
            <xsl:if test="$back = '' and @type != 'FOLDER'"><xsl:text> </xsl:text><a href="xslt?page=PowerSearchPage&amp;EVENT=load&amp;CLS_NAME={@dbname}">Search <xsl:value-of select="@label"/></a></xsl:if>
          </p>
        </xsl:for-each>
        <!-- quick (keyword) search in the selected class -->
        <xsl:for-each select="/*/EZSearchComponent[EZSearchComponentData/@display = 'yes']">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="{$page}"/>
            <input type="hidden" name="STATE" value="{SessionInfo/@State}"/>
            <input type="hidden" name="EVENT" value="doezsearch"/>
            <input type="hidden" name="invokedComponent" value="EZSearchComponent"/>
            Quick search <input type="text" name="SEARCH_FOR" value="{EZSearchComponentData/@searchString}"/>
            <input type="submit" value="Find"/>
          </form>
        </xsl:for-each>
        <xsl:if test="$back != ''">
          <p><a href="{substring-before($back, '&amp;EVENT=')}&amp;EVENT=noop">Cancel</a></p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

  <!-- a class: its label as a link that selects it, with what is shown of it -->
  <xsl:template name="class">
    <xsl:param name="event"/>
    <xsl:param name="by" select="@escapedName"/>
    <a href="{$go}{$event}&amp;CLS_LABEL={$by}">
      <xsl:choose>
        <xsl:when test="@selected = 'true' or @lastselected = 'true'"><b><xsl:value-of select="@label"/></b></xsl:when>
        <xsl:otherwise><xsl:value-of select="@label"/></xsl:otherwise>
      </xsl:choose>
    </a>
    <xsl:if test="@count != '-1'"> (<xsl:value-of select="@count"/>)</xsl:if>
    <xsl:if test="@type = 'FOLDER'"> [folder]</xsl:if>
    <xsl:if test="@hasCreatePermissions = 'true'"> [may create]</xsl:if>
    <xsl:if test="@hasUpdatePermissions = 'true'"> [may update]</xsl:if>
    <xsl:if test="@hasDeletePermissions = 'true'"> [may delete]</xsl:if>
    <xsl:if test="@description"> - <i><xsl:value-of select="@description"/></i></xsl:if>
  </xsl:template>

  <xsl:template name="toggle">
    <xsl:param name="on"/>
    <xsl:param name="what"/>
    <xsl:choose>
      <xsl:when test="$on = 'true'"><a href="{$go}hide{$what}">hide <xsl:value-of select="$what"/></a></xsl:when>
      <xsl:otherwise><a href="{$go}show{$what}">show <xsl:value-of select="$what"/></a></xsl:otherwise>
    </xsl:choose>
    <xsl:text> </xsl:text>
  </xsl:template>

  <xsl:template name="prefixes">
    <xsl:param name="letters"/>
    <xsl:if test="$letters != ''">
      <xsl:variable name="l" select="substring($letters, 1, 1)"/>
      <a href="{$go}changeprefix&amp;PREFIX={$l}"><xsl:value-of select="$l"/></a>
      <xsl:text> </xsl:text>
      <xsl:call-template name="prefixes"><xsl:with-param name="letters" select="substring($letters, 2)"/></xsl:call-template>
    </xsl:if>
  </xsl:template>

  <xsl:template name="paging">
    <p>
      <xsl:if test="$cats/@hasprevious = 'true'"><a href="{$go}previous">Previous</a> </xsl:if>
      <xsl:if test="$cats/@hasnext = 'true'"><a href="{$go}next">Next</a></xsl:if>
    </p>
  </xsl:template>
</xsl:stylesheet>
