/*
 * Checks isValidMessage of the four server protocols in one table. Each row holds a protocol, a
 * message and whether that protocol must accept it. Rows built with message() set a bare type
 * number and content, so that each refused row fails either on the type or on what it carries. The
 * loop reports a mismatch by row index.
 */
package org.dorvaria.net;

import static org.junit.Assert.assertEquals;

import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.net.ServerProtocol;
import org.dorvaria.core.Fingerprint;
import org.dorvaria.core.Location;
import org.dorvaria.core.Measurement;
import org.junit.Test;

public class ProtocolValidationTest {

	/**
	 * Y and N keep the rows short.
	 */
	private static final Boolean Y = Boolean.TRUE;
	private static final Boolean N = Boolean.FALSE;

	/**
	 * Sets the type number directly, so a message can be made that no protocol's create method
	 * would produce.
	 */
	private static Message message(int type, Serializable content) {
		Message msg = new Message("test");
		msg.setType(type);
		msg.setContent(content);
		return msg;
	}

	/**
	 * Each protocol takes its own requests and responses and refuses a null message, another
	 * protocol's type number and content it does not carry.
	 */
	@Test
	public void protocolsAcceptOwnMessagesOnly() {
		FingerprintStoreProtocol store = new FingerprintStoreProtocol();
		LocationRetrieveProtocol locate = new LocationRetrieveProtocol();
		MapsRetrieveProtocol maps = new MapsRetrieveProtocol();
		FingerprintDeleteProtocol delete = new FingerprintDeleteProtocol();
		Fingerprint fingerprint = new Fingerprint();
		Location location = new Location();
		SerializableVector locations = new SerializableVector();
		locations.add(location);

		Object[][] table = {
			{ store, store.createRequest("s", fingerprint), Y },
			{ store, store.createResponse("s", fingerprint), Y },
			{ store, null, N },
			{ store, message(204, fingerprint), N },
			{ store, message(201, location), N },
			{ store, message(201, null), N },

			{ locate, locate.createRequest("s", new Measurement()), Y },
			{ locate, locate.createResponse("s", location), Y },
			{ locate, null, N },
			{ locate, message(201, location), N },
			{ locate, message(202, fingerprint), N },
			{ locate, message(202, null), N },

			{ maps, maps.createRequest("s"), Y },
			{ maps, maps.createResponse("s", locations), Y },
			{ maps, null, N },
			{ maps, message(202, locations), N },
			{ maps, message(203, location), N },

			{ delete, delete.createRequest("s", fingerprint), Y },
			{ delete, null, N },
			{ delete, message(201, fingerprint), N },
			{ delete, message(204, new Measurement()), N },
			{ delete, message(204, null), N },
		};

		for (int i = 0; i < table.length; i++) {
			ServerProtocol protocol = (ServerProtocol) table[i][0];
			// The table cells are Objects, so the result is boxed with Boolean.valueOf before it
			// is compared with the expected Boolean.
			assertEquals("row " + i, table[i][2],
					Boolean.valueOf(protocol.isValidMessage((Message) table[i][1])));
		}
	}
}
