/*
 * Connects the Unity player activity to GtFunSdk. The lifecycle callbacks from restart to destroy,
 * new intents and activity results are forwarded to GtFunSdk after the base class has handled
 * them. Named requests arrive in two ways: GetNativeData answers at once with a string, while
 * OnGtEntryHandlerCall starts GtFunSdk actions whose results come back later as AndroidToUnity
 * messages. Names that neither switch recognizes go to the base class. GtFunSdk.onCreate runs
 * first because it stores this activity, and the other GtFunSdk calls pass that activity to
 * UnionSDK.
 */
package com.norneto.gt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gtentry.libbase.XGtEntryPlayerActivity;

public class GtActivity extends XGtEntryPlayerActivity {

	final static String[] _INIT_METHOD = {
		"Init",
};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stores this activity inside GtFunSdk first; initSdk below and every dispatched request
		// pass that stored activity to UnionSDK, so this call must come before them.
		GtFunSdk.getInstance().onCreate(this,savedInstanceState);
		SetFullScreen();
		super.onCreate(savedInstanceState);
		// Initialization starts once base creation is done; its outcome reaches Unity as an
		// OnInitResult message, and CheckSdkInit can replay it later.
		GtFunSdk.getInstance().initSdk();
		
		Log.i("gt",">>> gt activity onCreate!");
	};
	
	@Override
    public void InitGtEntrySplash() {
		super.InitGtEntrySplash();
    }

	@Override
	protected void AfterCreate() {
		startUnity();
		ShowGtEntrySplash(2, true);
	}
	
	@Override
	protected String GetNativeData(String method, final String[] msgs) {
		// Returns the string straight to the caller; each recognized name reads from UnionSDK with
		// the activity stored at creation, and any other name falls to the base class.
		String ret;
		Log.i("gt", "get native data method = "+method);
		
		switch (method) {
			case "GetDeviceID":
				ret = GtFunSdk.getInstance().getDeviceID();
				break;
			case "GetSystemInfo":
				// getSystemInfo and getSdkInfo read only msgs[1], so msgs must hold at least two
				// entries.
				ret = GtFunSdk.getInstance().getSystemInfo(msgs);
				break;
			case "GetSdkInfo":
				ret = GtFunSdk.getInstance().getSdkInfo(msgs);
				break;
			default:
				ret =  super.GetNativeData(method, msgs);
				break;
		}
		return ret;
	}
	
	@Override
	protected void OnGtEntryHandlerCall(String method, final String[] msgs) {
		Log.i("gt", "handler method = "+method);

		// Starts true so every matched case counts as handled; only the default clears it, which
		// sends the call on to the base class below.
		boolean isHandled = true;
		switch (method) {
			case "Init":
				Log.i("gt", ">>> gt init!");
				GtFunSdk.getInstance().initSdk();
				break;
			case "RequestPermissionByX":
				GtFunSdk.getInstance().RequestPermissionByX(msgs);
				break;
			case "CheckSdkInit":
				GtFunSdk.getInstance().checkSdkInit();
				break;
			case "Login":
				GtFunSdk.getInstance().sdkLogin();
				break;
			case "Pay":
				GtFunSdk.getInstance().sdkPay(msgs);
				break;
			case "ShowCancellationAccount":
				GtFunSdk.getInstance().showCancellationAccount();
				break;
			case "ShowSwitchAccount":
				GtFunSdk.getInstance().showSwitchAccount();
				break;
			case "ShowBindAccount":
				GtFunSdk.getInstance().showBindAccount();
				break;
			case "GetProductIdDetails":
				GtFunSdk.getInstance().getProductIdDetails(msgs);
				break;
			case "UploadRole":
				GtFunSdk.getInstance().trackRole(msgs);
				break;
			case "OpenCustomerService":
				GtFunSdk.getInstance().OpenCustomerService(msgs);
				break;
			case "ShowUserCenter":
				GtFunSdk.getInstance().showUserCenter(msgs);
				break;
			case "SetLanguage":
				GtFunSdk.getInstance().setLanguage(msgs);
				break;
			case "ReissueRewardsSilently":
				GtFunSdk.getInstance().reissueRewardsSilently();
				break;
			case "OpenSurvey":
				GtFunSdk.getInstance().openSurvey(msgs);
				break;
			case "RateUs":
				GtFunSdk.getInstance().rateUs(msgs);
				break;
			case "TrackEvent":
				GtFunSdk.getInstance().eventUp(msgs);
				break;
			case "CloseHBLogs":
				GtFunSdk.getInstance().closeHBLogs();
				break;

			default:
				isHandled = false;
				break;
		}
		
		if (!isHandled) {
			super.OnGtEntryHandlerCall(method, msgs);
		}
	}

	//===========================================================================
	//notify
	//===========================================================================
	@Override
	protected void onRestart() {
		// Each of these lifecycle overrides lets the base class run first and then forwards the
		// same event to GtFunSdk, which hands it to UnionSDK.
		super.onRestart();
		GtFunSdk.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GtFunSdk.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GtFunSdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GtFunSdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GtFunSdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GtFunSdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GtFunSdk.getInstance().onNewIntent(this,intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// GtFunSdk hands the result to UnionSDK together with the activity it stored in onCreate.
		GtFunSdk.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
