/*
 * Frames messages on a stream connection. Each frame starts with a four-byte status code; only
 * VALID_MSG is followed by a four-byte length and that many bytes of serialized XML. writeMessage
 * serializes with best compression into memory first so the length is known, then writes status,
 * length and body and flushes. writeStatus sends only the code. readMessage mirrors both sides: it
 * reads the status and, for VALID_MSG only, the length and body, then rebuilds the Message through
 * SerializerService. Write failures are logged and the write is skipped; read failures are logged
 * and readMessage returns null.
 */
package org.bravinex.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.bravinex.io.Message;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.service.LogService;
import org.bravinex.service.SerializerService;

/**
 * Helper for reading and writing messages and status codes on a connection
 */
public class ConnectionHelper {
    
    /**
     * Status codes sent as the first int of every frame; after ACK or INVALID_MSG nothing more
     * follows, so the reader stops after the code.
     */
    public static final int ACK = 0;
    public static final int VALID_MSG = 1;
    public static final int INVALID_MSG = 2;

    /**
     * Returns null for ACK, INVALID_MSG, any other status and any IOException, so the result alone
     * does not tell these cases apart. A status other than the three codes is consumed without a
     * log line.
     */
    public static Message readMessage(DataInputStream dataInputStream){
        Message message = null;
        try {
            int status = dataInputStream.readInt();
            if (status==VALID_MSG) {
                // Wait for returning message and read it
                int bufferLength = dataInputStream.readInt();
                // A negative length is turned into an IOException so it reaches the catch below
                // and yields null, instead of reaching readBytes, where a negative initial
                // capacity would throw an unchecked exception.
                if (bufferLength < 0) {
                    throw new IOException("Invalid message length: " + bufferLength);
                }
                byte[] buffer = readBytes(dataInputStream, bufferLength);
                LogService.debug("ConnectionHelper", "Read "+bufferLength+" bytes");
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                message = (Message) SerializerService.getObjectFromXmlStream(bais);
            } else if (status==INVALID_MSG) {
                // No returning message
                LogService.warn("ConnectionHelper", "No response message from server, request is invalid message");
                message = null;
            } else if (status==ACK) {
                // No returning message
                LogService.debug("ConnectionHelper", "No response message from server");
                message = null;
            }
        } catch (IOException ioe) {
            LogService.error("ConnectionHelper", "Could not read message: "+ioe.getMessage(), ioe);
            message = null;
        }
        return message;
    }

    /**
     * Reads exactly length bytes, since a single read may return fewer. Each pass asks for at most
     * the remaining count, capped at DEFAULT_BUFFER_SIZE (4096): for length 10000 with full reads
     * that is 4096, 4096, then 1808. The output buffer starts at no more than 4096 bytes and grows
     * as data arrives, so a large header value does not allocate its whole size up front. End of
     * stream before length bytes throws EOFException; a length of zero returns an empty array.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, MessageBroker.DEFAULT_BUFFER_SIZE));
        byte[] chunk = new byte[MessageBroker.DEFAULT_BUFFER_SIZE];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
        
    public static void writeMessage(Message message, DataOutputStream dataOutputStream){
        try {
            // Serializing before anything is written means a serialization IOException leaves the
            // stream untouched, and it gives the byte count needed for the length header.
            ByteArrayOutputStream baos = SerializerService.getXmlStream(message, StreamSerializer.COMPRESSED_BEST);
            dataOutputStream.writeInt(VALID_MSG);                
            dataOutputStream.writeInt(baos.size());
            dataOutputStream.write(baos.toByteArray());                
            dataOutputStream.flush();
            LogService.debug("ConnectionHelper", "Wrote message of size: "+baos.size());
        } catch (IOException ioe) {
            LogService.error("ConnectionHelper", "Could not write message: "+ioe.getMessage(), ioe);
        }
    }
        
    public static void writeStatus(int status, DataOutputStream dataOutputStream){
        try {
            dataOutputStream.writeInt(status);                
            dataOutputStream.flush();
        } catch (IOException ioe) {
            LogService.error("ConnectionHelper", "Could not write status '"+status+"': "+ioe.getMessage(), ioe);
        }
    }

}
