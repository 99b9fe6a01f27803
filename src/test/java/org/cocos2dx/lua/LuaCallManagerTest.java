/*
 * Each test starts a fresh, resumed EagleTexasActivity and then drives LuaCallManager's static API
 * the way Lua does. Results are checked through Robolectric shadows and through the log lines
 * written by the bridge and Crashlytics classes; a Lua delivery shows up as "function <id> got
 * <value>". Some tests change SDK_INT by reflection, and it is put back to 35 after each test. The
 * udid tests use levels 28, 30 and 35 to cover the three storage rules.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVMRuntime;
import org.robolectric.util.ReflectionHelpers;

/** Calls LuaCallManager as the game's Lua scripts do, with EagleTexasActivity started by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LuaCallManagerTest {
	/**
	 * Kept so tests can pause and resume the activity.
	 */
	private ActivityController<EagleTexasActivity> controller;
	private EagleTexasActivity activity;

	@Before
	public void startActivity() {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("pushId", "push-42");
		// setup() leaves the activity resumed, with "pushId" on its launch intent.
		controller = Robolectric.buildActivity(EagleTexasActivity.class, launch).setup();
		activity = controller.get();
	}

	@After
	public void restoreSdkLevel() {
		// SDK_INT is a static field, so each test is returned to 35, the level the other tests
		// expect.
		setSdkLevel(35);
	}

	private static void setSdkLevel(int level) {
		// Writes Build.VERSION.SDK_INT by reflection; only code that reads the field afterwards
		// sees the new level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static File udidFile() {
		// The path where the udid file is expected; tests read it back to compare with what
		// setUdid stored.
		return new File(Environment.getExternalStorageDirectory(), ".System_13/.etoken.txt");
	}

	private static String preferencesUdid() {
		// Reads the NEW_UDID key directly rather than through getUdid, so a test can see what was
		// actually stored.
		return EagleTexasActivity.getContext().getSharedPreferences(LuaCallManager.STORE_NAME, Context.MODE_PRIVATE).getString("NEW_UDID", "");
	}

	/** Below API 29 the udid lives in preferences and in a hidden file on mounted external storage. */
	private void useExternalStorageAt(int level) {
		// Mounts storage and grants the write permission, since the udid is stored only when both
		// hold.
		setSdkLevel(level);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static void sendAcceleration(SensorManager sensorManager, Sensor accelerometer, float[] values) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		// Events go straight to the listeners. Idling the main looper then runs anything the
		// callback posted, before the assertions read the logs.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void permissionAnswerReachesLuaOnceResumed() {
		// Registers Lua function 11 for permission answers, so they show up in the log as
		// "function 11 got <n>".
		LuaCallManager.setPermissionCall(11);
		assertEquals(1, LuaCallManager.requirePermission(7));
		// Id 2 (POST_NOTIFICATIONS) is not granted, so it is requested and returns -1. The request
		// code is the Lua id itself.
		assertEquals(-1, LuaCallManager.requirePermission(2));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		// The result is delivered while paused; the log line appears only after resume runs the
		// queued call.
		controller.pause();
		activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.POST_NOTIFICATIONS},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertFalse(logs("Cocos2dxLuaJavaBridge").contains("function 11 got 1"));
		controller.resume();
		assertTrue(logs("Cocos2dxLuaJavaBridge").contains("function 11 got 1"));

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// Once the permission is granted, the same id answers 1.
		assertEquals(1, LuaCallManager.requirePermission(2));
	}

	@Test
	public void batteryChangeReachesLuaAndGetBatteryLevel() {
		LuaCallManager.setBatteryCallbackId(12);
		// Level 30 of scale 60 gives 30*100/60 = 50.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		// Delivers the broadcast to the receiver registered in onCreate.
		ShadowLooper.idleMainLooper();
		assertEquals(50, LuaCallManager.getBatteryLevel());
		assertTrue(logs("Cocos2dxLuaJavaBridge").contains("function 12 got 50"));
	}

	@Test
	public void shakeReachesLuaOnlyWhileOpenAndOnceASecond() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added while paused, so the resume that follows finds it and registers the
		// listener.
		controller.pause();
		shadowOf(sensorManager).addSensor(accelerometer);
		controller.resume();
		LuaCallManager.setShakeCall(13);
		// Magnitude sqrt(25² + 5² + 9.8²) ≈ 27.3, above the 19.6 threshold.
		float[] shake = {25f, 5f, 9.8f};

		LuaCallManager.closeShake();
		sendAcceleration(sensorManager, accelerometer, shake);
		// The shake sent while closed still set lastShakeTime in the activity, so the clock is
		// moved on 1 s to let the next shake pass the interval check.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		LuaCallManager.openShake();
		// At rest the magnitude is 9.8, below the threshold, so nothing is sent.
		sendAcceleration(sensorManager, accelerometer, new float[]{0f, 0f, 9.8f});
		assertEquals(0, Collections.frequency(logs("Cocos2dxLuaJavaBridge"), "function 13 got 1"));

		sendAcceleration(sensorManager, accelerometer, shake);
		// Sent at the same clock time as the previous shake, so it falls inside the 1000 ms
		// interval and is dropped; the count stays 1.
		sendAcceleration(sensorManager, accelerometer, shake);
		assertEquals(1, Collections.frequency(logs("Cocos2dxLuaJavaBridge"), "function 13 got 1"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After another second the gap is 1000 ms, which passes the >= check, so the count becomes
		// 2.
		sendAcceleration(sensorManager, accelerometer, shake);
		LuaCallManager.closeShake();
		assertEquals(2, Collections.frequency(logs("Cocos2dxLuaJavaBridge"), "function 13 got 1"));
	}

	@Test
	public void pushIdComesFromTheLaunchIntentUntilCleaned() throws Exception {
		assertEquals("push-42", LuaCallManager.getGcmPushId());
		LuaCallManager.cleanGcmPushId();
		// Cleaning gives "0", not an empty string.
		assertEquals("0", LuaCallManager.getGcmPushId());
	}

	@Test
	public void emulatorChecksTellThisDeviceFromAnEmulator() {
		// Robolectric's default Build values count as a real device for both checks.
		assertEquals(0, LuaCallManager.checkSimulator());
		assertFalse(LuaCallManager.isFeatures());

		// The hardware name "ranchu" alone changes checkSimulator to 1.
		ShadowBuild.setHardware("ranchu");
		assertEquals(1, LuaCallManager.checkSimulator());
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AE3A/1:userdebug/dev-keys");
		assertTrue(LuaCallManager.isFeatures());
	}

	@Test
	public void isFeaturesNeedsBothBrandAndDeviceGeneric() {
		// A "generic" brand is not enough; it also needs a device whose name starts with
		// "generic".
		ShadowBuild.setBrand("generic");
		assertFalse(LuaCallManager.isFeatures());
		ShadowBuild.setDevice("generic_x86");
		assertTrue(LuaCallManager.isFeatures());
	}

	@Test
	public void deviceAndAppFactsComeFromBuildAndManifest() throws Exception {
		assertEquals(Build.BRAND, LuaCallManager.getDeviceBrand());
		assertEquals(Build.MODEL, LuaCallManager.getDeviceModel());
		assertEquals(Build.VERSION.RELEASE, LuaCallManager.getSystemVersion());
		// The version name and code come from the test manifest, and the code is returned as a
		// string.
		assertEquals("1.0", LuaCallManager.getVersion());
		assertEquals("1", LuaCallManager.getVersionCode());
		assertEquals(Environment.getExternalStorageDirectory().toString(), LuaCallManager.getStoreageDirectory());
		// Gives 64 on a 64-bit runtime and 0, not 32, otherwise.
		ShadowVMRuntime.setIs64Bit(true);
		assertEquals(64, LuaCallManager.getSystemByte());
		ShadowVMRuntime.setIs64Bit(false);
		assertEquals(0, LuaCallManager.getSystemByte());
	}

	@Test
	public void advertisingIdArrivesFromTheBackgroundLookup() throws Exception {
		LuaCallManager.runAdvertisingId();
		// The id arrives from a background lookup, so this polls for up to 5 s.
		long deadline = System.currentTimeMillis() + 5000;
		while (LuaCallManager.getAdvertisingId().isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		// UUID.fromString throws on an empty or malformed string, so this checks the format, not
		// only that a value exists.
		assertNotNull(UUID.fromString(LuaCallManager.getAdvertisingId()));
	}

	@Test
	public void drmUdidIsTheStableSha256OfTheDeviceId() {
		String drmId = LuaCallManager.getDrmUdid();
		// 64 uppercase hex digits, the size of a 32-byte digest. The value is passed as the
		// message so a failure shows it.
		assertTrue(drmId, drmId.matches("[0-9A-F]{64}"));
		// The same value on a second call shows the id is stable within a run.
		assertEquals(drmId, LuaCallManager.getDrmUdid());
	}

	@Test
	public void udidIsSkippedFromApi33() {
		// At the default level 35, setUdid stores nothing and getUdid returns an empty string.
		LuaCallManager.setUdid("udid-35");
		assertEquals("", LuaCallManager.getUdid());
		assertEquals("", preferencesUdid());
	}

	@Test
	public void udidIsKeptInPreferencesAndFileBelowApi29() throws Exception {
		useExternalStorageAt(28);
		LuaCallManager.setUdid("udid-28");
		assertEquals("udid-28", LuaCallManager.getUdid());
		// Below API 29 the value is also written to the file on external storage.
		assertEquals("udid-28", Files.readString(udidFile().toPath()));
	}

	@Test
	public void udidRulePreferencesWinAndFileOnlyValueIsCopied() throws Exception {
		useExternalStorageAt(28);
		LuaCallManager.setUdid("from-preferences");
		// With different values in preferences and the file, preferences win and the file is
		// overwritten with their value.
		Files.writeString(udidFile().toPath(), "from-file");
		assertEquals("from-preferences", LuaCallManager.getUdid());
		assertEquals("from-preferences", Files.readString(udidFile().toPath()));

		// With preferences empty, the file's value is returned and copied back into preferences.
		activity.getSharedPreferences(LuaCallManager.STORE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		Files.writeString(udidFile().toPath(), "from-file");
		assertEquals("from-file", LuaCallManager.getUdid());
		assertEquals("from-file", preferencesUdid());
	}

	@Test
	public void udidUsesPreferencesOnlyFromApi29() {
		useExternalStorageAt(30);
		LuaCallManager.setUdid("udid-30");
		assertEquals("udid-30", LuaCallManager.getUdid());
		// From API 29 no file is created, even with storage mounted and permission granted.
		assertFalse(udidFile().exists());
	}

	@Test
	public void udidNeedsTheStoragePermissionBelowApi33() {
		// Level 30 without the storage setup: there is no write permission, so nothing is stored
		// and permission id 7 is requested.
		setSdkLevel(30);
		LuaCallManager.setUdid("udid-denied");
		assertEquals("", LuaCallManager.getUdid());
		assertEquals("", preferencesUdid());
		assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void pasteboardIsSetAfterItsDelay() {
		LuaCallManager.setPasteboard("table 7");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is not set at once; it appears after the main looper has idled 50 ms and run
		// the delayed task.
		assertFalse(clipboard.hasPrimaryClip());
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals("table 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void localShareStartsAChooserWithTheText() {
		LuaCallManager.showLocalShare("join my table");
		// The chooser wraps an ACTION_SEND intent that carries the text as EXTRA_TEXT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("join my table", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void crashReportCallsReachCrashlytics() {
		LuaCallManager.setFirebaseUserId("user-9");
		LuaCallManager.setFirebaseMessage("entered lobby");
		LuaCallManager.recordException("lua error: nil value");
		// The calls are logged in order, so items 0 to 2 match the three calls. recordException
		// received a Throwable carrying the Lua message.
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FirebaseCrashlytics");
		assertEquals("setUserId: user-9", items.get(0).msg);
		assertEquals("log: entered lobby", items.get(1).msg);
		assertEquals("lua error: nil value", items.get(2).throwable.getMessage());
	}

	@Test
	public void settingsPageOpensThisAppsDetails() {
		LuaCallManager.goIntentSetting();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// A package: URI naming this app's package from the test manifest.
		assertEquals("package:org.cocos2dx.lua", intent.getDataString());
	}
}
