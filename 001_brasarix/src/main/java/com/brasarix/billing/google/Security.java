/*
 * Queues the nonces the host registers. BillingService takes one per purchase notification, in
 * registration order: addNonce(5) then addNonce(7) yield 5, then 7, then random values.
 */
package com.brasarix.billing.google;

import java.security.SecureRandom;
import java.util.LinkedList;

/** Nonces for purchase information: the oldest registered one, else a fresh one. */
public class Security {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final LinkedList<Long> sNonces = new LinkedList<Long>();

	public static synchronized void addNonce(long nonce) {
		sNonces.add(nonce);
	}

	static synchronized long nextNonce() {
		Long nonce = sNonces.poll();
		return nonce != null ? nonce : RANDOM.nextLong();
	}
}
