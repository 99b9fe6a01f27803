// Stand-in for SafeDK's brand-safety hook: there are no ads here, so it only logs the intent.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
	public static void detectAdClick(Intent intent, String packageName) {
		Log.d("SafeDK", "detectAdClick: " + intent + " from " + packageName);
	}
}
