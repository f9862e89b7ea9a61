/*
 * Each call makes a random version 4 UUID in its 36-character form with hyphens.
 */
package com.jh.util;

import java.util.UUID;

/**
 * New unique ids, such as a message's.
 */
public class GUID {

	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
