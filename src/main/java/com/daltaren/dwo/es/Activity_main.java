/*
 * Lists the saved short links, each row showing the short link over its URL, and opens the info
 * screen for a tapped row or the add screen for the plus button. The database adapter is opened in
 * onCreate and closed in onDestroy. The list starts with no cursor and gets a fresh one from
 * getLista in every onResume, so links added or deleted on other screens show up on return.
 */
package com.daltaren.dwo.es;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class Activity_main extends Activity {

	ListView main_list;
	ImageButton main_plus;
	DwoDBAdapter dwoDB;
	SimpleCursorAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//Abrir la base de datos
		dwoDB = new DwoDBAdapter(this);
		dwoDB.open();

		//Lista de links: el link corto y su URL
		main_list = (ListView) findViewById(R.id.main_list);
		// The null cursor leaves the list empty until onResume, which always follows onCreate;
		// flag 0 turns off automatic requerying.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { DwoSQLiteHelper.COLUMN_DWO, DwoSQLiteHelper.COLUMN_URL },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		main_list.setAdapter(adapter);

		//Ver un link
		main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Activity_main.this, Activity_info.class);
				// id is the tapped row's id from the cursor, sent as text under the key iddwo.
				intent.putExtra("iddwo", String.valueOf(id));
				startActivity(intent);
			}
		});

		//Añadir un link
		main_plus = (ImageButton) findViewById(R.id.main_plus);
		main_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_main.this, Activity_plus.class));
			}
		});
	}

	protected void onResume() {
		super.onResume();
		//Actualizar la pantalla; changeCursor cierra el cursor anterior
		adapter.changeCursor(dwoDB.getLista());
	}

	protected void onDestroy() {
		// Detaching first closes the last cursor while its database is still open.
		adapter.changeCursor(null);
		dwoDB.close();
		super.onDestroy();
	}
}
