/*
 * Stand-in for the carrier SDK's account and billing client (a closed jar that no registry serves).
 * No network and no UI: each call answers at once, as the server would, from its arguments and the
 * orders recorded here for the life of the process. Billing answers unpaid unless a test sets paid.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class lq {
	/** Only a test sets this. */
	public static boolean paid = false;

	private static final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();
	private static final AtomicInteger lastSubId = new AtomicInteger();

	/** loading */
	public String a(Context context, String devId, String appId, String appSecret,
			String sdkUrl, String channelId) {
		if (empty(appId) || empty(appSecret)) {
			return answer("1", "appId or appSecret missing").toString();
		}
		return answer("0", "loaded", "token", "tk-" + appId + "-" + devId,
				"phoneStatus", "1", "uid", uid(devId)).toString();
	}

	/** login */
	public void a(Context context, String token, String devId, String appId,
			String appSecret, ip listener) {
		if (empty(token)) {
			listener.OnLoginClick(answer("313", "auth failed").toString());
		} else {
			listener.OnLoginClick(answer("0", "logged in", "info",
					object("uid", uid(devId), "phoneStatus", 1)).toString());
		}
	}

	/** logout */
	public String a(String token, String devId, String appId, String appSecret) {
		return signedIn(token, "logged out").toString();
	}

	/** password change */
	public void a(Context context, String token, String devId, String appId,
			String appSecret, ac listener) {
		listener.onModifyPwdClick(signedIn(token, "password changed").toString());
	}

	/** subscribe */
	public String a(String token, String devId, String appId,
			String appSecret, String productId, String contentId, String purchaseType,
			String aliPayPartner, String aliPaySeller, String aliPayNotiyUrl) {
		if (!paid) {
			return answer("402", "not paid").toString();
		}
		if (!live(productId).isEmpty()) {
			return answer("101", "already subscribed").toString();
		}
		String subId = String.valueOf(lastSubId.incrementAndGet());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar date = Calendar.getInstance();
		String pstart = day.format(date.getTime());
		date.add(Calendar.MONTH, 1);
		orders.add(object("subId", subId, "productName", productId, "productId", productId,
				"pstart", pstart, "pend", day.format(date.getTime()), "unsubscribed", "0",
				"fee", 0, "purchaseType", Integer.parseInt(purchaseType)));
		JSONObject result = answer("0", "subscribed");
		if (!empty(aliPayPartner)) {
			String info = "partner=" + aliPayPartner + "&seller=" + aliPaySeller
					+ "&subId=" + subId + "&notify_url=" + aliPayNotiyUrl;
			put(result, "infos", new JSONArray().put(object("info", info)));
		}
		return result.toString();
	}

	/** query */
	public String b(String token, String devId, String appId, String appSecret) {
		return answer(0, "ok", "info", new JSONArray(orders)).toString();
	}

	/** authorize */
	public String a(String token, String devId, String appId,
			String appSecret, String productId, String contentId) {
		List<JSONObject> products = live(productId);
		if (products.isEmpty()) {
			return answer("1", "not subscribed").toString();
		}
		return answer("0", "authorized", "Products", new JSONArray(products)).toString();
	}

	/** cancel */
	public String b(String token, String devId, String appId,
			String appSecret, String productId, String subId) {
		for (JSONObject order : live(productId)) {
			if (order.optString("subId").equals(subId)) {
				put(order, "unsubscribed", "1");
				return answer(0, "unsubscribed").toString();
			}
		}
		return answer(1, "no such order").toString();
	}

	private static List<JSONObject> live(String productId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			if (order.optString("productId").equals(productId)
					&& order.optString("unsubscribed").equals("0")) {
				found.add(order);
			}
		}
		return found;
	}

	private static JSONObject signedIn(String token, String msg) {
		return empty(token) ? answer(1, "no token") : answer(0, msg);
	}

	private static JSONObject answer(Object code, String msg, Object... pairs) {
		JSONObject json = object(pairs);
		put(json, "code", code);
		put(json, "msg", msg);
		return json;
	}

	private static JSONObject object(Object... pairs) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			put(json, (String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String uid(String devId) {
		return "u" + devId;
	}

	private static boolean empty(String text) {
		return text == null || text.length() == 0;
	}
}
