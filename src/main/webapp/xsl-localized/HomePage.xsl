<?xml version="1.0"?>
<!-- The home page: header, solution menu, breadcrumbs, and the home page's views: the channels
     (with the password-expiry warning), the general preferences (group, locale), the profile,
     the channel layout and the component settings. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="home" select="/*/HomePageComponent"/>
  <xsl:variable name="view" select="concat($home/Preferences/@view, substring('CHANNELS', 1, 8 * not($home/Preferences)))"/>

  <xsl:template match="/">
    <html>
      <head><title>Home</title></head>
      <body>
        <xsl:apply-templates select="/*/HeaderComponent"/>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <xsl:apply-templates select="/*/NavigationComponent"/>
        <h1>Home</h1>
        <xsl:call-template name="alerts"/>
        <p class="views">
          <xsl:call-template name="viewlink"><xsl:with-param name="v" select="'CHANNELS'"/><xsl:with-param name="label" select="'Channels'"/></xsl:call-template> |
          <xsl:call-template name="viewlink"><xsl:with-param name="v" select="'GENERAL'"/><xsl:with-param name="label" select="'General'"/></xsl:call-template> |
          <xsl:call-template name="viewlink"><xsl:with-param name="v" select="'PROFILE'"/><xsl:with-param name="label" select="'Profile'"/></xsl:call-template> |
          <xsl:call-template name="viewlink"><xsl:with-param name="v" select="'HOMEPAGE'"/><xsl:with-param name="label" select="'Home page'"/></xsl:call-template> |
          <xsl:call-template name="viewlink"><xsl:with-param name="v" select="'SETTINGS'"/><xsl:with-param name="label" select="'Settings'"/></xsl:call-template>
        </p>
        <xsl:apply-templates select="$home/PasswordExpiry[@isPasswordExpired = 'true']"/>
        <xsl:apply-templates select="$home/Channels"/>
        <xsl:apply-templates select="$home/Preferences/*"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="viewlink">
    <xsl:param name="v"/>
    <xsl:param name="label"/>
    <xsl:choose>
      <xsl:when test="$v = $view"><b><xsl:value-of select="$label"/></b></xsl:when>
      <xsl:otherwise>
        <a href="xslt?page=HomePage&amp;invokedComponent=HomePageComponent&amp;EVENT=changeview&amp;VIEW={$v}"><xsl:value-of select="$label"/></a>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the form fields every save of a view posts -->
  <xsl:template name="saveFields">
    <input type="hidden" name="page" value="HomePage"/>
    <input type="hidden" name="invokedComponent" value="HomePageComponent"/>
    <input type="hidden" name="EVENT" value="save"/>
    <input type="hidden" name="VIEW" value="{$view}"/>
  </xsl:template>

  <xsl:template match="PasswordExpiry">
    <div class="passwordexpiry">
      <p class="alert"><xsl:value-of select="@Message"/></p>
      <form method="post" action="xslt">
        <input type="hidden" name="page" value="Login"/>
        <input type="hidden" name="CheckEntry" value="valid"/>
        <input type="hidden" name="EVENT" value="changePassword"/>
        <input type="hidden" name="USER" value="{@User}"/>
        <input type="hidden" name="dblabel" value="{@Dblabel}"/>
        Old password <input type="password" name="OLDPASSWORD"/>
        New password <input type="password" name="NEWPASSWORD"/>
        <input type="submit" value="Change password"/>
      </form>
    </div>
  </xsl:template>

  <!-- CHANNELS -->
  <xsl:template match="Channels">
    <table class="channels"><tr>
      <td valign="top"><xsl:apply-templates select="LeftChannels/*" mode="channel"/></td>
      <td valign="top"><xsl:apply-templates select="RightChannels/*" mode="channel"/></td>
    </tr></table>
  </xsl:template>

  <xsl:template match="*" mode="channel">
    <div class="channel {name()}">
      <xsl:for-each select="ChannelData">
        <h3><xsl:call-template name="label"/></h3>
      </xsl:for-each>
      <xsl:for-each select="Error">
        <p class="alert error"><xsl:value-of select="@message"/></p>
      </xsl:for-each>
      <xsl:for-each select="Tasks/Task">
        <p class="task"><b><xsl:value-of select="@TaskName"/></b>: <xsl:value-of select="@Description"/> (<xsl:value-of select="@Action"/>, due <xsl:value-of select="@DueDate"/>)</p>
      </xsl:for-each>
      <xsl:for-each select="InboxEntries">
        <table class="inbox">
          <tr><xsl:for-each select="../InboxHeader/Header[@label != 'detail']"><th><xsl:value-of select="@value"/></th></xsl:for-each><th/></tr>
          <xsl:for-each select="Entry">
            <xsl:variable name="entry" select="concat('xslt?page=HomePage&amp;invokedComponent=AlertsChannel&amp;INVOKER_PAGE=HomePage&amp;LOG_ID=', @log_id, '&amp;EVENT=')"/>
            <tr>
              <xsl:for-each select="Col[@label != 'detail']"><td><xsl:value-of select="."/></td></xsl:for-each>
              <td><a href="{$entry}detail">detail</a> | <a href="{$entry}action">action</a></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:for-each>
      <xsl:for-each select="Alerts/Alert">
        <p class="demoalert"><b><xsl:value-of select="@Name"/></b>: <xsl:value-of select="@Priority"/> (<xsl:value-of select="@Date"/>)</p>
      </xsl:for-each>
      <xsl:for-each select="Folder/Subfolder">
        <xsl:if test="position() = 1"><xsl:value-of select="../@Label"/>: </xsl:if>
        <a href="xslt?page=HomePage&amp;invokedComponent=ShortcutsComponent&amp;EVENT=openfolder&amp;SELECTED_ORG_ITEM={@Objectid}&amp;SELECTED_ORG_ITEM_LEVEL={@Level}"><xsl:value-of select="@Label"/></a><xsl:text> </xsl:text>
      </xsl:for-each>
      <xsl:for-each select="LeafItems">
        <ul><xsl:for-each select="Leaf"><li><a href="{@Action}&amp;OBJ_ID={@Objectid}"><xsl:value-of select="@Label"/></a></li></xsl:for-each></ul>
      </xsl:for-each>
      <xsl:if test="self::LinksChannel">
        <ul>
          <xsl:for-each select="ChannelData/PersonalizationData[@IsOverridable = 'true' and contains(@Value, '?')]">
            <li><a href="{@Value}"><xsl:value-of select="@DisplayLabel"/></a></li>
          </xsl:for-each>
        </ul>
      </xsl:if>
      <xsl:for-each select="ChannelData">
        <p class="channeloptions">
          <xsl:if test="@ExpandURL"><a href="{@ExpandURL}">More</a><xsl:text> </xsl:text></xsl:if>
          <xsl:if test="@AdditionalOptionsURL"><a href="{@AdditionalOptionsURL}"><xsl:value-of select="@AdditionalOptionsLabel"/></a></xsl:if>
        </p>
      </xsl:for-each>
    </div>
  </xsl:template>

  <!-- GENERAL: group, locale, navigation closed -->
  <xsl:template match="General">
    <form method="post" action="xslt">
      <xsl:call-template name="saveFields"/>
      <p>Group
        <select name="USER_GROUPS">
          <xsl:for-each select="XDGroup">
            <option value="{@Name}"><xsl:if test="@isSelected = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@Label"/></option>
          </xsl:for-each>
        </select>
      </p>
      <table class="locales">
        <tr><th></th><xsl:for-each select="HeaderRow/Data"><th><xsl:value-of select="@Label"/></th></xsl:for-each></tr>
        <xsl:for-each select="Row">
          <tr>
            <td><input type="radio" name="LOCALE_ID" value="{@LocaleID}"><xsl:if test="@IsSelected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input></td>
            <xsl:for-each select="Data"><td><xsl:value-of select="@Value"/></td></xsl:for-each>
          </tr>
        </xsl:for-each>
      </table>
      <p><input type="checkbox" name="IS_CLOSE_NAVIGATION" value="true"><xsl:if test="@isCloseNavigation = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> Close the navigation menu</p>
      <p><input type="submit" value="Save"/></p>
    </form>
  </xsl:template>

  <!-- PROFILE: the user's S_USR_CLASS item -->
  <xsl:template match="Profile">
    <!-- while the save runs, the server's custom functions may ask the user: each question is put
         to the user and the answer sent to ResponderServlet -->
    <script type="text/javascript">
      function askTheUser() {
        function get(query) { var r = new XMLHttpRequest(); r.open('GET', 'ResponderServlet?' + query, false); r.send(); return r.responseText; }
        function key(name) { return get('key=Excalibur.Responder.' + name); }
        if (key('newRespond') == 'Excalibur.Responder.newRespond') {
          var type = key('respondType').split('.').pop(), message = key('respondMessage'), answer;
          if (type == 'confirm') get('answer=' + (confirm(message) ? 'ok' : 'cancel'));
          if (type == 'alert') { alert(message); get('answer=ok'); }
          if (type == 'choice') {
            var choices = key('respondChoices').split(';').slice(0, -1).map(function (c, i) { return (i + 1) + ' ' + c; });
            answer = prompt(message + ': ' + choices.join(', '), '1');
            get('answer=' + (answer == null ? -1 : answer - 1));
          }
          if (type == 'input') {
            answer = prompt(message + ' (name=value;...)', key('respondInput'));
            get('Excalibur.Responder.Properties.Result=' + encodeURIComponent(answer == null ? '=' : answer));
          }
        }
        setTimeout(askTheUser, 500);
      }
    </script>
    <xsl:for-each select="XDUser">
      <form method="post" action="xslt" onsubmit="askTheUser()">
        <xsl:call-template name="saveFields"/>
        <input type="hidden" name="username" value="{@Label}"/>
        <p>User <xsl:value-of select="@Label"/></p>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'firstname'"/><xsl:with-param name="label" select="'First name'"/><xsl:with-param name="value" select="@FirstName"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'middlename'"/><xsl:with-param name="label" select="'Middle name'"/><xsl:with-param name="value" select="@MiddleName"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'lastname'"/><xsl:with-param name="label" select="'Last name'"/><xsl:with-param name="value" select="@LastName"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'printablename'"/><xsl:with-param name="label" select="'Printable name'"/><xsl:with-param name="value" select="@PrintableName"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'email'"/><xsl:with-param name="label" select="'E-mail'"/><xsl:with-param name="value" select="@Email"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'telephonenumber'"/><xsl:with-param name="label" select="'Telephone'"/><xsl:with-param name="value" select="@TelephoneNumber"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'fax'"/><xsl:with-param name="label" select="'Fax'"/><xsl:with-param name="value" select="@Fax"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'streetaddress1'"/><xsl:with-param name="label" select="'Address'"/><xsl:with-param name="value" select="@StreetAddress1"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'streetaddress2'"/><xsl:with-param name="label" select="''"/><xsl:with-param name="value" select="@StreetAddress2"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'streetaddress3'"/><xsl:with-param name="label" select="''"/><xsl:with-param name="value" select="@StreetAddress3"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'city'"/><xsl:with-param name="label" select="'City'"/><xsl:with-param name="value" select="@City"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'state'"/><xsl:with-param name="label" select="'State'"/><xsl:with-param name="value" select="@State"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'zipcode'"/><xsl:with-param name="label" select="'Zip code'"/><xsl:with-param name="value" select="@ZipCode"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'country'"/><xsl:with-param name="label" select="'Country'"/><xsl:with-param name="value" select="@Country"/></xsl:call-template>
        <p><input type="submit" value="Save"/></p>
      </form>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><xsl:value-of select="$label"/><xsl:text> </xsl:text><input type="text" name="{$name}" value="{$value}"/></p>
  </xsl:template>

  <!-- HOMEPAGE: where each channel is shown -->
  <xsl:template match="HomePage">
    <form method="post" action="xslt">
      <xsl:call-template name="saveFields"/>
      <table class="layout">
        <tr><th>Channel</th><th>Show</th><th>Position</th><th>Order</th><th>Items</th></tr>
        <xsl:for-each select="*/ChannelData">
          <tr>
            <td><xsl:call-template name="label"/></td>
            <td><input type="checkbox" name="{@Name}_isdisplayhidden" value="false"><xsl:if test="@IsDisplayHidden != 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input></td>
            <td>
              <select name="{@Name}_position">
                <option value="LEFT">Left</option>
                <option value="RIGHT"><xsl:if test="@Position = 'RIGHT'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Right</option>
              </select>
            </td>
            <td><input type="text" size="3" name="{@Name}_displayorder" value="{@DisplayOrder}"/></td>
            <td><input type="text" size="3" name="{@Name}_batchsize" value="{@BatchSize}"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <p><input type="submit" value="Save"/></p>
    </form>
  </xsl:template>

  <!-- SETTINGS: the personalizable settings of the components -->
  <xsl:template match="Settings">
    <form method="post" action="xslt">
      <xsl:call-template name="saveFields"/>
      <xsl:for-each select="ComponentsData/ComponentData">
        <h3><xsl:call-template name="label"/></h3>
        <xsl:for-each select="PersonalizationData[@IsOverridable = 'true']">
          <p><xsl:call-template name="label"/><xsl:text> </xsl:text><input type="text" name="{../@Name}_{@Name}" value="{@Value}"/></p>
        </xsl:for-each>
      </xsl:for-each>
      <p><input type="submit" value="Save"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
