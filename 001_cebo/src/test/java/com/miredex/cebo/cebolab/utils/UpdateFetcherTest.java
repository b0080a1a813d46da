/*
 * Runs UpdateFetcher against a local HTTP server whose three paths answer with a newer, an equal
 * and a malformed version, each chosen through the cebolab.updateUrl system property.
 */
package com.miredex.cebo.cebolab.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The update check against a small HTTP server on this machine. */
class UpdateFetcherTest {

	@Test
	void newerSameAndMalformedVersions() throws IOException {
		// Port 0 lets the system pick a free port, which getAddress reads back.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (String[] answer : new String[][] { { "/new", "1.7" }, { "/same", "1.6" }, { "/bad", "one.six" } })
			server.createContext(answer[0], exchange -> {
				final byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
				// The body length is given up front, so the response is sent with a fixed
				// Content-Length.
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
		server.start();
		final String before = System.getProperty("cebolab.updateUrl");
		try {
			final String base = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("cebolab.updateUrl", base + "/new");
			assertEquals("1.7", UpdateFetcher.fetchLatestVersion());
			System.setProperty("cebolab.updateUrl", base + "/same");
			// "=" is the expected answer when the served version equals the running one, and ""
			// when the version cannot be parsed.
			assertEquals("=", UpdateFetcher.fetchLatestVersion());
			System.setProperty("cebolab.updateUrl", base + "/bad");
			assertEquals("", UpdateFetcher.fetchLatestVersion());
		} finally {
			server.stop(0);
			System.setProperty("cebolab.updateUrl", before);
		}
		// Once the property is restored and the server stopped, the fetch is expected to yield ""
		// as well.
		assertEquals("", UpdateFetcher.fetchLatestVersion());
	}
}
