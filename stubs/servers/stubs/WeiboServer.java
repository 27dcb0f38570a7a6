/* Stand-in for Sina Weibo (its sign-in service and its API server, which can't be had here). The
 * sign-in page issues a new user's token by redirecting to the redirect address; get_uid and
 * users/show answer for a token it issued; statuses/update and statuses/upload store the status
 * (and its picture) and answer with its id and text. An unknown token or an empty status gets
 * Weibo's error JSON and code. It listens on loopback. */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through answer, which merges the query string and then the body into one
 * parameter map, so a body field overrides a query field of the same name. Multipart bodies are
 * split on their boundary and decoded as ISO-8859-1, so a picture part keeps its bytes. The
 * authorize path maps each new token to a user id taken from the same counter that numbers
 * statuses, and every other path looks its token up in that map. Stored statuses go to the public
 * synchronized list, where the caller can read them, and each error is sent as HTTP 400 with
 * error, error_code and request fields.
 */
public class WeiboServer {

	/** A posted status; pic is null for text only. */
	public static class Status {
		public final long id;
		public final long uid;
		public final String text;
		public final byte[] pic;

		Status(long id, long uid, String text, byte[] pic) {
			this.id = id;
			this.uid = uid;
			this.text = text;
			this.pic = pic;
		}
	}

	public final List<Status> statuses = Collections.synchronizedList(new ArrayList<Status>());

	private final Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
	private final AtomicLong ids = new AtomicLong(1000000);
	private final HttpServer server;

	public WeiboServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		});
		server.start();
	}

	/** The address to give the weibo.url setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		Map<String, Object> params = new HashMap<String, Object>();
		decodeForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			decodeMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), params);
		} else {
			decodeForm(new String(body, StandardCharsets.ISO_8859_1), params);
		}

		if (path.equals("/oauth2/authorize")) {
			String redirect = (String) params.get("redirect_uri");
			if (redirect == null || params.get("client_id") == null) {
				error(exchange, path, "invalid_request", 21323);
				return;
			}
			String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
			long uid = ids.incrementAndGet();
			tokens.put(token, uid);
			exchange.getResponseHeaders().set("Location", redirect + "#access_token=" + token
					+ "&expires_in=157679999&uid=" + uid);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return;
		}

		String token = (String) params.get("access_token");
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (token == null && header != null) {
			token = header.replaceFirst("^OAuth2 ", "");
		}
		Long uid = token == null ? null : tokens.get(token);
		if (uid == null) {
			error(exchange, path, "invalid_access_token", 21332);
			return;
		}
		JSONObject json = new JSONObject();
		if (path.equals("/2/account/get_uid.json")) {
			json.put("uid", uid);
		} else if (path.equals("/2/users/show.json")) {
			if (!String.valueOf(uid).equals(params.get("uid"))) {
				error(exchange, path, "User does not exists!", 20003);
				return;
			}
			json.put("id", uid).put("screen_name", "用户" + uid);
		} else if (path.equals("/2/statuses/update.json")
				|| path.equals("/2/statuses/upload.json")) {
			String text = (String) params.get("status");
			if (text == null || text.trim().length() == 0) {
				error(exchange, path, "content is null!", 20008);
				return;
			}
			Status status = new Status(ids.incrementAndGet(), uid, text, (byte[]) params.get("pic"));
			statuses.add(status);
			json.put("id", status.id).put("text", text).put("user", new JSONObject().put("id", uid));
		} else {
			error(exchange, path, "Request Api not found!", 10014);
			return;
		}
		send(exchange, 200, json);
	}

	private void error(HttpExchange exchange, String path, String message, int code)
			throws IOException, JSONException {
		send(exchange, 400, new JSONObject().put("error", message).put("error_code", code)
				.put("request", path));
	}

	private void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void decodeForm(String text, Map<String, Object> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text parts become strings, parts with a filename their bytes. */
	private static void decodeMultipart(byte[] body, String boundary, Map<String, Object> params) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			byte[] value = part.substring(split + 4, part.lastIndexOf("\r\n"))
					.getBytes(StandardCharsets.ISO_8859_1);
			boolean file = part.substring(0, split).contains("filename=\"");
			params.put(key, file ? value : new String(value, StandardCharsets.UTF_8));
		}
	}
}
