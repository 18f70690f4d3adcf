/*
 * Tests that drive GtActivity the way the engine does and check the results in Robolectric's log.
 * call() and data() split a '|' line into msgs, with msgs[0] as the method name, and pass it to
 * OnGtEntryHandlerCall or GetNativeData; answer() replies to a pending permission request.
 * EngineRun reuses these three helpers. Messages to the engine are read from the "Unity" tag,
 * which UnityPlayer.UnitySendMessage writes, and SDK calls are read from the "UnionSDK" tag. The
 * UnionSDK instance is a static singleton, so its paid flag, products and user carry over from one
 * test to the next.
 */
package com.norneto.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.union.sdk.UnionSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Calls GtActivity as the engine does and reads what the engine (tag Unity) and the SDK (tag UnionSDK) got. */
@RunWith(RobolectricTestRunner.class)
public class GtActivityTest {

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The arguments of the last message sent to the engine's method, or null. */
	static String sent(String method) {
		String last = null;
		for (String msg : logs("Unity")) {
			if (msg.startsWith("GtEntryHandler." + method + "(")) {
				// "GtEntryHandler." is 15 characters and "(" adds 1, hence method.length() + 16;
				// the trailing ")" is dropped too. For "GtEntryHandler.OnPayResult(true)" it
				// starts at 11 + 16 = 27 and gives "true". A later match overwrites an earlier
				// one.
				last = msg.substring(method.length() + 16, msg.length() - 1);
			}
		}
		return last;
	}

	/** How many SDK calls of that name ended with those values. */
	static long sdkCalls(String call, String valuesEnd) {
		// The stub logs "call [v1, v2, ...]" through Arrays.toString, so valuesEnd is matched
		// against the last values, and "" matches every call of that name. The " [" after the name
		// keeps "onStart" from also counting a name that only begins with it.
		return logs("UnionSDK").stream().filter(s -> s.startsWith(call + " [") && s.endsWith(valuesEnd + "]")).count();
	}

	static GtActivity launch() {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(GtActivity.class).setup().get();
	}

	static void call(GtActivity activity, String line) {
		// The limit of -1 keeps trailing empty fields. "A|B||" gives four fields, where the
		// default split would give two. The method name stays in msgs[0], so arguments start at
		// msgs[1].
		String[] msgs = line.split("\\|", -1);
		activity.OnGtEntryHandlerCall(msgs[0], msgs);
		// idle() runs only main-looper tasks that are already due. Delayed work, such as the
		// splash hide, needs idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String data(GtActivity activity, String line) {
		String[] msgs = line.split("\\|", -1);
		// No idle here. EngineRun idles after each data() call itself.
		return activity.GetNativeData(msgs[0], msgs);
	}

