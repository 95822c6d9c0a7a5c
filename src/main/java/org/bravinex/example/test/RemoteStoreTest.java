/*
 * Sends a generated EuropeanSportscar to the server named by "Server Address" through
 * RemoteStoreProtocol and checks what comes back. It passes only if the response holds a
 * EuropeanSportscar that isEqual to the sent one and whose id SerializationIdentifiers accepts as
 * a database id. A missing "Username" falls back to "unknown", and a missing server address fails
 * the run.
 */
package org.bravinex.example.test;

import org.bravinex.example.EuropeanSportscar;
import org.bravinex.example.remotestore.RemoteStoreProtocol;
import org.bravinex.io.Message;
import org.bravinex.io.SerializationIdentifiers;
import org.bravinex.pref.Preferences;
import org.bravinex.pref.UnknownPreferenceException;
import org.bravinex.service.LogService;
import org.bravinex.service.MessageService;
import org.bravinex.test.Test;

/**
 * Test remote storage in the database
 */
public class RemoteStoreTest extends Test {

	public RemoteStoreTest() {
		super("Remote Store");
	}

	public void run() {
		testStarted();
		
		String username = "";
		try {
			username = Preferences.getValue("Username");
		} catch (UnknownPreferenceException upe){
			LogService.error(this, "Preference 'Username' not known", upe);
			username = "unknown";
		}
		
		try {
			String host = Preferences.getValue("Server Address");
			
			EuropeanSportscar europeanSportscar = TestDataGenerator.createDummyEuropeanSportscar();
			RemoteStoreProtocol protocol = new RemoteStoreProtocol();
			Message request = protocol.createMessage(username, europeanSportscar);
			Message respsone = MessageService.sendMessage(host, protocol, request);
			
			// A null response fails the test before any cast of its content.
			if (respsone == null) {
				testsScreen.setTestFailed(this);
			} else {
				try {
					EuropeanSportscar databaseSerializedCar = (EuropeanSportscar) respsone.getContent();
					// Attributes are compared first, and the id is checked only for an equal
					// object, so each failure logs its own reason.
					if( databaseSerializedCar.isEqual(europeanSportscar)){
						// The id is taken from the returned object, not from the one that was
						// sent.
						if ( SerializationIdentifiers.isDatabaseSerializableId(databaseSerializedCar.getIdValue())) {
							testsScreen.setTestPassed(this);
						} else {
							LogService.warn(this, "Objects does not have a valid databse id");
							testsScreen.setTestFailed(this);
						}
					} else {
						LogService.warn(this, "Objects are not equal");
						testsScreen.setTestFailed(this);
					}
				} catch (ClassCastException cce){
					LogService.error(this, "Response is not a 'EuropeanSportscar' object", cce);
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
// end RemoteStoreTest
