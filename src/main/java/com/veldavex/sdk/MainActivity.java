/*
 * Hosts an offer-wall web page in a WebView and reports what happens to it to a listener taken
 * from OfferWall. onCreate reads the page URL, app id, secret key and user id from the launching
 * Intent, builds a tracking URL, loads the page, and installs a back-key listener, a WebViewClient
 * and a WebChromeClient. The WebViewClient hands non-web schemes and Play Store links to other
 * apps, and posts the tracking URL on a background thread when an offer-click URL passes through.
 * The WebChromeClient opens a file or camera chooser whose result comes back through
 * onActivityResult into whichever WebView callback is waiting. Every event goes through
 * offerWallCallback, which does nothing when no listener was set.
 */
package com.veldavex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    /**
     * Read once in onCreate; when it is null, every offerWallCallback call returns without doing
     * anything.
     */
    private OfferWallListener mOfferwallListener;
    /**
     * Pending multi-Uri callback from onShowFileChooser; onActivityResult must complete it and
     * clear it, or the WebView will not offer the chooser again.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending single-Uri callback set by the openFileChooser variants; onActivityResult gives it
     * only the first result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * "file:" plus the absolute path of the last camera temp file; onActivityResult uses it when
     * the result Intent carries no data.
     */
    private String mCameraPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ot_main_activity);

        // init OfferWall data
        mOfferwallListener = OfferWall.getInstance().getOfferWallListener();
        // Reported as soon as the listener is fetched, before any page has loaded.
        offerWallCallback("INIT_SUCCESS");

        // get widgets
        final WebView web_view = findViewById(R.id.ot_web_view);

        // apply settings
        web_view.setWebViewClient(new WebViewClient());
        // This plain client is replaced by the client set further down, so only the later one
        // handles navigation.
        final WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // get request url from bundle
        final Intent intent = getIntent();
        // The URL, the tracking ids and the is_http flag all come from extras the caller puts on
        // the Intent that starts this activity.
        String ot_url = intent.getStringExtra("ot_url");

        // create tracking URL
        final OfferWallRequest ot_request = OfferWallRequest.getInstance();
        String app_id = intent.getStringExtra("app_id");
        String secret_key = intent.getStringExtra("secret_key");
        String user_id = intent.getStringExtra("user_id");
        // Built once here; offer ids are appended to it later, so the result must end where an
        // offer id can follow directly.
        final String track_url = ot_request.buildTrackUrl(app_id, secret_key, user_id);

        // check if we need to make http
        boolean is_http = intent.getBooleanExtra("is_http", false);
        if (is_http) {
            ot_url = ot_url.replace("https://", "http://");
        }
        
        // load url and handle faults
        try {
            // loadUrl only starts loading, so OPENED below means the load was requested, not that
            // the page finished.
            web_view.loadUrl(ot_url);
            offerWallCallback("OPENED");
        } catch (Exception ex) {
            try {
                // Fallback when the WebView load throws: offer the same URL to an external viewer,
                // and report LOAD_FAIL only if that also fails.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ot_url));
                startTrackedActivity(this, i);
            } catch (Exception fallbackEx) {
                offerWallCallback("LOAD_FAIL", "Something went wrong. There was an issue with the connection, please try again later.");
            }
        }


        // manage the back button
        web_view.setOnKeyListener(new View.OnKeyListener() {
            // Consumes Back only while the WebView has history to go back through; otherwise
            // returning false lets the activity handle Back, which finishes it and leads to CLOSED
            // in onDestroy.
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                WebView webView = (WebView) v;

                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case android.view.KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });


        // manage url override
        web_view.setWebViewClient(new WebViewClient() {
            // Decides for the string-based shouldOverrideUrlLoading; true means the WebView must
            // not load the URL itself. Non-http(s) URLs are always claimed (true), http(s) URLs
            // only when they are Play Store links.
            public boolean shouldOverrideUrl(final WebView view, String url) {

                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {

                    if (url.startsWith("intent://")) {
                        try {
                            Intent targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            targetIntent.setComponent(null);
                            targetIntent.setSelector(null);

                            Intent existPackage = getPackageManager().getLaunchIntentForPackage(targetIntent.getPackage());

                            if (existPackage != null) {
                                // target app is installed
                                startTrackedActivity(MainActivity.this, targetIntent);
                            } else {
                                // open the market page to install the target app
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + targetIntent.getPackage()));
                                startTrackedActivity(MainActivity.this, marketIntent);
                            }
                            return true;

                        } catch (Exception e) {
                            // A parse or launch failure is reported, then control falls through to
                            // the generic ACTION_VIEW attempt below.
                            offerWallCallback("LOAD_FAIL", "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        }
                    }

                    try {
                        // Any other custom scheme (for example market: or tel:) goes to whatever
                        // app handles it; true is returned even when that fails, so the WebView
                        // never tries to load it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startTrackedContextActivity(view.getContext(), intent);
                        return true;
                    } catch (Exception ex) {
                        offerWallCallback("LOAD_FAIL", "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        return true;
                    }

                }


                // check if we clicked on offer
                if (url.contains("/click_track/api")) {
                    // For ".../click_track/api?offer_id=57" this gives "57", and "track_url57" is
                    // posted; the page is still loaded by the WebView afterwards because this
                    // branch does not return.
                    String offer_id = extract_offer_id(url);
                    try {
                        track_offer_click(ot_request, track_url + offer_id);
                        offerWallCallback("OFFER_CLICKED", offer_id);
                    } catch (Exception ignored) {
                    }
                }

                // open Play Store links outside the web view
                if (url.contains("play.google.com/store/apps/details")) {
                    // Play Store detail pages are opened by an outside app, since the WebView is
                    // not left to load them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startTrackedContextActivity(view.getContext(), intent);
                    return true;
                }
                return false;
            }


            // Same decisions as shouldOverrideUrl, taking the URL from a WebResourceRequest for
            // the request-based shouldOverrideUrlLoading.
            public boolean shouldOverrideRequest(WebView view, WebResourceRequest req) {
                String url = req.getUrl().toString();

                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {

                    if (url.startsWith("intent://")) {
                        try {
                            Intent targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            targetIntent.setComponent(null);
                            targetIntent.setSelector(null);

                            Intent existPackage = getPackageManager().getLaunchIntentForPackage(targetIntent.getPackage());

                            if (existPackage != null) {
                                // target app is installed
                                startTrackedActivity(MainActivity.this, targetIntent);
                            } else {
                                // open the market page to install the target app
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + targetIntent.getPackage()));
                                startTrackedActivity(MainActivity.this, marketIntent);
                            }
                            return true;

                        } catch (Exception e) {
                            offerWallCallback("LOAD_FAIL", "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        }
                    }

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startTrackedContextActivity(view.getContext(), intent);
                        return true;
                    } catch (Exception ex) {
                        offerWallCallback("LOAD_FAIL", "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        return true;
                    }
                }

                // check if we clicked on offer
                if (url.contains("/click_track/api")) {
                    String offer_id = extract_offer_id(url);
                    try {
                        track_offer_click(ot_request, track_url + offer_id);
                        offerWallCallback("OFFER_CLICKED", offer_id);
                    } catch (Exception ignored) {
                    }
                }

                // open Play Store links outside the web view
                if (url.contains("play.google.com/store/apps/details")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startTrackedContextActivity(view.getContext(), intent);
                    return true;
                }
                return false;
            }

            // logs the call and reports it as an ad click before starting the activity
            public void startTrackedContextActivity(Context context, Intent intent) {
                // Used for launches from the WebView's Context; a null Intent is ignored. Each
                // launch is reported through BrandSafetyUtils.detectAdClick before it starts.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                BrandSafetyUtils.detectAdClick(intent, "com.veldavex.sdk");
                context.startActivity(intent);
            }

            // logs the call and reports it as an ad click before starting the activity
            public void startTrackedActivity(MainActivity activity, Intent intent) {
                // Variant for launches on this activity from inside the client; it hides the
                // static method of the same name at the bottom of the class.
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/veldavex/sdk/MainActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                BrandSafetyUtils.detectAdClick(intent, "com.veldavex.sdk");
                activity.startActivity(intent);
            }

            // Each resource load is passed on to CreativeInfoManager after the default handling.
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view,url);
                CreativeInfoManager.onResourceLoaded("com.veldavex.sdk", view, url);
            }


            // Finished pages are reported to CreativeInfoManager after the default handling.
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view,url);
                CreativeInfoManager.onWebViewPageFinished("com.veldavex.sdk", view, url);
            }


            // The default response is computed first and passed to CreativeInfoManager, and
            // whatever it returns is what the WebView uses.
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return CreativeInfoManager.onWebViewResponseWithHeaders("com.veldavex.sdk", view, request,  super.shouldInterceptRequest(view, request));
            }


            // String-URL form of the interception above, with the same pass-through of the default
            // response.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return CreativeInfoManager.onWebViewResponse("com.veldavex.sdk", view, url,  super.shouldInterceptRequest(view, url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.d("VeldaVex|SafeDK: Execution> Lcom/veldavex/sdk/MainActivity$2;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z");
                // The decision is made first, then reported with its result, so
                // CreativeInfoManager sees what the WebView will actually do.
                boolean retVal = shouldOverrideRequest(view, request);
                CreativeInfoManager.onOverrideUrlLoadingWithHeaders("com.veldavex.sdk", view, request, retVal);
                return retVal;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("VeldaVex|SafeDK: Execution> Lcom/veldavex/sdk/MainActivity$2;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
                // Older string-based entry point; it shares its rules with the request-based one
                // through shouldOverrideUrl.
                boolean retVal = shouldOverrideUrl(view, url);
                CreativeInfoManager.onOverrideUrlLoading("com.veldavex.sdk", view, url, retVal);
                return retVal;
            }
        });

        // manage showing the file chooser
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                // A callback left from an earlier chooser is completed with null first, because
                // the WebView waits until each callback gets a value.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }

                mFilePathCallback = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is offered only if some activity can take pictures; if the
                // temp file cannot be made, the error is reported and the camera option is
                // dropped.
                if (takePictureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                    File photoFile = null;

                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        offerWallCallback("MCR_FILE_UPLOAD_ERROR");
                    }

                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                        // The camera app writes the photo into this file; because the result
                        // Intent may then have no data, onActivityResult falls back to
                        // mCameraPhotoPath.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");

                Intent[] intentArray;
                // The camera Intent goes in as an extra initial choice next to the any-type
                // content picker.
                if(takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 1 is the only code onActivityResult turns into results. Returning
                // true tells the WebView that this code now owns filePathCallback.
                startTrackedActivityForResult(MainActivity.this, chooserIntent, 1);

                return true;
            }


            // Single-Uri chooser: it stores the callback and opens an any-type content picker
            // under the same request code 1; it offers no camera option.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startTrackedActivityForResult(MainActivity.this, Intent.createChooser(i, "File Chooser"), 1);
            }


            public void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startTrackedActivityForResult(MainActivity.this, Intent.createChooser(i, "File Browser"), 1);
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startTrackedActivityForResult(MainActivity.this, Intent.createChooser(i, "File Chooser"), 1);
            }

            // logs the call and reports it as an ad click before starting the activity
            public void startTrackedActivityForResult(MainActivity activity, Intent intent, int requestCode) {
                // Logs the call, ignores a null Intent, reports the Intent as an ad click, then
                // starts it for a result.
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/veldavex/sdk/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                BrandSafetyUtils.detectAdClick(intent, "com.veldavex.sdk");
                activity.startActivityForResult(intent, requestCode);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results are built only for RESULT_OK with request code 1; any other case leaves results
        // null, and both pending callbacks still receive null so the WebView is not left waiting.
        super.onActivityResult(requestCode, resultCode, intent);

        Uri[] results = null;

        // Check that the response is a good one
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1) {
                // A null result Intent is read as a camera capture into the prepared file.
                // Otherwise the Intent's data string is the chosen item, and a null string yields
                // no result.
                if(intent == null) {
                    // If there is not data, then we may have taken a photo
                    if(mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if(dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }

        if(mUploadMessage != null) {
            // Single-Uri callbacks get the first (and only) Uri, or null when nothing was chosen.
            mUploadMessage.onReceiveValue(results == null ? null : results[0]);
            mUploadMessage = null;
        }
        if(mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent whenever the activity is destroyed, whether by Back, finish or a configuration
        // change.
        offerWallCallback("CLOSED");
    }

    private File createImageFile() throws IOException
    {
        // The prefix is "img_" plus a yyyyMMdd_HHmmss timestamp plus "_"; createTempFile adds a
        // unique part and ".jpg", so two calls in the same second still get different files in the
        // shared Pictures directory.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_"+timeStamp+"_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

    /**
     * Reads the offer_id query parameter and returns "" when it is missing or has a non-digit
     * character. So "...?offer_id=12" gives "12" and "...?offer_id=12a" gives "".
     */
    private String extract_offer_id(String url) {
        Uri uri = Uri.parse(url);
        String offer_id = uri.getQueryParameter("offer_id");
        if (offer_id == null || !TextUtils.isDigitsOnly(offer_id)) {
            return "";
        }
        return offer_id;
    }

    /**
     * Takes the first "/"-separated segment after "/click_track/track/": for
     * ".../click_track/track/42/x" it gives "42". The URL must contain that marker and a segment
     * after it.
     */
    private String old_extract_offer_id(String url) {
        // old function to extract offer id
        String searchString = "/click_track/track/";
        String substr = url.substring(url.indexOf(searchString) + searchString.length());
        StringTokenizer tokens = new StringTokenizer(substr, "/");
        String offer_id = tokens.nextToken();
        if (!TextUtils.isDigitsOnly(offer_id)) {
            return "";
        }
        return offer_id;
    }

    private void track_offer_click(OfferWallRequest ot_request, final String track_url) {
        try {
            // The POST runs on a new thread because network calls are not allowed on the main
            // thread; nothing waits for it, and its failures are swallowed.
            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {
                    try {
                        OfferWallRequest.callPostRequestURL(track_url);
                    }catch (Exception ignored){}
                }
            });

            thread.start();
        } catch (Exception ignored) {}
    }

    protected void offerWallCallback(String type) {
        // Shorthand for events that carry no message and no credit amounts.
        offerWallCallback(type, 0.0, 0.0,null);
    }

    protected void offerWallCallback(String type, String message) {
        offerWallCallback(type, 0.0, 0.0, message);
    }

    /**
     * Maps an exact, case-sensitive type string to one listener method; unknown types are ignored.
     * The credit arguments matter only for AD_CREDITED, and both overloads above pass 0.0.
     */
    private void offerWallCallback(String type, double credits, double total_credits, String message) {

        // check if not init
        if (mOfferwallListener == null) {
            return;
        }

        switch (type) {
            case "INIT_SUCCESS": {
                mOfferwallListener.onOfferWallInitSuccess();
                break;
            }
            case "INIT_FAIL": {
                mOfferwallListener.onOfferWallInitFail(message);
                break;
            }
            case "LOAD_FAIL": {
                mOfferwallListener.onOfferLoadFail(message);
                break;
            }
            case "OPENED": {
                mOfferwallListener.onOfferWallOpened();
                break;
            }
            case "OFFER_CLICKED": {
                mOfferwallListener.onOfferWallOfferClicked(message);
                break;
            }
            case "AD_CREDITED": {
                mOfferwallListener.onOfferWallCredited(credits, total_credits);
                break;
            }
            case "CLOSED": {
                mOfferwallListener.onOfferWallClosed();
                break;
            }
            case "USER_CONVERSIONS": {
                try {
                    // For USER_CONVERSIONS the message must be a JSON array text; if it cannot be
                    // parsed, the listener gets the credits-error callback instead.
                    JSONArray res = new JSONArray(message);
                    mOfferwallListener.onOfferWallGetUserCredits(res);
                } catch (Exception e) {
                    mOfferwallListener.onOfferWallGetUserCreditsError("Error on Getting User Conversions. Please try again later.");
                }
                break;
            }
            case "USER_CONVERSIONS_ERROR": {
                mOfferwallListener.onOfferWallGetUserCreditsError(message);
                break;
            }
            case "MCR_FILE_UPLOAD_ERROR": {
                // MCR_FILE_UPLOAD_ERROR is the type sent when the camera temp file cannot be
                // created.
                mOfferwallListener.onOfferWallMissingCreditsError();
                break;
            }
        }
    }

    // logs the call and reports it as an ad click before starting the activity
    public static void startTrackedActivity(MainActivity activity, Intent intent) {
        // Used from onCreate's load fallback: logs, ignores a null Intent, reports the Intent as
        // an ad click, then starts it on the given activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/veldavex/sdk/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.veldavex.sdk");
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch is reported to DetectTouchUtils before normal dispatch; the return value is
        // still the one from super.
        DetectTouchUtils.activityOnTouch("com.veldavex.sdk", me);
        return super.dispatchTouchEvent(me);
    }
}
