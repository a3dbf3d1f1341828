/*
 * Connects the game to the Meizu game-center SDK for login and single purchases. onInitModule sets
 * the pay and exit priorities, registers two pay events that both lead to onOpenPay, reads the app
 * id and secret from config, and then logs in. onOpenPay looks up the product by payId in the
 * channel pay-info table and builds a signed order Bundle on the main thread. It then maps the
 * SDK's result code to the framework's pay states. Most lifecycle hooks are empty, while
 * onAttachedToWindow forwards activity creation to the SDK.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;

public class ULMeizu extends ULModuleBaseSdk implements ULILifeCycle {

    private static final String TAG = "ULMeizu";
    /**
     * Holds the most recent pay parameters and is overwritten by each onOpenPay.
     */
    private static JsonObject mParms = null;
    /**
     * AppId and AppSecret are filled from config in onInitModule and used in every order's
     * signature and Bundle.
     */
    private static String AppId;
    private static String AppSecret;

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(-2);
        addListener();
        // Each key falls back to the literal default when the config lacks it.
        AppId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_meizu_appid", "000000");
        AppSecret = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_meizu_appsecret", "000000");
        login(NorroViaManager.getGameActivity());
    }

    public void login(final Activity activity) {
        MzGameCenterPlatform.login(activity, new MzLoginListener() {
            public void onLoginResult(int code, MzAccountInfo mzAccountInfo, String errorMsg) {
                ULLog.i(TAG, "onLoginResult:" + String.format("code=%s;name=%s;uid=%s;errorMsg=%s",
                        code, mzAccountInfo == null ? null : mzAccountInfo.getName(),
                        mzAccountInfo == null ? null : mzAccountInfo.getUid(), errorMsg));
                // Focus gain is forwarded to the activity whatever the login result code is.
                activity.onWindowFocusChanged(true);
            }
        });
    }

    private void addListener() {
        // Both event names lead to the same pay handler, and each stops propagation so only this
        // module handles the request.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenMeizuPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.e(TAG, "onDisposeModule");
    }

    @Override
    public void onOpenMoreGame(JsonValue data) {
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public void onExitGame(JsonValue data) {

    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public void onPayResult(payState state) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        // When the channel info already has payInfo, the Meizu pay-info object is merged into it.
        // Otherwise the Meizu object is set as payInfo if it exists. The change lands in
        // channelInfo itself, and the method returns null.
        JsonObject obj = ULTool.GetJsonValObject(channelInfo, "payInfo", null);
        if (obj != null) {
            channelInfo.set("payInfo",
                    ULTool.mergeJson(obj, getPayInfoObj(getChannelPayInfoObjKey()), false));
        } else if (getPayInfoObj(getChannelPayInfoObjKey()) != null) {
            channelInfo.set("payInfo",
                    getPayInfoObj(getChannelPayInfoObjKey()));
        }
        return null;
    }

    @Override
    public String getChannelPayInfoObjKey() {
        // Config key of the product table that maps each payId to its price and name.
        return "o_sdk_pay_meizu_pay_info";
    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    //************************************* 支付 *********************************
    @Override
    public void onAttachedToWindow() {
        // Posted to the main looper so the SDK call runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                MzGameCenterPlatform.onActivityCreate(NorroViaManager.getGameActivity());
            }
        });
    }

    @Override
    public void onOpenPay(final JsonValue param) {
        // The whole order is built and submitted on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ULLog.e("thrChannel", "pay!!");
                mParms = param.asObject();
                // A final local copy, so the pay callback reports against this order even if
                // another call replaces mParms first.
                final JsonObject orderParms = mParms;
                String payId = ULTool.GetJsonVal(mParms, "payId", "");
                JsonObject data = ULTool.GetJsonValObject(getPayInfoObj(getChannelPayInfoObjKey()), payId, null);
                String sPrice = ULTool.GetJsonVal(data, "price", "0");
                String sName = ULTool.GetJsonVal(data, "proName", "0");
                // The price is divided by 100. For example, "600" gives 6.0f and then "6.0", and
                // the default "0" gives "0.0". Text that is not an integer makes Integer.parseInt
                // throw NumberFormatException inside the posted runnable.
                String paramPrice = String.valueOf(Integer.parseInt(sPrice) / 100f);
                // The order id and the create time come from separate clock reads, so they can
                // differ by a millisecond.
                String cpOrderId = System.currentTimeMillis() + "";
                long createTime = System.currentTimeMillis();
                String productBody = "";
                int payType = 0;
                // The fields are joined by "&" in alphabetical key order, with user_info fixed,
                // and then ":" plus the secret is appended. The result has the shape
                // "app_id=A&cp_order_id=T&...&user_info=ultralisk:S".
                String signText = "app_id=" + AppId + "&";
                signText += "cp_order_id=" + cpOrderId + "&";
                signText += "create_time=" + createTime + "&";
                signText += "pay_type=" + payType + "&";
                signText += "product_body=" + productBody + "&";
                signText += "product_id=" + payId + "&";
                signText += "product_subject=" + sName + "&";
                signText += "total_price=" + paramPrice + "&";
                signText += "user_info=" + "ultralisk";
                signText += ":" + AppSecret;
                // The result is sent as "sign" with signType "md5".
                String sign = MD5Utils.sign(signText);

                // The Bundle repeats the signed values (amount as paramPrice, orderId as
                // cpOrderId, cpInfo as the fixed user info), so they match what was signed.
                Bundle payInfo = new Bundle();
                payInfo.putString("orderAppid", AppId);
                payInfo.putString("cpInfo", "ultralisk");
                payInfo.putString("amount", paramPrice);
                payInfo.putString("orderId", cpOrderId);
                payInfo.putString("productBody", productBody);
                payInfo.putString("productId", payId);
                payInfo.putString("productSubject", sName);
                payInfo.putInt("payType", payType);
                payInfo.putString("sign", sign);
                payInfo.putString("signType", "md5");
                payInfo.putBoolean("dis_sms", true);
                payInfo.putLong("createTime", createTime);
                payInfo.putInt("payChannel", 3);
                // Defaults to false and is passed unchanged to every payResult.
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
                MzGameCenterPlatform.singlePay(NorroViaManager.getGameActivity(), payInfo, new MzPayListener() {
                    public void onPayResult(int code,
                                            Bundle orderInfoBundle, String errorMsg) {
                        String msg = String.format("code=%s;errorMsg=%s", code, errorMsg);
                        ULLog.e(TAG, msg);
                        if (orderInfoBundle != null) {
                            orderInfoBundle.getString("orderId");
                        }
                        // Code 0 is success, codes 2, 5 and 6 are cancel, -1 reports no state, and
                        // any other code is failed.
                        if (code == 0) {
                            payResult(payState.paySuccess, orderParms, isStopDispatch);
                        } else if (code == -1) {
                            // no pay result is reported for this code
                        } else if (code == 2) {
                            payResult(payState.payCancel, orderParms, isStopDispatch);
                        } else if (code == 6) {
                            payResult(payState.payCancel, orderParms, isStopDispatch);
                        } else if (code == 5) {
                            payResult(payState.payCancel, orderParms, isStopDispatch);
                        } else {
                            payResult(payState.payFailed, orderParms, isStopDispatch);
                        }
                        // This event is dispatched for every code, including -1, and carries the
                        // formatted code and error message.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenMeizuPayCallback", msg);
                    }
                });
            }
        });
    }
}
