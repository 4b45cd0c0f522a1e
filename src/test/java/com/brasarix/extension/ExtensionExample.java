package com.brasarix.extension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: gives the device what a phone has, loads each extension as AIR does, and runs
 * the calls of the system property "calls" (calls split by ';', arguments by spaces).
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c9a2b7d4e5f60");
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

		Map<String, FREContext> contexts = new HashMap<String, FREContext>();
		for (FREContext context : new FREContext[] { new AndroidUtilsExtension().createContext("") }) {
			context.setActivity(activity);
			for (String name : context.getFunctions().keySet()) {
				contexts.put(name, context);
			}
		}

		String calls = System.getProperty("calls", "canSendSMS;generateDeviceId;openSMS 5550100 Hello");
		for (String call : calls.split(";")) {
			String[] words = call.trim().split(" +");
			System.out.println("> " + call.trim());
			FREContext context = contexts.get(words[0]);
			FREObject result = call(context, words[0], Arrays.copyOfRange(words, 1, words.length));
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("returned " + result);
			for (String[] event : context.events) {
				System.out.println("event " + event[0] + " " + event[1]);
			}
			context.events.clear();
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("started " + i.getAction() + " " + i.getDataString() + " " + i.getExtras());
			}
		}
	}

	/** Calls the context's function of that name with string arguments, as ActionScript does. */
	static FREObject call(FREContext context, String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}
}
