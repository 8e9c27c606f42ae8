/*
 * Stand-in for the banner server ads.vendor.example, which cannot be had here: a tiny HTTP server on
 * 127.0.0.1 port 80 (the app's URL has no port). stubs/hosts, given as -Djdk.net.hosts.file, points the
 * name at it. GET /index.php?packagename=…&lang=… answers 200 with a plain page naming its query; any other
 * path answers 404.
 */
package example.vendor.ads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BannerServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String page = "";
			int status = 404;
			if (exchange.getRequestURI().getPath().equals("/index.php")) {
				page = "<html><body>Banner for " + exchange.getRequestURI().getQuery() + "</body></html>";
				status = 200;
			}
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
