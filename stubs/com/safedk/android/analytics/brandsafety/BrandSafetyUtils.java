// Stand-in for the ad brand-safety service, which is not served: ad clicks are not reported anywhere.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
