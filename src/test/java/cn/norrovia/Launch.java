package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.MCULManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the module here as Android would: the application from the manifest, the launcher
 * MCULManager, then the splash it starts; prints what the check screen shows.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws ClassNotFoundException {
        Activity launcher = Robolectric.buildActivity(MCULManager.class).setup().get();
        // Runs what the launcher posted, so the splash start is recorded.
        TestSupport.idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // With no started activity, only the check screen is printed.
        if (started != null) {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(type, started).setup().get();
            System.out.println(type.getSimpleName() + " shows: " + texts(splash.getWindow().getDecorView()).trim());
            // 5000 ms of main-looper time pass before finishing is printed.
            TestSupport.idleFor(5000);
            System.out.println(type.getSimpleName() + " finished: " + splash.isFinishing());
        }
        System.out.println("check screen:");
        System.out.print(texts(launcher.getWindow().getDecorView()));
    }

    /** The texts and hints of the views under root, a line each, rows joined by " | ". */
    private static String texts(View root) {
        if (root instanceof TextView) {
            TextView text = (TextView) root;
            // An empty text shows its hint in brackets, such as "[hint]".
            return text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
        }
        if (!(root instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) root;
        // Only a horizontal LinearLayout is printed as one row.
        boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = texts(group.getChildAt(i));
            if (!child.isEmpty()) {
                // Row children are trimmed and joined with " | ". Column children end with exactly
                // one newline.
                out.append(row ? child.trim() + " | " : child.endsWith("\n") ? child : child + "\n");
            }
        }
        // Drops the last 3-character " | ", so "A | B | " becomes "A | B\n".
        return row && out.length() > 0 ? out.substring(0, out.length() - 3) + "\n" : out.toString();
    }
}
