/*
 * Sends one HTML email over authenticated SMTP with STARTTLS. The constructor stores the
 * recipient, subject, body and sender display name, and builds the SMTP properties. sendEmail then
 * opens a session, builds the message and sends it. It blocks on network I/O on whatever thread
 * calls it.
 */
package com.sydenix.topsaler;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailClass {
    String recipient = "";
    String emailSubject = "";
    String emailBody = "";

    String shopName = "";

    /**
     * Host, port and password can be overridden through JVM system properties; the second argument
     * is used when the property is absent.
     */
    final String emailPort = System.getProperty("topsaler.smtp_port", "587");
    final String smtpAuth = "true";
    final String starttls = "true";
    final String emailHost = System.getProperty("topsaler.smtp_host", "mailhost.example");
    String fromEmail = "sales.mailhost.example";
    String fromPassword = System.getProperty("topsaler.smtp_password", "YOUR_SMTP_PASSWORD");

    Properties emailProperties;
    Session mailSession;
    MimeMessage emailMessage;

    public EmailClass(String recipient, String emailSubject, String emailBody, String shopName) {

        this.shopName =  shopName;
        this.recipient = recipient;
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;

        emailProperties = new Properties();
        emailProperties.put("mail.smtp.auth", smtpAuth);
        emailProperties.put("mail.smtp.starttls.enable", starttls);
        emailProperties.put("mail.smtp.host", emailHost);
        emailProperties.put("mail.smtp.port", emailPort);
        // ssl.trust names the host whose certificate is accepted during the STARTTLS upgrade.
        emailProperties.put("mail.smtp.ssl.trust", emailHost);
    }


    public void sendEmail() throws MessagingException, UnsupportedEncodingException {

        mailSession = Session.getInstance(emailProperties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(fromEmail, fromPassword);
            }
        });
        emailMessage = new MimeMessage(mailSession);
        // The shop name becomes the sender's display name; encoding that name is what can throw
        // UnsupportedEncodingException.
        emailMessage.setFrom(new InternetAddress(fromEmail, this.shopName));
        emailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));

        emailMessage.setSubject(this.emailSubject);
        emailMessage.setContent(emailBody, "text/html; charset=utf-8");


        Transport transport = mailSession.getTransport("smtp");
        try {
            // Connecting with explicit credentials inside try, and closing in finally, releases
            // the connection even when connect or sendMessage throws.
            transport.connect(emailHost, fromEmail, fromPassword);
            transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
        } finally {
            transport.close();
        }

    }

}
