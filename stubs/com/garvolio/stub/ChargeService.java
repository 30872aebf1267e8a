/*
 * Stands in for the music service's charge service (request 9000, SDKCHARGEFE_AUTH). It always
 * answers unpaid (paystatus 0); only a test's own call to setPaid may change that.
 */
package com.garvolio.stub;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeService {
	private static volatile boolean paid = false;

	private ChargeService() {
	}

	/** For tests only: makes the charge service answer paid (paystatus 1) or unpaid (0). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	static JSONObject auth() throws JSONException {
		if (!paid) {
			return new JSONObject().put("paystatus", 0).put("expire", "");
		}
		// The end of the paid time, in epoch seconds: 30 days from now.
		long expire = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
		return new JSONObject().put("paystatus", 1).put("expire", String.valueOf(expire));
	}
}
