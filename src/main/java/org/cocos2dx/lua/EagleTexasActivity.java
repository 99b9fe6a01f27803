/*
 * Main game activity that passes device events to Lua through LuaCallManager. Battery broadcasts
 * are received from onCreate until onDestroy, and accelerometer shakes only between onResume and
 * onPause. Permission answers arrive through onRequestPermissionsResult. On every resume the
 * activity hands itself to Cocos2dxActivityUtil so that queued tasks can run. It also publishes
 * itself through the static getContext for callers that have no Context.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.eagle.common.Cocos2dxActivityUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EagleTexasActivity extends Cocos2dxActivity implements SensorEventListener {
	/**
	 * A shake needs a total acceleration above twice gravity, about 19.6 m/s²; a phone at rest
	 * reads about 9.8.
	 */
	private static final float SHAKE_ACCELERATION = SensorManager.GRAVITY_EARTH * 2;
	private static final long SHAKE_INTERVAL = 1000;

	private static EagleTexasActivity sContext = null;
	/**
	 * Last battery percentage seen; it stays 0 until the first battery broadcast arrives.
	 */
	public static int bLevel = 0;

	private SensorManager sensorManager;
	/**
	 * Starts one interval in the past so the first shake is always reported: now minus -1000 is at
	 * least 1000.
	 */
	private long lastShakeTime = -SHAKE_INTERVAL;

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// The percentage is taken of scale, and multiplying first keeps integer precision:
			// level 30 of scale 60 gives 30*100/60 = 50. With both extras missing it gives
			// 0*100/100 = 0.
			bLevel = level * 100 / scale;
			LuaCallManager.callBatteryResult(bLevel);
		}
	};

	/**
	 * Set in onCreate and never cleared, so this returns null before the first onCreate.
	 */
	public static EagleTexasActivity getContext(){
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right away
		// as well as later changes.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// Registered on each resume and removed on pause, so shakes are seen only while the
			// activity is in front. A device with no accelerometer never reports a shake.
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
		// Runs any tasks queued while paused, on this thread, once the activity is marked resumed.
		Cocos2dxActivityUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		// Clears the resumed flag first, so from here on runOnResumed queues tasks instead of
		// running them.
		Cocos2dxActivityUtil.onPause();
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	//Lua的权限id对应的系统权限
	public int onRequirePermiss(int id){
		String permission;
		switch (id) {
		case 2:
			permission = Manifest.permission.POST_NOTIFICATIONS;
			break;
		case 7:
			permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			break;
		case 8:
			permission = Manifest.permission.READ_EXTERNAL_STORAGE;
			break;
		default:
			return -1;
		}
		// Returns 1 if the permission is already granted. Otherwise it asks Android, using the Lua
		// id as the request code, and returns -1; the real answer comes later through
		// onRequestPermissionsResult. For example, id 2 when not granted requests
		// POST_NOTIFICATIONS with code 2. Unknown ids return -1 and make no request.
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return 1;
		}
		requestPermissions(new String[]{permission}, id);
		return -1;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is read and the request code is not checked. An empty result
		// counts as denied.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		LuaCallManager.callPermissionResult(granted ? 1 : -1);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		long now = SystemClock.elapsedRealtime();
		// Uses the magnitude of the acceleration vector. For example, (25, 5, 9.8) gives about
		// 27.3, which is above 19.6. A second shake less than 1000 ms after the last reported one
		// is dropped.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION && now - lastShakeTime >= SHAKE_INTERVAL) {
			lastShakeTime = now;
			LuaCallManager.callshakeResult("1");
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
