/*
 * Builds the click-tracking address from the app id, key and user id, and sends a body-less POST
 * to a given address. The caller is expected to append an offer id to the built address before
 * posting it. Any 4xx or 5xx answer becomes an IOException.
 */
package com.veldavex.sdk;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfferWallRequest {

    // the click-tracking address; the system property points it at another server
    public static final String TRACK_URL_PROPERTY = "veldavex.track_url";
    private static final String DEFAULT_TRACK_URL = "https://api.veldavex.com/click_track/sdk";

    private static final OfferWallRequest instance = new OfferWallRequest();

    public static OfferWallRequest getInstance() {
        return instance;
    }

    // the offer id is appended to the returned address
    public String buildTrackUrl(String app_id, String secret_key, String user_id) {
        // The system property is read on every call, so setting or clearing it changes the next
        // address built. Parameters keep this order, and offer_id is last with an empty value, so
        // appending 42 gives ...&user_id=u&offer_id=42.
        return Uri.parse(System.getProperty(TRACK_URL_PROPERTY, DEFAULT_TRACK_URL)).buildUpon()
                .appendQueryParameter("app_id", app_id)
                .appendQueryParameter("secret_key", secret_key)
                .appendQueryParameter("user_id", user_id)
                .appendQueryParameter("offer_id", "")
                .build().toString();
    }

    public static void callPostRequestURL(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // getResponseCode sends the request and waits for the status. For example, 204 passes
            // and 404 throws.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("POST " + url + " answered " + code);
            }
        } finally {
            // Runs whether the status check passes or throws, so a failed post still releases the
            // connection.
            connection.disconnect();
        }
    }
}
