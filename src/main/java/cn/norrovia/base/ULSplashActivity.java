package cn.norrovia.base;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;

import java.util.List;

/**
 * The splash screen NorroViaManager starts over the game activity: shows the splash ad objects
 * and leaves, back to the game, when the ad is done.
 */
public class ULSplashActivity extends Activity {

    /** This activity while it shows. */
    public static Activity splashActivity;
    /**
     * These are static so the static calcCanJump, called from ad callbacks, can read them.
     */
    private static boolean splashShown = false;
    private static boolean paused = false;
    private static boolean jumpOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        // Reset on each create, because the statics outlive an earlier splash instance.
        splashShown = false;
        paused = false;
        jumpOnResume = false;
        List<ULAdvObjectBase> splashAdvs = ULAdvManager.getAdvObjectsByType(ULAdvManager.typeExp.splash.name());
        if (splashAdvs.isEmpty()) {
            // With no splash ad object registered, the screen leaves at once.
            calcCanJump(true);
            return;
        }
        for (ULAdvObjectBase advObject : splashAdvs) {
            // Every splash object is asked to show, each with its own empty data.
            advObject.showAdv(new JsonObject());
        }
    }

    public static void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    public static boolean isPaused() {
        return paused;
    }

    /** True leaves the splash; while paused, it leaves on resume. */
    public static void calcCanJump(boolean canJump) {
        // false does nothing. A null splashActivity means the screen has already left or never
        // started.
        if (!canJump || splashActivity == null) {
            return;
        }
        if (paused) {
            // Finishing while paused waits for onResume.
            jumpOnResume = true;
            return;
        }
        splashActivity.finish();
        // Cleared so that a second call does not finish the activity again.
        splashActivity = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // a shown splash that closes while paused does not call calcCanJump: leave on return
        jumpOnResume |= splashShown;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (jumpOnResume) {
            calcCanJump(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this instance, so a newer splash is left
        // alone.
        if (splashActivity == this) {
            splashActivity = null;
        }
        super.onDestroy();
    }
}
