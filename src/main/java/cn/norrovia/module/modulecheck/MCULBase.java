package cn.norrovia.module.modulecheck;

import android.view.View;

import com.eclipsesource.json.JsonObject;

/** A module-check screen: one group of views on MCULManager for trying a module by hand. */
public abstract class MCULBase {

    public abstract void initView();

    public abstract View getGroupLayout();

    public abstract void removeView();

    public abstract void updateUi();

    public abstract void onClick();

    public abstract void initData();

    /** Whether payInfo holds payId. */
    public boolean checkId(String payId, JsonObject payInfo) {
        // payId is looked up as a key of payInfo. A null payInfo counts as not found.
        return payInfo != null && payInfo.get(payId) != null;
    }

    /** A pay request from the check screen: its result is not reported to the game. */
    public JsonObject getTestPayData(String payId) {
        // Both flags travel in the pay data that the module receives.
        return new JsonObject()
                .add("payId", payId)
                .add("isModuleCheck", true)
                .add("isStopDispatch", true);
    }
}
