/*
 * Handles clipboard component requests against a ClipBoardModel kept in the session under the
 * component name. handleEvent reuses the saved model, or builds and stores one through
 * doInitModel, and then dispatches showclipboard, deletefromclipboard or refresh. Each of these
 * ends in doRefresh, which reloads object details, and the model is then stamped with the current
 * state. handlRedirectEvents handles only addtoclipboard: it resolves the OBJ_ID parameters to XD
 * objects, appends those whose IDs are not yet on the clipboard, and redirects back to the
 * invoking page with a success alert. The clipboard itself lives in the session-scoped
 * ClipBoardHelper, which the clipBoardHelper field caches.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * Execute event in the ClipBoardComponent
 *
 **/
public class ClipBoardEventHandler extends ExcaliburEventHandler
{

    /**
     * Set by doInitModel and by the add methods. doDeleteFromClipBoard takes it from the saved
     * model only when it is still null.
     */
    protected ClipBoardHelper clipBoardHelper;

    public ClipBoardEventHandler(ExcaliburComponent comp)
    {
        super(comp);

    }

    /**
     * Hook that does nothing here; handleEvent does not call it.
     */
    public void beforeHandleEvent(String event, String curStateId, PageRequest pageRequest, ClipBoardModel model) throws ExcaliburException
    {
        return;
    }

    /**
     * Returns the model unchanged; fDirty is not read here.
     */
    public ClipBoardModel afterHandleEvent(String event, String curStateId, PageRequest pageRequest, ClipBoardModel model, boolean fDirty) throws ExcaliburException
    {
        return model;
    }

