<?xml version="1.0"?>
<!-- The results of a search: the tabs of the related classes, the count and the pages, the batch
     size, distinct rows, the forms and patterns, the items with a search row, sorting, hidden and
     frozen columns, inline editing (mark rows, add rows, pick a pointed item, save), the actions on
     the checked items (the pages they open) and the tools of the class. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="srm-common.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="rc" select="/*/ResultsComponent"/>
  <xsl:variable name="form" select="$rc/XDForm"/>
  <xsl:variable name="set" select="$rc/XDItemSet"/>
  <xsl:variable name="state" select="$rc/SessionInfo/@State"/>
  <xsl:variable name="go" select="concat('xslt?page=ResultsPage&amp;STATE=', $state, '&amp;invokedComponent=ResultsComponent&amp;EVENT=')"/>
  <xsl:variable name="fixed" select="$rc/XDFormFixedCols/XDFormProperty"/>
  <!-- under the server's read-only licence nothing is offered that changes items -->
  <xsl:variable name="readOnly" select="$rc/SessionInfo/@isReadOnlyLicense = 'true'"/>

  <xsl:template match="/">
    <html>
      <head><title>Results</title></head>
      <body>
        <xsl:apply-templates select="/*/HistoryComponent"/>
        <h1><xsl:value-of select="$form/@originalclasslabel"/> (<xsl:value-of select="$form/@formdisplaylabel"/>)</h1>
        <xsl:for-each select="$rc/RXConfigEntries/RXConfigEntry"><p>In the remote catalog <b><xsl:value-of select="@rxLabel"/></b></p></xsl:for-each>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:call-template name="count"/>
        <xsl:call-template name="options"/>
        <form method="post" action="xslt" id="results">
          <input type="hidden" name="page" value="ResultsPage"/>
          <input type="hidden" name="STATE" value="{$state}"/>
          <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
          <input type="hidden" name="TARGET_PAGE" value="ResultsPage"/>
          <!-- a tab shows the items related to the items checked in the tab before it (or to all of them) -->
          <xsl:if test="count($rc/RelatedInfos/RelatedInfo) &gt; 1">
            <p>Tabs:
              <xsl:for-each select="$rc/RelatedInfos/RelatedInfo">
                <xsl:choose>
                  <xsl:when test="@state = $state"><b><xsl:value-of select="@label"/></b></xsl:when>
                  <xsl:otherwise><button type="submit" formaction="xslt?EVENT=searchrelated&amp;NEXT_STATE={@state}"><xsl:value-of select="@label"/></button></xsl:otherwise>
                </xsl:choose>
                <xsl:if test="@isroot = 'false'"> <a href="xslt?page=ResultsPage&amp;STATE={@state}&amp;invokedComponent=ResultsComponent&amp;EVENT=removerelated">[x]</a></xsl:if>
                <xsl:text> | </xsl:text>
              </xsl:for-each>
              <a href="{$go}removeallrelated">remove all tabs</a>
            </p>
          </xsl:if>
          <xsl:if test="$set/@cascaderesults = 'true'"><p>Items related to the items of the tab before.</p></xsl:if>
          <table border="1">
            <tr>
              <th>Item</th>
              <xsl:apply-templates select="$fixed" mode="head"><xsl:with-param name="frozen" select="true()"/></xsl:apply-templates>
              <xsl:apply-templates select="$form/XDFormProperty" mode="head"/>
            </tr>
            <tr>
              <td>Search:</td>
              <xsl:apply-templates select="$fixed" mode="search"/>
              <xsl:apply-templates select="$form/XDFormProperty" mode="search"/>
            </tr>
            <xsl:for-each select="$set/Row">
              <xsl:variable name="row" select="@row_id"/>
              <tr>
                <td>
                  <input type="checkbox" name="row_selection" value="o_{$row}_{@obj_id}"><xsl:if test="@selected = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
                  <xsl:call-template name="rowactions"/>
                </td>
                <xsl:apply-templates select="$rc/XDItemSetFixedCols/Row[@row_id = $row]/Col"><xsl:with-param name="row" select="."/></xsl:apply-templates>
                <xsl:apply-templates select="Col"><xsl:with-param name="row" select="."/></xsl:apply-templates>
              </tr>
            </xsl:for-each>
          </table>
          <p>
            <button type="submit" name="EVENT" value="search">Search</button>
            <button type="submit" name="EVENT" value="clear">Clear the criteria</button>
            <button type="submit" name="EVENT" value="clearalltabssearchcriteria">Clear all tabs</button>
            <xsl:if test="not($readOnly)"><button type="submit" formaction="xslt?EVENT=createnewitems&amp;SELECTED_ROWS=1">Add a row</button></xsl:if>
            <xsl:if test="$set/@itemSetModified = 'true' and not($readOnly)">
              <button type="submit" name="EVENT" value="editmarkeditems">Save the marked rows</button>
              <button type="submit" name="EVENT" value="cancelinlineediting">Cancel editing</button>
            </xsl:if>
          </p>
          <p>Checked items:
            <button type="submit" name="EVENT" value="loadcompare">Compare</button>
            <button type="submit" name="EVENT" value="initialize">Search like it</button>
            <xsl:if test="not($readOnly)">
              <button type="submit" name="EVENT" value="loadedit">Edit</button>
              <button type="submit" name="EVENT" value="loadbulkupdate">Bulk update</button>
              <button type="submit" name="EVENT" value="delete">Delete</button>
            </xsl:if>
            <button type="submit" name="EVENT" value="loadnotes">Notes</button>
            <button type="submit" name="EVENT" value="loadattachments">Attachments</button>
            <button type="submit" name="EVENT" value="export">Export</button>
            <button type="submit" name="EVENT" value="loadaggregatepage">Aggregate</button>
            <button type="submit" name="EVENT" value="loadchart">Chart</button>
            <button type="submit" name="EVENT" value="loadowc">Sheet</button>
            <button type="submit" name="EVENT" value="loadsubcategorybrowser">Jump to a sub-class</button>
            <button type="submit" name="EVENT" value="loadrelated">Related classes</button>
            <button type="submit" name="EVENT" value="loadpowersearch">Power search</button>
          </p>
          <xsl:if test="$rc/ToolItems/ToolItem">
            <p>Tools: <select name="SELECTEDTOOL">
                <xsl:for-each select="$rc/ToolItems/ToolItem"><option value="{@name}"><xsl:value-of select="@label"/> (<xsl:value-of select="@action"/>)</option></xsl:for-each>
              </select>
              <button type="submit" name="EVENT" value="loadToolItem">Run</button></p>
          </xsl:if>
        </form>
        <xsl:for-each select="$form/XDFormProperty[@hasUOM = 'true']">
          <form method="post" action="xslt">
            <input type="hidden" name="page" value="ResultsPage"/>
            <input type="hidden" name="STATE" value="{$state}"/>
            <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
            <input type="hidden" name="EVENT" value="loaduomdialog"/>
            <input type="hidden" name="SELECTED_PROP" value="{@alias}"/>
            <input type="hidden" name="TEXT_FIELD" value="s_{@alias}"/>
            <input type="hidden" name="UOM_FIELD_NAME" value="s_u_{@alias}"/>
            <input type="hidden" name="DEST_FORM_ID" value="results"/>
            <xsl:value-of select="@label"/> <input type="text" name="s_{@alias}" size="10"/>
            <input type="submit" value="Units"/>
          </form>
        </xsl:for-each>
        <p><a href="{$go}loadsortselection&amp;DEST_FORM_ID=results">Sort</a>
          | <a href="{$go}loadconfiguration">Configure the view</a>
          | <a href="{$go}refresh">Refresh</a>
          | <a href="xslt?page=ClipBoardPage&amp;EVENT=showclipboard">Clipboard</a>
          <xsl:if test="$form/@isClassChanged = 'true'"> | <a href="{$go}jumptooriginalclass">Back to the original class</a></xsl:if>
          <xsl:if test="$rc/SessionInfo/@ReturnURL != ''"> |
            <a href="xslt?page={$rc/SessionInfo/@ReturnURL}&amp;STATE={$state}&amp;EVENT=noop">Back to the search</a></xsl:if></p>
      </body>
    </html>
  </xsl:template>

  <!-- the number of items and the pages -->
  <xsl:template name="count">
    <xsl:choose>
      <xsl:when test="$rc/NumberOfItems != '-1'"><p><xsl:value-of select="$rc/NumberOfItems"/> items found.</p></xsl:when>
      <xsl:otherwise><p>Items <xsl:value-of select="$set/@startindex"/> to <xsl:value-of select="$set/@endindex"/>. <a href="{$go}count">Count</a></p></xsl:otherwise>
    </xsl:choose>
    <xsl:if test="$set/@hasnext or $set/@hasprevious">
      <form method="get" action="xslt">
        <input type="hidden" name="page" value="ResultsPage"/>
        <input type="hidden" name="STATE" value="{$state}"/>
        <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
        <input type="hidden" name="EVENT" value="jumptopage"/>
        Items <xsl:value-of select="$set/@startindex"/> to <xsl:value-of select="$set/@endindex"/>, page <xsl:value-of select="$rc/NumberOfPages/@currentpagenumber"/>
        <xsl:if test="$rc/NumberOfPages/@totalpages != '-1'"> of <xsl:value-of select="$rc/NumberOfPages/@totalpages"/></xsl:if>.
        <xsl:if test="$set/@hasprevious = 'true'"><a href="{$go}previous">Previous</a><xsl:text> </xsl:text></xsl:if>
        <xsl:if test="$set/@hasnext = 'true'"><a href="{$go}next">Next</a><xsl:text> </xsl:text></xsl:if>
        Go to page <input type="text" name="DESTINATION_PAGE_NUMBER" size="3"/> <input type="submit" value="Go"/>
      </form>
    </xsl:if>
  </xsl:template>

  <!-- batch size, distinct rows, forms, patterns, hidden columns, the frozen selection column -->
  <xsl:template name="options">
    <form method="get" action="xslt">
      <input type="hidden" name="page" value="ResultsPage"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="invokedComponent" value="ResultsComponent"/>
      <xsl:if test="$rc/BatchSizes">
        Items per page: <select name="BATCH_SIZE">
          <xsl:for-each select="$rc/BatchSizes/BatchSize"><option value="{.}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
        </select>
        <button type="submit" name="EVENT" value="changeBatchSize">Change</button>
      </xsl:if>
      <xsl:if test="$rc/FormTypes">
        Form: <select name="VIEW_NAME">
          <xsl:for-each select="$rc/FormTypes/FormType"><option value="{@name}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@label"/></option></xsl:for-each>
        </select>
        <button type="submit" name="EVENT" value="changeForm">Change</button>
      </xsl:if>
      <xsl:if test="$rc/SearchPatterns">
        Pattern: <select name="PATTERN_NAME">
          <xsl:for-each select="$rc/SearchPatterns/SearchPattern"><option value="{@patternName}"><xsl:if test="@selected = 'Yes'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@patternLabel"/></option></xsl:for-each>
        </select>
        <button type="submit" name="EVENT" value="changePattern">Apply</button>
      </xsl:if>
    </form>
    <p>
      <xsl:choose>
        <xsl:when test="$set/@isUnique = 'true'">Distinct rows only. <a href="{$go}toggledistinctsearch">Show all rows</a></xsl:when>
        <xsl:otherwise><a href="{$go}toggledistinctsearch">Show distinct rows only</a></xsl:otherwise>
      </xsl:choose>
      | Selection column frozen: <xsl:value-of select="$rc/FreezeViewColumn"/>
      <xsl:choose>
        <xsl:when test="$rc/FreezeViewColumn = 'true'"> <a href="{$go}unfreezeviewcolumn">unfreeze</a></xsl:when>
        <xsl:otherwise> <a href="{$go}freezeviewcolumn">freeze</a></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="$rc/AllSelectedObjIds != ''"> | Checked: <xsl:value-of select="$rc/AllSelectedObjIds"/> <a href="{$go}clearallselecteditems">uncheck all</a></xsl:if>
    </p>
    <xsl:if test="$rc/HiddenProperties/HiddenProperty">
      <p>Hidden columns:
        <xsl:for-each select="$rc/HiddenProperties/HiddenProperty"><a href="{$go}showhiddencolumn&amp;SELECTED_COLUMN_ALIAS={@alias}">show <xsl:value-of select="@label"/></a> | </xsl:for-each>
        <a href="{$go}showhiddencolumn&amp;SELECTED_COLUMN_ALIAS=showall">show all</a></p>
    </xsl:if>
  </xsl:template>

  <!-- a column's heading and its search field -->
  <xsl:template match="XDFormProperty" mode="head">
    <xsl:param name="frozen" select="false()"/>
    <th>
      <xsl:if test="@PointerProperty"><xsl:value-of select="@PointerProperty"/>: </xsl:if>
      <xsl:value-of select="@label"/>
      <xsl:if test="@UOM"> (<xsl:value-of select="@UOM"/>)</xsl:if>
      <xsl:if test="@sortdir != 'NONE'"> [<xsl:value-of select="@sortdir"/>]</xsl:if>
      <xsl:if test="$frozen"> (frozen)</xsl:if>
      <br/>
      <xsl:call-template name="column"><xsl:with-param name="frozen" select="$frozen"/></xsl:call-template>
    </th>
  </xsl:template>
  <xsl:template match="XDFormProperty" mode="search">
    <td><input type="text" name="s_{@alias}" value="{@value}" size="10"/>
      <xsl:if test="@UOMName"><input type="hidden" name="s_u_{@alias}" value="{@UOMName}"/></xsl:if></td>
  </xsl:template>

  <!-- a column's actions: sort (with the criteria typed), valid values, information, clear, hide, freeze -->
  <xsl:template name="column">
    <xsl:param name="frozen"/>
    <xsl:variable name="col" select="concat('&amp;SELECTED_COLUMN_ALIAS=', @alias)"/>
    <button type="submit" formaction="xslt?EVENT=ascsort{$col}">asc</button>
    <button type="submit" formaction="xslt?EVENT=dscsort{$col}">desc</button>
    <xsl:if test="@sortdir != 'NONE'"><button type="submit" formaction="xslt?EVENT=nosort{$col}">unsorted</button></xsl:if>
    <button type="submit" formaction="xslt?EVENT=loadvalidvalues&amp;SELECTED_PROP={@alias}&amp;TEXT_FIELD=s_{@alias}&amp;DEST_FORM_ID=results">values</button>
    <xsl:if test="@PointerPropertyAlias"><button type="submit" formaction="xslt?EVENT=loadpointerclass&amp;SELECTED_PROP={@PointerPropertyAlias}">tab of <xsl:value-of select="@PointerProperty"/></button></xsl:if>
    <br/>
    <a href="{$go}loadpropertyinfo&amp;SELECTED_PROP={@alias}">info</a>
    <xsl:if test="@isValueSet = 'true'"> <a href="{$go}clearcolumn&amp;SELECTED_PROP={@alias}">clear</a></xsl:if>
    <xsl:text> </xsl:text><a href="{$go}hidecolumn{$col}">hide</a>
    <xsl:choose>
      <xsl:when test="$frozen"> <a href="{$go}unfreezecolumn{$col}">unfreeze</a></xsl:when>
      <xsl:otherwise> <a href="{$go}freezecolumn{$col}">freeze</a></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a row's actions: detail, print, putting it on the clipboard, and marking it for an inline edit -->
  <xsl:template name="rowactions">
    <xsl:variable name="row" select="concat('&amp;SELECTED_ROWS=', @row_id)"/>
    <xsl:if test="@obj_id">
      <button type="submit" formaction="xslt?EVENT=loaddetail{$row}">Detail</button>
      <button type="submit" formaction="xslt?EVENT=loadprint{$row}">Print</button>
      <xsl:if test="@hasAttachments != '0'"><button type="submit" formaction="xslt?EVENT=viewAttachment{$row}">View attachment</button></xsl:if>
      <xsl:if test="@hasNotes = 'true'"><button type="submit" formaction="xslt?EVENT=loadnotes{$row}">Notes</button></xsl:if>
      <button type="submit" formaction="xslt?page=ClipBoardPage&amp;invokedComponent=ClipBoardComponent&amp;EVENT=addtoclipboard&amp;OBJ_ID={@obj_id}&amp;invokerPage=ResultsPage&amp;invokerComponent=ResultsComponent">Clip</button>
    </xsl:if>
    <xsl:choose>
      <xsl:when test="@edited = 'true'">
        [<xsl:value-of select="@editoperation"/>]
        <button type="submit" formaction="xslt?EVENT=markfornoop{$row}">Unmark</button>
      </xsl:when>
      <xsl:when test="not($readOnly)">
        <button type="submit" formaction="xslt?EVENT=markformodify{$row}">Mark for change</button>
        <button type="submit" formaction="xslt?EVENT=markfordelete{$row}">Mark for deletion</button>
        <button type="submit" formaction="xslt?EVENT=markforinsert{$row}">Mark as new</button>
      </xsl:when>
    </xsl:choose>
    <xsl:if test="@errmsg"> <span class="alert"><xsl:value-of select="@errmsg"/></span></xsl:if>
  </xsl:template>

  <!-- a value: a field in a row marked for a change, and the item picker for a pointed key -->
  <xsl:template match="Col">
    <xsl:param name="row"/>
    <xsl:choose>
      <xsl:when test="$row/@markedforedit = 'true' and $row/@editoperation != 'NOOP' and @isEditable = 'yes'">
        <td><input type="text" name="e_{$row/@row_id}_{@alias}" value="{.}" size="10"/></td>
      </xsl:when>
      <xsl:when test="$row/@markedforedit = 'true' and $row/@editoperation != 'NOOP' and @isUnderPointer = 'yes'">
        <td><xsl:value-of select="."/><input type="hidden" name="e_{$row/@row_id}_{@alias}" value="{.}"/>
          <button type="submit" formaction="xslt?EVENT=loaditemselector&amp;SELECTED_ROWS={$row/@row_id}&amp;POINTER_ALIAS={@topPointerAlias}&amp;POINTED_CLS_NAME={@pointedClassDBName}">Pick</button></td>
      </xsl:when>
      <xsl:otherwise><td><xsl:value-of select="."/></td></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
