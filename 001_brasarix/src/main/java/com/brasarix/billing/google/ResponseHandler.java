/*
 * Keeps one static observer for all billing answers; register replaces any earlier one.
 */
package com.brasarix.billing.google;

import java.util.function.Consumer;

/** Hands the market's answers to the registered observer; with none, they are dropped. */
public class ResponseHandler {
	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister() {
		sObserver = null;
	}

	static synchronized void dispatch(Consumer<PurchaseObserver> answer) {
		if (sObserver != null) {
			// Runs while holding the class lock, so register and unregister wait for the callback
			// to finish.
			answer.accept(sObserver);
		}
	}
}
