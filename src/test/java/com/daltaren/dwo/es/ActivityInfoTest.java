package com.daltaren.dwo.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoTest {

	HttpServer server;
	DwoDBAdapter db;

	@Before
	public void setUp() throws Exception {
		server = TestService.start();
		db = new DwoDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insert("shortlink.example/abc", "https://www.example.com/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Row 1 is the link inserted in setUp; awaitReply blocks until the progress dialog closes, so
	 * the reply is in before any assertion.
	 */
	Activity_info open() throws InterruptedException {
		Activity_info activity = Robolectric.buildActivity(Activity_info.class,
				new Intent().putExtra("iddwo", "1")).setup().get();
		TestService.awaitReply();
		return activity;
	}

	/** Follows the shared short link once, as whoever received it would. */
	void visit() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/abc").openConnection();
		// Without this the connection would follow the 302 to the original page instead of
		// reporting it.
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		conn.disconnect();
	}

	String text(Activity_info activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheLinkItsPageAndItsClicks() throws Exception {
		visit();
		Activity_info activity = open();
		assertEquals("shortlink.example/abc", text(activity, R.id.txt_dwo));
		assertEquals("https://www.example.com/", text(activity, R.id.txt_url));
		assertEquals("https://www.example.com/", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		// One visit gives 1 and the singular word; after a second visit a newly opened screen must
		// show 2 and the plural.
		assertEquals("1", text(activity, R.id.txt_number));
		assertEquals("click", text(activity, R.id.txt_click));

		visit();
		activity = open();
		assertEquals("2", text(activity, R.id.txt_number));
		assertEquals("clicks", text(activity, R.id.txt_click));
	}

	@Test
	public void sharesTheShortLink() throws Exception {
		Activity_info activity = open();
		activity.findViewById(R.id.info_share).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("shortlink.example/abc", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteAsksFirst() throws Exception {
		Activity_info activity = open();
		activity.findViewById(R.id.info_delete).performClick();
		// Cancelling must leave the link in the database and the screen open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle runs the work the click posted to the main looper before the checks read its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertEquals("shortlink.example/abc", db.getDwo(1));

		activity.findViewById(R.id.info_delete).performClick();
		// Confirming must delete row 1, so getDwo(1) gives null, and finish the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(db.getDwo(1));
	}
}
