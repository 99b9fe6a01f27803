// Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua engine here, so each call logs
// (tag "Cocos2dxLuaJavaBridge") what the Lua function would have got.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Returns void here; the engine's native call returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "function " + luaFunctionId + " got " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "function " + luaFunctionId + " released");
	}
}
