/*
 * Shows one saved short link: it reads the row id from the "iddwo" extra, loads the short link and
 * its target URL from the local database, previews the target in a WebView and asks the server for
 * its click count. Share sends the short link as plain text. Delete asks for confirmation, removes
 * the row and closes the screen. The database is opened in onCreate and closed in onDestroy. The
 * click request runs in a background task that reads the static jsonurl, so jsonurl must be set
 * before the task starts.
 */
package com.daltaren.dwo.es;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_info extends Activity {

	WebView mWebView;
    TextView txt_dwo;
    TextView txt_url;
    TextView txt_number;
    TextView txt_click;
    ImageButton info_share;
    ImageButton info_delete;
    DwoDBAdapter dwoDB;
    /**
     * Short link text for this row, used as the shared text, as the delete key and as the click
     * query value.
     */
    String db_dwo;

    //creamos un array JSON
    JSONArray android_2 = null;

    //Creamos las variables con los campos JSON
    private static final String TAG_URLCLICK = "urlclick";
    /**
     * Static, so it is shared by every instance; onCreate overwrites it before the click task
     * reads it.
     */
    private static String jsonurl = "http://www.shortlink.example/apiclick.php";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied only below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // requestFeature must come before setContentView, which would otherwise throw; requesting
        // the action bar also lets getActionBar return a bar to hide.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        setContentView(R.layout.activity_info);

        //Recoger extras
        Bundle extras = getIntent().getExtras();
        //Coger el valor de la clave "iddwo"
        int get_iddwo = Integer.parseInt(extras.getString("iddwo"));

        dwoDB = new DwoDBAdapter(this);
        dwoDB.open();

        //Cargar el DW
        txt_dwo = (TextView) findViewById(R.id.txt_dwo);
        // getDwo returns null when no row has this id, so the view and the later queries then get
        // null.
        db_dwo = dwoDB.getDwo(get_iddwo);
        txt_dwo.setText(db_dwo);

        //Cargar url
        txt_url = (TextView) findViewById(R.id.txt_url);
        String db_url = dwoDB.getUrl(get_iddwo);
        txt_url.setText(db_url);

        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_click = (TextView) findViewById(R.id.txt_click);

        final Activity activity_info = this;

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                activity_info.setProgress(progress * 1000);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only reports the failure in a short toast; nothing is retried.
                Toast.makeText(activity_info, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });


        // Previews the destination URL, not the short link.
        mWebView.loadUrl(db_url);

        //Compartir
        info_share = (ImageButton) findViewById(R.id.info_share);
        info_delete = (ImageButton) findViewById(R.id.info_delete);


        info_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the short link, not the target URL.
                sendIntent.putExtra(Intent.EXTRA_TEXT, db_dwo);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        info_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertMessage();
            }
        });

    // Uri.encode escapes reserved characters so the whole short link stays one query value; for
    // example "a/b" is sent as "a%2Fb".
    jsonurl = "http://www.shortlink.example/apiclick.php?urlandroid="+Uri.encode(db_dwo);

        //Pedir el número de clicks al servidor
        new JSONParse().execute(jsonurl);

    }

    protected void onDestroy() {
        // Closes the helper's database, which was opened in onCreate.
        dwoDB.close();
        super.onDestroy();
    }

    public void alertMessage() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Borrar de SQLITE
                        dwoDB.open();
                        // Deletes by short link text, so every row with the same text is removed.
                        // The open before it is cheap when the database is already open.
                        dwoDB.delete(db_dwo);
                        //Actualizar la pantalla
                        finish();
                        // The negative button falls through here and does nothing, leaving the
                        // screen open.
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both buttons share one listener, which tells them apart by the which code.
        builder.setMessage("¿Seguro que quiere eliminar? Sólo perderá la referencia. El link seguirá activo").setPositiveButton("Si", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }

    //Obtiene del servidor el JSON con el número de clicks
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the
         * user waits for the reply.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_info.this);
            dialog.setMessage("Obteniendo datos...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // Ignores args and reads the static jsonurl set in onCreate.
            return jParser.getJSONFromUrl(jsonurl);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed before parsing, so the dialog also closes when the reply lacks the key.
            dialog.dismiss();

            try {
                // Leemos el número de clicks
                String click = json.getString(TAG_URLCLICK);

                // Chooses the singular label only for exactly "1"; "0" or "12" show "clicks".
                if (click.equals("1")) {
                    txt_click.setText("click");
                } else {
                    txt_click.setText("clicks");
                }

                txt_number.setText(click);
            } catch (JSONException e) {
                // When the key is missing, both labels keep their layout text.
                e.printStackTrace();
            }
        }
    }
};
