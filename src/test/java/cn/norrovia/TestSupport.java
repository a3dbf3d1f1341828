package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the SDK as a game does and watches what it tells the game. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Drops the listeners and ad objects that earlier tests of this JVM left behind. */
    public static void reset() {
        // Both are static and outlive a test. Without this, listeners and ads from earlier tests
        // would also answer.
        ULEventDispatcher.getInstance().eventsMap.clear();
        ULAdvManager.mainName_2_advObjectList.clear();
    }

    /** A game activity that has called NorroViaManager.init, with all posted answers run. */
    public static Activity startGame() {
        reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK answers init on the main looper, so idle runs those answers before the activity
        // is returned.
        NorroViaManager.init(activity);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Records the data of each named event (listening ahead of the SDK's own listeners). */
    public static List<Object> record(String name) {
        List<Object> seen = new ArrayList<>();
        // Priority 1000 runs ahead of the SDK's listeners, so the data is recorded even if one of
        // them stops the dispatch.
        ULEventDispatcher.getInstance().addEventListener(name, 1000, event -> seen.add(event.data));
        return seen;
    }

    /** Records what the ad objects tell the game: life cycle states and sound pauses. */
    public static List<String> recordAdv() {
        List<String> seen = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        // Every lifecycle event's data must hold a string "state", or this listener throws.
        dispatcher.addEventListener("eventAdvLifeCycle", 1000, event -> seen.add(((JsonObject) event.data).get("state").asString()));
        dispatcher.addEventListener("eventPauseSound", 1000, event -> seen.add("pauseSound"));
        dispatcher.addEventListener("eventResumeSound", 1000, event -> seen.add("resumeSound"));
        return seen;
    }

    public static boolean dispatch(String name, JsonObject data) {
        boolean handled = ULEventDispatcher.getInstance().dispatchEventWith(name, data);
        // Runs posted answers before returning. The result is whether any listener was registered.
        idle();
        return handled;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The first view under root that shows the text or hint. */
    public static <T extends TextView> T findText(View root, String text) {
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            // The hint may be null, so it is checked before comparing.
            if (text.contentEquals(view.getText()) || (view.getHint() != null && text.contentEquals(view.getHint()))) {
                @SuppressWarnings("unchecked") T found = (T) view;
                return found;
            }
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; callers that use the result at once then fail.
        return null;
    }
}
