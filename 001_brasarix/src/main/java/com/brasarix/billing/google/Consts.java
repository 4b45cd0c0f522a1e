/*
 * Fixes the action and package that bind the market's service, the three broadcast actions
 * BillingService listens for, and the mapping from the protocol's integer codes to ResponseCode.
 */
package com.brasarix.billing.google;

/**
 * Names and codes of the market's in-app billing protocol, version 2.
 */
public class Consts {

	/** The protocol's response codes 0 to 6, in order. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** Any code outside the protocol's is RESULT_ERROR. */
		public static ResponseCode valueOf(int code) {
			ResponseCode[] values = values();
			// Uses the ordinal as the code, so reordering the constants changes every mapping. For
			// example, 1 gives RESULT_USER_CANCELED, while -1 (a missing key's default) or 7 give
			// RESULT_ERROR.
			return code >= 0 && code < values.length ? values[code] : RESULT_ERROR;
		}
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// Broadcasts from the market; their extras and the Bundles' keys are written out where used.
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
}
