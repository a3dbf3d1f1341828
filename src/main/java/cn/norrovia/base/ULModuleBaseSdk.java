package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/** A channel module: sign-in, payment and exit of one channel's game SDK. */
public abstract class ULModuleBaseSdk extends ULModuleBase {

    public static final int PAY_PRIORITY_CHANNEL = 100;

    protected final Priority ulPriority = new Priority();

    public enum payState {
        paySuccess, payCancel, payFailed
    }

    public enum exitState {
    }

    public enum sortLoopLevel {
    }

    public abstract void onOpenPay(JsonValue param);

    public abstract void onPayResult(payState state);

    public abstract void onExitGame(JsonValue data);

    public abstract void onExitGameResult(exitState state);

    public abstract void onOpenMoreGame(JsonValue data);

    public abstract String getChannelPayInfoObjKey();

    public abstract sortLoopLevel getSortLevel();

    /** The config object under key, or null. */
    public JsonObject getPayInfoObj(String key) {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), key, null);
    }

    /** Reports a payment to the game as eventPayResult, unless isStopDispatch. */
    public void payResult(payState state, JsonObject payData, boolean isStopDispatch) {
        // When this is true nothing is dispatched, so the game never hears of this payment.
        if (isStopDispatch) {
            return;
        }
        // payId defaults to an empty string when payData lacks it, and the whole of payData is
        // included.
        JsonObject result = new JsonObject()
                .add("payId", ULTool.GetJsonVal(payData, "payId", ""))
                .add("state", state.name())
                .add("payData", payData);
        // With no eventPayResult listener registered, the dispatch returns false and the result is
        // dropped.
        ULEventDispatcher.getInstance().dispatchEventWith("eventPayResult", result);
    }

    /** The module's pay and exit priorities among the loaded modules. */
    public static class Priority {
        private int payPriority;
        private int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }
}
