/*
 * Both helpers are static and keep no state: a test calls start in setUp and stops the returned
 * server itself, and calls awaitReply after any action that may start a request.
 */
package com.daltaren.dwo.es;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;

import shortlink.ShortlinkServer;

/** Starts the short-link stand-in for a test and points the app's HTTP proxy settings at it. */
class TestService {

	static HttpServer start() throws IOException {
		// Port 0 takes any free port, so the proxy port is read back from the bound address.
		HttpServer server = ShortlinkServer.start(Paths.get("stubs/shortlink/links.txt"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Waits for a screen's AsyncTask, if one started: its progress dialog closes once the reply is handled. */
	static void awaitReply() throws InterruptedException {
		// Gives up after 1000 rounds of 10 ms, about ten seconds, without failing the test.
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
