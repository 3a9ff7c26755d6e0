<?xml version="1.0"?>
<!-- The export wizard, one step a page: the file setup (name, format, header, items), then for the
     text formats the common options (record and field delimiters, object ids, blanks), for aXML its
     options (pointers, primary keys, DTD, stylesheet), for DBLoad its options (system properties,
     object ids, permissions, attachments, notes); then the columns, whose Finish sends the file;
     and the finish page (the file's name, its download, the progress). Also the view of the demo
     export page (CustomExportPage), whose handler element is CustomExportHandler. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="ex" select="/*/ExportComponent | /*/CustomExportHandler"/>
  <xsl:variable name="page">
    <xsl:choose><xsl:when test="/*/CustomExportHandler">CustomExportPage</xsl:when><xsl:otherwise>ExportPage</xsl:otherwise></xsl:choose>
  </xsl:variable>
  <xsl:variable name="state" select="($ex/SessionInfo/@State)[1]"/>
  <xsl:variable name="back" select="$ex/SessionInfo/@ReturnURL"/>

  <xsl:template match="/">
    <html>
      <head><title>Export</title></head>
      <body>
        <h1>Export</h1>
        <p>Steps: <xsl:for-each select="$ex/wizardSteps/step">
          <xsl:if test="position() &gt; 1"> - </xsl:if>
          <xsl:choose><xsl:when test="@status = 'current'"><b><xsl:value-of select="@stepid"/></b></xsl:when>
            <xsl:otherwise><xsl:value-of select="@stepid"/></xsl:otherwise></xsl:choose></xsl:for-each></p>
        <xsl:for-each select="//Alert/Message[. != '']">
          <p class="alert"><xsl:value-of select="."/></p>
        </xsl:for-each>
        <xsl:choose>
          <xsl:when test="$ex/ExportFinish"><xsl:apply-templates select="$ex/ExportFinish"/></xsl:when>
          <xsl:otherwise>
            <form method="post" action="xslt">
              <input type="hidden" name="page" value="{$page}"/>
              <input type="hidden" name="STATE" value="{$state}"/>
              <xsl:apply-templates select="$ex/ExportFileSetupOption | $ex/ExportCommonOption | $ex/ExportAXMLOption | $ex/ExportPageDBLoad | $ex/ExportColumnOption"/>
            </form>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:if test="$ex/showProgressBar/@value = 'true'"><p><a href="ProgressServlet">Progress of the export</a></p></xsl:if>
        <xsl:if test="$back != ''"><p><a href="xslt?page={$back}&amp;STATE={$state}">Back to the results</a></p></xsl:if>
      </body>
    </html>
  </xsl:template>

  <!-- a radio button or check box, checked if its value is among the checked ones -->
  <xsl:template name="choice">
    <xsl:param name="type" select="'radio'"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <xsl:param name="checked"/>
    <xsl:param name="label" select="$value"/>
    <label><input type="{$type}" name="{$name}" value="{$value}">
      <xsl:if test="$checked[. = $value]"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input><xsl:value-of select="$label"/></label>
    <xsl:text> </xsl:text>
  </xsl:template>

  <xsl:template name="buttons">
    <xsl:param name="previous" select="true()"/>
    <p><xsl:if test="$previous"><button type="submit" name="EVENT" value="previous">Previous</button></xsl:if>
      <button type="submit" name="EVENT" value="next">Next</button></p>
  </xsl:template>

  <xsl:template match="ExportFileSetupOption">
    <xsl:variable name="format" select="ExportFileSetup_Format/CheckedRadio"/>
    <xsl:variable name="header" select="ExportFileSetup_Header/CheckedRadio"/>
    <xsl:variable name="range" select="ExportFileSetup_Range/CheckedRadio"/>
    <p>File name: <input type="text" name="filename" value="{ExportFileSetup_FileName/FileName}"/></p>
    <!-- ExportComponent_format: the parameter "format" names the page's output format -->
    <p>Format:
      <xsl:for-each select="ExportFormatOrder/ExportFormat">
        <xsl:call-template name="choice"><xsl:with-param name="name" select="'ExportComponent_format'"/><xsl:with-param name="value" select="@format"/><xsl:with-param name="checked" select="$format"/></xsl:call-template>
      </xsl:for-each></p>
    <p>Header:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'header'"/><xsl:with-param name="value" select="'aspect'"/><xsl:with-param name="checked" select="$header"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'header'"/><xsl:with-param name="value" select="'csv'"/><xsl:with-param name="checked" select="$header"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'header'"/><xsl:with-param name="value" select="'odbc'"/><xsl:with-param name="checked" select="$header"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'header'"/><xsl:with-param name="value" select="'none'"/><xsl:with-param name="checked" select="$header"/></xsl:call-template></p>
    <p>Items:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'range'"/><xsl:with-param name="value" select="'all'"/><xsl:with-param name="checked" select="$range"/></xsl:call-template>
      <xsl:if test="not(ExportFileSetup_Range/disableSel = 'true')">
        <xsl:call-template name="choice"><xsl:with-param name="name" select="'range'"/><xsl:with-param name="value" select="'selection'"/><xsl:with-param name="checked" select="$range"/></xsl:call-template>
      </xsl:if>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'range'"/><xsl:with-param name="value" select="'items'"/><xsl:with-param name="checked" select="$range"/></xsl:call-template>
      from <input type="text" name="from" value="{ExportFileSetup_Range/From}" size="4"/> to <input type="text" name="to" value="{ExportFileSetup_Range/To}" size="4"/>
      <xsl:if test="ExportFileSetup_Range/total"> (of <xsl:value-of select="ExportFileSetup_Range/total"/>)</xsl:if></p>
    <xsl:call-template name="buttons"><xsl:with-param name="previous" select="false()"/></xsl:call-template>
  </xsl:template>

  <xsl:template match="ExportCommonOption">
    <xsl:variable name="checked" select="ExportOptionsSetup_OutputOptions/CheckedCheckbox | ExportOptionsSetup_RemoveBlanks/CheckedCheckbox"/>
    <p>Format: <xsl:value-of select="ExportFileSetupOption/FormatSelected"/></p>
    <p>Output:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'mode'"/><xsl:with-param name="value" select="'overwrite'"/><xsl:with-param name="checked" select="ExportOptionsSetup_OutputMode/CheckedRadio"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'mode'"/><xsl:with-param name="value" select="'append'"/><xsl:with-param name="checked" select="ExportOptionsSetup_OutputMode/CheckedRadio"/></xsl:call-template></p>
    <xsl:call-template name="delimiters"><xsl:with-param name="checked" select="ExportOptionsSetup_RecordDelimiter/CheckedRadio"/></xsl:call-template>
    <p>Field delimiter:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'fielddelimiter'"/><xsl:with-param name="value" select="'before'"/><xsl:with-param name="checked" select="ExportOptionsSetup_FieldDelimiter/CheckedRadio"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'fielddelimiter'"/><xsl:with-param name="value" select="'after'"/><xsl:with-param name="checked" select="ExportOptionsSetup_FieldDelimiter/CheckedRadio"/></xsl:call-template>
      <input type="text" name="delimiter" value="{ExportOptionsSetup_FieldDelimiter/Delimiter}" size="2"/></p>
    <p>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'objectid'"/><xsl:with-param name="value" select="'objectid'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'object ids'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'leading'"/><xsl:with-param name="value" select="'leading'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'no leading blanks'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'trailing'"/><xsl:with-param name="value" select="'trailing'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'no trailing blanks'"/></xsl:call-template>
      <xsl:call-template name="progressbar"/></p>
    <xsl:call-template name="buttons"/>
  </xsl:template>

  <xsl:template name="delimiters">
    <xsl:param name="checked"/>
    <p>Record delimiter:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'recorddelimiter'"/><xsl:with-param name="value" select="'cr'"/><xsl:with-param name="checked" select="$checked"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'recorddelimiter'"/><xsl:with-param name="value" select="'lf'"/><xsl:with-param name="checked" select="$checked"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'recorddelimiter'"/><xsl:with-param name="value" select="'crlf'"/><xsl:with-param name="checked" select="$checked"/></xsl:call-template></p>
  </xsl:template>

  <xsl:template name="progressbar">
    <label><input type="checkbox" name="progressbar" value="true">
      <xsl:if test="../showProgressBar/@value = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input>show the progress</label>
  </xsl:template>

  <xsl:template match="ExportAXMLOption">
    <xsl:variable name="checked" select="ExportOutputOptions/CheckedCheckBox"/>
    <p>Pointers:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'pointers'"/><xsl:with-param name="value" select="'primarykeysonly'"/><xsl:with-param name="checked" select="ExportPointers/CheckedRadio"/><xsl:with-param name="label" select="'primary keys only'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'pointers'"/><xsl:with-param name="value" select="'Everything'"/><xsl:with-param name="checked" select="ExportPointers/CheckedRadio"/><xsl:with-param name="label" select="'the pointed items'"/></xsl:call-template></p>
    <p>Items identified by:
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'primarykeyidentification'"/><xsl:with-param name="value" select="'usepk'"/><xsl:with-param name="checked" select="ExportPKIdentification/CheckedRadio"/><xsl:with-param name="label" select="'primary keys'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="name" select="'primarykeyidentification'"/><xsl:with-param name="value" select="'useobjid'"/><xsl:with-param name="checked" select="ExportPKIdentification/CheckedRadio"/><xsl:with-param name="label" select="'object ids'"/></xsl:call-template></p>
    <xsl:call-template name="delimiters"><xsl:with-param name="checked" select="ExportRecordDelimiter/CheckedRadio"/></xsl:call-template>
    <p>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'generatedtd'"/><xsl:with-param name="value" select="'generatedtd'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'DTD in the file'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'exportsysprop'"/><xsl:with-param name="value" select="'exportsysprop'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'system properties'"/></xsl:call-template>
      <xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'showpbar'"/><xsl:with-param name="value" select="'showpbar'"/><xsl:with-param name="checked" select="$checked"/><xsl:with-param name="label" select="'show the progress'"/></xsl:call-template></p>
    <p><xsl:call-template name="choice"><xsl:with-param name="type" select="'checkbox'"/><xsl:with-param name="name" select="'usexslfile'"/><xsl:with-param name="value" select="'usexslfile'"/><xsl:with-param name="checked" select="UseXSLFile/CheckedCheckBox"/><xsl:with-param name="label" select="'stylesheet'"/></xsl:call-template>
      <input type="text" name="usexslfilename" value="{UseXSLFile/XSLFileName}"/></p>
    <xsl:call-template name="buttons"/>
  </xsl:template>

  <xsl:template match="ExportPageDBLoad">
    <p>
      <xsl:call-template name="option"><xsl:with-param name="name" select="'exportSystemProperties'"/><xsl:with-param name="on" select="ExportSystemProperties"/><xsl:with-param name="label" select="'system properties'"/></xsl:call-template>
      <xsl:call-template name="option"><xsl:with-param name="name" select="'exportObjectID'"/><xsl:with-param name="on" select="ExportObjectID"/><xsl:with-param name="label" select="'object ids'"/></xsl:call-template>
      <xsl:call-template name="option"><xsl:with-param name="name" select="'exportPermissions'"/><xsl:with-param name="on" select="ExportPermissions"/><xsl:with-param name="label" select="'permissions'"/></xsl:call-template>
      <xsl:call-template name="option"><xsl:with-param name="name" select="'exportAttachments'"/><xsl:with-param name="on" select="ExportAttachments"/><xsl:with-param name="label" select="'attachments'"/></xsl:call-template>
      <xsl:call-template name="option"><xsl:with-param name="name" select="'exportNotes'"/><xsl:with-param name="on" select="ExportNotes"/><xsl:with-param name="label" select="'notes'"/></xsl:call-template></p>
    <xsl:call-template name="buttons"/>
  </xsl:template>

  <xsl:template name="option">
    <xsl:param name="name"/>
    <xsl:param name="on"/>
    <xsl:param name="label"/>
    <label><input type="checkbox" name="{$name}" value="true">
      <xsl:if test="$on = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
    </input><xsl:value-of select="$label"/></label>
    <xsl:text> </xsl:text>
  </xsl:template>

  <xsl:template match="ExportColumnOption">
    <p>Columns:</p>
    <xsl:for-each select="ExportColumnSetup_Property">
      <p><label><input type="checkbox" name="property" value="{Name}">
        <xsl:if test="CheckedCheckbox = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
      </input><xsl:value-of select="Name"/><xsl:if test="PrimaryKey = 'true'"> (key)</xsl:if></label></p>
    </xsl:for-each>
    <p><button type="submit" name="EVENT" value="previous">Previous</button>
      <button type="submit" name="EVENT" value="finish">Finish</button>
      <button type="submit" name="EVENT" value="next">Summary</button></p>
  </xsl:template>

  <xsl:template match="ExportFinish">
    <p>Exported file: <xsl:value-of select="FileName"/></p>
    <xsl:if test="disableDownload != 'true' and FileName != ''">
      <p><a href="DownloadServlet?filename={FileName}">Download the file</a></p>
    </xsl:if>
    <p><a href="xslt?page={$page}&amp;STATE={$state}&amp;EVENT=gotoFileSetup">Export again</a>
      <xsl:if test="showBackButton = 'true'"> | <a href="xslt?page={$page}&amp;STATE={$state}&amp;EVENT=previous">Previous</a></xsl:if></p>
  </xsl:template>
</xsl:stylesheet>
