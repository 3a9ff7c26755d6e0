package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDPasswordResetProfile;

/**
 * Session state for the reset flow. Four flags choose which screens ForgotPasswordXMLData writes,
 * and that class clears each flag after writing it, so a flag lasts for one render.
 */
public class ForgotPasswordModel extends ExcaliburComponentModel {

    /**
     * All input fields stay null until a request sets them.
     */
    private String _dblabel = null;
    private String _user = null;
	private String _lastName = null;
	private String _firstName = null;
	private String _emailAddress = null;
	private String _passwordQuestion = null;
    /**
     * Filled by the validate step and read back by the reset step on a later request.
     */
    private XDConfigEntry _configEntry = null;
    private XDPasswordResetProfile _paswdResetProfile = null;
    private boolean _isPasswordPage = false;
    private boolean _isValidate = false;
    private boolean _isReset = false;
    private boolean _exception = false;
    
    /**
     * The event handler creates this with a null connection. The reset flow reaches the server
     * through the config entry instead.
     */
    public ForgotPasswordModel(XDConnection xdConnection, String state,
            String page) {
        super(xdConnection, state, page);
    }

    /**
     * Sets the DBLABEL of the selected database
     * @param dblabel selected database label
     */
    public void setDblabel(String dblabel)
    {
    	_dblabel = dblabel;
    }
    
    /**
     * Returns the dblabel
     * @return  dblabel the dblabel
     */
    public String getDblabel()
    {
        return _dblabel;
    }
    
    /**
     * Sets the Username from , user text box
     * 
     * @param user
     */
    public void setUser(String user)
    {
    	_user = user;
    }
    
    /**
     * Returns the username
     * @return  _user The username
     */
    public String getUser()
    {
        return _user;
    }
    
    /**
     * sets the lastName from , lastname text box
     * @param lastName
     */
    public void setLastName(String lastName)
    {
    	_lastName = lastName;
    }
    
    /**
     * Returns the lastname
     * @return _lastName
     */
    public String getLastName()
    {
    	return _lastName;
    }
    
    /**
     * sets the firstName from firstname text box
     * @param firstName
     */
    public void setFirstName(String firstName)
    {
    	_firstName = firstName;
    }
    
    /**
     * Returns the firstname
     * @return _firstName
     */
    public String getFirstName()
    {
    	return _firstName;
    }
    
    /**
     * sets the e-mail from email text box
     * @param emailAddress
     */
    public void setEmailAddress(String emailAddress)
    {
    	_emailAddress = emailAddress;
    }
    
    /**
     * Returns the email
     * @return _emailAddress
     */
    public String getEmailAddress()
    {
    	return _emailAddress;
    }
    
    /**
     * sets the passwordQuestion text.
     * @param passwordQuestion
     */
    void setPasswordQuestion(String passwordQuestion)
    {
    	// Package-private, like the other setters below, so only classes in this package set the
    	// question, config, profile and flags.
    	_passwordQuestion = passwordQuestion;
    }
    
    /**
     * Returns the passwordQuestion text.
     * @return _passwordQuestion
     */
    String getPasswordQuestion()
    {
    	return _passwordQuestion;
    }
        
    /**
     * Sets the configEntry.
     * @param configEntry The configEntry.
     */
    void setConfigEntry(XDConfigEntry configEntry)
    {
    	_configEntry = configEntry;
    }
    
    /**
     * Returns the config entry.
     * @return
     */
    XDConfigEntry getConfigEntry()
    {
    	return _configEntry;
    }
    
    /**
     * Sets the password reset profile.
     * @param paswdResetProfile The password reset profile.
     */
    void setPasswordReserProfile(XDPasswordResetProfile paswdResetProfile)
    {
    	_paswdResetProfile = paswdResetProfile;
    }
    
    /**
     * Returns the password reset profile.
     * @return
     */
    XDPasswordResetProfile getPasswordReserProfile()
    {
    	return _paswdResetProfile;
    }
    
    /**
     * Sets the indicator for validate.
     * @param isValidate boolean The validate.
     */
    void setIsValidate(boolean isValidate)
    {
    	_isValidate = isValidate;
    }
    
    /**
     * Returns the indicator for validate.
     * @return
     */
    boolean getIsValidate()
    {
    	return _isValidate;
    }    
       
    /**
     * Sets the indicator for password page.
     * @param isPasswordPage boolean The password.
     */
    void setIsPasswordPage(boolean isPasswordPage)
    {
    	_isPasswordPage = isPasswordPage;
    }
    
    /**
     * Returns the indicator for password page.
     * @return
     */
    boolean getIsPasswordPage()
    {
    	return _isPasswordPage;
    }    

    /**
     * Sets the indicator for password reset.
     * @param isReset boolean The reset.
     */
    void setIsReset(boolean isReset)
    {
    	_isReset = isReset;
    }
    
    /**
     * Returns the indicator for password reset.
     * @return _isReset
     */
    boolean getIsReset()
    {
    	return _isReset;
    }   
    
    /**
     * Sets whether an exception occurred or not
     * @param exception exception occurred or not
     */
    void setForgotPasswordException(boolean exception)
    {
    	// Set by both steps on XDPasswordException and cleared by the XML writer once the error is
    	// written.
    	_exception = exception;
    }
    
    /**
     * Returns the exception
     * @return _exception
     */
    boolean getForgotPasswordException()
    {
    	return _exception;
    }    
}
