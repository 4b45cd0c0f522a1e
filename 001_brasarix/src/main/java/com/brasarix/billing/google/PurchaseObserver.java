/*
 * Base for the host's observer. BillingService reaches these callbacks only through
 * ResponseHandler, and startBuyPageActivity launches the market's checkout from the held Activity.
 * Callbacks for synchronous replies run on the sending thread; those for broadcasts run on the
 * main thread.
 */
package com.brasarix.billing.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

public abstract class PurchaseObserver {
	private final Activity mActivity;

	public PurchaseObserver(Activity activity) {
		mActivity = activity;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(String signedData, String signature);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	void startBuyPageActivity(PendingIntent pendingIntent) {
		try {
			// An empty fill-in intent and zero flags send the PendingIntent as the market built
			// it.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e("PurchaseObserver", "checkout failed", e);
		}
	}
}
