package org.cocos2dx.lua;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eagle.common.Cocos2dxActivityUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EagleTexasActivity extends Cocos2dxActivity {
	private static EagleTexasActivity sContext = null;
	public static int bLevel = 0;

	public static EagleTexasActivity getContext(){
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cocos2dxActivityUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		Cocos2dxActivityUtil.onPause();
		super.onPause();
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
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return 1;
		}
		requestPermissions(new String[]{permission}, id);
		return -1;
	}
}
