/*
 * Handles the attachment component's UI events. Each event string is sent to a method that reads
 * request parameters, works on attachment records through the saved XD connection, and returns the
 * AttachmentsModel stored for the current state id so the page can render it. handlRedirectEvents
 * covers the two events that answer with an HTTP redirect, and the four-argument handleEvent
 * covers all the others. Most handlers fetch the stored model and pick an attachment by using the
 * ROWID parameter as an index into the model's current attachment array, so a load event has to
 * have stored a model for the state id first. Local uploads go through insertIntoGraphics, which
 * inserts an S_GPH_CLASS row, renames the file if one already exists, stores the file and attaches
 * it to the item or its class, and deletes the row again if a step fails.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDAttachmentStatusENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDSystemCommand;
import com.i2.explore.xdapi.XDUser;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.MultipartRequestHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This is the UI event handling class for the attachments component
 *
 */

public class AttachmentsEventHandler extends ExcaliburEventHandler {

    // Public constructor.

    public AttachmentsEventHandler(ExcaliburComponent handler) {
        // The methods below use _handler.getComponentName() both as the key for the stored model
        // and as the prefix of multipart parameter names.
        super(handler);
    }

    /**
     * Returns true only after it has sent a redirect on the servlet response. It returns false
     * when the event is aimed at another component or is neither selectExisting nor
     * viewAttachment.
     */
    public boolean handlRedirectEvents(String event, String curStateId,
                                       PageRequest request) throws Exception {
        Output.write(".................AttachmentsEventHandler::handlRedirectEvents EVENT="+event, 5);
        Output.write(".................AttachmentsEventHandler::handlRedirectEvents STATE="+curStateId, 5);

        // Events aimed at another component on the same page are ignored before any event name is
        // compared.
        if (!eventTargetedForThisComponent(request)) return false;
        // The selector page URL carries the current state id, the class name S_GPH_CLASS and the
        // invoking page as query parameters on the AttachmentSelectorPage load event.
        if (event.equals("selectExisting")) {
            // Redirect to the existing attachment page
            String URL = UIHelper.getBaseURL(request) +
                UIHelper.createRelativePageURL(
                        request,  // PageRequest request,
                        "AttachmentSelectorPage",  // String targetPageName,
                        "load",  // String targetEvent,
                        "STATE=" + curStateId + "&CLS_NAME=S_GPH_CLASS" + "&invokerPage=" + UIHelper.getInvokedPage(request));  // String parameterList)
            Output.write("...................AttachmentsEventHandler::handlRedirectEvents URL="+URL, 5);
            HttpServletResponse response = request.getServletResponse();
            response.sendRedirect(URL);
            return true;
        } else if(event.equals("viewAttachment")) {
            // The object whose attachments are viewed comes from the state attribute
            // attachment_item. If that attribute is null, obj.getAttachments throws a
            // NullPointerException, which leaves this method because it declares Exception.
            XDConnection con = (XDConnection)UIHelper.getSavedXDConnection(request);
            String page = ExcaliburUtil.getParameter(request,_handler,"page");
            XDObject obj = (XDObject) new ExcaliburUtil().getStateAttribute(curStateId,request,"attachment_item");
            //  Get all attachment at item or class level
            AttachmentsModel model = new AttachmentsModel(con,curStateId,page,obj);
            // Only the first element is used below, so an item with no attachments makes
            // xdattachment[0] throw ArrayIndexOutOfBoundsException.
            XDAttachment [] xdattachment = obj.getAttachments(true);
            // getAttachmentUrl returns an array, and its first entry becomes the redirect target.
            String URL[] = AttachmentsXMLData.getAttachmentUrl(request,null, xdattachment[0], xdattachment[0].getFileType(), 1);
            Output.write("...................AttachmentsEventHandler::handlRedirectEvents URL="+URL, 5);
            HttpServletResponse response = request.getServletResponse();
            response.sendRedirect(URL[0]);
            return true;
        }

        // Any other event returns false without touching the response.
        return false;
    }

