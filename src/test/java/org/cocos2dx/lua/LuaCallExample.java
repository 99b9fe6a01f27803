/*
 * Launches EagleTexasActivity once under Robolectric and prints what the LuaCallManager getters
 * answer. It makes no assertions and serves as a runnable example of the Lua-side call sequence.
 */
package org.cocos2dx.lua;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android starts EagleTexasActivity with a push id on its intent, then the Lua side
 * makes a short run of calls. Run it with: mvn -B test -Dtest=LuaCallExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaCallExample {
	@Test
	public void run() throws Exception {
		// Sends log output to stdout so the bridge and Crashlytics log lines appear next to the
		// prints.
		ShadowLog.stream = System.out;
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("pushId", "push-1001");
		// setup() drives create, start and resume, so getContext is set and the activity is
		// resumed before any LuaCallManager call.
		Robolectric.buildActivity(EagleTexasActivity.class, launch).setup();

		System.out.println("getDeviceBrand: " + LuaCallManager.getDeviceBrand());
		System.out.println("getDeviceModel: " + LuaCallManager.getDeviceModel());
		System.out.println("getSystemVersion: " + LuaCallManager.getSystemVersion());
		System.out.println("getSystemByte: " + LuaCallManager.getSystemByte());
		System.out.println("getVersion: " + LuaCallManager.getVersion());
		System.out.println("getVersionCode: " + LuaCallManager.getVersionCode());
		System.out.println("getGcmPushId: " + LuaCallManager.getGcmPushId());
		LuaCallManager.setUdid("udid-example");
		// API 35 here: from 33 on the udid is skipped, so getUdid answers ""
		System.out.println("getUdid: \"" + LuaCallManager.getUdid() + "\"");
		LuaCallManager.runAdvertisingId();
		// The advertising id is filled in by a background lookup. This polls up to 100 × 20 ms = 2
		// s, then prints whatever is there, which may still be empty.
		for (int i = 0; i < 100 && LuaCallManager.getAdvertisingId().isEmpty(); i++) {
			Thread.sleep(20);
		}
		System.out.println("getAdvertisingId: " + LuaCallManager.getAdvertisingId());
	}
}
