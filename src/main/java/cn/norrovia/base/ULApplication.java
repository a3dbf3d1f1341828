/*
 * Sets the static application reference and loads the config in attachBaseContext, before the
 * other Application callbacks run. It then builds one hook for each name in the config's
 * a_sdk_module_list and passes each later callback to those hooks in list order. The hook list is
 * filled only there, so every later callback reaches the same hooks.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application the manifest names: loads the config and hands the Application callbacks to
 * each configured module's cn.norrovia.module.application.Application + name class.
 */
public class ULApplication extends Application {

    private static final String TAG = "ULApplication";
    /**
     * Set in attachBaseContext, so getMApplication returns null until that has run.
     */
    private static Application mApplication;
    private final List<ULIApplication> moduleApplications = new ArrayList<>();

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplication = this;
        // Must come before the module loop, because getStringList reads the config this call
        // fills; with no config the list is empty and no hook is created.
        ULConfig.load(base);
        for (String name : ULConfig.getStringList("a_sdk_module_list")) {
            try {
                // For the name Foo the class looked up is
                // cn.norrovia.module.application.ApplicationFoo.
                Class<?> type = Class.forName("cn.norrovia.module.application.Application" + name);
                moduleApplications.add((ULIApplication) type.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // this module has no Application hook
            } catch (ReflectiveOperationException e) {
                // Other reflective failures, such as a missing no-argument constructor, are logged
                // and that module gets no hook.
                ULLog.e(TAG, "cannot create Application" + name + ": " + e);
            }
        }
        // The hooks receive the base context only after all of them are created, in module-list
        // order.
        for (ULIApplication application : moduleApplications) {
            application.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication application : moduleApplications) {
            application.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication application : moduleApplications) {
            application.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication application : moduleApplications) {
            application.onFakeLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ULIApplication application : moduleApplications) {
            application.onFakeTrimMemory(level);
        }
    }
}
