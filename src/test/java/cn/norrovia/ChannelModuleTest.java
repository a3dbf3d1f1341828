/*
 * Exercises the channel module: sign-in at start, pay requests sent through eventShowChannelPay,
 * the mapping of pay codes to states, the merge of channel info, and handing the activity to the
 * platform. Each test starts a fresh game and records both the pay result sent to the game and the
 * raw pay callback. The platform's test codes are static, so the @After method restores them for
 * the next test.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.module.sdk.ULMeizu;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelModuleTest {

    private List<Object> payResults;
    private List<Object> payCallbacks;

    @Before
    public void startGame() {
        TestSupport.startGame();
        payResults = TestSupport.record("eventPayResult");
        payCallbacks = TestSupport.record("eventOpenMeizuPayCallback");
    }

    @After
    public void unpaidAgain() {
        // Restores the defaults that the other tests assume: pay code 1 gives "not paid", and
        // login code 0 gives a guest sign-in.
        MzGameCenterPlatform.setTestPayCode(1);
        MzGameCenterPlatform.setTestLoginCode(0);
    }

    private void pay(JsonObject request) {
        TestSupport.dispatch("eventShowChannelPay", request);
    }

    @Test
    public void moduleStartSignsIn() {
        assertEquals(List.of("onLoginResult:code=0;name=guest;uid=guest-100001;errorMsg="), TestSupport.logs("ULMeizu")
                .stream().filter(msg -> msg.startsWith("onLoginResult")).toList());

        // A failed login code gives a null name and uid and an error message, and is logged after
        // a new startGame.
        MzGameCenterPlatform.setTestLoginCode(2);
        TestSupport.startGame();
        assertTrue(TestSupport.logs("ULMeizu").contains("onLoginResult:code=2;name=null;uid=null;errorMsg=login failed"));
    }

    @Test
    public void payFromTheGameSendsASignedOrderAndReportsTheResult() {
        pay(new JsonObject().add("payId", "1"));

        // Pay code 1 becomes payFailed, and the result echoes the request as payData.
        assertEquals(List.of(Json.parse("{\"payId\":\"1\",\"state\":\"payFailed\",\"payData\":{\"payId\":\"1\"}}")), payResults);
        assertEquals(List.of("code=1;errorMsg=not paid"), payCallbacks);
        Bundle order = MzGameCenterPlatform.getLastOrder();
        assertEquals("6.0", order.getString("amount"));
        assertEquals("60 gems", order.getString("productSubject"));
        // The signed text is the order's fields in name order as key=value joined by "&", with
        // product_body left empty, followed by ":" and the app secret; the sign is the MD5 hex of
        // that text.
        String signed = "app_id=100001&cp_order_id=" + order.getString("orderId")
                + "&create_time=" + order.getLong("createTime")
                + "&pay_type=0&product_body=&product_id=1&product_subject=60 gems&total_price=6.0"
                + "&user_info=ultralisk:sample_appsecret";
        assertEquals(MD5Utils.sign(signed), order.getString("sign"));
    }

    @Test
    public void payCodesMapToPayStates() {
        // Codes 0 to success and 2, 5 and 6 to cancel; -1 sends no pay result at all, but every
        // code still gives one raw callback, as the last assert checks.
        int[] codes = {0, 2, 5, 6, -1};
        String[] states = {"paySuccess", "payCancel", "payCancel", "payCancel", null};
        for (int i = 0; i < codes.length; i++) {
            payResults.clear();
            MzGameCenterPlatform.setTestPayCode(codes[i]);
            pay(new JsonObject().add("payId", "2"));
            assertEquals("code " + codes[i], states[i] == null ? List.of() : List.of(states[i]),
                    payResults.stream().map(result -> ((JsonObject) result).get("state").asString()).toList());
        }
        assertEquals(codes.length, payCallbacks.size());
    }

    @Test
    public void payWithStopDispatchReportsNothingToTheGame() {
        MzGameCenterPlatform.setTestPayCode(0);
        // isStopDispatch keeps the state away from the game but still sends the raw callback.
        pay(new JsonObject().add("payId", "1").add("isStopDispatch", true));
        assertEquals(List.of(), payResults);
        assertEquals(List.of("code=0;errorMsg="), payCallbacks);
    }

    @Test
    public void channelInfoHoldsTheMeizuPayInfo() {
        JsonObject meizuPayInfo = ULConfig.getConfigJsonObject().get("o_sdk_pay_meizu_pay_info").asObject();
        assertEquals(meizuPayInfo, NorroViaManager.getChannelInfo().get("payInfo"));

        // The given payInfo keeps its own value for a shared id ("1" stays "own"), keeps ids only
        // it has ("9"), and gains ids only the config has ("2").
        JsonObject channelInfo = Json.parse("{\"payInfo\":{\"1\":\"own\",\"9\":\"other\"}}").asObject();
        new ULMeizu().onResultChannelInfo(channelInfo);
        JsonObject merged = channelInfo.get("payInfo").asObject();
        assertEquals(Json.value("own"), merged.get("1"));
        assertEquals(Json.value("other"), merged.get("9"));
        assertEquals(meizuPayInfo.get("2"), merged.get("2"));
    }

    @Test
    public void attachedToWindowHandsTheGameActivityToTheMeizuSdk() {
        NorroViaManager.onAttachedToWindow();
        // The handoff is posted, so the looper must run before the log can show it.
        TestSupport.idle();
        assertTrue(TestSupport.logs("MzGameCenterPlatform").contains("onActivityCreate android.app.Activity"));
    }
}
