/*
 * Robolectric test of the list screen. Two links are stored before the activity starts, so its
 * first onResume lists both. The test then checks a row's two lines, the intents for a tapped row
 * and for the plus button, and that a deletion shows once the screen resumes.
 */
package com.daltaren.dwo.es;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void listsLinksOpensThemAndShowsChangesOnReturn() {
		DwoDBAdapter db = new DwoDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insert("shortlink.example/abc", "https://www.example.com/");
		db.insert("shortlink.example/docs", "https://www.example.org/docs/index.html");

		ActivityController<Activity_main> controller = Robolectric.buildActivity(Activity_main.class).setup();
		Activity_main activity = controller.get();
		ListView list = activity.findViewById(R.id.main_list);
		assertEquals(2, list.getCount());
		// Position 1 is expected to hold the second link inserted.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("shortlink.example/docs", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("https://www.example.org/docs/index.html", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_info.class.getName(), info.getComponent().getClassName());
		// The extra must be the row id as text, the form Activity_main sends.
		assertEquals(String.valueOf(list.getItemIdAtPosition(1)), info.getStringExtra("iddwo"));

		activity.findViewById(R.id.main_plus).performClick();
		assertEquals(Activity_plus.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		db.delete("shortlink.example/abc");
		// Pausing and resuming runs onResume, which swaps in a fresh cursor; without it the list
		// would still count 2.
		controller.pause().resume();
		assertEquals(1, list.getCount());
	}
}
