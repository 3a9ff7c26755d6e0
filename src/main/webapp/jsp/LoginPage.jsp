<%-- The login page as a JSP view: the login form with the database labels of the page's XML. --%>
<%@ page contentType="text/html; charset=UTF-8"
    import="com.i2.webdriver.rwadmin.pages.PageRequest, java.io.StringReader, javax.xml.parsers.DocumentBuilderFactory, org.w3c.dom.Document, org.w3c.dom.NodeList, org.xml.sax.InputSource" %>
<%
    PageRequest pageRequest = (PageRequest) request.getAttribute("Excalibur.PageRequest");
    Document pageXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(pageRequest.getXMLData().toString())));
    NodeList labels = pageXml.getElementsByTagName("DBLabel");
%>
<html>
  <head><title>Login</title></head>
  <body>
    <h1>Login</h1>
    <form name="login" method="post" action="xslt">
      <input type="hidden" name="page" value="Login"/>
      <input type="hidden" name="CheckEntry" value="valid"/>
      <input type="hidden" name="EVENT" value="login"/>
      <p>User <input type="text" name="USER"/></p>
      <p>Password <input type="password" name="PASSWORD"/></p>
      <p>Database
        <select name="dblabel">
<% for (int i = 0; i < labels.getLength(); i++) { String label = labels.item(i).getTextContent(); %>
          <option value="<%= label %>"><%= label %></option>
<% } %>
        </select>
      </p>
      <p><input type="submit" value="Login"/></p>
    </form>
  </body>
</html>
