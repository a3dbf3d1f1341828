/*
 * Stand-in for the Meizu game SDK's platform (sign-in and billing services, not rebuilt here).
 * Sign-in answers a guest account unless a test's own call set a failing code with
 * setTestLoginCode; a payment answers unpaid unless a test's own call set the
 * code with setTestPayCode. Answers come later, posted on the main looper.
 */
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

public class MzGameCenterPlatform {

    private static final String TAG = "MzGameCenterPlatform";
    /** The code a payment answers when no test set one: not paid. */
    private static final int UNPAID = 1;
    private static String appId;
    private static String appKey;
    private static int payCode = UNPAID;
    private static int loginCode = 0;
    private static Bundle lastOrder;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.i(TAG, "init " + context.getClass().getName() + " appId=" + appId + " appKey=" + appKey);
    }

    public static void login(Activity activity, final MzLoginListener listener) {
        final int code = loginCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onLoginResult(0, new MzAccountInfo("guest-" + appId, "guest"), "");
                } else {
                    listener.onLoginResult(code, null, "login failed");
                }
            }
        });
    }

    public static void onActivityCreate(Activity activity) {
        Log.i(TAG, "onActivityCreate " + activity.getClass().getName());
    }

    public static void singlePay(Activity activity, final Bundle order, final MzPayListener listener) {
        lastOrder = order;
        final int code = payCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(code, order, code == 0 ? "" : code == UNPAID ? "not paid" : "test code");
            }
        });
    }

    /** For tests: the code the next payments answer (0 paid). */
    public static void setTestPayCode(int code) {
        payCode = code;
    }

    /** For tests: the code the next sign-ins answer (0 signed in; any other fails, with no account). */
    public static void setTestLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the order bundle of the last payment. */
    public static Bundle getLastOrder() {
        return lastOrder;
    }
}
