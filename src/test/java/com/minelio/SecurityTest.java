/*
 * Tests the security utilities against a local HTTP server that serves a stub JSON settings file.
 * The served reply is the shared body field. A test may change it to send a different key table or
 * an empty object, but it must put the stub back afterwards so the other tests still get the codes
 * they expect.
 */
package com.minelio;

import static org.junit.Assert.*;

import com.minelio.config._MinelioSecurityConfig;
import com.minelio.util.HttpClientUtils;
import com.minelio.utils.security.SecurityNumber;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityTest {

	private static final String URL = "http://localhost:18765/system/getSecurityString.json";

	private static String stub;
	/**
	 * Volatile because the server's handler thread reads this field while test threads write it.
	 */
	private static volatile String body;

	@BeforeClass
	public static void serveStub() throws Exception {
		// Resolved against the working directory, so the tests must run from the project root.
		stub = new String(Files.readAllBytes(Paths.get("stubs/config/system/getSecurityString.json")), "UTF-8");
		body = stub;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18765), 0);
		server.createContext("/system/getSecurityString.json", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// The length sent is the UTF-8 byte count, which can differ from the string's
			// character count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@Test
	public void executeFetchesJsonObjectOrNull() throws Exception {
		assertEquals("stub-code", new HttpClientUtils().execute(URL).getString("sojson_security_code"));
		int closed;
		// Binding to port 0 and closing at once gives a free port with nothing listening, so
		// execute has nothing to connect to.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertNull(new HttpClientUtils().execute("http://localhost:" + closed + "/"));
		// An empty object has no sojson_security_code, and execute answers null for it.
		body = "{}";
		try {
			assertNull(new HttpClientUtils().execute(URL));
		} finally {
			body = stub;
		}
	}

	@Test
	public void getPropertyReadsDottedKeyWithUnderscores() {
		assertEquals("px", _MinelioSecurityConfig.getProperty("sojson.security.number.px"));
		assertNull(_MinelioSecurityConfig.getProperty("no.such.key"));
	}

	@Test
	public void pricesEncodeWithServedKeyAndDecodeBack() {
		assertEquals("we.yq", SecurityNumber.enPriceByDouble(12.5));
		assertEquals(12.5, SecurityNumber.dePriceByString("we.yq"), 0);
		assertNull(SecurityNumber.enPriceByDouble(null));
		assertEquals(0.0, SecurityNumber.dePriceByString(""), 0);
	}

	@Test
	public void reloadCfgTakesNewKeyOrAnswersFalse() {
		assertEquals("we.yq", SecurityNumber.enPriceByDouble(12.5));
		try {
			body = stub.replace("q,w,e,r,t,y,u,i,o,p", "a,b,c,d,e,f,g,h,i,j");
			assertTrue(_MinelioSecurityConfig.reloadCfg());
			assertEquals("bc.fa", SecurityNumber.enPriceByDouble(12.5));
			body = "{}";
			assertFalse(_MinelioSecurityConfig.reloadCfg());
			assertEquals("a,b,c,d,e,f,g,h,i,j", _MinelioSecurityConfig.getProperty("sojson.security.number.key"));
		} finally {
			body = stub;
			assertTrue(_MinelioSecurityConfig.reloadCfg());
		}
	}
}
