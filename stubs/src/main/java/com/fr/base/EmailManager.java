// Stand-in for the report engine's com.fr.base.EmailManager: sends a mail through javax.mail to its SMTP host and
// port (ConfigManager's config.xml; by default localhost:25), the given files attached and the preview file shown
// inline. A malformed or refused recipient ends in javax.mail's SendFailedException.
package com.fr.base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailManager {
    private String host = "localhost";
    private String port = "25";
    private String from;

    public EmailManager() {
    }

    public EmailManager(String host, String port, String from) {
        this.host = host.length() == 0 ? this.host : host;
        this.port = port.length() == 0 ? this.port : port;
        this.from = from.length() == 0 ? null : from;
    }

    /**
     * Addresses are separated by commas or semicolons; from null means the configured sender.
     */
    public void send(String to, String cc, String bcc, String from, String subject, String body,
                     File[] files, File previewFile) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        String sender = from == null ? this.from : from;
        if (sender != null) {
            message.setFrom(new InternetAddress(sender));
        }
        List<Address> invalid = new ArrayList<Address>();
        Address[] toAddresses = parse(to, invalid);
        message.setRecipients(Message.RecipientType.TO, toAddresses);
        message.setRecipients(Message.RecipientType.CC, parse(cc, invalid));
        message.setRecipients(Message.RecipientType.BCC, parse(bcc, invalid));
        if (!invalid.isEmpty()) {
            // like a server refusing them: nothing sent, the valid receivers unsent
            throw new SendFailedException("Invalid Addresses", null, new Address[0], toAddresses, invalid.toArray(new Address[0]));
        }
        message.setSubject(subject, "UTF-8");
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body == null ? "" : body, "UTF-8");
        content.addBodyPart(text);
        if (previewFile != null) {
            content.addBodyPart(filePart(previewFile, Part.INLINE));
        }
        for (int i = 0; files != null && i < files.length; i++) {
            content.addBodyPart(filePart(files[i], Part.ATTACHMENT));
        }
        message.setContent(content);
        Transport.send(message);
    }

    private static Address[] parse(String addresses, List<Address> invalid) {
        List<Address> valid = new ArrayList<Address>();
        for (String address : addresses == null ? new String[0] : addresses.split("[,;]")) {
            if (address.trim().length() > 0) {
                try {
                    valid.add(new InternetAddress(address.trim(), true));
                } catch (AddressException e) {
                    InternetAddress bad = new InternetAddress();
                    bad.setAddress(address.trim());
                    invalid.add(bad);
                }
            }
        }
        return valid.toArray(new Address[0]);
    }

    private static MimeBodyPart filePart(File file, String disposition) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        try {
            part.attachFile(file);
        } catch (java.io.IOException e) {
            throw new MessagingException("cannot attach " + file, e);
        }
        part.setDisposition(disposition);
        return part;
    }
}
