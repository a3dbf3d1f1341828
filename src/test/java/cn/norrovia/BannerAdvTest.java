/*
 * Finds the banner by the text of its ad view and checks the view's parent container, the result
 * of the close event and the life cycle events.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The banner: shown at the bottom of the game activity, hidden on eventCloseAdv, destroyed with it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdvTest {

    @Test
    public void bannerShowsAtTheBottomHidesOnCloseAndIsDestroyed() {
        Activity game = TestSupport.startGame();
        List<String> seen = TestSupport.recordAdv();
        List<Object> closeResults = TestSupport.record("eventCloseAdvResult");

        TestSupport.dispatch("eventShowMeizuBannerAdv", new JsonObject().add("param", "banner_1"));
        TextView ad = TestSupport.findText(game.getWindow().getDecorView(), "AD banner_1");
        // Visibility is checked on the container rather than on the ad view, because the close
        // event hides the container.
        ViewGroup container = (ViewGroup) ad.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // The advKey is the ad class name, an underscore and the param, so "ULAdvMeizuBanner" plus
        // "banner_1" names the shown banner.
        JsonObject close = new JsonObject().add("advKey", "ULAdvMeizuBanner_banner_1");
        TestSupport.dispatch("eventCloseAdv", close);
        assertEquals(View.GONE, container.getVisibility());
        // The close result repeats the request it answers, together with code 1 and a message.
        assertEquals(List.of(new JsonObject().add("request", close).add("code", 1).add("msg", "close adv")), closeResults);
        assertEquals(List.of("show", "close"), seen);

        NorroViaManager.onDestroy();
        // The destroy work is posted, so the looper must run before the container is emptied and
        // the destroy is logged.
        TestSupport.idle();
        assertEquals(0, container.getChildCount());
        assertTrue(TestSupport.logs("BannerAd").contains("destroy banner_1"));
    }
}
