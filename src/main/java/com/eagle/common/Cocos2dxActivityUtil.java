/*
 * Holds the current Cocos2dxActivity and whether it is resumed, in statics set by onResume and
 * cleared by onPause. runOnResumed uses both to run a task on the UI thread now or queue it for
 * the next onResume. The other helpers send work to the activity's GL thread, to a new thread, or
 * to the main looper after a delay.
 */
package com.eagle.common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Cocos2dxActivityUtil {
	private static Cocos2dxActivity sActivity = null;
	private static boolean sResumed = false;
	private static final List<Runnable> sPendingOnResumed = new ArrayList<Runnable>();

	public static void onResume(Cocos2dxActivity activity){
		List<Runnable> pending;
		synchronized (sPendingOnResumed) {
			sActivity = activity;
			sResumed = true;
			pending = new ArrayList<Runnable>(sPendingOnResumed);
			sPendingOnResumed.clear();
		}
		// Queued tasks run here, outside the lock and on the thread that called onResume; they are
		// not posted to the UI thread.
		for (Runnable r : pending) {
			r.run();
		}
	}

	public static void onPause(){
		synchronized (sPendingOnResumed) {
			sResumed = false;
		}
	}

	//界面在前台时在UI线程执行，否则等下次onResume时按顺序执行
	public static void runOnResumed(Runnable r){
		synchronized (sPendingOnResumed) {
			if (!sResumed) {
				sPendingOnResumed.add(r);
				return;
			}
		}
		sActivity.runOnUiThread(r);
	}

	public static void runOnGLThread(Runnable r){
		sActivity.runOnGLThread(r);
	}

	public static void runOnBGThread(Runnable r){
		new Thread(r).start();
	}

	public static void runOnUiThreadDelay(Runnable r, long delayMillis){
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
	}
}
