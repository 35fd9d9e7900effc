// Stand-in for the update server that UpdateQueryBuilder names (GET /checkupdates.spx), which
// cannot be had. It runs on this machine (JDK com.sun.net.httpserver) and answers as UpdateHelper
// expects: 302 with a Location (its release notes page) when its own version is newer than the
// query's app_version, 400 on a query without product or app_version, else 200 (no update).
// Its version is the system property belvirix.standin.update.version (or the constructor
// argument). Point the app at it with -Dbelvirix.update.host=127.0.0.1 -Dbelvirix.update.port=PORT.
// Run alone: java ... UpdateServerStandIn [port] [version]
package com.belvirix.backup.updatenotification;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class UpdateServerStandIn {
	private static Logger logger = Logger.getLogger(UpdateServerStandIn.class.getName());

	private final String latestVersion;
	private final HttpServer server;

	public UpdateServerStandIn(int port, String latestVersion) throws IOException {
		this.latestVersion = latestVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/checkupdates.spx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				checkUpdates(exchange);
			}
		});
		server.createContext("/release-notes.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "<html><body><h3>Version " + UpdateServerStandIn.this.latestVersion
						+ "</h3><p>Release notes of the stand-in update server.</p></body></html>");
			}
		});
	}

	public void start() {
		server.start();
		logger.info("Update server stand-in on port " + getPort() + ", version " + latestVersion);
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void checkUpdates(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String appVersion = query.get("app_version");
		logger.info("Update query " + query);

		if (query.get("product") == null || appVersion == null) {
			reply(exchange, 400, "bad query");
		} else if (compareVersions(latestVersion, appVersion) > 0) {
			exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + getPort() + "/release-notes.html");
			reply(exchange, 302, "");
		} else {
			reply(exchange, 200, "no update");
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	/**
	 * Compares dotted versions part by part as numbers ("2.10" is newer than "2.9"); a part that
	 * is not a number counts as 0.
	 */
	static int compareVersions(String a, String b) {
		String[] partsA = a.split("\\.");
		String[] partsB = b.split("\\.");
		for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
			int difference = part(partsA, i) - part(partsB, i);
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9].*", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String version = args.length > 1 ? args[1] : System.getProperty("belvirix.standin.update.version", "99.0");
		new UpdateServerStandIn(port, version).start();
	}
}
