/*
 * Static phone helpers behind the extension's functions: a telephony check, a device id and the
 * SMS composer.
 */
package com.brasarix.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.UUID;

public class Utility
{
	public static boolean canSendSMS(Activity activity)
	{
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static String generateDeviceId(Activity activity)
	{
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The same ANDROID_ID always gives the same name-based UUID; a null one throws
		// NullPointerException.
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}

	public static void openSMS(Activity activity, String no, String body)
	{
		// A null number yields "smsto:", which opens the composer with no recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (no == null ? "" : no)));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
