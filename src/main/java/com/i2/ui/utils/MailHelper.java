package com.i2.ui.utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 *
 * This class helps sending mail.
 *
 */
public class MailHelper {
	
	/**
	 * This method sends the mail 
	 */
	public static boolean sendMail(String to, String from, String subject, String message, String smtphost) {
		// Returns false on any failure, including a malformed address or an unreachable host.
		// Nothing is thrown to the caller.
		boolean success = true;
		try {
			MimeMessage mail; 
			
			
			mail = constructMail(to, from, subject, message,smtphost);
			Output.write("Before sending the mail....");
			Transport.send(mail);
			Output.write("Mail Sent!!!!");

		} catch (Exception e) {
			Output.write("com.i2.ui.utils.MailHelper.sendMail()",e.getLocalizedMessage(),3);
			e.printStackTrace();	
			success = false;
		}
	    return success;
	}

	/**
	 * This method constructs a mail message
	 */
	private static MimeMessage constructMail(String to, String from, String subject, String message, String smtphost) throws Exception {

	// A new Session is built on every call from these properties, so each send can use a different
	// SMTP host.
	Properties props = new Properties();  
   	    // Set SMTP host property
   	    Output.write("Setting the SMTP host...."+smtphost,1);
   		props.put("mail.smtp.host", smtphost);   
   		  
   	    // Get a Session object  
   	    Session session = Session.getInstance(props, null);  
   	    // JavaMail debug tracing is on, so every send prints the SMTP exchange to standard output.
   	    session.setDebug(true); 
   	    
   	    // Get a new message object  
   	    MimeMessage mail = new MimeMessage(session); 
   	    
   	    // Set source address; pass a new instance of InternetAddress
   	    Output.write("Setting the FROM...."+from,1);
   	    mail.setFrom(new InternetAddress(from));    
   	    
   	    // Set the TO address; pass a new instance of InternetAddress
   	    InternetAddress toAddress = new InternetAddress(to);
   	    mail.setRecipient(Message.RecipientType.TO, toAddress);  
   	    Output.write("Setting the TO...."+to,1);
   	    // Set subject text
   	    mail.setSubject(subject); 
   	    
   	    // Set date of sending message
   	    mail.setSentDate(new Date());  
   	   
   	    MimeBodyPart body = new MimeBodyPart(); 
   	    body.setText(message);  
   	    // The text is sent as the single part of a multipart body.
   	    MimeMultipart mp = new MimeMultipart();
   	    mp.addBodyPart(body);
   	    mail.setContent(mp); 
   	    return mail;
	}
	
    public static void main (String[] args) {
	 // Exactly five arguments are required, and the send result is ignored.
	 if (args.length != 5) {
	     System.out.println ("usage: java MailHelper <to> <from> <subject> <message> <smtphost>");
	     return;
	 }
	 
	 sendMail (args[0], args[1], args[2], args[3], args[4]);
     }

}
