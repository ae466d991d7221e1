// Stand-in for the ad brand-safety service, which is not served: WebView events are not reported anywhere,
// and the response hooks hand back the response they are given.
package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class CreativeInfoManager {

    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
    }

    public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponse(String sdkPackage, WebView view, String url, WebResourceResponse response) {
        return response;
    }

    public static void onOverrideUrlLoadingWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, boolean overridden) {
    }

    public static void onOverrideUrlLoading(String sdkPackage, WebView view, String url, boolean overridden) {
    }
}
