/*
 * Sets the static activity reference and starts the SDK with itself. For each name in
 * a_sdk_module_list it tries to build a check screen by reflection, then stacks each screen's
 * group in one vertical column inside a scroll view. Window attach and destroy are passed on to
 * NorroViaManager.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the game activity of this project. Starts the SDK and shows, one under the
 * other, the check screen MC + name of each configured module that has one.
 */
public class MCULManager extends Activity {

    private static final String TAG = "MCULManager";
    public static Activity sActivity;
    private final List<MCULBase> checkScreens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        // Runs before the screens are built, so the modules and ad objects are already registered
        // when the screens are created.
        NorroViaManager.init(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String name : ULConfig.getStringList("a_sdk_module_list")) {
            try {
                // The class is looked up in this class's package, so for the name Foo it is
                // cn.norrovia.module.modulecheck.MCFoo; a name without such a class is logged and
                // left out.
                MCULBase screen = (MCULBase) Class.forName(getClass().getPackage().getName() + ".MC" + name)
                        .getDeclaredConstructor().newInstance();
                screen.initView();
                column.addView(screen.getGroupLayout());
                checkScreens.add(screen);
            } catch (ReflectiveOperationException e) {
                ULLog.i(TAG, "no check screen for " + name);
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(column);
        setContentView(scrollView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NorroViaManager.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        // The screens remove their views first, and only then does the SDK dispose its modules and
        // ad objects.
        for (MCULBase screen : checkScreens) {
            screen.removeView();
        }
        NorroViaManager.onDestroy();
        super.onDestroy();
    }
}
