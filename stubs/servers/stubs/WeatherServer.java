/* Stand-in for the outside weather service: GET <cityid>.html answers the JSON file <cityid>.json
 * of its folder, in the service's own {"weatherinfo":{...}} form, and 404 for a city it has no file
 * for. It listens on loopback. */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WeatherServer {

	private final HttpServer server;

	public WeatherServer(final File dir) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				File file = new File(dir, name.replaceFirst("\\.html$", ".json"));
				boolean found = "GET".equals(exchange.getRequestMethod()) && name.endsWith(".html")
						&& file.isFile();
				byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
				exchange.getResponseHeaders().set("Content-Type",
						found ? "application/json; charset=utf-8" : "text/plain");
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The address to give the weather.url setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/";
	}

	public void stop() {
		server.stop(0);
	}
}
