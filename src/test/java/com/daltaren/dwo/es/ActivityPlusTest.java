package com.daltaren.dwo.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlusTest {

	HttpServer server;
	Activity_plus activity;

	@Before
	public void setUp() throws Exception {
		server = TestService.start();
		activity = Robolectric.setupActivity(Activity_plus.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void add(String code) throws InterruptedException {
		((EditText) activity.findViewById(R.id.add_newdwo)).setText(code);
		activity.findViewById(R.id.add_plus).performClick();
		// awaitReply returns at once if no progress dialog is showing.
		TestService.awaitReply();
	}

	/**
	 * Closes the cursor after counting so that no cursor stays open on the screen's database.
	 */
	int savedRows() {
		Cursor c = activity.dwoDB.getLista();
		int rows = c.getCount();
		c.close();
		return rows;
	}

	@Test
	public void emptyFieldIsRefusedAndTheAdShows() throws Exception {
		assertEquals("Publicidad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		add("");
		assertEquals("No has instroducido ninguna dirección", ShadowToast.getTextOfLatestToast());
		assertEquals(0, savedRows());
	}

	@Test
	public void knownCodeIsSavedAndTheScreenCloses() throws Exception {
		// Code abc is expected in the links file, so the server answers YES with its URL, and the
		// row must be stored with the short-link prefix.
		add("abc");
		assertTrue(activity.isFinishing());
		Cursor c = activity.dwoDB.getLista();
		assertTrue(c.moveToFirst());
		assertEquals("shortlink.example/abc", c.getString(c.getColumnIndex("dwo")));
		assertEquals("https://www.example.com/", c.getString(c.getColumnIndex("url")));
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void unknownCodeIsRefused() throws Exception {
		add("nope");
		assertEquals("Esta URL no existe", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, savedRows());
	}

	@Test
	public void unreachableServiceLeavesTheScreenAsItIs() throws Exception {
		// Stopping the server first makes the screen's request fail, which must show the
		// could-not-check toast and save nothing.
		server.stop(0);
		add("abc");
		assertEquals("No se ha podido comprobar la URL", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, savedRows());
	}
}
