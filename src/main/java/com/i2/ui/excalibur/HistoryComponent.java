/*
 * Keeps a breadcrumb history for the current page in the session and renders it as XML. invoke
 * works out the state id, page id and return URL, fetches the HttpHistoryManager for the session
 * and state, and changes it by which request parameter is present: removing the invoker page,
 * linking under the invoker page, dropping a defunct page, or making sure the current page has an
 * entry. HistoryXMLData then walks the chain ending at the current page, and isLocalURL screens
 * any invokerURL parameter first.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class HistoryComponent extends ExcaliburComponent
{
  public HistoryXMLData getXMLDataSource(
    XMLData xmlData,
    HistoryModel model,
    String pageId,
    String stateId,
    PageRequest request)
    throws Exception
  {
    return new HistoryXMLData(xmlData, model, pageId, stateId, this, request);
  }

  public HistoryConfigData getConfigDataSource()
    throws Exception
  {
    return new HistoryConfigData(this);
  }

  public void invoke(PageRequest request)
    throws ExcaliburException
  {
    try
    {
      // When an earlier handler left an exception on the request, history is neither updated nor
      // rendered.
      String handlerException = (String)request.getServletRequest().getAttribute("HANDLER_EXCEPTION");

      if (handlerException != null)
      {
        return;
      }

      // Request attributes set by event handlers win over request parameters for both the state id
      // and the page.
      String curStateId = (String)request.getServletRequest().getAttribute("STATE");

      if (curStateId == null)
      {
        curStateId = request.getParameter("STATE");
      }

      String currentPage = (String)request.getServletRequest().getAttribute("page");

      if (currentPage == null)
      {
        currentPage = request.getParameter("page");
      }

      String invokerURL = request.getParameter("invokerURL");

      // An invokerURL parameter that isLocalURL rejects is discarded, so the request attribute, or
      // failing that a URL built for the current page, is used instead.
      if ((invokerURL != null) && !isLocalURL(invokerURL, UIHelper.getBaseURL(request)))
      {
        invokerURL = null;
      }

      if (invokerURL == null)
      {
        invokerURL = (String)request.getAttribute("invokerURL");
      }

      /*
       * If we were invoked with an invokerURL, use it as is;  otherwise
       * build the URL of the current page with the current state id.
       */
      String currentPageURL;
      if (invokerURL != null)
      {
        currentPageURL = invokerURL;
      }
      else
      {
        currentPageURL = UIHelper.getBaseURL(request) + UIHelper.createRelativePageURL(
          request, currentPage, "noop", "");

        if (curStateId != null)
        {
          currentPageURL = currentPageURL + "&STATE=" + curStateId;
        }

      }

      Output.write("currentPageURL::" + currentPageURL + "  curStateId::" + curStateId, 5);

      String invokerPage = request.getParameter("invokerPage");
      String defunctPage = request.getParameter("defunctPage");

      HttpHistoryManager hm = HttpHistoryManager.getHttpHistoryManager(
        request.getServletRequest().getSession(), curStateId);
      HistoryConfigData hcd = getConfigDataSource();
      HistoryModel model = new HistoryModel(hm, hcd);
      Output.write(".................................. invokerPage=" + invokerPage, 5);
      Output.write(".................................. defunctPage=" + defunctPage, 5);

      String displayLabel = LocalizationHelper.getLocalizedBreadCrumb(request, currentPage);

      String removeInvokerPageFromHistory = request.getParameter("removeInvokerPageFromHistory");

      // Removing the invoker page: after the pop, the current page is pushed as a root entry if
      // history is empty, or under the most recent entry unless that entry already is the current
      // page.
      if ((invokerPage != null) && (removeInvokerPageFromHistory != null) &&
          removeInvokerPageFromHistory.equals("true"))
      {
        hm.pop(invokerPage);

        HttpHistory mostRecent = hm.getMostRecent();

        if (mostRecent == null)
        {
          HttpHistory history = new HttpHistory(
            curStateId, currentPage, displayLabel, currentPageURL, null);
          hm.push(history);
        }
        else if ((mostRecent != null) && (!mostRecent.getPageId().equals(currentPage)))
        {
          HttpHistory history = new HttpHistory(
            curStateId, currentPage, displayLabel, currentPageURL, mostRecent);
          hm.push(history);
        }

      }
      else if ((invokerPage != null) && (!currentPage.trim().equals(invokerPage.trim())))
      {
        HttpHistory parent = hm.getMostRecent(invokerPage);
        HttpHistory history = new HttpHistory(
          curStateId, currentPage, displayLabel, currentPageURL, parent);

        if (!hm.doesHistoryExistForPageId(currentPage))
        {
          hm.push(history);
        }

      }
      else if (defunctPage != null)
      {
        hm.pop(defunctPage);
      }
      else
      {
        // Plain visit: an existing entry for the page is left as it is; otherwise a root entry
        // with no predecessor is pushed.
        HttpHistory history = hm.getMostRecent(currentPage);

        if (history == null)
        {
          history =
            new HttpHistory(curStateId, currentPage, displayLabel, currentPageURL, null);
          hm.push(history);
        }
      }

      XMLData xmlData = request.getXMLData();
      HistoryXMLData xml = getXMLDataSource(xmlData, model, currentPage, curStateId, request);

      xml.toXML();
      hm.dump();
    }
    catch (Exception e)
    {
      // Any failure is printed and swallowed, so the page still renders, just without breadcrumb
      // output.
      e.printStackTrace();
    }
  }

  /*
   * Returns true if the URL is relative or points below the application's base URL.
   */
  private static boolean isLocalURL(String url, String baseURL)
  {
    String u = url.trim();

    if ((baseURL != null) && (baseURL.length() > 0) && u.startsWith(baseURL))
    {
      if (baseURL.endsWith("/") || (u.length() == baseURL.length()))
      {
        return true;
      }

      char next = u.charAt(baseURL.length());
      return (next == '/') || (next == '?') || (next == '#');
    }

    if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\"))
    {
      return false;
    }

    for (int i = 0; i < u.length(); i++)
    {
      char c = u.charAt(i);

      if ((c == '/') || (c == '?') || (c == '#'))
      {
        return true;
      }

      if (c == ':')
      {
        return false;
      }
    }

    return true;
  }
}
