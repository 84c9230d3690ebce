/*
 * Turns each ITelcomSDKListener callback into a four-slot array on a blocking queue, so a test
 * thread can take the callbacks one at a time and check their name, code and payload; next is the
 * only read path besides looking at the queue directly.
 */
package com.privitor.sdk.ctcc;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each callback as {name, code, msg, payload}, in the order they come, for the tests and the
 * example to wait on.
 */
public class RecordingListener implements ITelcomSDKListener {
	/**
	 * Unbounded and thread-safe, so adding never blocks the caller of a callback; tests also check
	 * it is empty to prove that no callback arrived.
	 */
	final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

	/** The next callback, within five seconds, or null. */
	public Object[] next() throws InterruptedException {
		// Returning null rather than waiting forever lets callers fail with a message when a
		// callback never comes.
		return calls.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * statusCode is boxed to an Integer, so assertEquals against an int literal compares equal
	 * values.
	 */
	private void add(String name, int statusCode, String msg, Object payload) {
		calls.add(new Object[] { name, statusCode, msg, payload });
	}

	public void onTelcomLogin(int statusCode, String msg, String phoneStatus) {
		add("login", statusCode, msg, phoneStatus);
	}

	public void onTelcomLoading(int statusCode, String msg, String mUid) {
		add("loading", statusCode, msg, mUid);
	}

	public void onTelcomQuerySubscribe(int statusCode, String msg, OrderData orderData) {
		add("querySubscribe", statusCode, msg, orderData);
	}

	/**
	 * Callbacks without a payload store null in the fourth slot.
	 */
	public void onTelcomAuthorize(int statusCode, String msg) {
		add("authorize", statusCode, msg, null);
	}

	public void onTelcomLogout(int statusCode, String msg) {
		add("logout", statusCode, msg, null);
	}

	public void onTelcomModifypassword(int statusCode, String msg) {
		add("modifypassword", statusCode, msg, null);
	}

	public void onTelcomUnSubscribe(int statusCode, String msg) {
		add("unSubscribe", statusCode, msg, null);
	}

	public void onTelcomSubscribe(int statusCode, String msg, String alipayinfo) {
		add("subscribe", statusCode, msg, alipayinfo);
	}
}
