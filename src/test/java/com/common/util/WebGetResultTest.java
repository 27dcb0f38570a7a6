/*
 * Runs WebGetResult.getResult against a loopback HTTP server that answers with a SOAP envelope.
 * Each test must call serve before getResult, because serve starts the server and points the
 * webservice.url system property at it; stop, run after each test, shuts it down. The envelope's
 * return element carries JSON, which getResult must parse, giving null for an empty body, a
 * non-200 status or text that is not JSON.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebGetResultTest {

	private static final String REPLY = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
			+ "<ns2:adverMachineIterfaceResponse xmlns:ns2=\"http://action.common.com/\">%s"
			+ "</ns2:adverMachineIterfaceResponse></S:Body></S:Envelope>";

	private HttpServer server;

	private void serve(int status, String result) throws Exception {
		server = LoopbackServer.start((exchange, body) -> {
			// The reply's result echoes arg0 and arg1 as the service read them.
			String arg0 = body.replaceAll("(?s).*<arg0[^>]*>(.*)</arg0>.*", "$1");
			// (?s) lets .* cross line breaks; if the body has no such element, replaceAll leaves
			// the whole body as the value.
			String arg1 = body.replaceAll("(?s).*<arg1[^>]*>(.*)</arg1>.*", "$1");
			// For the first test arg0 is "menu" and arg1 is {"id":7}, so the template becomes
			// {"operation":"menu","arg":{"id":7}}, which shows getResult sends its second
			// parameter as arg0.
			return new Object[] { status, String.format(REPLY, result.replace("ARG0", arg0).replace("ARG1", arg1)) };
		});
		System.setProperty("webservice.url", LoopbackServer.url(server, "/FunctionMenuPort"));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void soapCallGivesTheReplyAsJson() throws Exception {
		serve(200, "<return>{\"operation\":\"ARG0\",\"arg\":ARG1}</return>");
		JSONObject result = WebGetResult.getResult("{\"id\":7}", "menu");
		assertEquals("menu", result.getString("operation"));
		assertEquals(7, result.getJSONObject("arg").getInt("id"));
	}

	@Test
	public void noReplyOrFailureGivesNull() throws Exception {
		serve(200, "");
		assertNull(WebGetResult.getResult("{}", "menu"));
		// Each failing case needs a fresh server with its own status and result, so the old one is
		// stopped first; the @After method stops the last one.
		stop();
		serve(404, "");
		assertNull(WebGetResult.getResult("{}", "menu"));
		stop();
		serve(200, "<return>not json</return>");
		assertNull(WebGetResult.getResult("{}", "menu"));
	}
}
