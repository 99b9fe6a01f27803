/*
 * Static entry points that Lua calls through the Cocos2d-x bridge: they report device and app
 * facts, run OS actions such as sharing, clipboard and settings, forward text to Crashlytics, and
 * keep a persistent device id. Java-to-Lua callbacks use stored Lua function handles, one per
 * channel for permission, shake and battery. Each setter releases the previous handle before
 * storing the new one. Each result waits for the activity to resume and then hops to the GL thread
 * before calling Lua. The id is mirrored between private SharedPreferences and a hidden file on
 * external storage; the file is skipped from Android 10 and the whole id path from Android 13. The
 * advertising id is fetched in the background by runAdvertisingId and only read later by
 * getAdvertisingId.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.eagle.common.Cocos2dxActivityUtil;
import com.eagle.util.FileUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.Cocos2DFilesBridge;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaCallManager {
	private static final String TAG = LuaCallManager.class.getSimpleName();
	/**
	 * Key of the id inside the STORE_NAME preferences file.
	 */
	private static final String STORE_UDID = "NEW_UDID";
	private static final String STORE_JOID = "JOID";
	/**
	 * Preferences file name used by getUdid and setUdid.
	 */
	public static final String STORE_NAME = "STORE_NAME";
	private static final String Empty_Mac = "00:00:00:00:00:00";
	private static final String Miui_Mac = "02:00:00:00:00:00";
	
	/**
	 * File name placed under the .System_13 directory of the FileUtil.getSDPath base; the leading
	 * dot marks it hidden on Unix-like file systems.
	 */
	private static final String udidPath = ".etoken.txt";
	private static final String joidPath = ".mtoken.txt";
	
	
	/**
	 * Written on a background thread by runAdvertisingId; stays empty until that fetch succeeds.
	 */
	private static String advertisingId = "";
	private boolean isAdvertising = false;
	
	/**
	 * Lua function handles where -1 means none registered; a handle stays held until the matching
	 * setter replaces it.
	 */
	private static int batteryCallbackId = -1;
	private static int galleryCallbackId = -1;
	private static int permisstionCallbackId = -1;
	private static int shakeCallbackId = -1;
	/**
	 * Gate for shake delivery: 1 after openShake, 0 after closeShake.
	 */
	private static int isOpenShake = 0;


	//需要某个权限
	public static int requirePermission(int permisstionId){
		// Ids 7 and 8 count as granted (1) on Android 13 and later, and id 2 below Android 13,
		// without asking; every other case goes to the activity's onRequirePermiss and its result
		// is passed through. For example, id 7 on API 33 returns 1 at once, while id 7 on API 30
		// asks the activity. getUdid and setUdid treat -1 as refused.
		if((permisstionId == 7) || (permisstionId == 8)){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
				return 1;
			}
		}
		else if(permisstionId == 2){
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
				return 1;
			}
		}

		return EagleTexasActivity.getContext().onRequirePermiss(permisstionId);
	}

	/**
	 * Frees the earlier Lua function reference before storing the new one; passing -1 leaves the
	 * channel empty.
	 */
	public static void setPermissionCall(int callbackId){
		if( permisstionCallbackId != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(permisstionCallbackId);
			permisstionCallbackId = -1;
		}
		permisstionCallbackId = callbackId;
	}

	/**
	 * Waits for the activity to resume, then calls Lua on the GL thread with the code as a decimal
	 * string, e.g. 1 becomes "1". The handle is read when the GL task runs, not when this is
	 * called.
	 */
	public static void callPermissionResult(int code){
		Cocos2dxActivityUtil.runOnResumed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(permisstionCallbackId, String.valueOf(code));
						}
					});
			}
		});
	}


	/**
	 * Same replace-and-release rule as setPermissionCall, for the shake channel.
	 */
	public static void setShakeCall(int callbackId){
		if( shakeCallbackId != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(shakeCallbackId);
			shakeCallbackId = -1;
		}
		shakeCallbackId = callbackId;
	}

	public static void openShake(){
		isOpenShake = 1;
	}

	public static void closeShake(){
		isOpenShake = 0;
	}


	/**
	 * Events are dropped, not queued, when no handle is set or shaking is closed; the handle is
	 * read again later on the GL thread.
	 */
	public static void callshakeResult(final String result){
		if( shakeCallbackId == -1 ){
			return;
		}

		if( isOpenShake == 0 ){
			return;
		}

		Cocos2dxActivityUtil.runOnResumed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shakeCallbackId, result);
						}
					});
			}
		});
	}



	/**
	 * Same replace-and-release rule as the other setters, for battery updates.
	 */
	public static void setBatteryCallbackId(int callbackId){
		if( batteryCallbackId != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(batteryCallbackId);
			batteryCallbackId = -1;
		}
		batteryCallbackId = callbackId;
	}



	/**
	 * Sends the level as a decimal string, e.g. 85 becomes "85"; dropped when no handle is
	 * registered.
	 */
	public static void callBatteryResult(final int bLevel){
		if( batteryCallbackId == -1 ){
			return;
		}

		Cocos2dxActivityUtil.runOnResumed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(batteryCallbackId, String.valueOf(bLevel));
						}
					});
			}
		});
	}

	/**
	 * Reads the static EagleTexasActivity.bLevel as it stands; no new reading is taken here.
	 */
	public static int getBatteryLevel(){
		return EagleTexasActivity.bLevel;
	}
	


	/**
	 * Maps the virtual-environment check to an int for Lua: 1 when it reports true, else 0.
	 */
	public static int checkSimulator(){
		if(CheckVirtualFunc.isRunInVirtual()){
			Log.d(TAG, "isRunInVirtual");
			return 1;
		}
		return 0;
	}
	
	/**
	 * Constant true, whatever the hardware.
	 */
	public static Boolean notHasBlueTooth(){
		return true;
	}
	
	/**
	 * Constant false, whatever the hardware.
	 */
	public static Boolean notHasLightSensorManager(){
		return false;
	}
	
	 /**
	  * Returns 64 only when the runtime reports a 64-bit process; below Lollipop, on any
	  * reflection failure or on any thrown error the result is 0, and 32 is never returned.
	  */
	 public static int getSystemByte(){
	 	try {
	         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	             return 0;
	         }
	  
	         // VMRuntime is outside the public SDK, so it is reached by reflection; a missing
	         // class or method throws, and the catch turns that into 0.
	         Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
	         if (null == vmRuntimeClass) {
	             return 0;
	         }
	  
	         Method getRuntime = vmRuntimeClass.getDeclaredMethod("getRuntime");
	         if (null == getRuntime) {
	             return 0;
	         }
	  
	         // getRuntime is static and is invoked with a null receiver; is64Bit is then invoked
	         // on the returned instance.
	         Object vmRuntime = getRuntime.invoke(null);
	         if (null == vmRuntime) {
	             return 0;
	         }
	  
	         Method is64Bit = vmRuntimeClass.getDeclaredMethod("is64Bit");
	         if (null == is64Bit) {
	             return 0;
	         }
	  
	         Object result = is64Bit.invoke(vmRuntime);
	         if ((result instanceof Boolean) && ((Boolean) result)) {
	             return 64;
	         }
	  
	         return 0;
	     } catch (Throwable e) {
	         e.printStackTrace();
	     }
	     return 0;
	 }
	 

	public static Boolean isFeatures() {
		// True when any build-string heuristic matches, e.g. a FINGERPRINT starting with generic,
		// or BRAND and DEVICE both starting with generic. Only the FINGERPRINT tests lower-case
		// the value, so the MODEL and MANUFACTURER tests are case-sensitive.
		return Build.FINGERPRINT.startsWith("generic")
						|| Build.FINGERPRINT.toLowerCase().contains("vbox")
						|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
						|| Build.MODEL.contains("google_sdk")
						|| Build.MODEL.contains("Emulator")
						|| Build.MODEL.contains("Android SDK built for x86")
						|| Build.MANUFACTURER.contains("Genymotion")
						|| (Build.BRAND.startsWith("generic")
						&& Build.DEVICE.startsWith("generic"))
						 || "google_sdk".equals(Build.PRODUCT);
	}


	public static String getDeviceBrand(){
	 	return Build.BRAND;
	}
	
	public static String getDeviceModel(){
	 	return Build.MODEL;
	}

	public static String getVersion() throws Exception //获取版本号
	{
		// Reads versionName from PackageManager for this package; a lookup failure propagates
		// through the throws clause.
		return EagleTexasActivity.getContext().getPackageManager().
			getPackageInfo(EagleTexasActivity.getContext().getPackageName(), 0).versionName;
	}
	
	public static String getSystemVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getVersionCode() throws Exception //获取版本号code
	{
		// versionCode is an int and comes back as its decimal string, e.g. 120 becomes "120".
		return String.valueOf(EagleTexasActivity.getContext().getPackageManager().getPackageInfo(EagleTexasActivity.getContext().getPackageName(), 0).versionCode);
	}

	public static String getGcmPushId() throws Exception
	{
		// Scans the launch intent's extras for the key pushId and returns its string form. Every
		// extra is logged on the way. With no context, no extras or no such key the result is "0".
		String result = null;
		Bundle bundle = null;
		EagleTexasActivity context = EagleTexasActivity.getContext();
		if( context != null )
		{
			Intent intent = context.getIntent();
			bundle = intent.getExtras();
			
			if( bundle != null )
			{
				for(String key : bundle.keySet())
				{
					Object value = bundle.get(key);
					Log.d(TAG, "key="+key+", value=" + value);
					if( key.equals("pushId"))
					{
						result = value.toString();
					}
				}
			}
		}
		
		Log.d(TAG, "getGcmPushId, pushId:"+result);
		return result!=null?result:"0";
	}

	/**
	 * Overwrites the pushId extra with the int 0 instead of removing it, so a later getGcmPushId
	 * gets "0" through toString.
	 */
	public static void cleanGcmPushId()
	{
		Log.d(TAG, "cleanGcmPushId");
		EagleTexasActivity context = EagleTexasActivity.getContext();
		if( context != null )
		{
			Intent intent = context.getIntent();
			if( intent != null )
				intent.putExtra("pushId", 0);
		}
	}

	public static String getStoreageDirectory()
	{
		String filePath = Environment.getExternalStorageDirectory().toString();
		return filePath;
	}
	
	/**
	 * Ends the whole process at once with status 0; activities are not finished first.
	 */
	public static void exitApp()
	{	
		System.exit(0);
	}

	//获取广告标识
	public static String getAdvertisingId(){
		// Returns whatever the background fetch has stored so far, so runAdvertisingId must run
		// first.
		Log.w(TAG, "getAdvertisingId, advertisingId="+advertisingId);
		return advertisingId;
	}

	/**
	 * The fetch starts only when Google Play services report SUCCESS; otherwise advertisingId
	 * keeps its value. AdvertisingIdClient blocks and may not run on the main thread, hence the
	 * background task.
	 */
	public static void runAdvertisingId(){
		Context ctx = EagleTexasActivity.getContext().getApplicationContext();
		if (ctx != null) {
			int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
	        if (isAvailable == ConnectionResult.SUCCESS) {
	        	Cocos2dxActivityUtil.runOnBGThread(new Runnable(){

					@Override
					public void run() {
						// The context is looked up again inside the task instead of being captured
						// from the outer scope.
						Context ctx = EagleTexasActivity.getContext().getApplicationContext();
						
						if (ctx != null) {
							try {
								Info adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(ctx);
								advertisingId = adInfo.getId();
								Log.d(TAG, "runAdvertisingId------, id="+advertisingId);
							} catch (Exception e) {
								// Failures are only logged, and advertisingId keeps its earlier
								// value.
								Log.e(TAG, e.getMessage(), e);
							}
						}
					}
					
				});
	        }
		}
	}

	//获取drm分配的设备ID
	public static String getDrmUdid()
	{
		// Opens MediaDrm for a fixed scheme UUID, reads its deviceUniqueId bytes and returns their
		// SHA-256 as 64 upper-case hex characters. An unsupported scheme yields an empty string.
		String drmId = "";
		MediaDrm mediaDrm = null;
		try {
			UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
			mediaDrm = new MediaDrm(uuid);
			byte[] id = mediaDrm.getPropertyByteArray("deviceUniqueId");
			drmId = digestToHex(id, "SHA-256");
			Log.w(TAG, "getDrmUdid, drmId="+drmId);
		} catch (UnsupportedSchemeException e) {
			e.printStackTrace();
			Log.w(TAG, "getDrmUdid, drmId is null");
		}finally{
			 // From Android P, close takes the place of release; the finally block frees the
			 // native DRM object even after an exception.
			 if (mediaDrm != null) {
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				        mediaDrm.close();
				    } else {
				        mediaDrm.release();
				    }
			 }
		}
		
		return drmId;
	}
	
	/**
	 * Formats each digest byte as two upper-case hex digits; %02X treats a negative byte as
	 * unsigned, so (byte)-1 gives FF. An unknown algorithm yields an empty string.
	 */
	private static String digestToHex(byte[] data, String algorithm) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
		    messageDigest.update(data);
		    byte[] digest = messageDigest.digest();
		    StringBuilder sb = new StringBuilder();
		    for (byte b : digest) {
		        sb.append(String.format("%02X", b));
		    }
		    return sb.toString();
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		    return "";
		}
	}
	
	/**
	 * Constant empty string; no hardware id is read.
	 */
	public static String getDeviceId(){
		return "";
	}
	
	/**
	 * Constant empty string; no MAC address is read.
	 */
	public static String getMacAddress(){
		return "";
	}
	
	//还原udid
	public static String getUdid()
	{
		//13及以上跳过udid
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return "";
		}
		
		//6.0以上申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// A refusal (-1) yields an empty id; any other result, including the 1 given without
			// asking, continues.
			int res = requirePermission(7);
			Log.d(TAG, "getUdid, code="+res);
			if (res == -1) {
				return "";
			}
		}
		
		String udid = "";
		
		//文件中读
		String outUdid = readStoreData(udidPath);
		Log.d(TAG, "getUdid, udid, outUdid="+outUdid);
		
		// Reconciles the two copies. When the preferences hold a value, it wins and the file is
		// rewritten if it is empty or differs. When only the file holds one, its value is copied
		// into the preferences, and with neither set the result is empty. For example, preferences
		// A and file B return A and rewrite the file to A.
		Context ctx = EagleTexasActivity.getContext().getApplicationContext();
		if( ctx != null )
		{
			//自有sp中获取
			SharedPreferences preferences = ctx.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
			String preUdid = preferences.getString(STORE_UDID, "");
			Log.d(TAG, "getUdid, udid, preUdid="+preUdid);
			if( !"".equals(preUdid) && !TextUtils.isEmpty(preUdid) )
			{
				//不等更新
				if( !"".equals(outUdid) && !TextUtils.isEmpty(outUdid) )
				{
					if( !preUdid.equals(outUdid) )
					{
						writeStoreData(preUdid, udidPath);
					}
				}
				//文件中无值，更新
				else
				{
					writeStoreData(preUdid, udidPath);
				}
				//sp有值时，以sp中的值为准
				udid = preUdid;
			}
			else
			{
				if( !"".equals(outUdid) && !TextUtils.isEmpty(outUdid) )
				{
					//sp无值，文件有值，取文件中的值，并且更新sp
					udid = outUdid;
					
					Editor editor = preferences.edit();
					editor.putString(STORE_UDID, udid);
					// commit writes synchronously, so the copied value is saved before the method
					// returns.
					editor.commit();
				}
				else
				{
					//两个都无值，返回空
					udid = "";
				}				
			}
		}
		//ctx is nil的时候走的取值流程
		else
		{
			if( "".equals(outUdid) || TextUtils.isEmpty(outUdid) )
			{
				udid = "";
			}
			else 
			{
				udid = outUdid;	
			}
		}
		
		
		return udid != null?udid:"";
	}
	
	//安卓10无法兼容，10以后暂以sp存储为准
	public static void setUdid(String udid)
	{
		//13及以上跳过udid
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return;
		}
		
		Log.d(TAG, "setUdid, udid:"+udid);
		
		//6.0以上申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Same gate as getUdid: a refusal (-1) drops the write silently.
			int res = requirePermission(7);
			if (res == -1) {
				return ;
			}
		}
		 
		//现在存储在文件和shareference
		if( !"".equals(udid) && !TextUtils.isEmpty(udid) )
		{
			// Empty or null input is ignored, so setUdid cannot clear a stored id. The preferences
			// copy is written whenever a context exists; the file write does nothing from Android
			// 10 because writeStoreData returns early.
			Context ctx = EagleTexasActivity.getContext().getApplicationContext();
			if( ctx != null )
			{
				SharedPreferences preferences = ctx.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString(STORE_UDID, udid);
				editor.commit();
			}
			//写入udid文件（10以后不写入）
			writeStoreData(udid, udidPath);
		}
	}
	
	/**
	 * Returns only the first line of the file. The result is empty on Android 10 and later, with
	 * no base path, with a missing file or after a read error. readLine gives null for an empty
	 * file, and callers treat that as empty through TextUtils.isEmpty.
	 */
	private static String readStoreData(String uuidPath)
	{
		String udid = "";
		//10以后无法读取数据
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		}
		FileUtil fileUtil = new FileUtil();
		String basePath = fileUtil.getSDPath();
		if (!"".equals(basePath) && !TextUtils.isEmpty(basePath)) {
			// The path is plain concatenation, so basePath must already end with a separator for
			// .System_13 to sit inside it.
			File storeFile = new File(basePath+".System_13/"+uuidPath);
			Log.d(TAG, "readStoreData, basePath:"+basePath);
			if (storeFile.exists()) {
				try (FileInputStream fileInputStream = new FileInputStream(storeFile);
		            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream))) {
		            udid = bufferedReader.readLine();
		            Log.d(TAG, "readStoreData, udid, fileName="+uuidPath+", udid="+udid);
		        } catch (Exception e) {
		        	Log.e(TAG, e.getMessage(), e);
		        }
			}
		} else {
			Log.d(TAG, "readStoreData, udid, basePath is nil");
		}
		return udid;
	}

	/**
	 * Creates the hidden directory and file when absent, then writes the id bytes in the platform
	 * default charset with no trailing newline, which readStoreData's readLine reads back whole.
	 * Every failure is logged and swallowed.
	 */
	private static void writeStoreData(String udid, String uuidPath)
	{
		//10以后不写入文件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return;
		}
		FileUtil fileUtil = new FileUtil();
		String basePath = fileUtil.getSDPath();
		if (!"".equals(basePath) && !TextUtils.isEmpty(basePath)) {
			File storeDir = new File(basePath+".System_13/");
	        if (!storeDir.exists()) {
	            Log.d(TAG, "writeStoreData, udid, file1 is not");
	            storeDir.mkdirs();
	        }
			File storeFile = new File(basePath+".System_13/"+uuidPath);
	        if (!storeFile.exists()) {
	            Log.d(TAG, "writeStoreData, udid, file is not");
	            try {
	                storeFile.createNewFile();
	            } catch (Exception e) {
	            	Log.e(TAG, e.getMessage(), e);
	            }
	        }
			// try-with-resources closes the stream even when the write fails.
			try (FileOutputStream fileOutputStream = Cocos2DFilesBridge.fileOutputStreamCtor(storeFile)) {
				Log.d(TAG, "writeStoreData, fileName="+uuidPath+", udid="+udid);
				fileOutputStream.write(udid.getBytes());
	        } catch (Exception e) {
	        	Log.e(TAG, e.getMessage(), e);
	        }
		} else {
			Log.e(TAG, "writeStoreData, udid, basePath is nil");
		}
	}

	public static void setPasteboard( final String str)
	{
		Log.d(TAG, "setPasteboard, str="+str);
		// Posts the clipboard write to the UI thread after a 50 ms delay; the clip label is always
		// Label.
		Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
			@Override
			public void run() {
				Context context = EagleTexasActivity.getContext().getApplicationContext();
				if (context != null) {
					ClipboardManager clipboardManager = 
							(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			        ClipData clip = ClipData.newPlainText("Label", str);
			        clipboardManager.setPrimaryClip(clip);
				}
			}
		}, 50);

	}

	public static void showLocalShare(final String content)
	{
		// Plain-text ACTION_SEND with the content in EXTRA_TEXT; the chooser title is share.
		Intent shareIntent = new Intent();
	    shareIntent.setAction(Intent.ACTION_SEND);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
	    shareIntent.setType("text/plain");
	    //设置分享列表的标题，并且每次都显示分享列表
	    safedkStartActivity(EagleTexasActivity.getContext(),Intent.createChooser(shareIntent, "share"));
	}
	
	public static void setFirebaseUserId( String userId ) {
		// Crashlytics attaches this id to later crash reports.
		FirebaseCrashlytics.getInstance().setUserId(userId);
	}
	
	public static void setFirebaseMessage( String message ) {
		// Adds a line to the Crashlytics log that goes out with the next reported crash or
		// non-fatal.
		FirebaseCrashlytics.getInstance().log(message);
	}
	
	public static void recordException(String exception) {
		// Wraps the Lua text in a new Exception so it is reported as a non-fatal; its stack trace
		// therefore points here, not into Lua.
		Exception e = new Exception(exception);
		FirebaseCrashlytics.getInstance().recordException(e);
	}

	public static void goIntentSetting(){
		// Opens this app's system details page through a package: URI; a launch failure is only
		// logged.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", EagleTexasActivity.getContext().getPackageName(), null);
		intent.setData(uri);
		
	   try {
		   safedkStartActivity(EagleTexasActivity.getContext(),intent);
		} catch (Exception e) {
		    Log.d(TAG, "goIntentSetting, error=" + e.getMessage() );
		}

	}

	public static void safedkStartActivity(EagleTexasActivity context, Intent intent){
		// Every activity launch in this class goes through here. It logs the call, lets
		// BrandSafetyUtils inspect the intent, then starts it from the given activity, and a null
		// intent returns right after the log line.
		Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/lua/EagleTexasActivity;->startActivity(Landroid/content/Intent;)V");

		if(intent == null)
			return ;

		BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
		context.startActivity(intent);
	}
}
