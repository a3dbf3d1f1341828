package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/** What NorroViaManager calls on every module and ad object it creates from the config. */
public abstract class ULModuleBase {

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    /**
     * Modules add their entries to the shared object passed in. NorroViaManager ignores the return
     * value.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject channelInfo);

    public abstract String onJsonAPI(String data);

    public abstract String onJsonRpcCall(String data);
}
