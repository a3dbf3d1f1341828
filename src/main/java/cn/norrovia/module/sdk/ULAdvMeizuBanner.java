/*
 * Wraps one AdSDK banner slot, whose block id is the constructor argument, as an ad object driven
 * by the base ad manager. It is built only once the activity exists, the main SDK has reported
 * success and no earlier build happened. The build adds a shared full-screen root layout to the
 * activity, adds a per-instance bottom-centred container to it and creates a BannerAd whose
 * listener updates preLoadState. showAdv reads that state: 2 skips as loading, 3 skips with the
 * stored failure and retries, and anything else shows the container. closeAdv hides the container,
 * and onAdClosed clears its views and preloads again.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;

/**
 * Banner广告的参数用作广告位(blockId)
 */
public class ULAdvMeizuBanner extends ULAdvObjectBase {

	private static final String TAG = "ULAdvMeizuBanner";
	/**
	 * Keeps the click lifecycle report to at most one per showAdv, even if the SDK reports several
	 * clicks.
	 */
	private boolean clicked = false;//每次展示广告时置为false

	public ULAdvMeizuBanner(String arg) {
		// For arg "123" the type is the banner enum name and the key is "ULAdvMeizuBanner_123".
		super(arg, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s",
				ULAdvMeizuBanner.class.getSimpleName(), "_", arg));
		setStatisticsAdvertiser(ULAdvMeizu.NORMAL_ADVERTISER);
	}

	@Override
	protected void receiveMainActivityCreate() {

	}

	/**
	 * 摧毁banner管理对象
	 */
	@Override
	public void onDisposeModule() {
		//销毁banner广告数据
		destroyBanner();
	}

	@Override
	public void onInitModule() {
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject jsonObject) {
		return null;
	}

	@Override
	public String onJsonAPI(String strJson) {
		return null;
	}

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }

    @Override
	protected void receiveSetVersion() {
		// initAdv's guards make this a no-op until the SDK is ready, and after the first build.
		initAdv();
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initAdv() {
		Activity activity = NorroViaManager.getGameActivity();
		if (activity == null) {
			return;
		}
		// initState is set by receiveInitState, so nothing is built before the SDK reports
		// success.
		if (!initState) {
			return;
		}
		if (isInit) {
			return;
		}
		//初始化广告管理Banner对象
		isInit = true;
		String format = ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg());
		ULAdvRecord.getInstance().upDateAdvRecord(format);
		// Static root is shared by every banner instance and added to each game activity only once.
		if (bannerRoot == null || bannerRoot.getContext() != activity) {
			bannerRoot = new RelativeLayout(activity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			activity.addContentView(bannerRoot, params);
		}

		// A value of "45" gives 45; an unparsable value such as "abc" leaves the default of 30.
		int interval = 30;
		String value = ULTool.getCopOrConfigString("s_sdk_adv_meizu_banner_refresh_interval", "30");
		try {
			interval = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdSlot adSlot = new AdSlot.Builder().setBlockId(getArg()).setInterval(interval).build();
		// The container must exist before the BannerAd is constructed, because it is passed in as
		// the view the ad renders into.
		addContainerToRoot(activity);
		bannerAd = new BannerAd(activity, bannerContainer, adSlot, new BannerAdListener() {
			@Override
			public void onAdLoaded() {
				ULLog.i(TAG, "onAdLoaded");
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onAdLoaded", getArg());
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				// State 1 lets showAdv pass its loading and failure checks.
				setPreLoadState(1);
			}

			/**
			 * 广告加载失败
			 *
			 * @param code 错误码
			 * @param msg  错误信息
			 */
			@Override
			public void onNoAd(int code, String msg) {
				String codeMsg = "code=" + code + ";msg=" + msg;
				ULLog.e(TAG, "onNoAd:" + codeMsg);
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onNoAd", getArg(), codeMsg);
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				// Stored so that a later showAdv in state 3 can report the same reason.
				onLoadFailMsg = codeMsg;
				setPreLoadState(3);

				//隐藏广告容器
				hideBanner();
				//加载失败，加载下一个配置
				reLoadAdv();
			}

			@Override
			public void onAdClicked() {
				ULLog.i(TAG, "onAdClicked");
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onAdClicked", getArg());
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				// clicked is reset only in showAdv, so repeat clicks during one display are
				// ignored.
				if(!clicked) {
					clicked = true;
					ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "click adv", null, getShowData());
				}
			}

			@Override
			public void onAdShow() {
				ULLog.i(TAG, "onAdShow");
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onAdShow", getArg());
				ULAdvRecord.getInstance().upDateAdvRecord(format);
			}

			/**
			 * 广告关闭时调用
			 */
			@Override
			public void onAdClosed() {
				ULLog.i(TAG, "onAdClosed");
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onAdClosed", getArg());
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				//移除banner广告
				removeBanner();
				setOpened(false);
				//广告关闭后,进行预加载下一条广告
				preLoadAdv();
				ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
			}

			@Override
			public void onAdError(int code, String msg) {
				String codeMsg = "code=" + code + ";msg=" + msg;
				ULLog.e(TAG, "onAdError:" + codeMsg);
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"initAdv", "onAdError", getArg(), codeMsg);
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				onLoadFailMsg = codeMsg;
				// Only reports the error; preLoadState is not changed here, unlike onNoAd.
				dispatchFailMsgToMc("eventShowMeizuAdvCallBack", codeMsg);
			}
		});

		//初始化完毕，进行预加载
		preLoadAdv();
	}

	/**
	 * 隐藏banner广告
	 */
	private void hideBanner() {
		// Before initAdv has run there is no container, so hiding does nothing.
		if (bannerContainer != null) {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示banner广告
	 */
	private void showBanner() {
		//将整个界面带到最前面,可以响应点击
		bannerRoot.bringToFront();
		//显示banner广告
		bannerContainer.setVisibility(View.VISIBLE);
		// Marks the object open and reports the show lifecycle whenever showAdv reaches this
		// point.
		setOpened(true);
		ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "show adv success", null, getShowData());
	}

	/**
	 * 移除banner广告
	 */
	private void removeBanner() {
		Activity activity = NorroViaManager.getGameActivity();
		// Android views may only be changed on the UI thread, so the clearing is posted there and
		// runs after this method returns.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerContainer != null) {
					bannerContainer.removeAllViews();
					bannerContainer.removeAllViewsInLayout();
				}
			}
		});
	}

	private void addContainerToRoot(Context context) {
		// A new container is made on each initAdv and attached to the shared root; it starts GONE
		// so nothing appears until showBanner.
		bannerContainer = new FrameLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		//添加相应的对齐方式
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Together with ALIGN_PARENT_BOTTOM this pins the banner to the bottom centre of the root.
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerContainer.setVisibility(View.GONE);
		bannerRoot.addView(bannerContainer, containerParams);
	}

	/**
	 * 显示广告
	 *
	 * @param payload json数据
	 */
	@Override
	public void showAdv(JsonObject payload) {

		// Covers both an SDK that failed to init and an object whose initAdv returned early.
		if (!isInit) {
			ULLog.e(TAG, "sdk初始化失败或未初始化");
			dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "sdk初始化失败或未初始化");
			advSkip(payload, "adv not init");
			return;
		}

		if (preLoadState == 2) {
			ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
			dispatchFailMsgToMc("eventShowMeizuAdvCallBack", "adv is loading");
			advSkip(payload, "adv is loading");
			return;
		}

		// A failed load is reported with the SDK's code and message, then the object either
		// reloads or rebuilds from initAdv.
		if (preLoadState == 3) {
			ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
			dispatchFailMsgToMc("eventShowMeizuAdvCallBack", onLoadFailMsg);
			advSkip(payload, onLoadFailMsg);
			//加载失败，预加载下一条数据或者重新初始化，相当于这里销毁重建
			if (bannerAd != null && bannerContainer != null) {
				//预加载下一条广告
				preLoadAdv();
			} else {
				//重新加载

				initAdv();
			}
			return;
		}

		// The payload is kept so the click and close lifecycle calls can pass it back to the
		// manager.
		setShowData(payload);
		clicked = false;

		String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
				"showAdv", getArg());
		ULAdvRecord.getInstance().upDateAdvRecord(format);

		// showAd is called only when the SDK has an ad ready.
		if (bannerAd.isReady()) {
			bannerAd.showAd();
		}
		showBanner();
	}

	@Override
	public void receiveInitState(boolean initState) {
		// Stored before calling initAdv, since initAdv returns early while this flag is false.
		this.initState = initState;
		if (initState) {
			initAdv();
		}
	}

	/**
	 * 关闭广告
	 *
	 * @param jsonValue json数据
	 */
	@Override
	public void closeAdv(JsonValue jsonValue) {
		String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
				"closeAdv", getArg());
		ULAdvRecord.getInstance().upDateAdvRecord(format);
		hideBanner();
		setOpened(false);
		// minimal-json's asObject throws if the value is not a JSON object.
		ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), jsonValue.asObject());
		// 返回关闭广告
		ULAdvManager.responseCloseAdvResult(jsonValue, 1, "close adv");
	}

	@Override
	protected void loadAdv() {
		// A cached ad is marked loaded without another request.
		if (bannerAd.isReady()) {
			setPreLoadState(1);
			ULLog.i(TAG, "已有广告缓存，此时无需加载");
		} else {
			bannerAd.loadAd();
		}
	}

	/**
	 * 获取banner广告主类名
	 *
	 * @return 类名
	 */
	@Override
	public String getMainClassName() {
		// This name is what ties the object into ULAdvMeizu's notify list.
		return ULAdvMeizu.class.getSimpleName();
	}

	/**
	 * Null until initAdv runs, and again after destroyBanner.
	 */
	private BannerAd bannerAd = null;
	//用来存放banner广告
	private FrameLayout bannerContainer = null;
	//根上的父类
	private static RelativeLayout bannerRoot = null;

	/**
	 * 销毁banner广告
	 */
	private void destroyBanner() {
		// View clearing is posted to the UI thread, while the ad is destroyed at once on the
		// calling thread.
		removeBanner();
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
	}
}
