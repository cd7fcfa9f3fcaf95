// Stand-in for the ad server: a small HTTP server on 127.0.0.1, reached as Java's HTTP proxy so
// that Aditute's URLs stay as they are. It answers the ad page with a click URL and an image URL
// made from the zone id it is asked for, and serves the image stubs/adserver.png for them.
package com.elridor.TechMano.BowlingBowBow;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

class AdServer {
	static final String BASE = "http://www.aditute.com/openx-server/www/";
	/** Where the click URL points, before its zone id. */
	String click = BASE + "delivery/ck.php?zoneid=";
	final HttpServer server;

	AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	void answer(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery(), zone = "0";
		for (String pair : (query == null ? "" : query).split("&"))
			if (pair.startsWith("zoneid="))
				zone = pair.substring(7);
		byte[] body = ex.getRequestURI().getPath().startsWith("/openx-server/www/images/")
				? Files.readAllBytes(Paths.get("stubs/adserver.png"))
				: ("<a href='" + click + zone + "' target='_blank'><img src='" + BASE + "images/zone" + zone
						+ ".png' border='0' /></a>").getBytes();
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	void stop() {
		server.stop(0);
	}
}
