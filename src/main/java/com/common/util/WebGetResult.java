/*
 * Makes one SOAP 1.1 call through ksoap2 and parses the reply as a JSONObject. It sends the
 * operation name as arg0 and the JSON text as arg1 of adverMachineIterface. The endpoint comes
 * from the webservice.url system property. Every failure, and a reply with no response, returns
 * null, so callers see either a parsed object or null.
 */
package com.common.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class WebGetResult {

	public static JSONObject getResult(String jsonString, String operation) {
		SoapObject request = new SoapObject("http://action.common.com/",
				"adverMachineIterface");
		request.addProperty("arg0", operation);
		request.addProperty("arg1", jsonString);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Selects SOAP section 5 encoding for the body.
		envelope.encodingStyle = SoapEnvelope.ENC;
		envelope.addMapping("http://action.common.com/",
				"adverMachineIterface", WebGetResult.class);
		envelope.bodyOut = request;
		envelope.dotNet = false;

		MarshalBase64 m = new MarshalBase64();
		// Registering MarshalBase64 lets byte[] property values be serialized as base64.
		m.register(envelope);

		envelope.setOutputSoapObject(request);
		// The webservice.url setting points at another server; the fixed address is the default.
		AndroidHttpTransport ht = new AndroidHttpTransport(System.getProperty("webservice.url",
				"http://192.168.0.159:8080/EncounterWebservice/FunctionMenuPort"));
		// With debug on, the transport keeps the request and response XML in requestDump and
		// responseDump.
		ht.debug = true;
		try {
			// The namespace also serves as the SOAPAction value.
			ht.call("http://action.common.com/", envelope);
			if (envelope.getResponse() != null) {
				String result = envelope.getResponse().toString();
				// The response text must be a JSON object. Anything else throws a JSONException,
				// which the final catch turns into null.
				return new JSONObject(result);
			} else {
				return null;
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
