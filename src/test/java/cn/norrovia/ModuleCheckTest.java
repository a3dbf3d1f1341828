/*
 * Drives the launcher check screen as a user would: it fills fields found by their hint, clicks
 * buttons found by their text, and reads either the callback text at the head of a module group or
 * the latest toast.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.MCULManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckTest {

    private View screen;

    @Before
    public void launch() {
        // The screen is launched without startGame, so the listeners and ad objects left by
        // earlier tests are dropped here.
        TestSupport.reset();
        screen = Robolectric.buildActivity(MCULManager.class).setup().get().getWindow().getDecorView();
        // Runs the init answers that the screen's start posted, so that the ads are loaded before
        // any click.
        TestSupport.idle();
    }

    private void type(String hint, String text) {
        EditText edit = TestSupport.findText(screen, hint);
        edit.setText(text);
    }

    private TextView click(String button) {
        TextView action = TestSupport.findText(screen, button);
        action.performClick();
        TestSupport.idle();
        // the callback text heads the button's module group
        return (TextView) ((ViewGroup) action.getParent().getParent()).getChildAt(0);
    }

    @Test
    public void payScreenPaysThroughTheMeizuModule() {
        type("请输入计费点", "1");
        // Paying for id 1 goes through the channel module, and the unpaid pay code's callback text
        // is shown on the screen.
        assertEquals("code=1;errorMsg=not paid", click("点击支付").getText().toString());

        // An empty id or an unknown id ("99") gives a toast, and no pay is made.
        type("请输入计费点", "");
        click("点击支付");
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        type("请输入计费点", "99");
        click("点击支付");
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advScreenShowsTheChosenAdOrTellsWhyNot() {
        List<String> seen = TestSupport.recordAdv();
        // The spinner is found through the text view of its default item, whose parent is the
        // spinner.
        Spinner types = (Spinner) TestSupport.findText(screen, "默认").getParent();
        click("点击展示");
        // With the default item still selected, or with no param typed, the show gives a toast and
        // nothing is shown.
        assertEquals("测试模块: 请先选择要展示的广告", ShadowToast.getTextOfLatestToast());

        types.setSelection(1, false);
        TestSupport.idle();
        click("点击展示");
        assertEquals("测试模块: 请先输入广告参数", ShadowToast.getTextOfLatestToast());

        type("请输入参数", "inter_1");
        click("点击展示");
        assertEquals(List.of("pauseSound", "resumeSound"), seen);

        // A first click without idling, then a second through click: the second show meets the ad
        // not ready and puts that reason in the callback text.
        TextView action = TestSupport.findText(screen, "点击展示");
        action.performClick();
        TextView callback = click("点击展示");
        assertEquals("广告未加载就绪", callback.getText().toString());
    }
}
