/*
 * Checks each function of both extension contexts on a fresh Robolectric activity with a
 * TestMarket bound. The billing tests trace the whole loop: the call, the market's reply and
 * broadcasts, then the status events read through ExtensionExample.events, one line each of code,
 * a space and level.
 */
package com.brasarix.extension;

import static com.brasarix.extension.ExtensionExample.call;
import static com.brasarix.extension.ExtensionExample.events;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.android.vending.billing.MarketBillingService;
import com.brasarix.billing.google.Consts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
	private Activity activity;
	private FREContext utils;
	private FREContext billing;
	private TestMarket market;

	/** Test-only market: records each request and, once paid, completes each checkout. */
	static class TestMarket extends MarketBillingService {
		/**
		 * The most recent request bundle, read by confirmNotificationsSendsTheId.
		 */
		Bundle last;
		/**
		 * false keeps the stub's cancelled checkout; true makes the checkout succeed.
		 */
		boolean paid;

		TestMarket(Context context) {
			super(context);
		}

		@Override
		public Bundle sendBillingRequest(Bundle request) {
			last = request;
			return super.sendBillingRequest(request);
		}

		@Override
		protected void checkoutDone(long requestId) {
			if (!paid) {
				super.checkoutDone(requestId);
				return;
			}
			// Code 0 is RESULT_OK. The notification id is "n" plus the request id, so the first
			// purchase gives "n1", which BillingService turns into GET_PURCHASE_INFORMATION.
			context.sendBroadcast(new Intent(Consts.ACTION_RESPONSE_CODE).putExtra("request_id", requestId).putExtra("response_code", 0));
			context.sendBroadcast(new Intent(Consts.ACTION_NOTIFY).putExtra("notification_id", "n" + requestId));
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The market is registered before either context exists, so startBilling's first bind
		// finds it.
		ExtensionExample.bindMarket(activity, market = new TestMarket(activity));
		utils = new AndroidUtilsExtension().createContext("");
		utils.setActivity(activity);
		billing = new GoogleBillingExtension().createContext("");
		billing.setActivity(activity);
	}

	@Test
	public void canSendSMSFollowsTelephony() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// A wrapped boolean prints as "true" or "false" through FREObject.toString.
		assertEquals("true", call(utils, "canSendSMS").toString());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertEquals("false", call(utils, "canSendSMS").toString());
	}

	@Test
	public void generateDeviceIdIsStablePerAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		String id = call(utils, "generateDeviceId").toString();
		assertEquals(id, call(utils, "generateDeviceId").toString());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
		assertNotEquals(id, call(utils, "generateDeviceId").toString());
	}

	@Test
	public void openSMSStartsComposerWithNumberAndBody() {
		call(utils, "openSMS", "5550100", "Hello");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:5550100", intent.getDataString());
		assertEquals("Hello", intent.getStringExtra("sms_body"));
		call(utils, "openSMS", "5550100");
		// With no body argument, sms_body reads back null.
		assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
	}

	private void startBilling() {
		assertEquals("true", call(billing, "startBilling").toString());
		// The one expected event is code PURCHASE_SUPPORTED with an empty level, hence the
		// trailing space.
		assertEquals("PURCHASE_SUPPORTED \n", events(billing));
	}

	@Test
	public void startBillingReportsSupport() {
		startBilling();
	}

	@Test
	public void unpaidPurchaseStartsCheckoutThenIsCanceled() {
		startBilling();
		call(billing, "requestPurchase", "sword_001", "p1");
		// The stub answers every checkout with code 1, RESULT_USER_CANCELED; the level carries the
		// item and payload as JSON.
		assertEquals("RESULT_USER_CANCELED {\"itemId\":\"sword_001\",\"devPayload\":\"p1\"}\n", events(billing));
		// The PURCHASE_INTENT's checkout is recorded as a started activity that still carries
		// ITEM_ID.
		assertEquals("sword_001", shadowOf(activity).getNextStartedActivity().getStringExtra("ITEM_ID"));
	}

	@Test
	public void paidPurchaseSendsPurchaseInfoWithTheNonce() throws Exception {
		market.paid = true;
		startBilling();
		// Registered before the purchase so that the notification takes 123 instead of a random
		// nonce.
		assertEquals("true", call(billing, "addNonce", "123").toString());
		call(billing, "requestPurchase", "sword_001", "p1");
		String[] events = events(billing).split("\n");
		assertEquals("RESULT_OK {\"itemId\":\"sword_001\",\"devPayload\":\"p1\"}", events[0]);
		// The second event's level is JSON whose signed field holds the market's signed data, in
		// which the stub echoes the nonce.
		JSONObject info = new JSONObject(events[1].substring("PURCHASE_INFO ".length()));
		assertEquals(123, new JSONObject(info.getString("signed")).getLong("nonce"));
	}

	@Test
	public void confirmNotificationsSendsTheId() {
		startBilling();
		call(billing, "confirmNotifications", "n1");
		// last is this request, the newest one the market received.
		assertEquals("CONFIRM_NOTIFICATIONS", market.last.getString("BILLING_REQUEST"));
		assertArrayEquals(new String[] { "n1" }, market.last.getStringArray("NOTIFY_IDS"));
	}

	@Test
	public void stopBillingStopsEventsUntilStartedAgain() {
		startBilling();
		call(billing, "stopBilling");
		activity.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).putExtra("inapp_signed_data", "{}"));
		// After stopBilling no event reaches the context, even though the broadcast is sent.
		assertEquals("", events(billing));
		startBilling();
	}

	@Test
	public void addNonceRefusesANonNumber() {
		// A non-number returns false instead of throwing.
		assertEquals("false", call(billing, "addNonce", "abc").toString());
	}
}
