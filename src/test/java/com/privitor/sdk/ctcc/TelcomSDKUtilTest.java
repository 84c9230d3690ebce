/*
 * Drives TelcomSDKUtil under Robolectric and checks each result through RecordingListener: a step
 * calls one SDK method, then next(name) takes the following callback and asserts its name, so
 * callbacks must arrive in the expected order. setUp initialises with product "game" and no Alipay
 * partner, and most tests call loading first. lq.paid and lq's recorded orders are static and
 * outlive a test, so tearDown resets paid and each test that subscribes uses its own product id.
 */
package com.privitor.sdk.ctcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.lq;

@RunWith(RobolectricTestRunner.class)
public class TelcomSDKUtilTest {
	private final RecordingListener listener = new RecordingListener();
	private final List<Integer> handled = new ArrayList<Integer>();
	/**
	 * Records msg.what of each message posted to the main looper; the authorize test idles that
	 * looper before reading the list.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handled.add(msg.what);
		}
	};
	private TelcomSDKUtil sdk;

	@Before
	public void setUp() {
		sdk = TelcomSDKUtil.getInstance(listener, RuntimeEnvironment.getApplication());
		init("game", "", "secret");
	}

	@After
	public void tearDown() {
		lq.paid = false;
	}

	private void init(String productId, String aliPayPartner, String appSecret) {
		sdk.initSDK("dev1", "app1", appSecret, "http://localhost/sdk", "ch1", productId,
				aliPayPartner, "seller", "http://localhost/notify");
	}

	private Object[] next(String name) throws InterruptedException {
		Object[] call = listener.next();
		assertNotNull(name + " never answered", call);
		assertEquals(name, call[0]);
		return call;
	}

	private void loaded() throws InterruptedException {
		sdk.loading();
		next("loading");
	}

	/**
	 * Prepares a product that billing will accept: re-init for it, load, then mark billing paid.
	 */
	private void paidFor(String productId, String aliPayPartner) throws InterruptedException {
		init(productId, aliPayPartner, "secret");
		loaded();
		lq.paid = true;
	}

	/**
	 * Content "c1" and purchase type "2" are fixed; the query test reads that 2 back from the
	 * order.
	 */
	private Object[] subscribe(String productId) throws InterruptedException {
		sdk.subscribe(productId, "c1", "2");
		return next("subscribe");
	}

	/**
	 * Fails unless the query answers 0; the payload is the OrderData for the initialised product,
	 * or null when none matches.
	 */
	private OrderData order() throws InterruptedException {
		sdk.getUserSubscribe();
		Object[] call = next("querySubscribe");
		assertEquals(0, call[1]);
		return (OrderData) call[3];
	}

	@Test
	public void loading() throws Exception {
		sdk.loading();
		Object[] call = next("loading");
		assertEquals(0, call[1]);
		// The uid comes from the device id: "dev1" is answered as "udev1".
		assertEquals("udev1", call[3]);
		assertTrue(sdk.isLoading() && sdk.isLogin);
	}

	@Test
	public void login() throws Exception {
		loaded();
		// Clears the flag loading set, so the final assert shows that login sets it again.
		sdk.isLogin = false;
		sdk.login(RuntimeEnvironment.getApplication());
		Object[] call = next("login");
		assertEquals(TelcomSDKUtil.LOGIN_RESULT_AUTH_SUCCESS, call[1]);
		assertEquals("1", call[3]);
		assertTrue(sdk.isLogin);
	}

	@Test
	public void logout() throws Exception {
		loaded();
		sdk.logout();
		assertEquals(0, next("logout")[1]);
		assertFalse(sdk.isLogin);
	}

	@Test
	public void modifyUserPwd() throws Exception {
		loaded();
		sdk.modifyUserPwd();
		assertEquals(0, next("modifypassword")[1]);
	}

	@Test
	public void subscribe() throws Exception {
		loaded();
		// Billing is unpaid at first, so 402 reaches the listener; once paid, the subscribe
		// answers 0 with an empty payload because no Alipay partner was set.
		assertEquals(402, subscribe("subscribe")[1]);
		sdk.isAouthorize = false;
		lq.paid = true;
		Object[] call = subscribe("subscribe");
		assertEquals(0, call[1]);
		assertEquals("", call[3]);
		assertTrue(sdk.isAouthorize());
	}

	@Test
	public void getUserSubscribe() throws Exception {
		paidFor("query", "");
		subscribe("query");
		OrderData order = order();
		assertEquals("query", order.getProductId());
		assertEquals("0", order.getUnsubscribed());
		assertEquals(2, order.getPurchaseType());
		assertNotNull(order.getSubId());
	}

