package com.obroria.goodmorningimage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The JSON helper: fetches a URL and reads its body as a JSON object. Call it off the main thread.
 */
public class EditorState {

    public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Disconnects after the stream has closed, and also when reading or parsing throws.
            connection.disconnect();
        }
    }
}
