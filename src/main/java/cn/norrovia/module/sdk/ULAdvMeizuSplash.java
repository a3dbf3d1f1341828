/*
 * Shows a Meizu splash ad on top of the splash activity. Nothing is preloaded: initAdv only marks
 * the object ready, and each showAdv call adds a full-screen container and creates a SplashAd that
 * loads into it. The listener reports show, click, skip and close to ULAdvManager. The clicked and
 * failed flags, reset on each show, keep the click and skip reports to one each per show. On
 * error, removeSplashView detaches the container on the main thread; on close, the splash activity
 * is told whether it can move on.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.meizu.ads.splash.SplashAd;
import com.meizu.ads.splash.SplashAdListener;

public class ULAdvMeizuSplash extends ULAdvObjectBase {
    private static final String TAG = "ULAdvMeizuSplash";
    /**
     * clicked and failed are reset at the start of each showAdv; they stop repeated SDK callbacks
     * from being reported twice.
     */
    private boolean clicked = false;
    private boolean failed = false;
    /**
     * Holds the container created by the latest showAdv until removeSplashView detaches it.
     */
    private FrameLayout splashContainer = null;

    public ULAdvMeizuSplash(String arg) {
        super(arg, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvMeizuSplash.class.getSimpleName(), "_", arg));
        setStatisticsAdvertiser(ULAdvMeizu.NORMAL_ADVERTISER);
    }

    @Override
    protected void initAdv() {
        // Only marks the object as loaded, since the real load happens inside showAdv.
        preLoadState = 1;
    }

    @Override
    protected void loadAdv() {

    }


    @Override
    protected void receiveSetVersion() {
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public String getMainClassName() {
        return ULAdvMeizu.class.getSimpleName();
    }

    @Override
    public void showAdv(JsonObject args) {
        // The ad is hosted by the splash screen, not the game activity. When that activity is
        // gone, the method only logs and reports nothing to the manager.
        final Activity activity = ULSplashActivity.splashActivity;
        if(activity == null) {
            ULLog.e(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if(!initState){
            ULLog.e(TAG,"sdk未初始化，或初始化失败");
            ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(),"sdk未初始化，或初始化失败",args);
            return;
        }
        setShowData(args);
        setOpened(true);
        // The request is reported before any view is built or the SDK is called.
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        splashContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams adContainerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container is added over the activity's existing content and fills it.
        activity.addContentView(splashContainer, adContainerParam);
        clicked = false;
        failed = false;
        // The SplashAd instance is not kept; everything after this goes through the listener.
        new SplashAd(activity, splashContainer, getArg(), new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                ULLog.i(TAG, "onAdLoaded");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdLoaded", getArg()));
            }

            @Override
            public void onAdShow() {
                ULLog.i(TAG, "onAdShow");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdShow", getArg()));
                setOpened(true);
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(),"show adv success",null,getShowData());
                // Tells the splash activity that an ad actually appeared.
                ULSplashActivity.setSplashShown(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ULLog.i(TAG, "onTick:" + millisUntilFinished);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onTick:" + millisUntilFinished, getArg()));
            }

            @Override
            public void onAdClicked() {
                ULLog.i(TAG, "onAdClicked");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdClicked", getArg()));
                if(!clicked){
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(),"click adv",null,getShowData());
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                // There is no separator before "msg", so code 5 with msg "timeout" gives
                // "code=5msg=timeout".
                String eMsg = "code=" + code + "msg=" + msg;
                ULLog.i(TAG, "onAdError:" + eMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdError", eMsg, getArg()));
                // Only the first error for this show clears opened, removes the container and
                // reports a skip.
                if(!failed){
                    failed = true;
                    setOpened(false);
                    removeSplashView();
                    ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(),eMsg,getShowData());
                }
            }

            @Override
            public void onAdClosed(int reason) {
                ULLog.i(TAG, "onAdClosed:" + reason);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdClosed:" + reason, getArg()));
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(),getShowData());
                // The splash screen is allowed to continue only if it is not paused at close time.
                if (!ULSplashActivity.isPaused()) ULSplashActivity.calcCanJump(true);
            }
        });
    }

    private void removeSplashView() {
        // Posted to the main looper so the view changes run on the UI thread, whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(splashContainer != null){
                    splashContainer.removeAllViews();
                    splashContainer.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) splashContainer.getParent();
                    // The field is cleared only after the container is detached; a container with
                    // no parent stays referenced.
                    if(parent != null){
                        parent.removeView(splashContainer);
                        splashContainer = null;
                    }
                }
            }
        });
    }



    @Override
    public void receiveInitState(boolean state) {
        // A false state only records the flag; a true state marks the object ready through
        // initAdv.
        initState = state;
        if(initState) initAdv();
    }


    @Override
    public void closeAdv(JsonValue args) {

    }


    @Override
    public String onJsonRpcCall(String args) {
        return null;
    }

    @Override
    public String onJsonAPI(String arg) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject arg) {
        return null;
    }
}
