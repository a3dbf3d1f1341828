/*
 * Checks that the manifest application registers itself as ULApplication's application, starts the
 * game SDK with the app id and key from the config, and hands each of its life cycle calls to the
 * plugin config in the order they happen, as seen in the logs.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHookTest {

    @Test
    public void applicationStartsTheMeizuGameSdkWithTheConfigIds() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, ULApplication.getMApplication());
        assertEquals(List.of("init cn.norrovia.base.ULApplication appId=100001 appKey=sample_appkey"),
                TestSupport.logs("MzGameCenterPlatform"));

        // These three calls are made by hand; attachBaseContext and onCreate were already run when
        // Robolectric created the application, so they lead the expected log.
        application.onConfigurationChanged(new Configuration());
        application.onLowMemory();
        application.onTrimMemory(20);
        assertEquals(List.of("attachBaseContext cn.norrovia.base.ULApplication", "onCreate",
                "onConfigurationChanged", "onLowMemory", "onTrimMemory 20"), TestSupport.logs("MzPluginConfig"));
    }
}