	@Test
	public void authorize() throws Exception {
		loaded();
		// Unsubscribed, authorize answers 1; after a paid subscribe it answers 0, and the handler
		// sees 1001 then 1000 once the looper is idled.
		sdk.authorize("", "authorize", handler);
		assertEquals(1, next("authorize")[1]);
		lq.paid = true;
		subscribe("authorize");
		sdk.authorize("", "authorize", handler);
		assertEquals(0, next("authorize")[1]);
		ShadowLooper.idleMainLooper();
		assertEquals("[1001, 1000]", handled.toString());
		assertTrue(sdk.isAouthorize());
	}

	@Test
	public void unSubscribe() throws Exception {
		paidFor("cancel", "");
		subscribe("cancel");
		String subId = order().getSubId();
		// The first cancel answers 0 and marks the order unsubscribed; repeating it answers 1
		// because the order is no longer live.
		sdk.unSubscribe("0", "cancel", subId);
		assertEquals(0, next("unSubscribe")[1]);
		assertEquals("1", order().getUnsubscribed());
		sdk.unSubscribe("0", "cancel", subId);
		assertEquals(1, next("unSubscribe")[1]);
	}

	@Test
	public void loginCodesAreMapped() throws Exception {
		// Without loading there is no token, so login maps to LOGIN_RESULT_AUTH_FAIL; code 802
		// maps to LOGIN_RESULT_REG_ALREADYEXIST, while an unmapped 500 passes through unchanged.
		sdk.login(RuntimeEnvironment.getApplication());
		assertEquals(TelcomSDKUtil.LOGIN_RESULT_AUTH_FAIL, next("login")[1]);
		assertFalse(sdk.isLogin);
		sdk.OnLoginClick("{\"code\":\"802\",\"msg\":\"exists\"}");
		assertEquals(TelcomSDKUtil.LOGIN_RESULT_REG_ALREADYEXIST, next("login")[1]);
		sdk.OnLoginClick("{\"code\":\"500\",\"msg\":\"busy\"}");
		assertEquals(500, next("login")[1]);
	}

	@Test
	public void loadingFailsWithoutSecretAndLogsInNoMoreAfterLogout() throws Exception {
		// An empty secret makes loading answer 1 and leaves isLoading false; after logout, loading
		// again sets isLoading but not isLogin.
		init("game", "", "");
		sdk.loading();
		assertEquals(1, next("loading")[1]);
		assertFalse(sdk.isLoading());
		init("game", "", "secret");
		loaded();
		sdk.logout();
		next("logout");
		loaded();
		assertTrue(sdk.isLoading());
		assertFalse(sdk.isLogin);
	}

	@Test
	public void withoutTokenAuthorizeIsSilentAndQueryToasts() throws Exception {
		// Before loading there is no token: authorize sends neither a handler message nor a
		// callback, and the query shows a toast instead; the loop waits up to about five seconds
		// for it, idling the main looper between waits.
		sdk.authorize("c1", "game", handler);
		sdk.getUserSubscribe();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("mToken 为空", ShadowToast.getTextOfLatestToast());
		assertTrue(handled.isEmpty());
		assertTrue(listener.calls.isEmpty());
	}

	@Test
	public void queryHandsOnOnlyTheProductGivenToInit() throws Exception {
		// Only orders whose product id matches the initialised one, ignoring case, are handed on:
		// "other" is dropped and "MINE" matches "mine"; re-initialised with "none", the payload is
		// null.
		paidFor("mine", "");
		subscribe("other");
		subscribe("MINE");
		assertEquals("MINE", order().getProductId());
		init("none", "", "secret");
		loaded();
		assertNull(order());
	}

	@Test
	public void alipayInfoRepeatedOrderAndQuitsubs() throws Exception {
		// With a partner set, the subscribe payload carries it; a second subscribe for the live
		// order still reports 0, and a cancel with type "1" gives no callback within 300 ms and
		// leaves the order live.
		paidFor("alipay", "partner1");
		Object[] call = subscribe("alipay");
		assertEquals(0, call[1]);
		assertTrue(((String) call[3]).contains("partner1"));
		assertEquals(0, subscribe("alipay")[1]);
		String subId = order().getSubId();
		sdk.unSubscribe("1", "alipay", subId);
		Thread.sleep(300);
		assertTrue(listener.calls.isEmpty());
		assertEquals("0", order().getUnsubscribed());
	}
}
