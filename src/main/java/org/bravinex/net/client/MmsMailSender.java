package org.bravinex.net.client;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.bravinex.service.LogService;

public class MmsMailSender {
    
    private MessageConnection clientConnection;
    public static final String BANDY_MESSAGE_MIME = "application/bandyMessage";
	public static final String BANDY_MMS_PAYLOAD = "payload";

    public MmsMailSender() {
	}

	public void sendMail(String from, String to, String subject, String message) {
        try {
            // No port is appended, unlike MmsSender, so the message is not addressed to MMS_PORT,
            // where MmsScanner listens.
            String address = "mms://" + to;
            clientConnection = (MessageConnection) Connector.open(address);
            MultipartMessage multipartMessage = (MultipartMessage)clientConnection.newMessage("multipart");
            multipartMessage.setSubject(subject);
            String mimeType = "text/plain";
            String encoding = "UTF-8";
            // UTF-8 is named both for the bytes and in the part so that the receiver decodes with
            // the same charset; getBytes can throw UnsupportedEncodingException, an IOException
            // caught below.
            byte[] contents = message.getBytes(encoding);
            MessagePart bandyMessage = new MessagePart(contents, 0, contents.length,
            		mimeType, "id1", "contentLocation", encoding);
            multipartMessage.addMessagePart(bandyMessage);
            clientConnection.send(multipartMessage);
            LogService.info(this, "Sent MMS to "+address);
        } catch (SecurityException se) {
            LogService.warn(this, "Not authorized to open connection for mms messages");
        } catch (IOException ioe) {
            LogService.error(this, "Could not send message", ioe);
        } finally {
            // Runs after a failed send as well, so the connection is released either way.
            if (clientConnection != null) {
                try {
                    clientConnection.close();
                } catch (IOException ioe) {
                    LogService.error(this, "Could not close MMS connection", ioe);
                }
            }
        }
    }

    
}
