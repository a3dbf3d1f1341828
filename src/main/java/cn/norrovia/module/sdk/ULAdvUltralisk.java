/*
 * Registers show-ad events for the Ultralisk ad module and routes each event to the ad object
 * whose key matches the event's param. onInitModule first attaches the listener, then marks the
 * module initialised and passes that state to every ad object the manager lists under this class's
 * simple name. The remaining overrides are empty or return null.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

public class ULAdvUltralisk extends ULAdvBase {
    public final static String NORMAL_ADVERTISER = "ULUrlAdv";
    private static final String TAG = "ULAdvUltralisk";

    @Override
    public void onDisposeModule() {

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
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {
        return null;
    }

    private boolean initState = false;

    public boolean getInitState() {
        return initState;
    }

    @Override
    public void notifyInitState(boolean init) {
        // When no ad objects are registered under this name, nothing is notified.
        ArrayList<ULAdvObjectBase> list = ULAdvManager.mainName_2_advObjectList.get(ULAdvUltralisk.class.getSimpleName());
        if (list == null) {
            return;
        }
        for (ULAdvObjectBase advObject : list) {
            advObject.receiveMainClassInitState(init);
        }
    }

    @Override
    public void onInitModule() {
        addListener();
        initState = true;
        notifyInitState(initState);
    }

    @Override
    public void addListener() {
        // The only type is "Url", so a single event named "eventShowUltraliskUrlAdv" is
        // registered.
        String[] advTypes = new String[]{"Url"};
        for (String type : advTypes) {
            ULEventDispatcher.getInstance().addEventListener("eventShowUltralisk" + type + "Adv", -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    // Stopping propagation keeps other listeners of the same event from handling
                    // it as well.
                    event.stopImmediatePropagation();
                    JsonObject json = (JsonObject) event.data;
                    String param = ULTool.GetJsonVal(json, "param", "");
                    // The key joins the class name, type, "_" and param. For example, param "p1"
                    // gives "ULAdvUltraliskUrl_p1", and a missing param gives
                    // "ULAdvUltraliskUrl_".
                    ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(
                            ULAdvUltralisk.class.getSimpleName() + type + "_" + param);
                    if (advObject == null) {
                        // When no ad object matches the key, a toast is shown and no ad is played.
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }
                    advObject.showAdv(json);
                }
            });
        }
    }
}
