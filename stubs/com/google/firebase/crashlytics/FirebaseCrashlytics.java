// Stand-in for Firebase Crashlytics: nothing is sent; each call writes what it got to the log
// (tag "FirebaseCrashlytics").
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
	private static final String TAG = "FirebaseCrashlytics";
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	/**
	 * Needs no FirebaseApp here; the real getInstance throws without one.
	 */
	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setUserId(String userId) {
		Log.i(TAG, "setUserId: " + userId);
	}

	public void log(String message) {
		Log.i(TAG, "log: " + message);
	}

	public void recordException(Throwable throwable) {
		Log.e(TAG, "recordException", throwable);
	}
}
