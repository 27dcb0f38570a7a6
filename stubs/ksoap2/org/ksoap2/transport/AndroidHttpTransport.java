/* Stand-in for ksoap2-android, which no registry serves: builds SOAP 1.1 envelopes, posts them
 * over HTTP and reads the reply's result. Only the members that the project calls. */
package org.ksoap2.transport;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AndroidHttpTransport {

	private final String url;

	/** Logs the request and the reply. */
	public boolean debug;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	/**
	 * POSTs the envelope's request and parses the reply into it. A reply other than 200, or 500
	 * with a SOAP fault, throws.
	 */
	public void call(String soapAction, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer serializer = factory.newSerializer();
		serializer.setOutput(request, "UTF-8");
		soap.write(serializer);
		// Only the request is logged. ksoap2 instead keeps requestDump and responseDump when debug
		// is set.
		if (debug) {
			Log.d("AndroidHttpTransport", request.toString("UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(request.toByteArray());
		out.close();

		int code = connection.getResponseCode();
		InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
		if (code != 200 && code != 500 || in == null) {
			throw new IOException("HTTP " + code + " from " + url);
		}
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "UTF-8");
		soap.parse(parser);
		in.close();
		if (code != 200) {
			throw new IOException("HTTP " + code + " from " + url);
		}
	}
}
