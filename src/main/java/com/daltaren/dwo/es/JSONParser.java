/*
 * Reads the whole response body in one piece and parses it as one JSON object. An empty body also
 * fails to parse and so gives the empty object. A connection that was opened is disconnected in
 * finally.
 */
package com.daltaren.dwo.es;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JSONParser {

	//Pide la URL y devuelve su JSON; si falla, un JSONObject vacío
	public JSONObject getJSONFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				// The \A delimiter makes next() return the entire stream as a single token.
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return new JSONObject(s.hasNext() ? s.next() : "");
			}
		} catch (IOException | JSONException e) {
			Log.e("JSONParser", "Error en " + url + ": " + e);
			return new JSONObject();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
