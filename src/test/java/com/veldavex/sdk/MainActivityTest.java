package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // what the host app's listener heard, in order
    private final List<String> heard = new ArrayList<>();

    @Before
    public void handListenerToOfferWall() {
        OfferWall.getInstance().setOfferWallListener(new OfferWallListener() {
            public void onOfferWallInitSuccess() { heard.add("init success"); }
            public void onOfferWallInitFail(String message) { heard.add("init fail: " + message); }
            public void onOfferLoadFail(String message) { heard.add("load fail: " + message); }
            public void onOfferWallOpened() { heard.add("opened"); }
            public void onOfferWallOfferClicked(String offer_id) { heard.add("clicked: " + offer_id); }
            public void onOfferWallCredited(double credits, double total_credits) { heard.add("credited: " + credits + "/" + total_credits); }
            public void onOfferWallClosed() { heard.add("closed"); }
            public void onOfferWallGetUserCredits(JSONArray conversions) { heard.add("conversions: " + conversions); }
            public void onOfferWallGetUserCreditsError(String message) { heard.add("conversions error: " + message); }
            public void onOfferWallMissingCreditsError() { heard.add("missing credits error"); }
        });
    }

    private ActivityController<MainActivity> start(String ot_url, boolean is_http) {
        Intent intent = new Intent()
                .putExtra("ot_url", ot_url)
                .putExtra("app_id", "app7")
                .putExtra("secret_key", "s3cret")
                .putExtra("user_id", "user9")
                .putExtra("is_http", is_http);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.ot_web_view);
    }

    @Test
    public void opensTheOfferwallPageAndTellsTheListener() {
        WebView web = webView(start("https://wall.example/offers", false).get());

        assertEquals("https://wall.example/offers", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getAllowFileAccess());
        assertEquals(Arrays.asList("init success", "opened"), heard);

        assertEquals("http://wall.example/offers", shadowOf(webView(start("https://wall.example/offers", true).get())).getLastLoadedUrl());
    }
}
