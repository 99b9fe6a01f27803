/*
 * Gives the external storage root as a base for file paths, with no state kept between calls.
 */
package com.eagle.util;

import android.os.Environment;

public class FileUtil {
	//外部存储根目录，以"/"结尾；未挂载时返回""
	public String getSDPath(){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath() + "/";
		}
		return "";
	}
}
