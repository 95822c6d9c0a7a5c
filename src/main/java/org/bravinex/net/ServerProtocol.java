/*
 * Describes a request protocol: the port it uses and whether a message is valid for it, plus fixed
 * ports and message type codes for ping-pong and remote store.
 */
package org.bravinex.net;

import org.bravinex.io.Message;

public interface ServerProtocol {

    public static final int PORT_PING_PONG = 54540;
    public static final int PORT_REMOTE_STORE = 54541;

    public static final int PING_PONG_MESSAGE = 101;
    public static final int REMOTE_STORE_MESSAGE = 201;

	public boolean isValidMessage(Message message);

    public int getPort();

}
