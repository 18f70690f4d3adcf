/*
 * Wraps UnionSDK behind one shared instance that Unity drives through string arrays. The
 * application and activity are stored first by initApplication and onCreate and then passed to the
 * UnionSDK calls, so those two must run before the rest. Array-based requests read their fields
 * from index 1 onward and build UnionSDK beans. Results go back to Unity by message name through
 * AndroidToUnity.SendMessageToUnity, either directly or from callbacks. Initialization state and
 * the signed-in user's fields live in this instance and are shared by the init check, login and
 * account-switch paths; the account listener is registered only after initialization succeeds.
 */
package com.norneto.gt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.union.sdk.UnionSDK;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionSku;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.DispatcherSuccess;
import com.union.sdk.common.interfaces.UnionListener;
import com.unity3d.player.AndroidToUnity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GtFunSdk {

    /**
     * Flag values sent in OnInitResult, OnLoginResult and the other replies to Unity.
     */
    final static String S_OK = "true";
    final static String S_FALSE = "false";

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class GtFunSdkInst {
        private final static GtFunSdk instance = new GtFunSdk();
    }

    public static GtFunSdk getInstance() {
        return GtFunSdkInst.instance;
    }

    private Context _appContext = null;
    private Activity _activity = null;
    private boolean _isInit = false;
    /**
     * Stays 0 until initSdk reports back, becomes 1 after success and -1 after failure or error;
     * checkSdkInit sends it when _isInit is false.
     */
    private int _initCode = 0;

    private Application _application = null;


    /**
     * The signed-in user's fields, filled by SetUserData on login or account switch and sent to
     * Unity by sdkLogin; they start empty, so sdkLogin sees no user before the first sign-in.
     */
    String _sUserId = "";
    String _sToken = "";
    String _sUserName = "";
    String _sEmail = "";
    String _sUserType = "";
    String _sBindList = "";

    /**
     * Set by the account-switch event and consumed by the next sdkLogin, which then replays the
     * switched user instead of signing in.
     */
    private boolean _isSwitchAccount = false;

    public void initApplication(Application application) {
        _appContext = application.getApplicationContext();
        _application = application;
    }

    public void onStart(Activity context) {
        UnionSDK.getInstance().onStart(context);
    }

    public void onResume(Activity context) {
        UnionSDK.getInstance().onResume(context);
    }

    public void onRestart(Activity context) {
        UnionSDK.getInstance().onRestart(context);
    }

    public void onPause(Activity context) {
        UnionSDK.getInstance().onPause(context);
    }

    public void onStop(Activity context) {
        UnionSDK.getInstance().onStop(context);
    }

    public void onDestroy(Activity context) {
        UnionSDK.getInstance().onDestroy(context);
    }

    protected void onNewIntent(Activity context, Intent intent) {
        UnionSDK.getInstance().onNewIntent(context, intent);
    }

    public void attachBaseContext(Context newBase) {
        UnionSDK.getInstance().attachBaseContext(newBase);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnionSDK.getInstance().onActivityResult(_activity, requestCode, resultCode, data);
    }


    public void onCreate(Activity context, Bundle savedInstanceState) {
        _activity = context;
    }

    public String getDeviceID() {
        return UnionSDK.getInstance().getDeviceId(_activity);
    }

    public String getSystemInfo(String[] msgs) {
        // Only msgs[1] is passed on; index 0 is not read.
        return UnionSDK.getInstance().getSystemInfo(_activity, msgs[1]);
    }

    public String getSdkInfo(String[] msgs) {
        return UnionSDK.getInstance().getSdkInfo(_activity, msgs[1]);
    }

    public void checkSdkInit() {
        // Replays the init outcome on demand: after success it sends "true","0"; otherwise it
        // sends "false" with _initCode, so "0" means no answer yet and "-1" means failure.
        if (_isInit) {
            Log.i("gtttt", "checkSdkInit true");
            sendInit(S_OK, "0");
        } else {
            Log.i("gtttt", "checkSdkInit false");
            sendInit(S_FALSE, "" + _initCode);
        }
    }

    void sendInit(final String sOk, final String stateCode) {
        AndroidToUnity.SendMessageToUnity("OnInitResult", sOk, stateCode);
    }


    public void initSdk() {
        // The language is set to ja_JP before initSDK is called; Unity can change it later through
        // setLanguage.
        UnionSDK.getInstance().setLanguage(_activity, "ja_JP");
        UnionSDK.getInstance().initSDK(_application, _activity, new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject s) {
                // The flags are set before the listener is registered and Unity is notified, so a
                // checkSdkInit that arrives afterwards reports success.
                _isInit = true;
                _initCode = 1;

                setUnionListener();

                AndroidToUnity.SendMessageToUnity("OnInitResult", S_OK, "0");
            }

            @Override
            public void onFailure(final int errCode, String message) {
                // Failure and error both record -1 and send "-1", whatever the errCode or
                // exception.
                _initCode = -1;
                AndroidToUnity.SendMessageToUnity("OnInitResult", S_FALSE, "-1");
            }

            @Override
            public void onError(Exception e) {
                _initCode = -1;
                AndroidToUnity.SendMessageToUnity("OnInitResult", S_FALSE, "-1");
            }
        });
    }

    public void setUnionListener() {
        UnionSDK.getInstance().setUnionListener(new UnionListener() {
            @Override
            public void logoutEvent() {
                AndroidToUnity.SendMessageToUnity("OnLogoutResult", S_OK, _sUserId);
            }

            @Override
            public void cancellationAccountEvent(None none) {
                // Copied before clearing so the message still carries the removed account's id;
                // logoutEvent, by contrast, leaves _sUserId set.
                final String sUserId = _sUserId;
                _sUserId = "";
                AndroidToUnity.SendMessageToUnity("OncancellationAccountResult", S_OK, sUserId);
            }

            @Override
            public void switchAccountEvent(UnionUser user) {
                // Marks the switch so the next sdkLogin reuses these fields instead of calling
                // signIn.
                _isSwitchAccount = true;
                SetUserData(user);
                AndroidToUnity.SendMessageToUnity("OnSwitchAccountResult", S_OK, _sUserId);
            }

            @Override
            public void bindAccountEvent(UnionUser user) {
                // Only the bind list is refreshed here; it is joined with underscores, so
                // ["a","b"] becomes "a_b", and a null or empty list becomes "".
                String[] bindList = user.getBindList();
                if (bindList != null && bindList.length > 0) {
                    _sBindList = String.join("_", bindList);
                } else {
                    _sBindList = "";
                }
                AndroidToUnity.SendMessageToUnity("OnBindAccountResult", S_OK, _sBindList);
            }
        });
    }

    private void SetUserData(UnionUser userData){
        _sUserId = userData.getUserId();
        _sToken = userData.getSourceToken();
        _sUserName = userData.getUsername();
        _sEmail = userData.getEmail();
        _sUserType = userData.getUserType();
        // Same joining rule as bindAccountEvent: ["a","b"] gives "a_b".
        String[] bindList = userData.getBindList();
        if (bindList != null && bindList.length > 0) {
            _sBindList = String.join("_", bindList);
        } else {
            _sBindList = "";
        }
    }

    public void sdkLogin() {
        // The flag is read and cleared up front so only one login after a switch takes the
        // shortcut; if no user id was stored, the call falls through to signIn.
        boolean isSwitchAc = _isSwitchAccount;
        _isSwitchAccount = false;
        // After an account switch the user data is already known, so answer without signing in again
        if(isSwitchAc && _sUserId.length() > 0){
            AndroidToUnity.SendMessageToUnity("OnLoginResult", S_OK, _sUserId, _sToken, _sUserName, _sEmail, _sUserType, _sBindList);
            return;
        }

        UnionSDK.getInstance().signIn(_activity, new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String s, UnionUser user) {
                SetUserData(user);
                // Success sends seven values after the message name: flag, user id, token, name,
                // email, user type and bind list, in that order.
                AndroidToUnity.SendMessageToUnity("OnLoginResult", S_OK, _sUserId, _sToken, _sUserName, _sEmail, _sUserType, _sBindList);
            }

            @Override
            public void onFailure(int errCode, String s) {
                // Failure sends the SDK error code; an exception sends "0" instead.
                AndroidToUnity.SendMessageToUnity("OnLoginResult", S_FALSE, String.valueOf(errCode));
                Log.i("gt", "signIn false");
            }

            @Override
            public void onError(Exception e) {
                AndroidToUnity.SendMessageToUnity("OnLoginResult", S_FALSE, "0");
                Log.i("gt", "signIn error " + e.toString());
            }
        });
    }

    public void trackRole(String[] msgs) {
        // Reads msgs[1] to msgs[5] as server id, server name, role id, role name and level; a
        // non-integer level makes Integer.parseInt throw NumberFormatException, and fewer than six
        // entries throw ArrayIndexOutOfBoundsException.
        UnionRole role = new UnionRole();
        role.setServerId(msgs[1]);
        role.setServerName(msgs[2]);
        role.setRoleId(msgs[3]);
        role.setRoleName(msgs[4]);
        role.setRoleLevel(Integer.parseInt(msgs[5]));
        UnionSDK.getInstance().trackRole(_activity, role, null);
    }


    public void getProductIdDetails(final String[] msgs) {
        List<String> list = new ArrayList<String>();
        // Product ids arrive in msgs[1], separated by semicolons; String.split drops trailing
        // empty pieces, so "a;b;" yields [a, b].
        String[] productIds = msgs[1].split(";");
        for (String s : productIds) {
            list.add(s);
        }

        UnionSDK.getInstance().getProductIdDetails(_activity, list, new DispatcherSuccess<Map<String, UnionSku>>() {
            @Override
            public void onSuccess(String s, Map<String, UnionSku> data) {
                // Builds the reply in request order, not map order: for ids a and b where only a
                // is returned, the result is "a=<local price>;b=nil".
                String sRet = "";
                for (int i = 0; i < list.size(); i++) {
                    String skuId = list.get(i);
                    UnionSku sku = data.get(skuId);
                    sRet += skuId + "=" + (sku != null ? sku.getLocalPrice() : "nil");
                    if (i < list.size() - 1) {
                        sRet += ";";
                    }
                }
                AndroidToUnity.SendMessageToUnity("OnGetProductIdDetailsResult", sRet);
            }
        });
    }

    public void sdkPay(String[] msgs) {
        UnionPay pay = new UnionPay();
        // Reads nine fields from msgs[1] to msgs[9]; the amount goes through Double.parseDouble,
        // so "4.99" becomes 4.99 and a non-numeric string throws NumberFormatException.
        pay.setSkuId(msgs[1]);
        pay.setAmount(Double.parseDouble(msgs[2]));
        pay.setCurrency(msgs[3]);
        pay.setServerId(msgs[4]);
        pay.setServerName(msgs[5]);
        pay.setRoleId(msgs[6]);
        pay.setRoleName(msgs[7]);
        pay.setCpOrderId(msgs[8]);
        pay.setExt(msgs[9]);

        UnionSDK.getInstance().purchase(_activity, pay, new DispatcherSuccess<JsonObject>() {
            @Override
            public void onSuccess(String s, JsonObject jsonObject) {
                // OnPayResult carries only the "true" flag, with no order data.
                AndroidToUnity.SendMessageToUnity("OnPayResult", S_OK);
            }
        });
    }

    public void eventUp(String[] msgs) {
        // Requires exactly two entries, with the event name in msgs[1]; any other length is
        // ignored.
        if (msgs.length == 2) {
            UnionSDK.getInstance().logEventOnlySelf(_activity, msgs[1]);
        }
    }


    public void showCancellationAccount() {
        UnionSDK.getInstance().showCancellationAccount(_activity);
    }

    public void showSwitchAccount() {
        UnionSDK.getInstance().showSwitchAccount(_activity);
    }

    public void showBindAccount() {
        UnionSDK.getInstance().showBindAccount(_activity);
    }

    public void OpenCustomerService(String[] msgs) {
        // Same five role fields from msgs[1] to msgs[5] as trackRole.
        UnionRole role = new UnionRole();
        role.setServerId(msgs[1]);
        role.setServerName(msgs[2]);
        role.setRoleId(msgs[3]);
        role.setRoleName(msgs[4]);
        role.setRoleLevel(Integer.parseInt(msgs[5]));
        UnionSDK.getInstance().startCustomService(_activity, role);
    }

    public void showUserCenter(final String[] msgs) {
        UnionRole role = new UnionRole();
        role.setServerId(msgs[1]);
        role.setServerName(msgs[2]);
        role.setRoleId(msgs[3]);
        role.setRoleName(msgs[4]);
        role.setRoleLevel(Integer.parseInt(msgs[5]));
        UnionSDK.getInstance().startProfile(_activity, role);
    }

    public void setLanguage(final String[] msgs) {
        UnionSDK.getInstance().setLanguage(_activity, msgs[1]);
    }

    public void reissueRewardsSilently() {
        UnionSDK.getInstance().reissueRewardsSilently(_activity);
    }

    public void openSurvey(final String[] msgs) {
        // Role fields as in trackRole plus the survey name in msgs[6], so seven entries are
        // needed.
        UnionRole role = new UnionRole();
        role.setServerId(msgs[1]);
        role.setServerName(msgs[2]);
        role.setRoleId(msgs[3]);
        role.setRoleName(msgs[4]);
        role.setRoleLevel(Integer.parseInt(msgs[5]));
        String sSurveyName = msgs[6];
        UnionSDK.getInstance().openUrl(_activity, sSurveyName, role);
    }

    public void rateUs(final String[] msgs) {
        String sActivityName = msgs[1];
        // The success callback is empty, so nothing is reported back to Unity.
        UnionSDK.getInstance().startStore(_activity, sActivityName, new DispatcherSuccess<None>() {
            @Override
            public void onSuccess(String s, None none) {
            }
        });
    }


    public void closeHBLogs() {
        UnionSDK.getInstance().closeHBLogs(_activity);
    }

    public void RequestPermissionByX(final String[] msgs){
        int num = msgs.length;
        // Layout: msgs[1] reason text, msgs[2] positive button, msgs[3] negative button, msgs[4]
        // settings-forward text, msgs[5] onward permission names; with fewer than six entries
        // there is no permission to ask for, so it returns.
        if(num < 6){
            return;
        }

        final String reasonStr = msgs[1];
        final String posText = msgs[2];
        final String negativeText = msgs[3];
        final String forwardReasonStr = msgs[4];
        ArrayList<String> arrayPermissions = new ArrayList<>();

        for(int i = 5; i < num; i++){
            String value = msgs[i];
            // Empty names are skipped, so for
            // ["x","r","ok","no","","","android.permission.CAMERA"] only the camera permission is
            // requested; if every name is empty, nothing is requested.
            if(value.length()==0){
                continue;
            }
            arrayPermissions.add(value);
        }
        if(arrayPermissions.size()==0){
            return;
        }

        // The cast requires the stored activity to be an AppCompatActivity, on which PermissionX
        // is built.
        PermissionBuilder pmBuilder = PermissionX.init((AppCompatActivity) _activity)
                .permissions(arrayPermissions);
        // Each dialog is registered only when its text is non-empty; both reuse the same button
        // labels.
        if(reasonStr.length()>0){
            pmBuilder.onExplainRequestReason((scope, deniedList) -> { //拒绝前说明
                scope.showRequestReasonDialog(deniedList, reasonStr, posText, negativeText);
            });
        }
        if(forwardReasonStr.length()>0){
            pmBuilder.onForwardToSettings((scope, deniedList) -> { //拒绝说明
                scope.showForwardToSettingsDialog(deniedList, forwardReasonStr, posText, negativeText);
            });
        }
        // The grant outcome is only logged; no message is sent to Unity.
        pmBuilder.request(( allGranted,  grantedList,  deniedList) -> { //申请回调
            Log.i("zd", "权限通过:" + TextUtils.join(",", grantedList));
            Log.i("zd", "权限拒绝:" + TextUtils.join(",", deniedList));
        });

    }


}
