/*
 * Wraps one Meizu rewarded-video ad unit as an ad object for the framework's ad manager, keyed by
 * the constructor argument. initAdv builds the RewardVideoAd lazily, only once a game activity
 * exists and receiveInitState has delivered true. The isInit flag keeps it to a single creation.
 * The SDK listener updates shared state (preLoadState, onLoadFailMsg, the opened flag and the show
 * data), and showAdv reads that state to decide whether to play or to skip. Each close or failure
 * starts another preload or reload, so an ad can be ready for the next request.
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
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;

public class ULAdvMeizuVideo extends ULAdvObjectBase {
    private static final String TAG = "ULAdvMeizuVideo";
    private RewardVideoAd videoAd;
    /**
     * Reset to false just before each playback, so the click lifecycle event is reported at most
     * once per shown ad even if the SDK reports several clicks.
     */
    private boolean clicked = false;

    public ULAdvMeizuVideo(String arg) {
        // The third argument joins the class simple name, "_" and arg, so arg "v1" gives
        // "ULAdvMeizuVideo_v1". The type is the manager's video type name.
        super(arg, ULAdvManager.typeExp.video.name(),
                String.format("%s%s%s", ULAdvMeizuVideo.class.getSimpleName(), "_", arg));
        // Statistics are attributed to the advertiser constant declared on ULAdvMeizu.
        setStatisticsAdvertiser(ULAdvMeizu.NORMAL_ADVERTISER);
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    @Override
    protected void initAdv() {
        // Three guards run in order: no activity, module not yet initialised, or ad already
        // created. Each makes the call return without doing anything.
        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) {
            return;
        }
        if (!initState) {
            return;
        }
        if (isInit) {
            return;
        }
        // Set before the SDK object is built, so repeated calls from receiveSetVersion and
        // receiveInitState create only one RewardVideoAd.
        isInit = true;
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));
        videoAd = new RewardVideoAd(activity, getArg(), new RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                ULLog.i(TAG, "onAdLoaded");
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdLoaded", getArg()));
                // State 1 marks a loaded ad. showAdv treats any state other than 2 or 3 as
                // playable and still checks isReady before showing.
                setPreLoadState(1);
            }

            @Override
            public void onNoAd(int code, String message) {
                String msg = "code=" + code + ";msg=" + message;
                ULLog.e(TAG, "onNoAd:" + msg);
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onNoAd", getArg(), msg));
                // The message is kept so that a later showAdv in state 3 can report why loading
                // failed. The failure is counted with the manager before the reload.
                onLoadFailMsg = msg;
                setPreLoadState(3);
                ULAdvManager.addAdvFailCount(getAdvKey());
                reLoadAdv();
            }

            @Override
            public void onAdShow() {
                ULLog.i(TAG, "onAdShow");
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdShow", getArg()));
                // Game sound stays paused while the ad is visible and is resumed in onAdClosed.
                ULAdvManager.pauseSound();
            }

            @Override
            public void onAdClicked() {
                ULLog.i(TAG, "onAdClicked");
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdClicked", getArg()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "click adv", null, getShowData());
                }
            }

            @Override
            public void onAdClosed(boolean rewarded) {
                ULLog.i(TAG, "onAdClosed");
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdClosed", getArg()));
                // Only a granted reward counts as a successful show. Closing early is reported
                // through the skip path with its reason.
                if (rewarded) {
                    ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "show adv success", null, getShowData());
                } else {
                    advSkip(getShowData(), "adv closed before the reward");
                }
                // Every close clears the opened flag, restores sound, notifies the manager and
                // preloads the next ad.
                setOpened(false);
                ULAdvManager.resumeSound();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                preLoadAdv();
            }

            // Treated as both a failed show and a failed load: it clears opened, notifies the game
            // through eventShowMeizuAdvCallBack and the skip path, then marks state 3 and reloads.
            @Override
            public void onAdError(int code, String message) {
                String msg = "code=" + code + ";msg=" + message;
                ULLog.e(TAG, "onAdError:" + msg);
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onAdError", getArg(), msg));
                onLoadFailMsg = msg;
                setOpened(false);
                dispatchFailMsgToMc("eventShowMeizuAdvCallBack", msg);
                advSkip(getShowData(), msg);
                setPreLoadState(3);
                reLoadAdv();
            }
        });
        preLoadAdv();
    }

    @Override
    protected void loadAdv() {
        // videoAd is assigned only in initAdv, so this relies on initAdv having created it first.
        videoAd.loadAd();
    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }

    @Override
    public void receiveInitState(boolean state) {
        // The flag is stored even when false, and initAdv then refuses to create the ad until a
        // later true arrives.
        initState = state;
        if (initState) {
            initAdv();
        }
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public String getMainClassName() {
        // Groups this ad object under ULAdvMeizu as its main class.
        return ULAdvMeizu.class.getSimpleName();
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        return null;
    }

    @Override
    public void showAdv(JsonObject data) {
        // With no ad object yet, the failure is reported three ways (log, game event, skip) and
        // nothing is shown.
        if (!isInit) {
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(data, "adv not init");
            return;
        }
        // preload state 2: still loading, 3: load failed
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "adv is loading");
            advSkip(data, "adv is loading");
        } else if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowMeizuAdvCallBack", onLoadFailMsg);
            advSkip(data, onLoadFailMsg);
            preLoadAdv();
        } else {
            ULAdvRecord.getInstance().upDateAdvRecord(
                    ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
            // Opened is set before the readiness check and cleared again in the not-ready branch.
            setOpened(true);
            if (videoAd.isReady()) {
                // The show data is stored before showAd, so the listener callbacks report against
                // this request, and the click flag is re-armed.
                setShowData(data);
                clicked = false;
                videoAd.showAd();
            } else {
                ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
                setOpened(false);
                dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "广告未加载就绪");
                advSkip(data, "adv not ready");
                preLoadAdv();
            }
        }
    }
}
