// Stand-in for the market's billing service: answers each request from what it holds, and always
// answers unpaid: the user cancels every checkout. It prints each request it gets.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub {
	protected final Context context;
	private long nextRequestId = 1;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		String[] notifyIds = request.getStringArray("NOTIFY_IDS");
		System.out.println("market: " + method + " " + request.getString("ITEM_ID", "")
				+ (notifyIds == null ? "" : Arrays.toString(notifyIds)));
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", 0);
		if ("REQUEST_PURCHASE".equals(method)) {
			long requestId = nextRequestId++;
			Intent checkout = new Intent("com.android.vending.billing.CHECKOUT").putExtra("ITEM_ID", request.getString("ITEM_ID"));
			reply.putLong("REQUEST_ID", requestId);
			reply.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, checkout, PendingIntent.FLAG_IMMUTABLE));
			// Answers the checkout at once, inside this call; the real market broadcasts
			// RESPONSE_CODE only after the user leaves checkout.
			checkoutDone(requestId);
		} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
			JSONObject signed = new JSONObject(Map.of("nonce", request.getLong("NONCE"), "orders", Arrays.asList(notifyIds)));
			// Sends an empty signature; the real market signs this data.
			context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", signed.toString()).putExtra("inapp_signature", ""));
		}
		return reply;
	}

	/** The user leaves the checkout unpaid: RESULT_USER_CANCELED for that request. */
	protected void checkoutDone(long requestId) {
		context.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", requestId).putExtra("response_code", 1));
	}
}
