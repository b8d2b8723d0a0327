/*
 * Adds a short link. The user types its code, the server is asked whether it exists, and if so the
 * code with the host prefix and the original URL from the reply are stored locally and the screen
 * closes; otherwise a toast explains why. It also loads a banner ad. The database is opened in
 * onCreate, closed in onDestroy and reopened before the insert.
 */
package com.daltaren.dwo.es;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_plus extends Activity {

	EditText add_newdwo;
	ImageButton add_plus;
	DwoDBAdapter dwoDB;
	String newdwo;

	//creamos un array JSON
	JSONArray android_2 = null;

	//Creamos las variables con los campos JSON
	private static final String TAG_URLADD = "urladd";
	private static final String TAG_ORIGADD = "origadd";
	/**
	 * Static and replaced in the click handler before each request, because the task reads it
	 * rather than its argument.
	 */
	private static String jsonurl = "http://www.shortlink.example/apiclick.php";


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_plus);

		add_newdwo = (EditText) findViewById(R.id.add_newdwo);
		add_plus = (ImageButton) findViewById(R.id.add_plus);

		//Publicidad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		//Abrir la base de datos
		dwoDB = new DwoDBAdapter(this);
		dwoDB.open();

		//Comprobar el dw en la web

		add_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//Recoger el valor introducido
				newdwo = add_newdwo.getText().toString();

				// Only an empty string is rejected; whitespace-only input is still sent.
				if (!newdwo.isEmpty()) {

					//Cambiar jsonURL
					jsonurl = "http://www.shortlink.example/apiclick.php?urladdandroid=" + Uri.encode(newdwo);

					Log.i("A", jsonurl);

					//Comprobar la URL en el servidor
					new JSONParse().execute(jsonurl);

				} else {
					Toast.makeText(getApplicationContext(), "No has instroducido ninguna dirección", Toast.LENGTH_LONG).show();

				}
			}
		});
	}

	protected void onDestroy() {
		dwoDB.close();
		super.onDestroy();
	}

	//Comprueba en el servidor si existe la URL
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		/**
		 * Blocks the screen from onPreExecute until onPostExecute, since it cannot be cancelled.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Activity_plus.this);
			dialog.setMessage("Comprobando URL...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			// Reads the static jsonurl, not args.
			return jParser.getJSONFromUrl(jsonurl);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Dismissed first so the dialog closes whatever the reply holds.
			dialog.dismiss();

			try {
				// Leemos si la URL existe
				String existe = json.getString(TAG_URLADD);
				Log.i("A", existe);

				// Only the exact string "YES" counts as found; any other value shows the not-found
				// toast.
				if (existe.equals("YES")) {
					String original = json.getString(TAG_ORIGADD);
					// Reads the field's current text and shadows the newdwo field; typing "abc"
					// stores the host prefix followed by "abc".
					String newdwo = "shortlink.example/"+add_newdwo.getText();

					//Inserto en SQLITE; open reopens the database when the screen was destroyed (e.g.
					// rotated) before the reply.
					dwoDB.open();
					// The short link goes in the dwo column and the server's original URL in the
					// url column.
					dwoDB.insert(newdwo, original);

					finish();

				} else {

					Toast.makeText(getApplicationContext(), "Esta URL no existe", Toast.LENGTH_LONG).show();

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Reached when the reply lacks urladd or, for "YES", lacks origadd.
				Toast.makeText(getApplicationContext(), "No se ha podido comprobar la URL", Toast.LENGTH_LONG).show();
			}
		}
	}
}
