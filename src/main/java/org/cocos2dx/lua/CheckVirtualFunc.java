/*
 * Tells whether the app runs in an emulator by checking the hardware name first and then each QEMU
 * device path, returning true at the first match.
 */
package org.cocos2dx.lua;

import android.os.Build;

import java.io.File;

public class CheckVirtualFunc {
	private static final String[] QEMU_FILES = { "/dev/qemu_pipe", "/dev/socket/qemud" };

	//模拟器的硬件名或QEMU的设备文件
	public static boolean isRunInVirtual(){
		if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
			return true;
		}
		for (String path : QEMU_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
