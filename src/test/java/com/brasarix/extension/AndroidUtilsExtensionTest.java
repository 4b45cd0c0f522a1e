package com.brasarix.extension;

import static com.brasarix.extension.ExtensionExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.adobe.fre.FREContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsExtensionTest {
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = new AndroidUtilsExtension().createContext("");
		context.setActivity(activity);
	}

	@Test
	public void canSendSMSFollowsTelephony() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertEquals("true", call(context, "canSendSMS").toString());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertEquals("false", call(context, "canSendSMS").toString());
	}

	@Test
	public void generateDeviceIdIsStablePerAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		String id = call(context, "generateDeviceId").toString();
		assertEquals(id, call(context, "generateDeviceId").toString());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
		assertNotEquals(id, call(context, "generateDeviceId").toString());
	}

	@Test
	public void openSMSStartsComposerWithNumberAndBody() {
		call(context, "openSMS", "5550100", "Hello");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:5550100", intent.getDataString());
		assertEquals("Hello", intent.getStringExtra("sms_body"));

		call(context, "openSMS", "5550100");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:5550100", intent.getDataString());
		assertNull(intent.getStringExtra("sms_body"));
	}
}
