/*
 * Runs one ping pong exchange with the server named by the "Server Address" preference. It builds
 * a "Ping" request with serve counter 1 through PingPongProtocol, sends it with MessageService and
 * checks the reply. The test passes only when the reply content is a PingPongMessage whose serve
 * counter is 2. A missing "Username" falls back to "unknown", while a missing server address fails
 * the test.
 */
package org.bravinex.example.test;

import org.bravinex.example.pingpong.PingPongMessage;
import org.bravinex.example.pingpong.PingPongProtocol;
import org.bravinex.io.Message;
import org.bravinex.pref.Preferences;
import org.bravinex.pref.UnknownPreferenceException;
import org.bravinex.service.LogService;
import org.bravinex.service.MessageService;
import org.bravinex.test.Test;

/**
 * Tests the client server communication by using PingPongClient and PingPongServer
 */
public class PingPongTest extends Test {


	public PingPongTest() {
		super("Ping Pong (Client-Server)");
	}

	
	public void run() {
		testStarted();
		
		String username = "";
		try {
			username = Preferences.getValue("Username");
		} catch (UnknownPreferenceException upe){
			LogService.error(this, "Preference 'Username' not known", upe);
			// A failed lookup is logged and the exchange continues with this fixed sender name.
			username = "unknown";
		}
		
		try {
			String host = Preferences.getValue("Server Address");
			PingPongProtocol  protocol = new PingPongProtocol();
			Message request = protocol.createMessage(username, "Ping", 1);
			Message respsone = MessageService.sendMessage(host,protocol, request);
			
			// A null response fails the test before any cast of its content.
			if (respsone == null) {
				testsScreen.setTestFailed(this);
			} else {
				try {
					PingPongMessage pingPongResponse = (PingPongMessage) respsone.getContent();
					// The request carried 1, so 2 is accepted as the server having raised the
					// counter by exactly one, and any other value fails.
					if( pingPongResponse.getServeCounter() == 2){
						LogService.info(this, new StringBuffer("Got ")
														.append(pingPongResponse.getMessageString())
														.append(" from server").toString()
														);
						testsScreen.setTestPassed(this);
					} else {
						LogService.info(this, new StringBuffer("Got ")
														.append(pingPongResponse.getMessageString())
														.append(" from server, but serve counter was not increased").toString()
														);
						testsScreen.setTestFailed(this);
					}
				} catch (ClassCastException cce){
					// Reached when the response content is of another class.
					LogService.error(this, "Response is not a ping pong message", cce);
					testsScreen.setTestFailed(this);
				}
			}
		} catch (UnknownPreferenceException upe){
			LogService.error(this, "Preference 'Server Address' not known", upe);
			testsScreen.setTestFailed(this);
		}
		testFinished();
	}

}

// end PingPongTest
