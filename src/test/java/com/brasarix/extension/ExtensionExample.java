/*
 * Plays a semicolon-separated script from the calls property against both extension contexts, on a
 * Robolectric activity with the stub market bound. After each call it prints the return value, the
 * status events and any started activities.
 */
package com.brasarix.extension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.android.vending.billing.MarketBillingService;
import com.brasarix.billing.google.Consts;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part: a phone's device, each extension loaded as AIR does, the calls of -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fixed ANDROID_ID keeps generateDeviceId's output the same on every run.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c9a2b7d4e5f60");
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// Must precede any billing call, because BillingService's bindService only finds the
		// market through this registration.
		bindMarket(activity, new MarketBillingService(activity));

		Map<String, FREContext> contexts = new HashMap<String, FREContext>();
		for (FREContext context : new FREContext[] { new AndroidUtilsExtension().createContext(""),
				new GoogleBillingExtension().createContext("") }) {
			context.setActivity(activity);
			// Routes each function name to its context; a name defined by both would go to the
			// billing context, which is added last.
			for (String name : context.getFunctions().keySet()) {
				contexts.put(name, context);
			}
		}

		String calls = System.getProperty("calls", "canSendSMS;generateDeviceId;openSMS 5550100 Hello;"
				+ "startBilling;addNonce 42;requestPurchase sword_001 p1;confirmNotifications n1;stopBilling");
		for (String call : calls.split(";")) {
			// For example, "openSMS 5550100 Hello" gives the name and two arguments, so an
			// argument cannot hold a space.
			String[] words = call.trim().split(" +");
			System.out.println("> " + call.trim());
			// An unknown name gives null here, and call then throws NullPointerException.
			FREContext context = contexts.get(words[0]);
			System.out.println("returned " + call(context, words[0], Arrays.copyOfRange(words, 1, words.length)));
			System.out.print(events(context));
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("started " + i.getAction() + " " + i.getDataString() + " " + i.getExtras());
			}
		}
	}

	/** Lets the market's billing service be bound, as the device's market would. */
	static void bindMarket(Activity activity, MarketBillingService market) {
		// Must equal the intent BillingService.send binds with, in both action and package, or the
		// shadow won't supply the market.
		Intent bind = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
	}

	/** Idles the main looper, then takes the context's events, a line each. */
	static String events(FREContext context) {
		// Idling delivers broadcasts and other work posted to the main looper, so the market's
		// answers reach the context before its events are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder events = new StringBuilder();
		for (String[] event : context.events) {
			events.append(event[0]).append(' ').append(event[1]).append('\n');
		}
		context.events.clear();
		return events.toString();
	}

	/** Calls the context's function of that name with string arguments, as ActionScript does. */
	static FREObject call(FREContext context, String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Every argument is passed as a string, for example addNonce's "42".
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}
}
