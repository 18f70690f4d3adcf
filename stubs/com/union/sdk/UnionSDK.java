package com.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionSku;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.DispatcherSuccess;
import com.union.sdk.common.interfaces.UnionListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the publisher's sign-in, billing and service SDK, which is not rebuilt. It keeps a
 * guest account, one device id, the language and the store's products in memory, and logs every
 * call under the tag "UnionSDK" with the values it received. A purchase stays unpaid unless a
 * test's own call to setPaid(true) says otherwise; the store knows only the products that a test
 * adds with addProduct.
 */
public class UnionSDK {

	private static final String TAG = "UnionSDK";
	private static final String[] PROVIDERS = {"google", "facebook", "apple"};
	private static final UnionSDK instance = new UnionSDK();

	public static UnionSDK getInstance() {
		return instance;
	}

	private UnionListener listener;
	private UnionUser user;
	private String deviceId;
	private String language = "";
	private int guests = 0;
	private boolean paid = false;
	private final Map<String, UnionSku> products = new HashMap<>();

	private static void log(String call, Object... values) {
		Log.i(TAG, call + " " + Arrays.toString(values));
	}

	/** For tests only: whether the next purchases are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** For tests only: a product that the store knows. */
	public void addProduct(String skuId, String localPrice) {
		products.put(skuId, new UnionSku(localPrice));
	}

	private UnionUser newGuest() {
		guests++;
		return new UnionUser("guest" + guests, UUID.randomUUID().toString(), "Guest " + guests, "", "guest");
	}

	public void attachBaseContext(Context base) {
		log("attachBaseContext", base);
	}

	public void onStart(Activity activity) {
		log("onStart", activity);
	}

	public void onResume(Activity activity) {
		log("onResume", activity);
	}

	public void onRestart(Activity activity) {
		log("onRestart", activity);
	}

	public void onPause(Activity activity) {
		log("onPause", activity);
	}

	public void onStop(Activity activity) {
		log("onStop", activity);
	}

	public void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		log("onNewIntent", activity, intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult", activity, requestCode, resultCode, data);
	}

	public void setLanguage(Activity activity, String language) {
		log("setLanguage", activity, language);
		this.language = language;
	}

	public void initSDK(Application application, Activity activity, DispatcherCallback<JsonObject> callback) {
		log("initSDK", application, activity);
		callback.onSuccess("init success", new JsonObject());
	}

	public void setUnionListener(UnionListener listener) {
		log("setUnionListener", listener);
		this.listener = listener;
	}

	public void signIn(Activity activity, DispatcherCallback<UnionUser> callback) {
		log("signIn", activity);
		if (user == null) {
			user = newGuest();
		}
		callback.onSuccess("sign in success", user);
	}

	public void showSwitchAccount(Activity activity) {
		log("showSwitchAccount", activity);
		user = newGuest();
		if (listener != null) {
			listener.logoutEvent();
			listener.switchAccountEvent(user);
		}
	}

	public void showBindAccount(Activity activity) {
		log("showBindAccount", activity);
		if (user == null) {
			return;
		}
		List<String> bound = Arrays.asList(user.getBindList());
		for (String provider : PROVIDERS) {
			if (!bound.contains(provider)) {
				String[] bindList = Arrays.copyOf(user.getBindList(), bound.size() + 1);
				bindList[bound.size()] = provider;
				user.setBindList(bindList);
				break;
			}
		}
		if (listener != null) {
			listener.bindAccountEvent(user);
		}
	}

	public void showCancellationAccount(Activity activity) {
		log("showCancellationAccount", activity);
		user = null;
		if (listener != null) {
			listener.cancellationAccountEvent(new None());
		}
	}

	public String getDeviceId(Activity activity) {
		log("getDeviceId", activity);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}

	public String getSystemInfo(Activity activity, String key) {
		log("getSystemInfo", activity, key);
		switch (key) {
			case "model":
				return Build.MODEL;
			case "brand":
				return Build.BRAND;
			case "version":
				return Build.VERSION.RELEASE;
			default:
				return "";
		}
	}

	public String getSdkInfo(Activity activity, String key) {
		log("getSdkInfo", activity, key);
		return "language".equals(key) ? language : "";
	}

	public void trackRole(Activity activity, UnionRole role, DispatcherSuccess<None> callback) {
		log("trackRole", activity, role);
		if (callback != null) {
			callback.onSuccess("track success", new None());
		}
	}

	public void getProductIdDetails(Activity activity, List<String> skuIds, DispatcherSuccess<Map<String, UnionSku>> callback) {
		log("getProductIdDetails", activity, skuIds);
		Map<String, UnionSku> found = new HashMap<>();
		for (String skuId : skuIds) {
			if (products.containsKey(skuId)) {
				found.put(skuId, products.get(skuId));
			}
		}
		callback.onSuccess("query success", found);
	}

	public void purchase(Activity activity, UnionPay pay, DispatcherSuccess<JsonObject> callback) {
		log("purchase", activity, pay);
		if (paid) {
			callback.onSuccess("paid", new JsonObject());
		}
	}

	public void logEventOnlySelf(Activity activity, String event) {
		log("logEventOnlySelf", activity, event);
	}

	public void startCustomService(Activity activity, UnionRole role) {
		log("startCustomService", activity, role);
	}

	public void startProfile(Activity activity, UnionRole role) {
		log("startProfile", activity, role);
	}

	public void reissueRewardsSilently(Activity activity) {
		log("reissueRewardsSilently", activity);
	}

	public void openUrl(Activity activity, String name, UnionRole role) {
		log("openUrl", activity, name, role);
	}

	public void startStore(Activity activity, String name, DispatcherSuccess<None> callback) {
		log("startStore", activity, name);
		callback.onSuccess("store opened", new None());
	}

	public void closeHBLogs(Activity activity) {
		log("closeHBLogs", activity);
	}
}
