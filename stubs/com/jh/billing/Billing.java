/*
 * Stand-in for the billing service of paid (gold) reading: it answers unpaid for every user and
 * item. Only a test's own call to setPaid marks an item paid, in memory; nothing in the app calls
 * it, and no key, setting or start does.
 */
package com.jh.billing;

import java.util.HashSet;
import java.util.Set;

public class Billing {

	private static final Set<String> paid = new HashSet<String>();

	public static synchronized boolean isPaid(String userId, String newsId) {
		return paid.contains(userId + "/" + newsId);
	}

	public static synchronized void setPaid(String userId, String newsId) {
		paid.add(userId + "/" + newsId);
	}
}
