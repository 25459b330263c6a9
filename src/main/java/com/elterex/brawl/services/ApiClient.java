package com.elterex.brawl.services;

import android.content.Context;

import com.elterex.brawl.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads JSON from the game's web API, whose base URL is the api_url string resource.
 */
class ApiClient {

    /**
     * Returns the body of GET api_url + path. A 404 ends in InterruptedException, which callers
     * take as an unknown tag; any other failure is a plain Exception.
     */
    static String get(String path, Context context) throws Exception {
        URL url = new URL(context.getString(R.string.api_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND)
                throw new InterruptedException("Not found: " + path);
            if (code != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + code + " for " + path);

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The API takes a tag with its "#", escaped in the path. Stored player tags carry "'" in its
     * place, and a typed tag may lack it.
     */
    static String tagPath(String tag) throws Exception {
        String apiTag = tag.trim().replace("'", "#");
        if (!apiTag.startsWith("#"))
            apiTag = "#" + apiTag;
        return URLEncoder.encode(apiTag, "UTF-8");
    }
}
