/*
 * Wraps a Meizu InterstitialAd as an ad object that is loaded ahead of time and shown on request.
 * receiveInitState and receiveSetVersion both lead to initAdv, which creates the ad once with a
 * listener and starts the first preload. The listener records load results in preLoadState (1
 * loaded, 3 failed), and showAdv checks that state before it calls showAd. Show, click and close
 * events go to ULAdvManager's lifecycle hooks. Each close starts a new preload, so the next show
 * can find an ad ready.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;

public class ULAdvMeizuInter extends ULAdvObjectBase {
    private static final String TAG = "ULAdvMeizuInter";
    private InterstitialAd interstitialAd;
    /**
     * Limits the click lifecycle report to one per show; showAdv clears it just before showAd.
     */
    private boolean clicked = false;

    public ULAdvMeizuInter(String arg) {
        // The ad key is the class name joined to the slot id, e.g. arg "123" gives
        // "ULAdvMeizuInter_123".
        super(arg, ULAdvManager.typeExp.inter.name(), String.format("%s%s%s", ULAdvMeizuInter.class.getSimpleName(), "_", arg));
        setStatisticsAdvertiser(ULAdvMeizu.NORMAL_ADVERTISER);
        setStatisticsType(ULAdvManager.oldTypeExp.interstitial.name());
    }


    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) return;
        // Needs both a game activity and a successful init. isInit is set before the ad is built,
        // so the second of the two calling paths returns here instead of creating a second ad.
        if (!initState) return;
        if (isInit) return;
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));

        interstitialAd = new InterstitialAd(activity, getArg(), new InterstitialAdListener() {
            @Override
            public void onNoAd(int errorcode, String message) {
                String eMsg = "code=" + errorcode + ";msg=" + message;
                ULLog.e(TAG, "onNoAd:" + eMsg);
                onLoadFailMsg = eMsg;
                setPreLoadState(3);
                ULAdvManager.addAdvFailCount(getAdvKey());
                reLoadAdv();
            }

            @Override
            public void onAdLoaded() {
                ULLog.i(TAG, "onAdLoaded");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdLoaded", getArg()));
                setPreLoadState(1);
            }

            @Override
            public void onAdShow() {
                ULLog.i(TAG, "onAdShow");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdShow", getArg()));
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "show adv success", null, getShowData());
                ULAdvManager.pauseSound();
            }

            @Override
            public void onAdError(int errorcode, String message) {
                String eMsg = "code=" + errorcode + ";msg=" + message;
                ULLog.e(TAG, "onAdError:" + eMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdError", getArg(), eMsg));
                onLoadFailMsg = eMsg;
                setOpened(false);
                dispatchFailMsgToMc("eventShowMeizuAdvCallBack", eMsg);
                advSkip(getShowData(), eMsg);
                setPreLoadState(3);
                reLoadAdv();
            }

            @Override
            public void onAdClicked() {
                ULLog.i(TAG, "onAdClicked");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdClicked", getArg()));
                // The SDK can report several clicks for one display; only the first reaches the
                // manager.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "click adv", null, getShowData());
                }
            }

            @Override
            public void onAdClosed() {
                ULLog.i(TAG, "onAdClosed");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdClosed", getArg()));
                setOpened(false);
                ULAdvManager.resumeSound();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                // After the close is reported, the next ad is preloaded so a later showAdv can
                // find it ready.
                preLoadAdv();
            }
        });

        preLoadAdv();
    }


    @Override
    protected void loadAdv() {
        // Starts the SDK load; the result comes back through onAdLoaded or onNoAd.
        interstitialAd.loadAd();
    }



    @Override
    protected void receiveSetVersion() {
        initAdv();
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
        // Checks run in order: not created, state 2 (still loading), state 3 (last load failed),
        // then the SDK's own isReady. Each failed check notifies the game and reports a skip for
        // args.
        if (!isInit){
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(args,"adv not init");
            return;
        }

        if(preLoadState == 2){
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "adv is loading");
            advSkip(args,"adv is loading");
            return;
        }
        // A failed load gives the stored SDK message to the caller and starts a fresh preload, so
        // a later call may succeed.
        if(preLoadState == 3){
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", onLoadFailMsg);
            advSkip(args,onLoadFailMsg);
            preLoadAdv();
            return;
        }

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        setShowData(args);
        // opened is set before the readiness check, and the not-ready branch sets it back to
        // false.
        setOpened(true);
        if (interstitialAd.isReady()) {
            setShowData(args);
            clicked = false;
            interstitialAd.showAd();
        }else{
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            setOpened(false);
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "广告未加载就绪");
            advSkip(args,"adv not ready");
            preLoadAdv();
        }
    }


    @Override
    public void receiveInitState(boolean state) {
        // A false state only records the flag; a true state builds the ad if that has not been
        // done yet.
        initState = state;
        if (initState) initAdv();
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