    /**
     * This three-argument overload returns null for every event. The overload that takes
     * AttachmentParams does the real dispatch.
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId,
                                               PageRequest request) throws ExcaliburException {
        return null;
    }

    /**
     * Compares the event name with a fixed list and hands it to the matching method. An unknown
     * event returns the stored model unchanged. Any exception from a handler is printed and
     * wrapped in an ExcaliburException whose message is prefixed with "eXcalibur: ".
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId,
                                               PageRequest request,
                                               AttachmentsComponent.AttachmentParams attach) throws  ExcaliburException
    {


        ExcaliburComponentModel model = null;
        try {
            // When the event belongs to another component, this component's stored model is
            // returned without any action, so its state stays as it was.
            if (!eventTargetedForThisComponent(request)) {
				model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
                return model;
            }
            // noop switches the view back to the attachments list sub page.
            if (event.equals("noop")) {
                model = _util.getModel(curStateId,_handler.getComponentName(),request);
                ((AttachmentsModel)model).setSubPageName("attachments");
            } else if (event.equals("load")) {
                // load builds and stores a new model. The other events read the stored model, so
                // load or loadFromDashboard has to come first for a given state id.
                model = doInitModel(curStateId,request);
            } else if (event.equals("loadFromDashboard")) {
                // loadFromDashboard builds the model from a class's class-level attachments
                // instead of from an item.
                model = doInitModelForCaAttachments(curStateId,request);
            } else if (event.equals("detach")) {
                model = detach(curStateId,request);
            } else if (event.equals("attachExisting")) {
                model = attachExistingToItem(curStateId,request);
            } else if (event.equals("attachExistingToClass")) {
                model = attachExistingToClass(curStateId,request);
            } else if (event.equals("attachLocal")) {
                // attachLocal and attachCheckIn read the multipart helper carried in attach. The
                // events before and after them that also receive attach do not use it.
                model = attachLocal(curStateId,request,attach);
            } else if (event.equals("checkout")) {
                model = checkout(curStateId,request,attach);
            } else if (event.equals("download")) {
                model = download(curStateId,request,attach);
            } else if (event.equals("selectLocalClose")) {
                model = selectLocalClose(curStateId,request,attach);
            } else if (event.equals("checkinCancel")) {
                model = checkinCancel(curStateId,request,attach);
            } else if (event.equals("prefer")) {
                model = prefer(curStateId,request,attach);
            } else if (event.equals("preferenceCancel")) {
                model = preferenceCancel(curStateId,request,attach);
            } else if (event.equals("preferenceOK")) {
                model = preferenceOK(curStateId,request,attach);
            } else if (event.equals("checkundo")) {
                model = checkundo(curStateId,request,attach);
            } else if (event.equals("copy")) {
                model = copy(curStateId,request,attach);
            } else if (event.equals("checkin")) {
                model = checkin(curStateId,request,attach);
            } else if (event.equals("attachCheckIn")) {
                model = attachCheckIn(curStateId,request,attach);
            } else if (event.equals("selectLocal")) {
                model = selectLocal(curStateId,request);
            } else if (event.equals("prev")) {
                model = prevPage(curStateId,request);
            } else if (event.equals("next")) {
                model = nextPage(curStateId,request);
            } else if (event.equals("pageSize")) {
                model = pageSize(curStateId,request);
            } else
				model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
            // Each branch has assigned the model by this point, including the fallback branch for
            // unknown events.
            return model;
        } catch(Exception e) {
            e.printStackTrace();
            // Wraps every failure, including NumberFormatException from bad ROWID or level values,
            // so callers see only ExcaliburException.
            throw new ExcaliburException(e,"eXcalibur: "+e.getMessage());
        }

    }

    /**
     * No page size parameter is read here. The stored model comes back as it is.
     */
    public ExcaliburComponentModel pageSize(String curStateId,
                                    PageRequest request) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        return model;
    }


    /**
     * Unlocks the attachment chosen by ROWID, then refreshes the model so the list shows the new
     * lock status.
     */
    public ExcaliburComponentModel  checkundo(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        XDAttachment attachment = getAttachment(curStateId,request);
        attachment.unlock();
        model.refresh();

        return model;
    }

    /**
     * Cancelling a check-in makes no repository call. It only returns the view to the attachments
     * list.
     */
    public ExcaliburComponentModel  checkinCancel(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("attachments");

        return model;
    }

    /**
     * Closing the local file selector returns the view to the attachments list without any
     * repository change.
     */
    public ExcaliburComponentModel  selectLocalClose(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("attachments");

        return model;
    }

    /**
     * Opens the prefer sub page and records the chosen attachment, the form id, ROWID and FILENAME
     * on the model for that page to use.
     */
    public ExcaliburComponentModel  prefer(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("prefer");
        XDAttachment attachment = getAttachment(curStateId,request);
		model.setCurrentXDAttachment(attachment);
        model.setFormId(_handler.getComponentName());
        String rowId = ExcaliburUtil.getParameter(request,_handler,"ROWID");
        String fileName = ExcaliburUtil.getParameter(request,_handler,"FILENAME");
        model.setRowId(rowId);
        model.setFileName(fileName);

        return model;
    }

    /**
     * A non-null preferred parameter sets the level, and a missing one clears it. Group "All
     * Groups" acts on every group. Any other label is looked up among the user's groups, and an
     * unknown label does nothing. Example: preferred present, group "Analysts", level "3" calls
     * setPreferenceLevelForXDGroup(3, group) when a group labelled Analysts exists.
     */
    public ExcaliburComponentModel  preferenceOK(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException, Exception {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        XDAttachment attachment = getAttachment(curStateId,request);
        String preferred = ExcaliburUtil.getParameter(request,_handler,"preferred");
        String group = ExcaliburUtil.getParameter(request,_handler,"group");
        // A missing group becomes the empty string so the equals calls below cannot meet null. The
        // empty label then goes to getXDGroup like any other label.
        if (group == null)
            group = "";
        String levelStr = ExcaliburUtil.getParameter(request,_handler,"level");

        // The level defaults to 0 when absent. A non-numeric value makes parseInt throw
        // NumberFormatException, which handleEvent wraps.
        int level = 0;
        if (levelStr != null) {
            level = Integer.parseInt(levelStr);
        }

        XDGroup xdGroup = null;
        if (preferred != null) {
            // Set the preference level for all groups if 'All Groups' is selected,
            // otherwise for the requested group if it is found
            if (group.equals("All Groups")) {
                attachment.setPreferenceLevelForAllGroups(level);

            } else {
                xdGroup = getXDGroup(request, group);
                if (xdGroup != null) {
                    attachment.setPreferenceLevelForXDGroup(level, xdGroup);
                }
            }

        } else {
            // Request to clear the preference level
            if (group.equals("All Groups")) {
                attachment.clearPreferenceLevelForAllGroups();

            } else {
                xdGroup = getXDGroup(request, group);
                if (xdGroup != null) {
                    attachment.clearPreferenceLevelForXDGroup(xdGroup);
                }
            }
        }

        // Whether the group was found or not, the view returns to the attachments list.
        model.setSubPageName("attachments");
        return model;
    }

    /**
     * Searches the connected user's groups in array order with an exact, case-sensitive label
     * match. It returns the first match, or null if no label matches or the user has no groups.
     */
    public XDGroup getXDGroup(PageRequest request, String groupLabel) throws XDException, Exception{
        XDConnection conn = (XDConnection)UIHelper.getSavedXDConnection(request);
        XDUser xdUser = conn.getXDUser();
        XDGroup [] xdGroups = xdUser.getXDGroups();
        XDGroup xdGroup = null;
        int numGroups = xdGroups.length;
        for (int i = 0; i < numGroups; i++) {
            xdGroup = xdGroups[i];
            if (xdGroup.getLabel().equals(groupLabel)) {
                return xdGroup;
            }
        }
        return null;
    }

    public ExcaliburComponentModel  preferenceCancel(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("attachments");

        return model;
    }

    /**
     * Makes no check-in call itself. It opens the selectLocalForCheckin sub page and records the
     * attachment, ROWID and FILENAME, and the upload and checkIn happen later in attachCheckIn.
     */
    public ExcaliburComponentModel  checkin(String curStateId,
                                    PageRequest request,
                                    AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("selectLocalForCheckin");
        XDAttachment attachment = getAttachment(curStateId,request);
        model.setCurrentXDAttachment(attachment);
        model.setFormId(_handler.getComponentName());
        String rowId = ExcaliburUtil.getParameter(request,_handler,"ROWID");
        String fileName = ExcaliburUtil.getParameter(request,_handler,"FILENAME");
        model.setRowId(rowId);
        model.setFileName(fileName);

        return model;
    }

    /**
     * Checks the ROWID attachment out, refreshes the model and sets the download flag. It also
     * records ROWID, FILENAME and the form id on the model.
     */
    public ExcaliburComponentModel  checkout(String curStateId,
                            PageRequest request,
                            AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        XDAttachment attachment = getAttachment(curStateId,request);
        // An attachment whose status is NULL is checked in first, so checkOut is always called on
        // one that has been through checkIn.
        if (attachment.getStatus()==XDAttachmentStatusENC.NULL)
            attachment.checkIn();
        attachment.checkOut();
        model.refresh();
        model.setDownload(true);

        String rowId = ExcaliburUtil.getParameter(request,_handler,"ROWID");
        String fileName = ExcaliburUtil.getParameter(request,_handler,"FILENAME");
        model.setRowId(rowId);
        model.setFileName(fileName);
        model.setFormId(_handler.getComponentName());
        return model;
    }

    /**
     * Clears the download flag set by checkout and then streams the file through copy.
     */
    protected ExcaliburComponentModel download(String curStateId,
                            PageRequest request,
                            AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {

        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setDownload(false);
        return copy(curStateId, request, attach);
    }

    /**
     * ROWID is an index into the array the model currently returns from getCurrAttachments.
     * Example: ROWID "2" gives the third element. A missing ROWID makes new Integer(null) throw
     * NumberFormatException, and an index past the end throws ArrayIndexOutOfBoundsException.
     */
    protected XDAttachment getAttachment(String curStateId,
                            PageRequest request) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        String rowid = ExcaliburUtil.getParameter(request,_handler,"ROWID");
        XDAttachment attachments[] = model.getCurrAttachments(null);
        return attachments[new Integer(rowid).intValue()];
    }

    /**
     * Same lookup, but it takes the row id as an argument. attachCheckIn uses it because its ROWID
     * comes from the multipart body.
     */
    protected XDAttachment getAttachment(String curStateId,
                            PageRequest request,
                            String rowId) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        XDAttachment attachments[] = model.getCurrAttachments(null);
        return attachments[new Integer(rowId).intValue()];
    }


    /**
     * Streams a file from <app root>/temp/attachment/<encoded session id>/<FILENAME base name> to
     * the HTTP response. The download name in Content-Disposition is the attachment's own file
     * name. It then returns the stored model.
     */
    public ExcaliburComponentModel copy(String curStateId,
                            PageRequest request,
                            AttachmentsComponent.AttachmentParams attach) throws XDException, FileNotFoundException, IOException {
        XDAttachment attachment = getAttachment(curStateId,request);
        // Keeps only the last path element of FILENAME. Example: "a/b/report.pdf" becomes
        // "report.pdf".
        String filename = new File(ExcaliburUtil.getParameter(request,_handler,"FILENAME")).getName();
        HttpSession session =  request.getServletRequest().getSession();
        // The subfolder name comes from the encoded session id, so each session reads from its own
        // folder.
        String appendedfilename = FileHelper.encodeFileName(session.getId()) + File.separator + filename;

        Output.write(" exportfilename is " + filename, 1);
        String path = FileHelper.getApplicationRoot(request) + File.separator + "temp" +
            File.separator +"attachment" + File.separator + appendedfilename;
        File fobj = new File(path);
        HttpServletResponse response = request.getServletResponse();
        // If the file is missing, this throws FileNotFoundException, and it leaves the method
        // before any header is set.
        FileInputStream in = new FileInputStream(fobj);
        OutputStream out = response.getOutputStream();
        response.setHeader("Pragma", "");
        response.setHeader("Cache-Control", "");
        response.setContentType("Srm");
        response.setHeader("Content-Disposition", " attachment; filename=" + attachment.getFileName() + ";");
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] content = null;
        if (in != null) {
            int b;
            // Reads one byte at a time into an in-memory buffer, so the whole file is held in
            // memory before it is written to the response.
            while ((b = in.read()) != -1) {
                bout.write(b);
            }
            content = new byte[bout.toByteArray().length];
            content = bout.toByteArray();
        } else {
            Output.write(" input stream is null : ", 1);
        }
        out.write(content);
        in.close();
        bout.close();
        out.close();
        // Flags the request as redirected because the response body has already been written by
        // hand.
        request.setIsRedirected(true);
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        return model;
    }

    /**
     * For each selected OBJ_ID, it loads the object, takes its attachment metamodel object and, if
     * the image file exists, attaches it to the current item or to the item's bottom class. A
     * missing file sets an error alert, and the loop goes on. A PKeyUsedException also lets the
     * loop go on. Any other XDException sets its alert and returns at once without a refresh.
     */
    public ExcaliburComponentModel attachExisting(String curStateId,
                            PageRequest request, boolean attachToItem) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        // Get all the XDObjects selected under class specific graphics dialog
        String[] objIds = ExcaliburUtil.getParameterValues(request,_handler,"OBJ_ID");
        // Makes sure the "already attached" alert is built only for the first PKeyUsedException,
        // so repeated duplicates do not add the same message again.
        boolean alertAdded = false;
        // When no OBJ_ID values are sent, the model comes back without a refresh or an alert.
        if (objIds != null) {
            for (int i = 0; i < objIds.length; i++) {
                try {
                    // retrive the xdobject for the current selected row
                    XDObject xdObject = model.getXDConnection().getXDObject(objIds[i]);
                    // Get the corresponding metamodel object SGPH_CLASS's graphics property
                    XDAttachment attachment = (XDAttachment)xdObject.getMetamodelXDObject();

                    // checkImageFile decides whether the selected record's file exists. Only then
                    // is the attachment linked.
                    if(attachment.checkImageFile())
                    {
                        if (attachToItem) {
                            // attachToXDObject returns an attachment, and that return value
                            // replaces the local variable.
                            attachment = attachment.attachToXDObject(model.getXDObject());
                        } else {
                            // Attach the attachment record to the class if selected from 'Existing Imageries-Class'
                            attachment = attachment.attachToXDClass(model.getXDObject().getBottomXDClass());
                        }
                    }else{
                        model.setHasError(true);
                        String errorMessage = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.ADD_EXISTING_ATTACHMENT_DOES_NOT_EXIST");
                        model.setAlert(errorMessage);
                    }
                } catch(XDException ex) {
                    // Converts the message to the connection's locale before it is shown.
                    String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
                    String extraMessage = "";
                    // Update the status bar with the error message
                    if (ex instanceof XDEditException.PKeyUsedException) {
                        if (!alertAdded) {
                            extraMessage = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.ATTACHMENT_ALREAD_ATTACHED");
                            model.setAlert(errMsg + " " + extraMessage);
                            alertAdded = true;
                        }
                        model.setHasError(true);
                    } else {
                        model.setAlert(errMsg);
                        alertAdded = true;
                        model.setHasError(true);
                        return model;
                    }
                }
            }
            // The success alert is set only when the model reports no error after the loop.
            if (!model.getHasError()) {
                String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.SUCCESS_INFO");
                model.setAlert(message);
            }
            // Refreshes even when some rows failed with a duplicate or a missing file, so the rows
            // that did attach show up.
            model.refresh();
        }
        return  model;
    }

    public ExcaliburComponentModel attachExistingToClass(String curStateId,
                            PageRequest request) throws XDException {

        // Attaches the selected records to the item's bottom class instead of the item.
        return attachExisting(curStateId, request, false);
    }


    public ExcaliburComponentModel attachExistingToItem(String curStateId,
                            PageRequest request) throws XDException {

        // Attaches the selected records to the current item.
        return attachExisting(curStateId, request, true);

    }


    /**
     * Reads ROWID and mapto from the multipart body using the component name as a prefix, then
     * uploads the file. A zero-length upload is rejected and the view goes back to
     * selectLocalForCheckin. Otherwise the attachment is checked in and the file is stored only if
     * the uploaded base name equals the attachment's file name. Example: "C:\tmp\plan.doc" matches
     * an attachment named "plan.doc".
     */
    public ExcaliburComponentModel  attachCheckIn(String curStateId,
                PageRequest request,
                AttachmentsComponent.AttachmentParams attach) throws XDException, IOException, Exception {

        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);

        MultipartRequestHelper multi = attach.multi;
        String rowId = multi.getParameterValue(_handler.getComponentName()+"_ROWID");
        String mapto = multi.getParameterValue(_handler.getComponentName()+"_mapto");
        // Uses the rowId overload because ROWID is in the multipart body, not in the regular
        // request parameters.
        XDAttachment attachment = getAttachment(curStateId,request,rowId);
        // The list sub page is set here for the success and mismatch paths. The zero-size branch
        // overrides it.
        model.setSubPageName("attachments");

        // The uploaded file name, local file name and content type below are all read after this
        // call.
        multi.upload();                 // Upload parts.

        String filename = multi.getUploadedFileName();

        String localFileName = multi.getLocalFileName();
        String type = multi.getContentType(filename);

        if (Output.Debug) {
                Output.write("............. attachCheckIn: localFileName =" + localFileName, 5);
        }
        if (Output.Debug) {
                Output.write("............. attachCheckIn: type =" + type,5);
        }

        File file = new File(filename);

        // File.length returns 0 both for an empty file and for a path that does not exist, so both
        // cases give the zero-size alert.
        if (file.length() <=0 ) {
            String errMsg = multi.getParameterValue(_handler.getComponentName()+"_ATTACH_FILE_PATH") + " "
                + LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.FILE_SPECIFIED_ZERO_SIZE");
            model.setSubPageName("selectLocalForCheckin");
            model.setAlert(errMsg);
            model.setHasError(true);
            return model;
        }


        Output.write("............. attachCheckIn: filename =" + filename,5);

        String filenameWithoutPath = getFilenameOnlyWithoutPath(filename);
        // Checkin the attachment if the filename is same
        if (filenameWithoutPath.equals(attachment.getFileName())) {
            // checkIn is called before putImageFile stores the uploaded file for the attachment.
            attachment.checkIn();
            attachment.putImageFile(file);
            model.refresh();
        } else {
            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.MISMATCH_FILENAME");
            // The mismatch alert shows the local file name next to the attachment's expected file
            // name.
            model.setAlert(errMsg + " : " +localFileName + " - " +attachment.getFileName());
            model.setHasError(true);
        }

        return model;
    }



    /**
     * Reads title from the regular request and mapto from the multipart body, then uploads. A
     * zero-length file keeps the view on local selection with an alert. Otherwise the file goes
     * through insertIntoGraphics, the model is refreshed and the list sub page is shown.
     */
    public ExcaliburComponentModel attachLocal(String curStateId,
                            PageRequest request,AttachmentsComponent.AttachmentParams attach) throws XDException, IOException, Exception {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);

        Output.write("............. attachLocal: getFileData =",5);
        MultipartRequestHelper multi = attach.multi;
        //get the parameter
        String title = ExcaliburUtil.getParameter(request,_handler,"title");
        String mapto = multi.getParameterValue(_handler.getComponentName()+"_mapto");
        multi.upload();
        // Upload parts.
        String uploadedFilename = multi.getUploadedFileName();

        if (Output.Debug)
                Output.write("............. attachLocal: filename =" + uploadedFilename, 5);
        String localFileName = multi.getLocalFileName();
        String type = multi.getContentType(uploadedFilename);

        if (Output.Debug)
            Output.write("............. attachLocal: localFileName =" + localFileName, 5);
        if (Output.Debug)
                Output.write("............. attachLocal: type =" + type, 5);

        File uploadedFile = new File(uploadedFilename);

        if (uploadedFile.length() <=0 ) {
            String errMsg = multi.getParameterValue(_handler.getComponentName()+"_ATTACH_FILE_PATH") + " "
                + LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.FILE_SPECIFIED_ZERO_SIZE");
            // Keeps the entered title on the servlet request under AttachFileTitle when the upload
            // is rejected.
            request.getServletRequest().setAttribute("AttachFileTitle",title);
            model.setSelectLocal(true);
            model.setAlert(errMsg);
            model.setHasError(true);
            return model;
        }

        Output.write("............. attachLocal: filename =" + uploadedFilename, 5);
        // insertIntoGraphics reports its failures through the model alert and error flag instead
        // of throwing for them, so the refresh below still runs.
        insertIntoGraphics(request,model,title,uploadedFilename,mapto);
        model.refresh();
        model.setSubPageName("attachments");

        return model;
    }

    /**
     * Inserts one S_GPH_CLASS row through the DETAIL edit form and fills it from the uploaded
     * file. If the insert works, it gives the file a unique name, stores it and attaches it to the
     * item or class according to mapto. If any later XDException occurs, it deletes the new row.
     */
    protected void  insertIntoGraphics(PageRequest request,AttachmentsModel model,String title,String uploadedFilename,String mapto) throws XDException, Exception {
        XDClass xdClass = model.getXDConnection().getXDClassByDBName("S_GPH_CLASS");
        XDForm xdForm = xdClass.getEditXDForm("DETAIL");
        XDItemSet xdItemSet = xdForm.getXDItemSet();
        // Clears the item set so the single inserted row is index 0, which getXDItem(0) then
        // reads.
        xdItemSet.removeAllRows();
        xdItemSet.insertRowAtEnd();
        XDItem item =  xdItemSet.getXDItem(0);
        // Marks the row as an insert, so executeEdit creates a new record.
        item.setEditOperation(XDEditOperationENC.INSERT);
        // Set the xdform datagetreturnmode
        xdForm.setDataReturnMode(true);
        // Set the xdform permisson check mode
        xdForm.setPermissionCheckingMode(false);
        // setupValues fills the row's columns before executeEdit runs.
        setupValues(request,model,xdForm,item, title, uploadedFilename);
        try {
            // Only EnumValueException is caught here. After it, the edit status check below still
            // runs.
            item.executeEdit();
        } catch (XDEditException.EnumValueException ex) {
            String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
            //Update the status bar with the error message
            model.setAlert(errMsg);
            model.setHasError(true);
        }
        //Check the object status if the insert is successul
        XDEditStatusENC status = item.getEditStatus();
        // Only an INSERTED status leads to storing and attaching the file. Any other status shows
        // the item's edit exception.
        if (status == XDEditStatusENC.INSERTED) {
            try {
                // Retrive the corresponding metamodel XDAttachment object
                XDAttachment attachment = (XDAttachment)item.getMetamodelXDObject();
                // Append the timestamp to the filename if the file already exists
                attachment = getUniqueAttachmentFileName(uploadedFilename, attachment);
                // save the localy selected file to the loaction pointed by attachment s_gph_class record
                attachment.putImageFile(new File(uploadedFilename));

                // isShared is the inverse of the config's hiddenFromAddExisting flag, and it is
                // passed only when attaching to the item.
                AttachmentsConfigData configData = (AttachmentsConfigData)request.getSessionAttribute("AttachmentConfigData");
                boolean isShared = !configData.isHiddenFromAddExisting();
                // mapto equal to "item" attaches to the current object. Any other value attaches
                // to the object's bottom class.
                if (mapto.equals("item")) {
                    attachment.attachToXDObject(model.getXDObject(), isShared);
                } else {
                    attachment.attachToXDClass(model.getXDObject().getBottomXDClass());
                }
                String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.SUCCESS_INFO");
                model.setAlert(message);
            } catch(XDException e) {
                // Something goes wrong so , delete the inserted row in S_GPH_CLASS
                xdItemSet.setEditOperation(XDEditOperationENC.DELETE);
                // Runs the DELETE set on the item set just above, removing the row this call
                // inserted, before the error is shown.
                item.executeEdit();
                String errMsg = e.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
                model.setAlert(errMsg);
                model.setHasError(true);
            }
        } else {
            // If the insert to S_GPH_CLASS is failed, get the exception object and display the exception
            // message to the user
            XDException ex = item.getEditXDException();
            // The edit exception's message is converted to the connection's locale. A
            // PKeyUsedException is then replaced by a localized primary-key message.
            String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());

            // convert system exception to userfriendly exception
            if (ex instanceof XDEditException.PKeyUsedException) {
                errMsg = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.PRIMARY_KEYS_ALREADY_USED");
            }
            model.setAlert(errMsg);
            model.setHasError(true);
        }

    }

    /**
     * Fills the new S_GPH_CLASS row: command by extension, char version "1.0", upper-cased type,
     * title, host alias DEF_HOST, base path alias, resolved subdirectory and bare file name.
     * Example: "/tmp/up/photo.jpg" gives the file name "photo.jpg", extension "jpg" and type
     * "JPG".
     */
    private void setupValues(PageRequest request,AttachmentsModel model,XDForm form,XDItem xditem, String title, String uploadedFilename) throws Exception{
        // With no separator in the name, lastIndexOf gives -1, and adding a one-character
        // separator length gives 0, so the whole string is kept.
        String fname = uploadedFilename.substring(uploadedFilename.lastIndexOf(File.separator)+File.separator.length());
        AttachmentsConfigData configData = (AttachmentsConfigData)request.getSessionAttribute("AttachmentConfigData");
        String defaultBasePath = configData.getDefaultBasePath();
        String defalutGraphicsSubdirectory = configData.getDefaultGrapicsSubdirecotry();
        String fileExt = "";
        // With no dot, the extension stays empty. Type is then set to "" and the command lookup
        // compares against "".
        if (uploadedFilename.lastIndexOf(".") != -1)
            fileExt = uploadedFilename.substring(uploadedFilename.lastIndexOf(".") + 1);
        XDFormProperty graCommNameProp;
        // Get the system command corresponding to the specified extension
        XDSystemCommand xdSystemCommand = getSystemCommand(model,fileExt);
        // Set the commad id
        if (xdSystemCommand != null) {
            // The command is not stored as an id. It is set through the S_CMD_NAME key pointed to
            // by S_GPH_CMD_ID, using the command's label. No command column is set when no command
            // matches the extension.
            XDFormProperty graCommProp = form.getXDFormPropertyByDBName("S_GPH_CMD_ID");
            graCommNameProp = (XDFormProperty)graCommProp.getPointedPrimaryKeyByDBName("S_CMD_NAME");
            xditem.setStringValue(graCommNameProp, xdSystemCommand.getLabel());
        }
        //Set the char version
        xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_CHAR_VERSION") ,"1.0");
        // Set the filetype
        xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_TYPE"),fileExt.toUpperCase());
        // Set the Title
        xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_TITLE"),title);
        // Set the hostname alias pointer to the property DEF_HOST
        XDFormProperty graFileHostNameProp = form.getXDFormPropertyByDBName("S_GPH_FILE_HOST_ALS_PTR");
        // The host and base path aliases are also set by name, through the S_ALS_NAME key each
        // pointer property points to.
        XDFormProperty hostNameAliasProp = (XDFormProperty)graFileHostNameProp.getPointedPrimaryKeyByDBName("S_ALS_NAME");
        // Set basepathaliaspointer to the property defalt basepath value
        XDFormProperty graFileBasePathProp = form.getXDFormPropertyByDBName("S_GPH_FILE_BASEPATH_ALS_PTR");
        XDFormProperty basePathAliasProp = (XDFormProperty)graFileBasePathProp.getPointedPrimaryKeyByDBName("S_ALS_NAME");
        // Set the default hostname
        xditem.setStringValue(hostNameAliasProp,"DEF_HOST");
        // Set the default base path
        xditem.setStringValue(basePathAliasProp,defaultBasePath);
        // Set the default system alias (S_ALS_NAME) from the class graphics section
        // Parse the defalutgraphicsSubdirectory to replace %xxx% with system defalut generated names
        String subDir = model.getXDConnection().getXDSystemAdmin().getSystemAlias(defalutGraphicsSubdirectory);
        // The configured subdirectory goes through getSystemAlias first, and the resolved value is
        // stored.
        xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_FILE_SUBDIR"),subDir);
        // Set the filename
        xditem.setStringValue(form.getXDFormPropertyByDBName("S_GPH_FILE_NAME"),fname);

    }

    /**
     * Compares each system command's file type with the extension, ignoring case, and returns the
     * first match in array order. It returns null when none match.
     */
    protected XDSystemCommand getSystemCommand(AttachmentsModel model,String fileExt) throws XDException {
        XDSystemCommand[] commands = model.getXDConnection().getXDSystemCommands();
        for (int i = 0; i < commands.length; i++) {
            String fileType = commands[i].getFileType();
            Output.write("............. command: fileType =" + fileType,5);
            Output.write("............. command: fileExt =" + fileExt,5);
            if  (fileType.toUpperCase().equals(fileExt.toUpperCase()))
                return commands[i];
        }
        return null;
    }


    /**
     * An exception type that carries only a reference to the handler that created it.
     */
    public static class AttachmentException extends Exception {
        private final AttachmentsEventHandler outer;
        public AttachmentException(AttachmentsEventHandler th) {
            outer = th;
        }
    }

    /**
     * Writes bbuf as text into <app root>/temp/attachment/<encoded title> and creates the
     * directory first if it does not exist. It returns null when the application root is null.
     */
    protected File getFile(String title, String filename, byte[] bbuf,PageRequest request) throws IOException
    {
        String approot = FileHelper.getApplicationRoot(request);
        Output.write(" approot  is " + approot,5);
        if (approot != null)
        {
            HttpServletRequest httprequest = request.getServletRequest();
            String tempdir = "";
            tempdir = approot + File.separator+ "temp" + File.separator + "attachment"+File.separator;
            File filetemp = new File(tempdir);
            if ( ! filetemp.exists() )
            {
                if (Output.Debug)
                    Output.write(" abut to make dirs ",5);
                filetemp.mkdirs();
            }
            String sessionid = httprequest.getSession(false).getId();
            File file = new File(filetemp, FileHelper.encodeFileName(title));
            FileWriter fwrite = new FileWriter(file);
            BufferedWriter bufWrite = new BufferedWriter (fwrite);
            // The bytes are decoded with the platform default charset and written back through
            // FileWriter, which also uses the default charset.
            bufWrite.write(new String(bbuf),0,bbuf.length);
            bufWrite.close();
            return file;
        }
        return null;
    }


    /**
     * Switches to the local file selection sub page. The stored model is otherwise unchanged.
     */
    public ExcaliburComponentModel selectLocal(String curStateId,
                            PageRequest request) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.setSubPageName("selectLocal");
        return model;
    }

    /**
     * Paging is done inside the model, and this only returns the model after moving back a page.
     */
    public ExcaliburComponentModel prevPage(String curStateId,
                            PageRequest request) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.prevPage();
        return model;
    }

    /**
     * Moves the model forward a page and returns it.
     */
    public ExcaliburComponentModel nextPage(String curStateId,
                            PageRequest request) throws XDException {
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
        model.nextPage();
        return model;
    }

    /**
     * Runs in one connection transaction. It detaches each selected row. If the config asks for
     * it, it also deletes each row's S_GPH_CLASS record and then its file. The first failure stops
     * the work, rolls back and rethrows, and the refresh happens only on success.
     */
    public ExcaliburComponentModel detach(String curStateId, PageRequest request) throws XDException, Exception {
        XDConnection conn = (XDConnection)UIHelper.getSavedXDConnection(request);
        conn.beginTransaction();
        boolean isError = false;
        XDException ex = null;
        AttachmentsModel model = (AttachmentsModel)_util.getModel(curStateId,_handler.getComponentName(),request);
		AttachmentsConfigData configData = (AttachmentsConfigData)request.getSessionAttribute("AttachmentConfigData");

        try {
            String[] rows = ExcaliburUtil.getParameterValues(request,_handler,"row_selection");
            // With no rows selected, the model is returned as it is.
            if (rows == null) return model;
            for (int i = 0; i < rows.length; i++) {
                Output.write("................ detach: rows="+rows[i],5);
            }
            XDAttachment [] rowsInPage = model.getCurrAttachments(null);
            for (int i = 0; i < rows.length; i++) {
                // Selection values are indexes into the model's current attachments array, the
                // same as ROWID.
                int row = new Integer(rows[i]).intValue();
                    rowsInPage[row].detach();
                    if (configData.getDeleteGraphicsClassEntry()) {
                        // Once the removing a attachment from xdobject, then delete from Attachment Pool
                        XDClass cls = conn.getXDClassByDBName("S_GPH_CLASS");
                        XDForm form = cls.getDefaultXDForm();
                        XDItemSet iset = form.getXDItemSet();
                        // insertRowAtEnd returns the new row's index. The attachment is bound to
                        // that row so the DELETE acts on its record.
                        int r = iset.insertRowAtEnd();
                        XDItem item = iset.getXDItem(r);
                        item.setXDObject(rowsInPage[row]);
                        item.setEditOperation(XDEditOperationENC.DELETE);
                        item.executeEdit();
                        if (item.getEditStatus() == XDEditStatusENC.FAILED) {
                            ex = item.getEditXDException();
                            // A restrict-delete failure, detected by text in the message, becomes
                            // a localized message. Other failures keep their own exception.
                            if (ex.getMessage().indexOf("RestrictDeleteException") != -1) {
                                String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AttachmentsComponent.RESTRICT_GRAPHICS_DELETE_ERROR");
                                ex = new XDException(message);
                            }
                            isError = true;
                            // Stops at the first failed pool deletion, so rows after it are not
                            // processed.
                            break;
                        }
                    }
            }
            // Finally remove the local attachment files from the mapped location, once every row is gone from the pool
            for (int i = 0; !isError && configData.getDeleteGraphicsClassEntry() && i < rows.length; i++) {
                int row = new Integer(rows[i]).intValue();
                // Files are deleted only when every pool deletion succeeded and the config flag is
                // set. A file that cannot be deleted marks an error, and the loop condition then
                // ends the loop.
                if (!rowsInPage[row].deleteImageFile()) {
                    ex = new XDException("Unable to delete the attachment file " + rowsInPage[row].getFileName());
                    isError = true;
                }
            }

            // Any failure rolls back the transaction begun at the top. Otherwise the whole batch
            // is committed.
            if (isError) {
                conn.rollbackTransaction();
            } else {
                conn.commitTransaction();
            }
        } catch (XDException e) {
            ex = e;
            conn.rollbackTransaction();
        }

        // The saved exception is rethrown after the rollback, so the refresh is skipped and
        // handleEvent wraps the error.
        if (ex != null) {
            throw ex;
        }
        model.refresh();
        return model;
    }

    /**
     * Takes the object from the state attribute attachment_item, or from the OBJ_ID parameter when
     * that attribute is null. It builds the model for the requested page, applies isReadOnly from
     * the query string and the invoker page, and stores the model so later events on this state id
     * find it.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)  throws Exception
    {
                   XDConnection con = (XDConnection)UIHelper.getSavedXDConnection(request);
                   String page = ExcaliburUtil.getParameter(request,_handler,"page");
                    XDObject obj = (XDObject) new ExcaliburUtil().getStateAttribute(curStateId,request,"attachment_item");
                    if(obj == null){

                           String  objId = ExcaliburUtil.getParameter(request,_handler,"OBJ_ID");
                           String clsId = ExcaliburUtil.getParameter(request,_handler,"CLS_NAME");
                           obj = con.getXDObject(objId);
                    }

            AttachmentsModel model = new AttachmentsModel(con,curStateId,page,obj);
            String isReadOnly = getQueryString(request, "isReadOnly");
            // The read-only setting is changed only when isReadOnly is present in the query
            // string.
            if (isReadOnly != null) {
                        model.setReadOnly(isReadOnly);
            }
            String invokerPage  = ExcaliburUtil.getParameter(request,_handler,"invokerPage");
            model.setInvokerPage(invokerPage);
            _util.setModel(curStateId,_handler.getComponentName(),request,model);
            return model;

    }

    /**
     * Here attachment_item holds a class, and the model is built from that class's class-level
     * attachments instead of an object.
     */
    public ExcaliburComponentModel doInitModelForCaAttachments(String curStateId, PageRequest request)  throws Exception
    {
                XDConnection con = (XDConnection)UIHelper.getSavedXDConnection(request);
                String page = ExcaliburUtil.getParameter(request,_handler,"page");
                XDClass  xdClass = (XDClass)new ExcaliburUtil().getStateAttribute(curStateId,request,"attachment_item");
                XDAttachment[] attachments   = xdClass.getClassLevelAttachments();

                AttachmentsModel model = new AttachmentsModel(con,curStateId,page,attachments);
                String invokerPage  = ExcaliburUtil.getParameter(request,_handler,"invokerPage");
                model.setInvokerPage(invokerPage);
                _util.setModel(curStateId,_handler.getComponentName(),request,model);
                return model;

    }

    /**
     * Loops while the attachment's file already exists. Each time it builds a new name from the
     * original fileName plus a timestamp suffix, writes that name to S_GPH_FILE_NAME on the
     * record, and reloads the attachment. A failed modify is thrown, and insertIntoGraphics then
     * deletes the inserted row.
     */
    public XDAttachment getUniqueAttachmentFileName(String fileName, XDAttachment attachment) throws XDException {
        boolean flag = true;

        while (flag) {
            boolean attachmentExists = attachment.checkImageFile();
            if (attachmentExists) {
                // Generate a new name by appending timestamp to the filename
                String newFileName = generateTSFileName(fileName);
                // Set the new filename to the s_gph_class attribute S_GPH_FILE_NAME
                // to reflect the file mapped to this attachment
                XDConnection conn = (XDConnection)attachment.getConnection();
                XDClass cls = conn.getXDClassByDBName("S_GPH_CLASS");
                XDForm form = cls.getDefaultXDForm();
                // The default form is queried by the attachment's object id, so row 0 of the item
                // set is this attachment's record.
                form.setObjectIDProperty(attachment.getObjectID());
                XDItemSet iset = form.getXDItemSet();
                iset.executeQuery();
                XDFormProperty prop = form.getXDFormPropertyByDBName("S_GPH_FILE_NAME");
                // Only the base name is stored. Example: "/tmp/up/photo_4512345.jpg" becomes
                // "photo_4512345.jpg".
                newFileName = newFileName.substring(newFileName.lastIndexOf(File.separator)+File.separator.length());
                iset.setStringValue(0,prop,newFileName);
                iset.setEditOperation(XDEditOperationENC.MODIFY);
                iset.executeEdit();
                if (iset.getEditStatus(0) == XDEditStatusENC.FAILED) {
                    throw iset.getEditXDException(0);
                }
                // Reloads the attachment from the modified row so the next checkImageFile uses the
                // new file name.
                attachment = (XDAttachment)iset.getXDItem(0).getMetamodelXDObject();
            } else {
                flag   = false;
            }
        }
        return attachment;
    }

    /**
     * Inserts the timestamp before the last dot, or appends it when there is no dot. Example: at
     * 12:45:12.345, "report.pdf" becomes "report_4512345.pdf" and "README" becomes
     * "README_4512345".
     */
    private String generateTSFileName(String fileName) {
        String newFileName = null;
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            newFileName = fileName + getDateStr();
        } else {
            newFileName = fileName.substring(0, index) + getDateStr() + fileName.substring(index);
        }
        return newFileName;
    }

    private String getDateStr() {
        // The pattern gives an underscore, then minutes, seconds and milliseconds, so the same
        // suffix comes back at the same point in each hour.
        java.text.SimpleDateFormat formatter    = new java.text.SimpleDateFormat("_mmssSSS");
        java.util.Date                 currTime        = new java.util.Date();
        String                                   dateString = formatter.format(currTime);

        return dateString;
    }

    /**
     * Cuts at the last forward slash or backslash, whichever comes later. Example:
     * "C:\docs\plan.doc" gives "plan.doc", and a name with neither separator is returned as it is.
     */
    private String getFilenameOnlyWithoutPath(String filenameWithPath) {
        String fname = filenameWithPath;
        int index = Math.max(fname.lastIndexOf("/"), fname.lastIndexOf("\\"));
        if (index != -1) {
            fname = fname.substring(index+1, fname.length());
        }

        return fname;
    }

 }
