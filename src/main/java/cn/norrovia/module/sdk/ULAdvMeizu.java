/*
 * Registers show-event listeners for three ad kinds and starts the AdSDK with the app key from
 * config. A show event resolves an ad object by a key built from the class name, the ad kind and
 * the event's "param" value, then hands it the event data. The asynchronous init result, success
 * or failure, is written to the ad record and pushed to every ad object listed under this class's
 * simple name. Ad objects such as ULAdvMeizuBanner return this name from getMainClassName, so they
 * receive the state once the SDK answers.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.meizu.ads.AdSDK;

import java.util.ArrayList;

public class ULAdvMeizu extends ULAdvBase {

	public static final String NORMAL_ADVERTISER = "ULMeizuAdv";

	private static final String TAG = "ULAdvMeizu";

	@Override
	public void addListener() {
		// Each kind yields one event name, for example "eventShowMeizuBannerAdv".
		String[] advTypes = {"Inter", "Video", "Banner"};
		for (final String advType : advTypes) {
			ULEventDispatcher.getInstance().addEventListener("eventShowMeizu" + advType + "Adv", -1,
					new ULEvent.EventCallBack() {
						@Override
						public void callEvent(ULEvent e) {
							e.stopImmediatePropagation();
							JsonObject showData = (JsonObject) e.data;
							String arg = ULTool.GetJsonVal(showData, "param", "");
							// With advType "Banner" and param "123" the key is
							// "ULAdvMeizuBanner_123", the same string ULAdvMeizuBanner builds for
							// arg "123".
							String key = ULAdvMeizu.class.getSimpleName() + advType + "_" + arg;
							// 调用广告
							ULAdvObjectBase modalBase = ULAdvManager.getAdvObjectByAdvKey(key);
							// No object is registered for that key, so a toast is shown and
							// nothing is displayed.
							if (modalBase == null) {
								ULTool.showToast(NorroViaManager.getGameActivity(),
										"该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
								return;
							}
							modalBase.showAdv(showData);
						}
					});
		}
	}

	@Override
	public void onInitModule() {
		ULLog.i(TAG, "onInitModule!");
		addListener();
		JsonObject configJsonObject = ULConfig.getConfigJsonObject();
		// A missing app key falls back to an empty string and is still passed to init.
		String appKey = ULTool.GetJsonVal(configJsonObject, "s_sdk_adv_meizu_appkey", "");
		// The callbacks run later, so the objects learn the init result only when the SDK reports
		// it.
		AdSDK.init(ULApplication.getMApplication(), appKey, new AdSDK.InitCallback() {
			@Override
			public void onSuccess() {
				ULLog.i(TAG, "sdk init successfully");
				notifyInitState(true);
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"onInitModule", "sdk init successfully");
				ULAdvRecord.getInstance().upDateAdvRecord(format);
			}

			@Override
			public void onError(int code, String msg) {
				String codeMsg = "code=" + code + ";msg=" + msg;
				ULLog.i(TAG, "sdk init failed:" + codeMsg);
				String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
						"onInitModule", "sdk init failed:" + codeMsg);
				ULAdvRecord.getInstance().upDateAdvRecord(format);
				notifyInitState(false);
			}
		});
		// Version logging does not wait for the init callback.
		String version = AdSDK.getSdkVersion();
		ULLog.i(TAG, "sdk version:" + version);
		String format = ULAdvRecord.getInstance().getRecordFormat(TAG,
				"onInitModule", "sdk version:" + version);
		ULAdvRecord.getInstance().upDateAdvRecord(format);
	}

	@Override
	public void onDisposeModule() {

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
	public void notifyInitState(boolean initState) {
		// The list is keyed by this class's simple name; if nothing was registered, there is no
		// one to notify.
		ArrayList<ULAdvObjectBase> list = ULAdvManager.mainName_2_advObjectList.get(ULAdvMeizu.class.getSimpleName());
		if (list == null) {
			return;
		}
		for (ULAdvObjectBase advObjectBase : list) {
			advObjectBase.receiveMainClassInitState(initState);
		}
	}
}
