/*
 * Speaks the market's in-app billing protocol 2 over a bound service and its broadcasts, passing
 * every outcome to the observer through ResponseHandler.dispatch. setContext must run first,
 * because it registers the broadcast receiver and every request reads the package name from
 * mContext. send runs a request at once when connected; otherwise it binds once and queues the
 * request for onServiceConnected. Each synchronous reply goes to that request's onReply.
 */
package com.brasarix.billing.google;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.brasarix.billing.google.Consts.ResponseCode;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The market's in-app billing protocol, version 2. Requests wait until the market is bound; its
 * later answers come as broadcasts.
 */
public class BillingService implements ServiceConnection {
	private Context mContext;
	/**
	 * Non-null only while connected; send checks it to choose between running a request now and
	 * queueing it.
	 */
	private IMarketBillingService mService;
	/**
	 * Set from bindService's result and kept true after a disconnect, so later sends queue instead
	 * of binding again.
	 */
	private boolean mBound;
	/**
	 * Requests made before the connection, run in order by onServiceConnected.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/** Purchases sent, by the market's request id, until their response code arrives. */
	private final HashMap<Long, RequestPurchase> mSentRequests = new HashMap<Long, RequestPurchase>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleBroadcast(intent);
		}
	};

	class BillingRequest {
		final Bundle mRequest = new Bundle();

		/**
		 * Reads mContext, so a request built before setContext throws NullPointerException.
		 */
		BillingRequest(String method) {
			mRequest.putString("BILLING_REQUEST", method);
			mRequest.putInt("API_VERSION", 1);
			mRequest.putString("PACKAGE_NAME", mContext.getPackageName());
		}

		void onReply(Bundle reply) {
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String itemId, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
			mRequest.putString("ITEM_ID", itemId);
			mRequest.putString("DEVELOPER_PAYLOAD", developerPayload);
		}

		@Override
		void onReply(Bundle reply) {
			ResponseCode code = responseCode(reply);
			// A refusal in the synchronous reply is final: nothing is stored, so no later
			// broadcast will be matched to this request.
			if (code != ResponseCode.RESULT_OK) {
				ResponseHandler.dispatch(observer -> observer.onRequestPurchaseResponse(this, code));
				return;
			}
			// Kept until the RESPONSE_CODE broadcast carrying this id removes it in
			// handleBroadcast.
			mSentRequests.put(reply.getLong("REQUEST_ID"), this);
			ResponseHandler.dispatch(observer -> observer.startBuyPageActivity(reply.getParcelable("PURCHASE_INTENT")));
		}
	}

	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_NOTIFY);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		// Exported because these broadcasts come from the market's process.
		context.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
	}

	public boolean checkBillingSupported() {
		return send(new BillingRequest("CHECK_BILLING_SUPPORTED") {
			@Override
			void onReply(Bundle reply) {
				// Any code but RESULT_OK reports unsupported, including a reply without
				// RESPONSE_CODE.
				ResponseHandler.dispatch(observer -> observer.onBillingSupported(responseCode(reply) == ResponseCode.RESULT_OK));
			}
		});
	}

	public boolean requestPurchase(String itemId, String developerPayload) {
		return send(new RequestPurchase(itemId, developerPayload));
	}

	public boolean confirmNotifications(String[] notifyIds) {
		BillingRequest request = new BillingRequest("CONFIRM_NOTIFICATIONS");
		request.mRequest.putStringArray("NOTIFY_IDS", notifyIds);
		return send(request);
	}

	public void unbind() {
		mContext.unregisterReceiver(mReceiver);
		if (mBound) {
			mContext.unbindService(this);
		}
	}

	private boolean send(BillingRequest request) {
		if (mService != null) {
			run(request);
			return true;
		}
		if (!mBound) {
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
			// If bindService returns false, mBound stays false, so the next send tries to bind
			// again.
			mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
		// Gives false when binding failed, and the request is dropped; add itself always returns
		// true.
		return mBound && mPendingRequests.add(request);
	}

	private void run(BillingRequest request) {
		try {
			request.onReply(mService.sendBillingRequest(request.mRequest));
		} catch (RemoteException e) {
			Log.e("BillingService", "billing request failed", e);
		}
	}

	private static ResponseCode responseCode(Bundle reply) {
		return ResponseCode.valueOf(reply.getInt("RESPONSE_CODE", -1));
	}

	private void handleBroadcast(Intent intent) {
		String action = intent.getAction();
		if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			// Uses remove, not get, because each purchase is answered once. An id not sent from
			// here, or -1 for a missing extra, finds nothing and is ignored.
			RequestPurchase request = mSentRequests.remove(intent.getLongExtra("request_id", -1));
			if (request != null) {
				ResponseCode code = ResponseCode.valueOf(intent.getIntExtra("response_code", -1));
				ResponseHandler.dispatch(observer -> observer.onRequestPurchaseResponse(request, code));
			}
		} else if (Consts.ACTION_NOTIFY.equals(action)) {
			BillingRequest request = new BillingRequest("GET_PURCHASE_INFORMATION");
			request.mRequest.putStringArray("NOTIFY_IDS", new String[] { intent.getStringExtra("notification_id") });
			// Takes the oldest nonce given to Security.addNonce, or a random one.
			request.mRequest.putLong("NONCE", Security.nextNonce());
			send(request);
		} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			ResponseHandler.dispatch(observer -> observer.onPurchaseStateChange(intent.getStringExtra("inapp_signed_data"),
					intent.getStringExtra("inapp_signature")));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		// Stops draining if the connection drops, leaving the remaining requests queued for the
		// next connection.
		while (mService != null && !mPendingRequests.isEmpty()) {
			run(mPendingRequests.remove());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// mBound stays true, so requests sent meanwhile queue until the system reconnects the
		// still-bound service.
		mService = null;
	}
}
