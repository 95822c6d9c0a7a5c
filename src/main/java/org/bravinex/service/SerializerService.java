/*
 * Wraps two serializers and delegates to them directly. The stream serializer for XML byte streams
 * is always created; the RMS serializer exists only when runningOnMicroEdition reports true.
 */
package org.bravinex.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bravinex.io.Serializable;
import org.bravinex.io.rms.RmsSerializer;
import org.bravinex.io.rms.RmsSerializerImpl;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.io.stream.StreamSerializerImpl;

public final class SerializerService extends Service {

	private static StreamSerializer streamSerializer = new StreamSerializerImpl();

	private static RmsSerializer rmsSerializer = null;
	static {
		if (runningOnMicroEdition()) {
			rmsSerializer = new RmsSerializerImpl();
		}
	}

	public static ByteArrayOutputStream getXmlStream(Serializable object, int compression) {
		return streamSerializer.getXmlStream(object, compression);
	}

	public static Serializable getObjectFromXmlStream(ByteArrayInputStream byteArrayInputStream) {
		return streamSerializer.getObjectFromXmlStream(byteArrayInputStream);
	}

	/**
	 * Without an RMS serializer the object is not stored and no error or log entry is produced.
	 */
	public static synchronized void storeToRms(Serializable object) {
		if (rmsSerializer != null) {
			rmsSerializer.store(object);
		}
	}

	/**
	 * Returns false both when no RMS serializer exists and when its load fails, so callers cannot
	 * tell these cases apart.
	 */
	public static boolean loadFromRms(Serializable object, int classId) {
		if (rmsSerializer != null) {
			return rmsSerializer.load(object, classId);
		} else {
			return false;
		}
	}

}
