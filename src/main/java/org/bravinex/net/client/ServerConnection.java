/*
 * Wraps one client socket to a host and port and exposes its data streams. connect rejects an
 * empty host or port 0, closes any socket still held, opens the new one with timeout exceptions
 * enabled and opens both streams. On failure it logs, shows an error alert and returns false. The
 * getters keep returning the streams of an earlier connection until a later successful connect
 * replaces them.
 */
package org.bravinex.net.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import org.bravinex.service.LogService;
import org.bravinex.service.NotificatorService;

public class ServerConnection {

    private SocketConnection conn;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;

    public ServerConnection() {
    // Empty CTR
    }

    /**
     * Null until the first successful connect.
     */
    public DataInputStream getInputStream() {
        return inputStream;
    }

    public DataOutputStream getOutputStream() {
        return outputStream;
    }

    public boolean connect(String host, int port) { 
        if (host.equals("")) {
            LogService.warn(this, "Can not connect, host is not set");
            return false;
        } else if (port == 0) {
            LogService.warn(this, "Can not connect, invalid port");
            return false;
        }
        // Check if an open connection already exists
        if (conn!=null) {
            try {
                conn.close();
                LogService.debug(this, "Force closed connection before connect");
            } catch (IOException ioe) {
                // Ignore exception
            } 
        }
        try {
            // The third argument asks Connector to throw InterruptedIOException on timeouts, which
            // is handled below.
            conn = (SocketConnection) Connector.open("socket://"+host+":"+port, Connector.READ_WRITE, true);
            if (conn != null) {
                // Both streams exist once connect returns true, so callers should fetch them only
                // after that.
                outputStream = conn.openDataOutputStream();
                inputStream = conn.openDataInputStream();
                return true;
            } else {
                return false;
            }
        } catch (SecurityException se) {
            LogService.error(this, "Not authorized to open socket connection", se);
            NotificatorService.errorAlert("Not authorized to open socket connection");
        } catch (InterruptedIOException iioe) {
            LogService.error(this, "Connection to " + host + ":" + port + " timed out", iioe);
            NotificatorService.errorAlert("Connection to " + host + ":" + port + " timed out");
        } catch (IOException ioe) {
            LogService.error(this, "Can not open connection to " + host + ":" + port, ioe);
            NotificatorService.errorAlert("Can not open connection to " + host + ":" + port);
        } catch (ClassCastException cce) {
            LogService.error(this, "Can not open connection to " + host + ":" + port, cce);
            NotificatorService.errorAlert("Can not open connection to " + host + ":" + port);
        }
        return false;
    }

    /**
     * Blocking closing of connection
     */
    public void close() {
        // conn is not cleared here, so a later connect calls close on it again, and an IOException
        // there is ignored.
        try {
            if (conn != null) {
                conn.close();
                LogService.debug(this, "Closed connection");
            }
        } catch (IOException ioe) {
            LogService.error(this, "Can not close connection", ioe);
        }
    }
}
