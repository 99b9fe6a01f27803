// Stand-in for the device's Widevine DRM, as a Robolectric shadow of android.media.MediaDrm:
// "deviceUniqueId" gives this stand-in device's id, random bytes made once per run.
package com.eagle.shadows;

import android.media.MediaDrm;

import java.security.SecureRandom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaDrm.class)
public class ShadowMediaDrm {
	private static final byte[] DEVICE_UNIQUE_ID = new byte[32];

	static {
		new SecureRandom().nextBytes(DEVICE_UNIQUE_ID);
	}

	@Implementation
	protected byte[] getPropertyByteArray(String propertyName) {
		return "deviceUniqueId".equals(propertyName) ? DEVICE_UNIQUE_ID.clone() : null;
	}
}
