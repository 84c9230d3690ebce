/*
 * Walks the SDK through the order an app would use under Robolectric: init, loading, login, query,
 * subscribe, authorize and logout, printing each callback instead of asserting. Each step is
 * followed by exactly one print, which takes the next queued callback; if none comes within five
 * seconds, call is null and printing it throws a NullPointerException.
 */
package com.privitor.sdk.ctcc;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the SDK, printing each answer: mvn test -Dtest=TelcomSDKExample
 */
@RunWith(RobolectricTestRunner.class)
public class TelcomSDKExample {
	private final RecordingListener listener = new RecordingListener();

	private void print() throws InterruptedException {
		Object[] call = listener.next();
		System.out.println(call[0] + ": code=" + call[1] + ", msg=" + call[2] + ", payload=" + call[3]);
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelcomSDKUtil sdk = TelcomSDKUtil.getInstance(listener, context);
		sdk.initSDK("device-1", "app-1", "secret-1", "http://localhost/sdk", "channel-1",
				"vip-month", "", "", "");
		sdk.loading();
		// If a step answered twice, every later print would show the wrong step's callback, since
		// print only takes the next one in the queue.
		print();
		sdk.login(context);
		print();
		sdk.getUserSubscribe();
		print();
		sdk.subscribe("vip-month", "content-1", "1");
		print();
		sdk.authorize("content-1", "vip-month", null);
		print();
		sdk.logout();
		print();
	}
}
