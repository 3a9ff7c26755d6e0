<?xml version="1.0"?>
<!-- The valid values of a value being edited (one item, the grid or the bulk update): the power
     search's valid values view, with the picked value going back to the calling page (the form
     that asked: DEST_FORM_ID is the calling page's name) in its state. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="SearchValidValuesPage.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="page" select="'EditValidValuesPage'"/>
  <xsl:variable name="caller" select="$vv/Destination/@destForm"/>

  <xsl:template name="pick">
    <xsl:param name="values"/>
    <xsl:param name="range" select="false()"/>
    <form method="post" action="xslt">
      <input type="hidden" name="page" value="{$caller}"/>
      <input type="hidden" name="STATE" value="{$state}"/>
      <input type="hidden" name="EVENT" value="applyvalidvalues"/>
      <table border="1">
        <xsl:for-each select="$values">
          <tr>
            <td><label><input type="radio" name="SELECTED_VALUE" value="{@value}"/><xsl:value-of select="@value"/></label></td>
            <td><xsl:value-of select="@desc"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <input type="submit" value="Choose"/>
    </form>
  </xsl:template>
</xsl:stylesheet>