	@Test
	public void startInitsTheSdkInJapaneseAndTellsTheEngine() {
		GtActivity activity = launch();

		List<String> sdk = logs("UnionSDK");
		assertTrue(sdk.get(0).startsWith("attachBaseContext"));
		// The setLanguage call carrying ja_JP must come directly before initSDK, with
		// setUnionListener right after that.
		int language = sdk.indexOf(sdk.stream().filter(s -> s.startsWith("setLanguage") && s.endsWith("ja_JP]")).findFirst().get());
		assertTrue(sdk.get(language + 1).startsWith("initSDK"));
		assertTrue(sdk.get(language + 2).startsWith("setUnionListener"));
		// The stub's initSDK calls back synchronously, so the init result is the first message the
		// engine gets.
		assertEquals("GtEntryHandler.OnInitResult(true|0)", logs("Unity").get(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof UnityPlayer);
		// The splash was added after the UnityPlayer, so it sits at index 1 and draws on top.
		View splash = layout.getChildAt(1);
		assertTrue(splash.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// This passes only if the splash's hide delay is at most two seconds.
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void accountEventsReachTheEngineAndLoginAfterASwitchAnswersFromTheCache() {
		GtActivity activity = launch();
		call(activity, "Login");
		String[] login = sent("OnLoginResult").split("\\|", -1);
		assertEquals(7, login.length);
		assertEquals("true", login[0]);
		String oldId = login[1];

		call(activity, "ShowSwitchAccount");
		assertEquals("true|" + oldId, sent("OnLogoutResult"));
		// substring(5) drops the leading "true|".
		String newId = sent("OnSwitchAccountResult").substring(5);
		assertNotEquals(oldId, newId);
		call(activity, "Login");
		assertTrue(sent("OnLoginResult").startsWith("true|" + newId + "|"));
		// signIn still has one call, so the Login after the switch was answered without the SDK.
		// The next Login calls signIn again, so the cached answer is used only once.
		assertEquals(1, sdkCalls("signIn", ""));
		call(activity, "Login");
		assertEquals(2, sdkCalls("signIn", ""));

		call(activity, "ShowBindAccount");
		call(activity, "ShowBindAccount");
		// Each stub bind adds the first provider not yet bound, so two binds give google and then
		// facebook, joined here by '_'.
		assertEquals("true|google_facebook", sent("OnBindAccountResult"));
		call(activity, "ShowCancellationAccount");
		// The stub's cancellation event carries no user, so this id comes from GtActivity itself.
		assertEquals("true|" + newId, sent("OncancellationAccountResult"));
		call(activity, "CheckSdkInit");
		assertEquals(2, logs("Unity").stream().filter(s -> s.equals("GtEntryHandler.OnInitResult(true|0)")).count());
	}

	@Test
	public void payAnswersOnlyAPaidPurchase() {
		GtActivity activity = launch();
		call(activity, "Pay|gem1|0.99|USD|s1|Server1|r1|Hero|order1|x");
		// UnionPay.toString prints the parsed double, so "0.99" comes back unchanged.
		assertEquals(1, sdkCalls("purchase", "pay gem1 0.99 USD s1 Server1 r1 Hero order1 x"));
		// An unpaid stub purchase never calls back, so no result reaches the engine.
		assertNull(sent("OnPayResult"));

		UnionSDK.getInstance().setPaid(true);
		try {
			call(activity, "Pay|gem1|0.99|USD|s1|Server1|r1|Hero|order1|x");
			assertEquals("true", sent("OnPayResult"));
		} finally {
			// The flag is reset in a finally block because the singleton would otherwise keep
			// later purchases paid.
			UnionSDK.getInstance().setPaid(false);
		}
	}

	@Test
	public void productDetailsAnswerEachIdAsked() {
		UnionSDK.getInstance().addProduct("gem1", "JPY 160");
		call(launch(), "GetProductIdDetails|gem1;gem2");
		// gem2 was never added to the store, so it comes back as "nil".
		assertEquals("gem1=JPY 160;gem2=nil", sent("OnGetProductIdDetailsResult"));
	}

	@Test
	public void roleAndServiceCallsReachTheSdk() {
		GtActivity activity = launch();
		call(activity, "UploadRole|s1|Server1|r1|Hero|12");
		call(activity, "OpenCustomerService|s1|Server1|r1|Hero|12");
		call(activity, "ShowUserCenter|s1|Server1|r1|Hero|12");
		call(activity, "OpenSurvey|s1|Server1|r1|Hero|12|survey1");
		call(activity, "RateUs|spring");
		call(activity, "ReissueRewardsSilently");
		call(activity, "CloseHBLogs");
		call(activity, "TrackEvent|level_up");
		call(activity, "TrackEvent|level_up|2");
		call(activity, "SetLanguage|en_US");

		String role = "role s1 Server1 r1 Hero 12";
		assertEquals(1, sdkCalls("trackRole", role));
		assertEquals(1, sdkCalls("startCustomService", role));
		assertEquals(1, sdkCalls("startProfile", role));
		// Arrays.toString joins the URL name and the role with ", ".
		assertEquals(1, sdkCalls("openUrl", "survey1, " + role));
		assertEquals(1, sdkCalls("startStore", "spring"));
		assertEquals(1, sdkCalls("reissueRewardsSilently", ""));
		assertEquals(1, sdkCalls("closeHBLogs", ""));
		// "" counts every logEventOnlySelf call, so a count of 1 shows that only one of the two
		// TrackEvent lines reaches it.
		assertEquals(1, sdkCalls("logEventOnlySelf", ""));
		assertEquals(1, sdkCalls("logEventOnlySelf", "level_up"));
		// The stub keeps the last language set, so en_US replaces the ja_JP set at launch.
		assertEquals("en_US", data(activity, "GetSdkInfo|language"));
	}

	@Test
	public void nativeDataAnswersAndUnknownNamesReachTheBase() {
		GtActivity activity = launch();
		String id = data(activity, "GetDeviceID");
		assertTrue(id.length() > 0);
		// The stub makes the id once and returns that same id afterwards.
		assertEquals(id, data(activity, "GetDeviceID"));
		assertEquals(Build.MODEL, data(activity, "GetSystemInfo|model"));

		// Unknown names fall through to the base activity, which logs under "gt" and returns "".
		assertEquals("", data(activity, "Nope"));
		call(activity, "Nope|x");
		assertTrue(logs("gt").contains("unhandled native data method = Nope"));
		assertTrue(logs("gt").contains("unhandled handler method = Nope"));
	}

	@Test
	public void permissionsAreAskedThroughPermissionX() {
		GtActivity activity = launch();
		// The device's part: the permission's group and its label, and a permission denied before.
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "android.permission-group.CAMERA";
		group.labelRes = android.R.string.untitled;
		shadowOf(activity.getPackageManager()).addPermissionGroupInfo(group);
		// This makes CAMERA look denied once before, so a second request goes through the explain
		// path.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		call(activity, "RequestPermissionByX|Camera please|OK|No|Open settings");
		call(activity, "RequestPermissionByX|Camera please|OK|No|Open settings||");
		// The first line has no permission field and the second has empty ones, so neither starts
		// a request.
		assertNull(shadowOf(activity).getLastRequestedPermission());

		call(activity, "RequestPermissionByX||OK|No||" + Manifest.permission.RECORD_AUDIO);
		answer(activity, PackageManager.PERMISSION_GRANTED);
		// An empty message and an empty settings text still let the request run, and the grant is
		// logged under the tag "zd".
		assertEquals("权限通过:" + Manifest.permission.RECORD_AUDIO, logs("zd").get(0));

		call(activity, "RequestPermissionByX|Camera please|OK|No|Open settings||" + Manifest.permission.CAMERA);
		assertEquals(List.of(Manifest.permission.CAMERA), answer(activity, PackageManager.PERMISSION_DENIED));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Button extends TextView, so texts() picks up the button labels as well as the message.
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("Camera please", "OK", "No")));
	}

	/** Answers the last permission request as the user does, through Android's path; returns the permissions asked. */
	static List<String> answer(GtActivity activity, int result) {
		// Requires a pending request; with none, reading requestedPermissions throws.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, result);
		if (result == PackageManager.PERMISSION_GRANTED) {
			// On a grant, the permissions are also recorded in the shadow application, so later
			// permission checks on the activity see them as held.
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		}
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// Android's Activity routes an activity result whose key starts with
		// "@android:requestPermissions:" to its permission-result handling, which is the path a
		// real answer takes.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		return List.of(request.requestedPermissions);
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			// Walks depth-first, so texts come back in view-tree order.
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void everyLifecycleEventReachesTheSdk() {
		ActivityController<GtActivity> controller = Robolectric.buildActivity(GtActivity.class).setup();
		controller.newIntent(new Intent());
		controller.get().onActivityResult(7, Activity.RESULT_OK, null);
		controller.pause().stop().restart().destroy();
		for (String event : new String[] {"onStart", "onResume", "onRestart", "onPause", "onStop", "onDestroy", "onNewIntent"}) {
			// The count only has to be above 0, because setup() has already started and resumed
			// the activity once.
			assertTrue(event, sdkCalls(event, "") > 0);
		}
		// Activity.RESULT_OK is -1, which is why the values read "7, -1, null".
		assertEquals(1, sdkCalls("onActivityResult", "7, -1, null"));
	}
}
