package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/** A module's hook into the Application, created by ULApplication as Application + module name. */
public interface ULIApplication {

    /**
     * Called from ULApplication.attachBaseContext after the config has loaded, with the same base
     * context.
     */
    void onFakeAttachBaseContext(Context base);

    void onFakeCreate();

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();

    void onFakeTrimMemory(int level);
}
