/*
 * Produces two device identifiers, stored in static fields shared by every instance and saved in
 * the private preferences file "device_id.xml" so they persist across restarts. The constructor
 * fills them once: from preferences if both were saved, otherwise from the system ANDROID_ID
 * setting and the telephony device id. It falls back from one to the other and, when both are
 * missing, to a random UUID. The getters only return the cached values, so an instance must be
 * constructed first.
 */
package com.pelnonor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.logging.core.Logger;

import java.util.UUID;

public class DeviceUuidFactory {

	protected static String deviceId;
	protected static String androidId;

	public DeviceUuidFactory(Context context) {
		// Skips the lock once both values are cached; inside the lock they are reloaded from
		// preferences before anything new is derived.
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(androidId)) {

			synchronized (DeviceUuidFactory.class) {
				final SharedPreferences prefs = context.getSharedPreferences(
						"device_id.xml", Context.MODE_PRIVATE);
				deviceId = prefs.getString("device_id", null);
				androidId = prefs.getString("android_id", null);
				if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(androidId)) {
					final String androidIdTmp = Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					String deviceIdTmp;
					try {
						// getDeviceId can throw, for example without the phone-state permission;
						// any exception counts as no telephony id.
						deviceIdTmp = ((TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId();
					} catch (Exception ex) {
						deviceIdTmp = "";
					}
					// An empty id or this fixed value means the system id is not used. androidId
					// then takes the telephony id, or a random UUID if that is empty too.
					if (TextUtils.isEmpty(androidIdTmp)
							|| "9774d56d682e549c".equals(androidIdTmp)) {
						if (TextUtils.isEmpty(deviceIdTmp)) {
							androidId = UUID.randomUUID().toString();
							Logger.tag("DeviceUuidFactory")
									.log("MTMTMT DeviceUuidFactory->%s",
											"have no device id and android id");
						} else {
							androidId = deviceIdTmp;
							Logger.tag("DeviceUuidFactory")
									.log("MTMTMT DeviceUuidFactory->%s",
											"have no android id");
						}
					} else {
						androidId = androidIdTmp;
					}

					// With no telephony id, deviceId copies androidId, so both end up non-empty.
					// For example, no telephony id and a usable system id X give deviceId =
					// androidId = X.
					if (TextUtils.isEmpty(deviceIdTmp)) {
						deviceId = androidId;
						Logger.tag("DeviceUuidFactory")
								.log("MTMTMT DeviceUuidFactory->%s",
										"have no android id");
					} else {
						deviceId = deviceIdTmp;
					}

					prefs.edit().putString("device_id", deviceId).commit();
					prefs.edit().putString("android_id", androidId).commit();

				}
			}
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAndroidId() {
		return androidId;
	}

}
