<?xml version="1.0"?>
<!-- The properties an alert's messages may name (the Python name of each property of the alert's
     form, pointer paths included), beside the message being written; back to the form it is written in. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:variable name="c" select="/*/NotificationMessageComponent"/>

  <xsl:template match="/">
    <html>
      <head><title>Message properties</title></head>
      <body>
        <h1>Properties for the message</h1>
        <xsl:for-each select="$c/NotificationMessage/Message">
          <p>The message (<xsl:value-of select="@TargetField"/>): <xsl:value-of select="."/></p>
        </xsl:for-each>
        <p>Write ${name} in the message for a property's value:</p>
        <table border="1">
          <tr><th>Property</th><th>Name</th></tr>
          <xsl:for-each select="$c/NotificationMessage/Properties/Prop">
            <tr><td><xsl:value-of select="@label"/></td><td>${<xsl:value-of select="@dbname"/>}</td></tr>
          </xsl:for-each>
        </table>
        <xsl:if test="$c/SessionInfo/@InvokerForm = 'subscriptionform'">
          <p><a href="xslt?page=SubscriptionConfigurationPage&amp;EVENT=noop">Back</a></p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
