/* Stand-in for ksoap2-android, which no registry serves: builds SOAP 1.1 envelopes, posts them
 * over HTTP and reads the reply's result. Only the members that the project calls. */
package org.ksoap2.serialization;

import android.util.Base64;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final Map<Class<?>, String> XSD_TYPES = new HashMap<Class<?>, String>();
	static {
		XSD_TYPES.put(String.class, "string");
		XSD_TYPES.put(Integer.class, "int");
		XSD_TYPES.put(Long.class, "long");
		XSD_TYPES.put(Boolean.class, "boolean");
	}

	/** Properties in the request's namespace and without types, as .NET services read them. */
	public boolean dotNet;

	/** Class to "namespace:name" of its XML type. */
	private final Map<Class<?>, String[]> mappings = new HashMap<Class<?>, String[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void addMapping(String namespace, String name, Class clazz) {
		mappings.put(clazz, new String[] { namespace, name });
	}

	/** The first value of the reply's result element, or null when it has none. */
	public Object getResponse() {
		SoapObject result = (SoapObject) bodyIn;
		return result == null || result.values.isEmpty() ? null : result.values.get(0);
	}

	public void write(XmlSerializer xml) throws IOException {
		xml.setPrefix("i", XSI);
		xml.setPrefix("d", XSD);
		xml.setPrefix("c", ENC);
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Header").endTag(ENV, "Header");
		xml.startTag(ENV, "Body");
		if (encodingStyle != null) {
			xml.attribute(ENV, "encodingStyle", encodingStyle);
		}
		SoapObject request = (SoapObject) bodyOut;
		xml.setPrefix("n0", request.namespace);
		xml.startTag(request.namespace, request.name);
		if (!dotNet) {
			xml.attribute(null, "id", "o0").attribute(ENC, "root", "1");
		}
		String propertyNamespace = dotNet ? request.namespace : "";
		for (int i = 0; i < request.names.size(); i++) {
			Object value = request.values.get(i);
			xml.startTag(propertyNamespace, request.names.get(i));
			if (value == null) {
				xml.attribute(XSI, "nil", "true");
			} else if (value instanceof byte[]) {
				String[] type = mappings.get(byte[].class);
				if (type == null) {
					throw new IOException("byte[] needs MarshalBase64");
				}
				xml.attribute(XSI, "type", "d:" + type[1]);
				xml.text(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
			} else {
				String type = XSD_TYPES.get(value.getClass());
				if (!dotNet && type != null) {
					xml.attribute(XSI, "type", "d:" + type);
				}
				xml.text(value.toString());
			}
			xml.endTag(propertyNamespace, request.names.get(i));
		}
		xml.endTag(request.namespace, request.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
	}

	/**
	 * Reads the reply: the element inside Body becomes bodyIn, its child elements its values. A
	 * Fault is thrown with its faultstring.
	 */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		while (xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() == XmlPullParser.START_TAG && "Body".equals(xml.getName())) {
				break;
			}
		}
		if (xml.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		SoapObject result = new SoapObject(xml.getNamespace(), xml.getName());
		while (xml.nextTag() == XmlPullParser.START_TAG) {
			// Each child is read as a String. ksoap2 gives SoapPrimitive values and nested
			// SoapObjects, while here a child holding elements fails in nextText.
			result.addProperty(xml.getName(), xml.nextText());
		}
		if ("Fault".equals(result.name)) {
			int at = result.names.indexOf("faultstring");
			throw new IOException(at < 0 ? "SOAP fault" : (String) result.values.get(at));
		}
		bodyIn = result;
	}
}
