package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDObserverModeENC;
import com.i2.explore.xdapi.XDPasswordException;
import com.i2.explore.xdapi.XDPasswordResetProfile;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Runs the reset flow. The forgot-password page takes the database label and user, "validateUser"
 * checks the identity and fetches the security question, and "resetPassword" submits the answer
 * and new password.
 */
public class ForgotPasswordEventHandler extends ExcaliburEventHandler {
    ForgotPasswordComponent _handler = null;

    public ForgotPasswordEventHandler(ExcaliburComponent handler) {
            super(handler);
            _handler = (ForgotPasswordComponent)handler;            
    }

    /**
     * "load" is matched ignoring case, the other events exactly. Any other event shows the
     * forgot-password page. A null event throws NullPointerException, which is wrapped like every
     * other failure.
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId,
            PageRequest request) throws ExcaliburException {
        try{
            ForgotPasswordModel model = null;
            if(event.equalsIgnoreCase("load")){//$NON-NLS-1$
                // "load" builds a fresh model but does not store it in the session, unlike
                // doForgotPasswordPage.
                model = (ForgotPasswordModel) doInitModel(curStateId, request);
            }else if(event.equals("validateUser")){//$NON-NLS-1$
                model =  (ForgotPasswordModel)doValidate(curStateId, request);
            }else if(event.equals("resetPassword")){//$NON-NLS-1$
                model =  (ForgotPasswordModel)doReset(curStateId, request);
            }else{
                model = (ForgotPasswordModel) doForgotPasswordPage(curStateId, request);
            }

            return model;
            
        }catch(Exception e){
            e.printStackTrace();
            throw new ExcaliburException(e,"eXcalibur: "+e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////
    /**
     * Handles URL request for validDate page of password reset workflow 
     * validate user
     *
     * @param curStateId The session unique identifier.
     * @param request The screen post request.
     * @return The forgot password model.
     */
    public ExcaliburComponentModel doValidate(String curStateId, PageRequest request) throws Exception {
        // Uses the session model stored by doForgotPasswordPage, which already holds the database
        // label and user name needed for validateUser below.
        ForgotPasswordModel model = (ForgotPasswordModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);	

        try{
            String lastname= null;
            String firstname = null;
            String emailaddress = null;

            //-- retrieve input from window
            lastname = request.getParameter("LASTNAME");
            model.setLastName(lastname);

            firstname = request.getParameter("FIRSTNAME");
            model.setFirstName(firstname);

            emailaddress = request.getParameter("EMAILADDRESS");
            model.setEmailAddress(emailaddress);

            String serverUrl = UIHelper.getServerURL();
            String j2eeServer = UIHelper.getJ2EEServer();
            if( serverUrl == null || serverUrl.equals("") ){
                String hostName = UIHelper.getServerHostName();
                String portNumber = UIHelper.getServerPort();
                String protocol = UIHelper.getProtocol(); //- http/https
                serverUrl = protocol + "://" + hostName + ":" + portNumber;
            }
            String imageServerUrl = UIHelper.getImageServerURL();
            // The image server URL is rebuilt the same way, from its own protocol, host and port
            // settings.
            if( imageServerUrl == null || imageServerUrl.equals("") ){//$NON-NLS-1$
                String imageServerHostName = UIHelper.getImageServerHostName();
                String imageServerPortNumber = UIHelper.getImageServerPort(); 
                String imageServerProtocol = UIHelper.getImageProtocol();
                imageServerUrl = imageServerProtocol + "://" + imageServerHostName + ":" + imageServerPortNumber;
            }

            XDConfigEntry configEntry = new XDConfigEntry(model.getDblabel(),  serverUrl); 
            configEntry.setImageServerUrl( imageServerUrl );
            configEntry.setJ2EEServer( j2eeServer );
            configEntry.setServerType("ejb");
            // Any J2EE server name containing "WAS" (case-sensitive) switches to container
            // observer mode. Other names leave the mode unset here.
            if(j2eeServer.indexOf("WAS")!=-1){
                configEntry.setObserverMode(XDObserverModeENC.CONTAINER);
            }
            model.setConfigEntry(configEntry);	



            XDPasswordResetProfile passResetProf = null;
            //-- call XDManager
            if( model.getEmailAddress() == null || model.getEmailAddress().equals("") ){
                //-- for backward compatible support only without email address field
                passResetProf =  XDManager.validateUser(configEntry, model.getUser(), model.getLastName(), 
                        model.getFirstName(), null ); //-- don't pass an empty email field   
            } else {
                //-- email address supplied
                passResetProf =  XDManager.validateUser(configEntry, model.getUser(), model.getLastName(), 
                        model.getFirstName(), model.getEmailAddress() );        	    	
            }
            // Kept in the model because doReset, on a later request, passes this profile back to
            // resetPassword.
            model.setPasswordReserProfile(passResetProf);

            // A null question is stored as "" because it later goes into a Hashtable, which
            // rejects null values.
            if( passResetProf.getPasswordQuestion() == null ){
                model.setPasswordQuestion("");
            } else {	
                //-- use question text from the reset profile
                String passwdQuest = passResetProf.getPasswordQuestion();
                model.setPasswordQuestion(passwdQuest);

            }

            // Makes the XML writer render the ValidateUser screen with the question.
            model.setIsValidate(true);

        }catch(XDPasswordException pe) {        	
            // A rejected identity returns the user to the first page with the error flag set. Any
            // other exception propagates to handleEvent.
            pe.printStackTrace();
            model.setForgotPasswordException(true);   
            model.setIsPasswordPage(true);
        }
        return model;
    }
    ///////////////////////////////////////////////////////////////
    /**
     * Handles call to XDManager.resetPassword.
     * This function calls resetPassword to reset password
     * 
     * @param curStateId The session unique identifier.
     * @param request The screen post request.
     * @return The forgot password model.
     */
    public ExcaliburComponentModel doReset(String curStateId, PageRequest request) throws Exception {
        // Relies on the config entry and profile that doValidate stored in this session model.
        ForgotPasswordModel model = (ForgotPasswordModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);

        try{
            //-- password procedure Step 3 call XDManager
            String passwordAnswer = request.getParameter("PASSWORDANSWER");
            String newPassword = request.getParameter("NEWPASSWORD");
            //-- get configEntry, passResetProf, passwordAnswer, newPassword passed into resetpassword
            XDConfigEntry config = model.getConfigEntry();        	    	
            XDManager.resetPassword(config, model.getPasswordReserProfile(), passwordAnswer, newPassword);
            
            // Set only when resetPassword returns without throwing.
            model.setIsReset(true);

        }catch(XDPasswordException pe) {
        	// A rejected answer or password shows the question screen again with the error flag,
        	// reusing the stored profile.
        	model.setForgotPasswordException(true);   
            model.setIsValidate(true);
        }

        return model;

    }
    /**
     * Handles URL request for forgotPassword page of password reset workflow 
     *
     * @param curStateId The session unique identifier.
     * @param request The screen post request.
     * @return The forgot password model.
     */
    public ExcaliburComponentModel doForgotPasswordPage(String curStateId, PageRequest request) throws Exception {
        // The first visit creates the model and stores it in the session. Later visits reuse it,
        // so earlier fields survive until overwritten.
        ForgotPasswordModel model = null;
        //-- if the model is not found from the call to getModel, then its the first invocation
        if(ExcaliburUtil.getModel(_handler.getComponentName(), request) == null){
            model = (ForgotPasswordModel) _handler.createModel(null,
                    curStateId, _handler.getInvokedPage( request ));
            ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
        }else{
            model = (ForgotPasswordModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
        }

        //-- fill in fields from the request
        String dblabel = request.getParameter("dblabel");
        // Database label and user are overwritten from the request on every visit to this page.
        model.setDblabel( dblabel );
        
		String username = request.getParameter("USER");
		model.setUser(username);

        model.setIsPasswordPage(true);
        return model;
    }


    public boolean handlRedirectEvents(String event, String curStateId,
            PageRequest request) throws Exception {
        // This component never redirects.
        return false;
    }

    public ExcaliburComponentModel doInitModel(String curStateId,
            PageRequest request) throws Exception {
        ForgotPasswordModel model = (ForgotPasswordModel) _handler.createModel( null, curStateId, _handler.getInvokedPage( request ) );
        return model;
    }

}
