/*
 * Runs HttpConnection's calls against a local server whose path sets the status code and whose
 * body echoes the request method and Range header. It checks which statuses give a response or a
 * body, and what comes back once the server is gone.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	private HttpServer server;

	/** /NNN answers status NNN with the method and the Range header as its body. */
	@Before
	public void start() throws Exception {
		// The path after the slash is parsed as the status, so "/206" answers 206; a missing Range
		// header prints as "null".
		server = LoopbackServer.start((exchange, body) -> new Object[] {
				Integer.valueOf(exchange.getRequestURI().getPath().substring(1)),
				exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Range") });
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(int status) {
		return LoopbackServer.url(server, "/" + status);
	}

	@Test
	public void postAnswersOnlyOn200206And304() throws Exception {
		assertEquals(200, HttpConnection.doPost(url(200)).getStatusLine().getStatusCode());
		assertEquals(206, HttpConnection.doPost(url(206)).getStatusLine().getStatusCode());
		assertEquals(304, HttpConnection.doPost(url(304)).getStatusLine().getStatusCode());
		// A status other than 200, 206 or 304, here 404, makes doPost give null.
		assertNull(HttpConnection.doPost(url(404)));
	}

	@Test
	public void appUpdateAsksForTheRangeInclusive() throws Exception {
		HttpResponse response = HttpConnection.getHttpConnection().doAPPUpdatePost(1024, 1024, url(206));
		// A start of 1024 and a second argument of 1024 give "bytes=1024-2048", the end being the
		// start plus the second argument.
		assertEquals("POST bytes=1024-2048", EntityUtils.toString(response.getEntity()));
		assertNull(HttpConnection.getHttpConnection().doAPPUpdatePost(0, 10, url(500)));
	}

	@Test
	public void normalCallsGiveBodyNullOrEmpty() throws Exception {
		assertEquals("POST null", HttpConnection.doPostNormal(url(200)));
		assertEquals("GET null", HttpConnection.doGet(url(200)));
		assertNull(HttpConnection.doPostNormal(url(404)));
		assertNull(HttpConnection.doGet(url(500)));
		// With the server stopped the normal calls return "", whereas an error status gave null.
		server.stop(0);
		assertEquals("", HttpConnection.doPostNormal(url(200)));
		assertEquals("", HttpConnection.doGet(url(200)));
	}
}
