/*
 * Drives the ad layer through the event dispatcher, with a fresh game started by
 * TestSupport.startGame in each test. It checks the preload at start, the show and close life
 * cycles, the reasons given when a show cannot happen, the timing of reloads after a failure, and
 * the splash activity. Loads are counted from the "loadAd <blockId>" line that the ad classes log
 * on each loadAd call, so a count of 2 means the preload plus one more load. Tests that need other
 * ad params rewrite the config list before startGame, whose init preloads the ad objects from it.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.splash.SplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {

    /**
     * The toast text expected when a show event names a param that no ad object was built for.
     */
    private static final String NO_AD_OBJECT = "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用";

    private static JsonObject param(String param) {
        return new JsonObject().add("param", param);
    }

    /**
     * Matches whole log lines with equals, so an empty blockId counts only the "loadAd " lines of
     * the empty block id and not those of every other id.
     */
    private static long loads(String tag, String blockId) {
        return TestSupport.logs(tag).stream().filter(("loadAd " + blockId)::equals).count();
    }

    /** Gives the ad object class the params, in place of the shipped ones. */
    private static void configureAdvObject(String className, String... params) {
        JsonArray list = new JsonArray();
        for (String param : params) {
            list.add(param);
        }
        // Replaces the whole param list of that class in the shared config object; the tests call
        // it before startGame, whose init builds and preloads the objects from this list.
        ULConfig.getConfigJsonObject().get("o_sdk_adv_object_list").asObject().set(className, list);
    }

    @Test
    public void adSdkStartPreloadsEachAdObject() {
        TestSupport.startGame();
        // Every configured object is loaded exactly once during startGame's idle, before any show.
        assertTrue(TestSupport.logs("ULAdvMeizu").contains("sdk init successfully"));
        assertEquals(1, loads("InterstitialAd", "inter_1"));
        assertEquals(1, loads("RewardVideoAd", "video_1"));
        assertEquals(1, loads("BannerAd", "banner_1"));
    }

    @Test
    public void adSdkWithoutAppKeyLeavesTheAdsUninitialised() {
        // An empty app key makes AdSDK.init answer with an error, so no ad object exists: the show
        // gets the not-created callback and a skip, and nothing is loaded.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_meizu_appkey", "");
        TestSupport.startGame();
        List<Object> callbacks = TestSupport.record("eventShowMeizuAdvCallBack");
        List<String> seen = TestSupport.recordAdv();
        TestSupport.dispatch("eventShowMeizuInterAdv", param("inter_1"));
        assertEquals(0, loads("InterstitialAd", "inter_1"));
        assertEquals(List.of("广告对象还未创建，初始化还未完成,无法展示广告"), callbacks);
        assertEquals(List.of("skip"), seen);
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() {
        TestSupport.startGame();
        List<String> seen = TestSupport.recordAdv();
        assertTrue(TestSupport.dispatch("eventShowMeizuInterAdv", param("inter_1")));
        // The interstitial reports show before it pauses sound, and its close starts the load of
        // the next ad, so the load count goes from 1 to 2.
        assertEquals(List.of("show", "pauseSound", "resumeSound", "close"), seen);
        assertEquals(2, loads("InterstitialAd", "inter_1"));

        TestSupport.dispatch("eventShowMeizuInterAdv", param("unknown"));
        assertEquals(NO_AD_OBJECT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardVideoShowsClosesAndLoadsTheNext() {
        TestSupport.startGame();
        List<String> seen = TestSupport.recordAdv();
        assertTrue(TestSupport.dispatch("eventShowMeizuVideoAdv", param("video_1")));
        // Unlike the interstitial, the video pauses sound before it reports show.
        assertEquals(List.of("pauseSound", "show", "resumeSound", "close"), seen);
        assertEquals(2, loads("RewardVideoAd", "video_1"));

        seen.clear();
        // The next video closes before it finishes, and the life cycle reports skip where a full
        // view reported show.
        RewardVideoAd.setTestCloseNextEarly();
        TestSupport.dispatch("eventShowMeizuVideoAdv", param("video_1"));
        assertEquals(List.of("pauseSound", "skip", "resumeSound", "close"), seen);
    }

    @Test
    public void showTellsWhyAnAdCannotShowAndSkips() {
        // One good id and one empty id; the empty one fails its preload with code 404.
        configureAdvObject("ULAdvMeizuInter", "inter_1", "");
        TestSupport.startGame();
        List<Object> callbacks = TestSupport.record("eventShowMeizuAdvCallBack");
        List<String> seen = TestSupport.recordAdv();
        JsonObject inter = param("inter_1");
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();

        // These shows go straight to the dispatcher without idling, so no posted load answer
        // arrives between them.
        dispatcher.dispatchEventWith("eventShowMeizuInterAdv", param(""));
        // The show of the failed empty id starts a new load at once, because loadAd logs before it
        // posts its answer; that makes the count 2.
        assertEquals(2, loads("InterstitialAd", ""));
        dispatcher.dispatchEventWith("eventShowMeizuInterAdv", inter);
        dispatcher.dispatchEventWith("eventShowMeizuInterAdv", inter);
        dispatcher.dispatchEventWith("eventShowMeizuInterAdv", inter);
        // Four shows give three reasons: the empty id repeats the 404 from its failed load, and
        // the inter_1 shows add the not-ready and loading reasons, each answered with a skip.
        assertEquals(List.of("code=404;msg=no ad for an empty block id", "广告未加载就绪", "adv is loading"), callbacks);
        assertEquals(List.of("skip", "skip", "skip"), seen);
    }

    @Test
    public void failedLoadLoadsAgainOnlyAfterTheDelay() {
        // Only the empty id is configured, so its preload always fails.
        configureAdvObject("ULAdvMeizuInter", "");
        TestSupport.startGame();
        assertEquals(1, loads("InterstitialAd", ""));
        // A failed load is retried only after 10000 ms: at 9000 ms the count is still 1, and the
        // extra 1000 ms brings the second load.
        TestSupport.idleFor(9000);
        assertEquals(1, loads("InterstitialAd", ""));
        TestSupport.idleFor(1000);
        assertEquals(2, loads("InterstitialAd", ""));
    }

    private static ULSplashActivity startSplash() {
        Activity game = TestSupport.startGame();
        // startGame launches the splash, but Robolectric only records the intent, so the activity
        // is built here from that intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ULSplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ULSplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashShowsOverTheGameAndLeavesWhenTheAdCloses() {
        ULSplashActivity splash = startSplash();
        assertNotNull(TestSupport.findText(splash.getWindow().getDecorView(), "SPLASH AD splash_1"));
        assertFalse(splash.isFinishing());
        // The splash stays up while its ad shows and finishes once SplashAd.SHOW_MILLIS has passed
        // and the ad has closed.
        TestSupport.idleFor(SplashAd.SHOW_MILLIS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failingSplashLeavesThroughTheSkip() {
        // An empty splash id fails to load, so the splash finishes during setup without showing an
        // ad.
        configureAdvObject("ULAdvMeizuSplash", "");
        ULSplashActivity splash = startSplash();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ultraliskStartsAndAShowWithoutAdObjectGivesTheToast() {
        TestSupport.startGame();
        // The url ad event has a listener, so the dispatch returns true, but url_1 has no ad
        // object and the toast reports it.
        assertTrue(TestSupport.dispatch("eventShowUltraliskUrlAdv", param("url_1")));
        assertEquals(NO_AD_OBJECT, ShadowToast.getTextOfLatestToast());
    }
}
