/*
 * Forwards the application lifecycle callbacks to the Meizu game SDK's plugin config. On create,
 * it reads the app id and key from the shared config JSON and initialises the game-center platform
 * with the stored application object.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.offline.core.MzPluginConfig;

/**
 * 魅族渠道
 *
 */
public class ApplicationULMeizu implements ULIApplication {

    @Override
    public void onFakeCreate() {
        String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_meizu_appid", "000000");
        String appKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_meizu_appkey", "000000");

        // Plugin config is started before the platform is initialised with the id and key.
        MzPluginConfig.onCreate();
        MzGameCenterPlatform.init(ULApplication.getMApplication(), appId, appKey);
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {
        // Passes the stored application instance, not the base context given to this method.
        MzPluginConfig.attachBaseContext(ULApplication.getMApplication());
    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {
        MzPluginConfig.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFakeLowMemory() {
        MzPluginConfig.onLowMemory();
    }

    @Override
    public void onFakeTrimMemory(int level) {
        MzPluginConfig.onTrimMemory(level);
    }
}
