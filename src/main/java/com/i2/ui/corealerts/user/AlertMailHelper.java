package com.i2.ui.corealerts.user;

import com.i2.ui.utils.MailHelper;
import com.i2.ui.utils.Output;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This serves as utility to send simple emails. This encapsulates
 * mail initialisation, message creation and transport.
 */
public class AlertMailHelper extends MailHelper {

   
   /**
	 * Send the mail with 'mail.smtp.host' based on the value of the smtphost argument
	 */
   public static boolean sendMail(
		 String[] to, 
      String from, 
      String[] replyTo, 
      String subject, 
      String message, 
      Vector attachFiles,
      String smtphost){

      // Any exception from building or sending the mail is caught, logged and turned into a false
      // return; callers never receive it.
      boolean success = true;

      try {
         MimeMessage mail = constructMail(to,from,replyTo,subject,message,attachFiles,smtphost);
         Output.write("Before sending the mail....");
         Transport.send(mail);
         Output.write("Mail Sent!!!!");
      }
      catch (Exception e){
         Output.write("com.i2.ui.utils.MailHelper.sendMail()",e.getLocalizedMessage(),3);
         e.printStackTrace();
         success = false;
      }

      return success;
   }

   /**
	 * Create the mail message and initialise it with proper values,
    * with 'mail.smtp.host' based on the value of the smtphost argument
	 * 
	 */
   private static MimeMessage constructMail(
			String[] to, 
      String from, 
      String[] replyTo, 
      String subject, 
      String message, 
      Vector attachFiles,
      String smtphost)
      throws Exception
   {
      // Get a Properties object
      Properties props = new Properties();

      Output.write("Setting the SMTP host...."+smtphost,1);
      props.put("mail.smtp.host", smtphost);

      // Session.getInstance creates a new, unshared session, so this call's SMTP host is the one
      // used.
      Session session = Session.getInstance(props, null);
      // Debug is on for every session, so JavaMail writes the protocol exchange to its debug
      // stream.
      session.setDebug(true);

      // Create the message object and set the header fields
      MimeMessage mail = new MimeMessage(session);
      Output.write("Setting the FROM...."+from,1);
      mail.setFrom(new InternetAddress(from));
      // to must be non-null. Each address is parsed here, and a malformed one throws, which makes
      // sendMail return false.
      InternetAddress[] toAddress = new InternetAddress[to.length];
      for(int i = 0; i < to.length; i++){
         toAddress[i]= new InternetAddress(to[i]);
      }
      mail.setRecipients(Message.RecipientType.TO, toAddress);
      Output.write("Setting the TO...."+to,1);

      mail.setSubject(subject);

      mail.setSentDate(new Date());

      // Create the Multipart.  Add BodyParts to it.
      MimeBodyPart mbp1 = new MimeBodyPart();
      mbp1.setText(message);

      MimeMultipart mp = new MimeMultipart();
      mp.addBodyPart(mbp1);

      // The text body is always the first part and attachments follow. attachFiles must be
      // non-null and hold only File objects, or a ClassCastException ends the send.
      for (int i = 0 ; i < attachFiles.size() ; i++) {
         MimeBodyPart mbp2 = new MimeBodyPart();
         File file = (File)attachFiles.elementAt(i);
         FileDataSource fds = new FileDataSource(file);

         mbp2.setDataHandler(new DataHandler(fds));
         // Only the file's own name is used, not its directory path.
         mbp2.setFileName(file.getName());

         mp.addBodyPart(mbp2);
      }

      // Add the Multipart to the message
      mail.setContent(mp);

      // Reply-To is optional; a null array leaves the header unset.
      if (replyTo != null){
         InternetAddress[] replyToAddress = new InternetAddress[replyTo.length];
         for(int i = 0; i < replyTo.length; i++){
            replyToAddress[i]= new InternetAddress(replyTo[i]);
         }
         mail.setReplyTo(replyToAddress);
      }

      return mail;
   }

   /**
    * The main operation, which is used for testing.
    */
   public static void main(String args[]) {
		// Exactly five arguments are required. They go to MailHelper's five-argument sendMail, not
		// to the array-based method above.
		if(args.length != 5){
			System.out.println("usage: java MailHelper <to> <from> <subject> <message> <smtphost>");
			return;
		}

		MailHelper.sendMail(args[0], args[1], args[2],args[3], args[4]);
   }

}
