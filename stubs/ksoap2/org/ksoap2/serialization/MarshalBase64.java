/* Stand-in for ksoap2-android, which no registry serves: builds SOAP 1.1 envelopes, posts them
 * over HTTP and reads the reply's result. Only the members that the project calls. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Lets byte[] values go as base64Binary. */
public class MarshalBase64 {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(SoapEnvelope.XSD, "base64Binary", byte[].class);
	}
}
