// Stand-in for SafeDK's file-access bridge: opens a real FileOutputStream.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Cocos2DFilesBridge {
	public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
		return new FileOutputStream(file);
	}
}
