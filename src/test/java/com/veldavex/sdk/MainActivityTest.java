/*
 * Robolectric tests that launch MainActivity with fixed intent extras and a recording listener
 * handed to OfferWall. They then drive the activity's WebView, its WebViewClient and
 * WebChromeClient, and its offerWallCallback method. The tests cover page loading, back
 * navigation, click tracking, links that leave the page, file upload and the mapping of events to
 * listener methods. Each assertion checks both what the activity started and the exact order of
 * strings the listener recorded.
 */
package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // what the host app's listener heard, in order
    private final List<String> heard = new ArrayList<>();

    /**
     * Runs before every test, so each test gets a fresh recorder on the shared singleton, even
     * after a test has set the listener to null.
     */
    @Before
    public void handListenerToOfferWall() {
        OfferWall.getInstance().setOfferWallListener(new OfferWallListener() {
            public void onOfferWallInitSuccess() { heard.add("init success"); }
            public void onOfferWallInitFail(String message) { heard.add("init fail: " + message); }
            public void onOfferLoadFail(String message) { heard.add("load fail: " + message); }
            public void onOfferWallOpened() { heard.add("opened"); }
            public void onOfferWallOfferClicked(String offer_id) { heard.add("clicked: " + offer_id); }
            // Doubles concatenate with a decimal point, so credits 0 and total 0 read as credited:
            // 0.0/0.0.
            public void onOfferWallCredited(double credits, double total_credits) { heard.add("credited: " + credits + "/" + total_credits); }
            public void onOfferWallClosed() { heard.add("closed"); }
            public void onOfferWallGetUserCredits(JSONArray conversions) { heard.add("conversions: " + conversions); }
            public void onOfferWallGetUserCreditsError(String message) { heard.add("conversions error: " + message); }
            public void onOfferWallMissingCreditsError() { heard.add("missing credits error"); }
        });
    }

    /**
     * setup() runs create, start and resume, so the page load and the init and opened callbacks
     * have already happened when this returns.
     */
    private ActivityController<MainActivity> start(String ot_url, boolean is_http) {
        Intent intent = new Intent()
                .putExtra("ot_url", ot_url)
                .putExtra("app_id", "app7")
                .putExtra("secret_key", "s3cret")
                .putExtra("user_id", "user9")
                .putExtra("is_http", is_http);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * findViewById gives null if the activity's layout has no view with this id.
     */
    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.ot_web_view);
    }

    @Test
    public void opensTheOfferwallPageAndTellsTheListener() {
        WebView web = webView(start("https://wall.example/offers", false).get());

        // With is_http false, the address is loaded exactly as passed.
        assertEquals("https://wall.example/offers", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getAllowFileAccess());
        // Launch is heard as init success, then opened, in that order.
        assertEquals(Arrays.asList("init success", "opened"), heard);

        // With is_http true, the https scheme is swapped for http and the rest of the address is
        // kept.
        assertEquals("http://wall.example/offers", shadowOf(webView(start("https://wall.example/offers", true).get())).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInTheWebViewWhenItCan() {
        WebView web = webView(start("https://wall.example/offers", false).get());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // View has no public getter for its key listener, so it is read through the framework's
        // private listener fields.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");

        // With no history the WebView cannot go back, so the listener returns false and leaves the
        // back key unhandled.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        // The shadow can only go back when there is an entry before the current one, hence two
        // pushes.
        shadowOf(web).pushEntryToHistory("https://wall.example/offers/1");
        shadowOf(web).pushEntryToHistory("https://wall.example/offers/2");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        // One back press goes back exactly once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void offerClickPostsTheTrackUrlAndTellsTheListener() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the method and the raw path with its query, then answers 204 with no body, which
        // callPostRequestURL accepts.
        server.createContext("/track", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // Set before the activity starts, so click tracking posts to this local server. It is
        // cleared in finally so that later tests build the default address.
        System.setProperty(OfferWallRequest.TRACK_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/track");
        try {
            WebView web = webView(start("https://wall.example/offers", false).get());
            WebViewClient client = shadowOf(web).getWebViewClient();

            // A click_track link is left to load (false) while the tracking POST goes out. Its
            // offer_id, 42, is appended to the address that ends in offer_id=.
            assertFalse(client.shouldOverrideUrlLoading(web, "https://wall.example/click_track/api?offer_id=42"));
            // poll waits up to ten seconds, so the test also passes if the POST is sent off this
            // thread; a timeout gives null and fails.
            assertEquals("POST /track?app_id=app7&secret_key=s3cret&user_id=user9&offer_id=42", posts.poll(10, TimeUnit.SECONDS));
            // a non-digit offer id is tracked and reported as ""
            assertFalse(client.shouldOverrideUrlLoading(web, request("https://wall.example/click_track/api?offer_id=4x")));
            assertEquals("POST /track?app_id=app7&secret_key=s3cret&user_id=user9&offer_id=", posts.poll(10, TimeUnit.SECONDS));
            // so is a click link with no offer id
            assertFalse(client.shouldOverrideUrlLoading(web, "https://wall.example/click_track/api"));
            assertEquals("POST /track?app_id=app7&secret_key=s3cret&user_id=user9&offer_id=", posts.poll(10, TimeUnit.SECONDS));
            // Each click is reported with the same id that was tracked, so a missing or non-digit
            // id is reported as an empty string.
            assertEquals(Arrays.asList("init success", "opened", "clicked: 42", "clicked: ", "clicked: "), heard);
        } finally {
            System.clearProperty(OfferWallRequest.TRACK_URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void linksThatLeaveThePageOpenOutsideThroughBothForms() {
        MainActivity activity = start("https://wall.example/offers", false).get();
        WebView web = webView(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);
        // Registers a launcher activity for com.example.game so that package resolves as
        // installed; com.example.absent has none.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"),
                app("com.example.game"));
        // Drops the launch callbacks so only load failures from these links remain.
        heard.clear();

        // Each case runs through both the String and the WebResourceRequest forms of
        // shouldOverrideUrlLoading.
        for (boolean withRequest : new boolean[] {false, true}) {
            assertTrue(override(client, web, "intent://play#Intent;scheme=game;package=com.example.game;end", withRequest));
            Intent started = shadow.getNextStartedActivity();
            assertEquals("game://play", started.getDataString());
            assertEquals("com.example.game", started.getPackage());

            assertTrue(override(client, web, "intent://play#Intent;scheme=game;package=com.example.absent;end", withRequest));
            assertEquals("market://details?id=com.example.absent", shadow.getNextStartedActivity().getDataString());

            // Mail links and store web links open outside in an ACTION_VIEW intent carrying the
            // same address.
            for (String outside : new String[] {"mailto:help@wall.example", "https://play.google.com/store/apps/details?id=com.example.game"}) {
                assertTrue(override(client, web, outside, withRequest));
                started = shadow.getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(outside, started.getDataString());
            }

            // A link on the offerwall's own site stays in the WebView, and nothing is started.
            assertFalse(override(client, web, "https://wall.example/offers/2", withRequest));
            assertNull(shadow.getNextStartedActivity());

            // A broken intent link is still taken over and heard as a load fail. Any intent it
            // started is cleared so the next round starts empty.
            assertTrue(override(client, web, "intent://play#Intent;S.broken;end", withRequest));
            shadow.clearNextStartedActivities();
        }
        String loadFail = "load fail: There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.";
        // One load fail per round, from the broken link only.
        assertEquals(Arrays.asList(loadFail, loadFail), heard);
    }

    @Test
    public void fileUploadHandsThePageThePickedFile() throws Exception {
        MainActivity activity = start("https://wall.example/offers", false).get();
        WebView web = webView(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);
        // Making image capture resolvable is what lets the chooser include a camera option.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.example.camera"));
        List<String> page = new ArrayList<>();
        ValueCallback<Uri[]> files = uris -> page.add(Arrays.toString(uris));
        Intent picked = new Intent().setData(Uri.parse("content://files/7"));

        // Returning true means the activity keeps the callback and will answer it later.
        assertTrue(chrome.onShowFileChooser(web, files, null));
        Intent chooser = chooserForRequest1(shadow);
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());
        // RESULT_OK with data hands the page a one-element array holding the picked Uri.
        shadow.receiveResult(chooser, Activity.RESULT_OK, picked);

        chrome.onShowFileChooser(web, files, null);
        chooser = chooserForRequest1(shadow);
        // The camera option is the first initial intent, and its output Uri points at a file
        // already created in public Pictures.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.isFile());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        // RESULT_OK with no data means the camera was used, so the page gets the photo file as a
        // file: Uri.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);

        chrome.onShowFileChooser(web, files, null);
        // A cancel hands the page a null array, recorded as "null".
        shadow.receiveResult(chooserForRequest1(shadow), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("[content://files/7]", "[file:" + photo.getPath() + "]", "null"), page);

        // the legacy forms get their file, or null on a cancel
        page.clear();
        ValueCallback<Uri> file = uri -> page.add(String.valueOf(uri));
        // The openFileChooser forms are not on WebChromeClient's public API, so they are found by
        // name and called with the callback first and nulls for the rest.
        for (Method legacy : chrome.getClass().getMethods()) {
            if (legacy.getName().equals("openFileChooser")) {
                Object[] args = new Object[legacy.getParameterCount()];
                args[0] = file;
                legacy.invoke(chrome, args);
                shadow.receiveResult(chooserForRequest1(shadow), Activity.RESULT_OK, picked);
                legacy.invoke(chrome, args);
                shadow.receiveResult(chooserForRequest1(shadow), Activity.RESULT_CANCELED, null);
            }
        }
        // Six entries mean three forms were found, each giving the picked Uri and then null.
        assertEquals(Arrays.asList("content://files/7", "null", "content://files/7", "null", "content://files/7", "null"), page);

        // no photo file can be made in Pictures (a folder that takes no files, even as root): the missing-credits error, and the chooser opens without the camera
        heard.clear();
        // Pictures is emptied and removed so it can be replaced by a link to /proc, where no photo
        // file can be created.
        File pictures = photo.getParentFile();
        for (File made : pictures.listFiles()) {
            made.delete();
        }
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        chrome.onShowFileChooser(web, files, null);
        // When no photo file can be made, the chooser still opens, with zero initial intents.
        assertEquals(0, chooserForRequest1(shadow).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertEquals(Arrays.asList("missing credits error"), heard);
    }

    @Test
    public void eachEventReachesItsListenerMethodAndClosingIsHeard() {
        ActivityController<MainActivity> controller = start("https://wall.example/offers", false);
        MainActivity activity = controller.get();
        heard.clear();

        // Each event name with its arguments reaches exactly one listener method, and the
        // arguments are passed as strings.
        activity.offerWallCallback("INIT_FAIL", "no app");
        activity.offerWallCallback("LOAD_FAIL", "no page");
        activity.offerWallCallback("OFFER_CLICKED", "5");
        // AD_CREDITED without amounts reports 0.0 credits and 0.0 total.
        activity.offerWallCallback("AD_CREDITED");
        activity.offerWallCallback("USER_CONVERSIONS", "[{\"offer_id\":5}]");
        // Conversions text that is not JSON does not throw; the listener gets the conversions
        // error with a fixed message instead.
        activity.offerWallCallback("USER_CONVERSIONS", "not json");
        activity.offerWallCallback("USER_CONVERSIONS_ERROR", "server down");
        activity.offerWallCallback("MCR_FILE_UPLOAD_ERROR");
        // Destroying the activity is heard as closed, last.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("init fail: no app", "load fail: no page", "clicked: 5", "credited: 0.0/0.0",
                "conversions: [{\"offer_id\":5}]", "conversions error: Error on Getting User Conversions. Please try again later.",
                "conversions error: server down", "missing credits error", "closed"), heard);

        // with no listener handed in, nothing is heard
        OfferWall.getInstance().setOfferWallListener(null);
        heard.clear();
        // With no listener, launch, events and destroy all run without anything recorded and
        // without throwing.
        ActivityController<MainActivity> unheard = start("https://wall.example/offers", false);
        unheard.get().offerWallCallback("LOAD_FAIL", "no page");
        unheard.pause().stop().destroy();
        assertEquals(Collections.emptyList(), heard);
    }

    /**
     * getNextStartedActivityForResult removes what it returns, so each call takes the next chooser
     * started; request code 1 is asserted every time.
     */
    private static Intent chooserForRequest1(ShadowActivity shadow) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    /**
     * A package name and activity name are enough for the shadow package manager to resolve the
     * registered intent to this app.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private static boolean override(WebViewClient client, WebView web, String url, boolean withRequest) {
        return withRequest ? client.shouldOverrideUrlLoading(web, request(url)) : client.shouldOverrideUrlLoading(web, url);
    }

    /**
     * Every field except the URL is fixed: a main-frame GET with a gesture, not a redirect, and no
     * headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