    @Override
    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest pageRequest) throws ExcaliburException
    {

        try
        {

            if (event == null)
            {
                // "noop" matches none of the branches below, so a null event returns the saved or
                // new model with only its state updated.
                event = "noop";
            }

            String invokerPage = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerPage");

            // we use this model from session even if it is from a previous request 
            // (ie if this is the result of a redirect)            
            ClipBoardModel model = null;
            model = getSavedModel(pageRequest);
            // The event methods below re-read the model through getSavedModel and call it without
            // a null check. They depend on doInitModel having stored a model here first.
            if (model == null)
            {
                model = (ClipBoardModel) doInitModel(curStateId, pageRequest);
            }

            // The return handler is only overwritten when the request names an invoker page;
            // otherwise the model keeps its earlier value.
            if (invokerPage != null)
            {
                model.setReturnHandler(invokerPage);
            }

            // An unrecognised event falls through all branches and leaves the model as loaded.
            if (event.equals("showclipboard"))
            {
                model = doShowClipBoard(curStateId, pageRequest);
            } else if (event.equals("deletefromclipboard"))
            {
                model = doDeleteFromClipBoard(curStateId, pageRequest);
            } else if (event.equals("refresh"))
            {
                model = doRefresh(curStateId, pageRequest);
            }

            model.setState(curStateId);
            return model;

        } catch (Exception ex)
        {

            // Every failure, an ExcaliburException included, is wrapped in a new
            // ExcaliburException, with the cause kept.
            throw new ExcaliburException(ex, "eXcalibur: " + ex.getMessage());
        }
    }

    /**
     * The redirect events.
     */
    @Override
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest pageRequest) throws Exception
    {
        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Start ResultsEventHandler->handlRedirectEvents()", 5);
        }

        long starttime = System.currentTimeMillis();
        ClipBoardModel model = null;

        // Requests aimed at another component are declined with false so that other handlers can
        // take them; the model is not touched.
        if (!eventTargetedForThisComponent(pageRequest))
        {
            return false;
        }

        ClipBoardConfigData config = (ClipBoardConfigData) ((ClipBoardComponent) _handler).getConfigDataSource();

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Handling Event:: " + event + " for State:: " + curStateId, 1);
        }

        boolean eventHandled = false;
        String url = null;

        // addtoclipboard is the only redirect event here; any other event returns false.
        if (event.equals("addtoclipboard"))
        {
            model = getSavedModel(pageRequest);
            // A model is put in the session before the add, so the page that is redirected to
            // finds one.
            if (model == null)
            {
                model = (ClipBoardModel) doInitModel(curStateId, pageRequest);
            }

            // This redirects only when OBJ_ID is present. Without it nothing is added, yet the
            // event still counts as handled.
            doAddToClipBoard(curStateId, pageRequest);
            eventHandled = true;
        }

        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "End ResultsEventHandler->handlRedirectEvents(): Total Time: " + diff + " milliseconds", 5);
        }

        return eventHandled;
    }

    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
    {
        if (Output.Debug)
        {
            Output.writeWithSessionId(request, "Start ClipBoardEventHandler->doInitModel()", 5);
        }

        XDConnection conn = UIHelper.getSavedXDConnection(request);
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
        // The helper is one per session, so every component model built here shares one clipboard.
        clipBoardHelper = ClipBoardHelper.getInstance(request);

        ClipBoardConfigData config = (ClipBoardConfigData) ((ClipBoardComponent) _handler).getConfigDataSource();

        ClipBoardModel model = new ClipBoardModel(conn, curStateId, page, invokerPage, clipBoardHelper);
        model.setClipBoardHelper(clipBoardHelper);
        // Stores the model under the component name; this is the key getSavedModel reads back.
        ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
        return model;
    }

    protected void doAddToClipBoard(String curStateId, PageRequest pageRequest) throws Exception
    {

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doAddToClipBoard() Statue = " + curStateId, 5);
        }

        long starttime = System.currentTimeMillis();

        XDConnection xdConnection = UIHelper.getSavedXDConnection(pageRequest);
        // Each OBJ_ID value becomes one object, e.g. OBJ_ID=a&OBJ_ID=b yields an array of two.
        String[] objIds = pageRequest.getParameterValues("OBJ_ID");
        // With no OBJ_ID parameter the clipboard is unchanged and no redirect is issued.
        if (objIds != null)
        {
            XDObject[] xdObjects = new XDObject[objIds.length];
            for (int i = 0; i < objIds.length; i++)
            {
                xdObjects[i] = xdConnection.getXDObject(objIds[i]);
            }
            doAddObjectsToClipBoard(pageRequest, xdObjects);
        }
        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doAddToClipBoard(): Total Time: " + diff + " milliseconds", 5);
        }

        return;
    }

    protected void doAddObjectToClipBoard(PageRequest pageRequest, XDObject xdObject) throws Exception
    {

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doAddObjectToClipBoard() ", 5);
        }

        long starttime = System.currentTimeMillis();

        clipBoardHelper = ClipBoardHelper.getInstance(pageRequest);
        ClipBoard clipBoard = clipBoardHelper.getClipBoard();

        // Duplicates are detected by object ID rather than by reference, so a second XDObject
        // instance for the same ID is not added.
        Vector currentObjs = new Vector();

        // Every clipboard entry is cast to XDObject, so an entry of another type throws
        // ClassCastException here.
        for (int j = 0; j < clipBoard.size(); j++)
        {
            currentObjs.add(((XDObject) clipBoard.get(j)).getObjectID());

        }

        if (!currentObjs.contains(xdObject.getObjectID()))
        {
            clipBoard.add(xdObject);
        }

        String message = LocalizationHelper.getLocalizedAlertMessage(pageRequest, "Excalibur.ClipBoardComponent.ADD.SUCCESS_INFO");

        String invokerPage = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerPage");
        String invokerComponent = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerComponent");
        String page = pageRequest.getParameter("page");
        String STATE = pageRequest.getParameter("STATE");

        // Builds the return URL to the invoker page with event noop. It passes invokerComponent as
        // both invokedComponent and invokerComponent, along with the incoming STATE and the
        // localized alert text.
        String url = UIHelper.createPageURL(pageRequest, invokerPage, "noop", "&invokedComponent=" + invokerComponent + "&invokerComponent=" + invokerComponent
                + "&STATE=" + STATE + "&alert=" + message);
        Output.write("In ClipBoardEventHandler.doAddToClipBoard() --> redirection url is : " + url);

        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doAddToClipBoard(): Total Time: " + diff + " milliseconds", 5);
        }
        // The redirect is issued last, after the clipboard has been updated and the timing logged.
        UIHelper.redirect(pageRequest, url);
    }

    protected void doAddObjectsToClipBoard(PageRequest pageRequest, XDObject[] xdObjects) throws Exception
    {

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doAddObjectsToClipBoard() ", 5);
        }

        long starttime = System.currentTimeMillis();

        clipBoardHelper = ClipBoardHelper.getInstance(pageRequest);
        ClipBoard clipBoard = clipBoardHelper.getClipBoard();

        Vector currentObjs = new Vector();

        // Snapshot of the IDs present before this call; it is not updated inside the loop below.
        for (int j = 0; j < clipBoard.size(); j++)
        {
            currentObjs.add(((XDObject) clipBoard.get(j)).getObjectID());

        }

        // Because currentObjs stays fixed, an ID that appears twice in xdObjects but is not yet on
        // the clipboard is added once for each occurrence.
        for (int i = 0; i < xdObjects.length; i++)
        {
            if (!currentObjs.contains(xdObjects[i].getObjectID()))
            {
                clipBoard.add(xdObjects[i]);
            }
        }

        String message = LocalizationHelper.getLocalizedAlertMessage(pageRequest, "Excalibur.ClipBoardComponent.ADD.SUCCESS_INFO");

        String invokerPage = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerPage");
        String invokerComponent = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerComponent");
        String page = pageRequest.getParameter("page");
        String STATE = pageRequest.getParameter("STATE");

        String url = UIHelper.createPageURL(pageRequest, invokerPage, "noop", "&invokedComponent=" + invokerComponent + "&invokerComponent=" + invokerComponent
                + "&STATE=" + STATE + "&alert=" + message);
        Output.write("In ClipBoardEventHandler.doAddObjectsToClipBoard() --> redirection url is : " + url);

        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doAddObjectsToClipBoard(): Total Time: " + diff + " milliseconds", 5);
        }
        UIHelper.redirect(pageRequest, url);
    }

    protected ClipBoardModel doDeleteFromClipBoard(String curStateId, PageRequest pageRequest) throws Exception
    {

        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doDeleteFromClipBoard()", 5);
        }

        long starttime = System.currentTimeMillis();
        // First check for a previously saved model 
        ClipBoardModel clipBoardModel = getSavedModel(pageRequest);
        // Assumes a model is already saved; handleEvent guarantees this before dispatching here.
        clipBoardModel.setState(curStateId);

        if (clipBoardHelper == null)
        {
            // Falls back to the model's helper when this handler instance has not yet set the
            // field.
            clipBoardHelper = clipBoardModel.getClipBoardHelper();
        }

        //Get the object using the parameter "CLIP_OBJ_ID_INDEX"
        String[] objectIdIndex = ExcaliburUtil.getParameterValues(pageRequest, _handler, "CLIP_OBJ_ID_INDEX");
        Output.write("In ClipBoardEventHandler.doDeleteFromClipBoard() --> objectIdIndex " + objectIdIndex);

        int index = 0;
        boolean deleted = false;

        if (objectIdIndex != null)
        {
            ClipBoard clipBoard = clipBoardHelper.getClipBoard();
            try
            {
                //Remove the row from list using the object index in ClipBoard
                for (int i = 0; i < objectIdIndex.length; i++)
                {
                    // Each removal shifts later entries one place left, so subtracting i, the
                    // number already removed, maps an original index to its current position. For
                    // [A,B,C,D] with indices 1,3: remove(1) gives [A,C,D], then remove(3-1=2)
                    // gives [A,C]. This holds only if the indices arrive in ascending order.
                    index = Integer.parseInt(objectIdIndex[i]);
                    clipBoard.remove(index - i);
                    deleted = true;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                String errorMessage = LocalizationHelper.getLocalizedAlertMessage(pageRequest, "Excalibur.ClipBoardComponent.DELETE.FAILURE_INFO");
                UIHelper.addAlert(pageRequest, errorMessage, true);
                deleted = false;
            }
        }

        // The success alert is added only when every requested removal succeeded.
        if (deleted == true)
        {
            String message = LocalizationHelper.getLocalizedAlertMessage(pageRequest, "Excalibur.ClipBoardComponent.DELETE.SUCCESS_INFO");
            UIHelper.addAlert(pageRequest, message, false);
            Output.write("In ClipBoardEventHandler.doDeleteFromClipBoard() --> abut to refresh after delete ");

        }

        // then get the ClipBoard for display
        clipBoardModel = doRefresh(curStateId, pageRequest);

        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;
        if (Output.Debug)
        {
            Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doDeleteFromClipBoard(): Total Time: " + diff + " milliseconds", 5);
        }

        return clipBoardModel;
    }

    protected ClipBoardModel doShowClipBoard(String curStateId, PageRequest pageRequest) throws Exception
    {
        // doRefresh fetches the model again and sets the same state; the copy fetched here is used
        // only if doRefresh throws before returning.
        ClipBoardModel clipBoardModel = getSavedModel(pageRequest);
        clipBoardModel.setState(curStateId);

        try
        {

            if (Output.Debug)
            {
                Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doShowClipBoard()", 5);
            }

            long starttime = System.currentTimeMillis();

            clipBoardModel = doRefresh(curStateId, pageRequest);

            long endtime = System.currentTimeMillis();
            long diff = endtime - starttime;

            if (Output.Debug)
            {
                Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doShowClipBoard(): Total Time: " + diff + " milliseconds", 5);
            }

            return clipBoardModel;
        } catch (Exception ex)
        {
            if (Output.Debug)
            {
                Output.write("com.i2.ui.excalibur.ClipBoardEventHandler.doShowClipBoard()", ex.getLocalizedMessage(), 3);
            }
            throw new ExcaliburException(ex, "com.i2.ui.excalibur.ClipBoardEventHandler.doShowClipBoard() : " + ex.getLocalizedMessage());
        }

    }

    protected ClipBoardModel doRefresh(String curStateId, PageRequest pageRequest) throws Exception
    {
        ClipBoardModel clipBoardModel = getSavedModel(pageRequest);
        clipBoardModel.setState(curStateId);

        try
        {
            if (Output.Debug)
            {
                Output.writeWithSessionId(pageRequest, "Start ClipBoardEventHandler->doRefresh()", 5);
            }

            long starttime = System.currentTimeMillis();

            // A failure loading details is printed and swallowed, so the model is still returned
            // for display. The outer catch therefore sees only failures from logging or timing.
            try
            {
                clipBoardModel.getDetailedObjects();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            long endtime = System.currentTimeMillis();
            long diff = endtime - starttime;

            if (Output.Debug)
            {
                Output.writeWithSessionId(pageRequest, "End ClipBoardEventHandler->doRefresh(): Total Time: " + diff + " milliseconds", 5);
            }

            return clipBoardModel;
        } catch (Exception ex)
        {
            if (Output.Debug)
            {
                Output.write("com.i2.ui.excalibur.ClipBoardEventHandler.doRefresh()", ex.getLocalizedMessage(), 3);
            }
            throw new ExcaliburException(ex, "com.i2.ui.excalibur.ClipBoardEventHandler.doRefresh() : " + ex.getLocalizedMessage());
        }
    }

    /**
     * Callers treat a null result as meaning that no model has been saved yet for this component.
     */
    public ClipBoardModel getSavedModel(PageRequest pageRequest) throws Exception
    {
        ClipBoardModel savedModel = (ClipBoardModel) ExcaliburUtil.getModel(_handler.getComponentName(), pageRequest);
        return savedModel;
    }
}
