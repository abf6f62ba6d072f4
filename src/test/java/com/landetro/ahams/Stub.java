/*
 * Holds one shared stub server for the test JVM.
 */
package com.landetro.ahams;

import com.landetro.ahams.util.PreferenceUtil;

import crmstub.CrmServer;

/**
 * Starts the CRM server's replacement once for the test JVM, routes the vendor's fixed URLs to it
 * through the JVM's proxy setting, and points the app at it as the login screen does.
 */
public class Stub {

	private static CrmServer server;

	public static synchronized CrmServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port; server.port then reports it.
				server = CrmServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			// Plain HTTP connections in this JVM then go through the stub as a proxy, whatever
			// host they name.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		// Runs on every call, not just the first, so each test sets the server address again.
		PreferenceUtil.setClientSite(server.url());
		return server;
	}
}
