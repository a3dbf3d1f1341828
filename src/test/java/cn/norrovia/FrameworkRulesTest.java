/*
 * Checks the core rules of the singleton event dispatcher, namely listener order, stopping a
 * dispatch and the result when there is no listener, together with the MD5 signing and the
 * null-tolerant JSON helpers. It runs as plain JUnit without Robolectric.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.meizu.gamesdk.utils.MD5Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FrameworkRulesTest {

    /**
     * The dispatcher is a singleton, so listeners added here stay for the whole JVM; each test
     * uses an event name of its own so they do not meet.
     */
    private final ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();

    @Test
    public void md5OfBytesAsOrderSigningUsesIt() {
        // the digest's bytes of 0x80 and over must not sign-extend into the hex
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.sign("abc"));
    }

    @Test
    public void listenersRunByPriorityThenOrderAdded() {
        List<String> calls = new ArrayList<>();
        // A higher priority runs first, and listeners of equal priority run in the order they were
        // added; -1 runs after both of the 5s.
        dispatcher.addEventListener("ruleOrder", -1, event -> calls.add("low"));
        dispatcher.addEventListener("ruleOrder", 5, event -> calls.add("high first"));
        dispatcher.addEventListener("ruleOrder", 5, event -> calls.add("high second"));
        assertTrue(dispatcher.dispatchEventWith("ruleOrder", "data"));
        assertEquals(List.of("high first", "high second", "low"), calls);
    }

    @Test
    public void stopImmediatePropagationEndsTheDispatch() {
        List<Object> seen = new ArrayList<>();
        dispatcher.addEventListener("ruleStop", 1, event -> {
            seen.add(event.data);
            event.stopImmediatePropagation();
        });
        dispatcher.addEventListener("ruleStop", 0, event -> seen.add("not reached"));
        // Stopping the propagation ends the dispatch after the first listener, and the dispatch
        // still returns true.
        assertTrue(dispatcher.dispatchEventWith("ruleStop", "first"));
        assertEquals(List.of("first"), seen);
    }

    @Test
    public void dispatchWithNoListenerIsFalse() {
        assertFalse(dispatcher.dispatchEventWith("ruleNobodyListens", null));
        dispatcher.addEventListener("ruleRemoved", 0, event -> { });
        // Removing the name's entry from eventsMap directly leaves the name with no listener, so
        // the dispatch is false as if nothing had ever been added.
        dispatcher.eventsMap.remove("ruleRemoved");
        assertFalse(dispatcher.dispatchEventWith("ruleRemoved", null));
    }

    @Test
    public void jsonGettersGiveTheDefaultForNullOrMissing() {
        JsonObject object = Json.parse("{\"s\":\"text\",\"n\":600,\"b\":true,\"o\":{}}").asObject();
        assertEquals("def", ULTool.GetJsonVal(null, "s", "def"));
        assertEquals("def", ULTool.GetJsonVal(object, "missing", "def"));
        assertEquals("text", ULTool.GetJsonVal(object, "s", "def"));
        // A value that is not a string comes back as its JSON text, so 600 gives "600".
        assertEquals("600", ULTool.GetJsonVal(object, "n", "def"));
        JsonObject def = new JsonObject();
        assertSame(def, ULTool.GetJsonValObject(null, "o", def));
        // A value of the wrong type gives the default, and the default is the same instance that
        // was passed in.
        assertSame(def, ULTool.GetJsonValObject(object, "s", def));
        assertEquals(new JsonObject(), ULTool.GetJsonValObject(object, "o", null));
        // A null object gives the default even when the default is true.
        assertTrue(ULTool.GetJsonValBoolean(null, "b", true));
        assertFalse(ULTool.GetJsonValBoolean(object, "missing", false));
        assertTrue(ULTool.GetJsonValBoolean(object, "b", false));
    }

    @Test
    public void mergeJsonKeepsOrReplacesSharedNames() {
        JsonObject into = Json.parse("{\"1\":\"own\",\"9\":\"only into\"}").asObject();
        JsonObject from = Json.parse("{\"1\":\"from\",\"2\":\"only from\"}").asObject();
        // Shared name "1" keeps into's "own" unless replace is set; names only in from are added
        // after into's own names.
        assertEquals(Json.parse("{\"1\":\"own\",\"9\":\"only into\",\"2\":\"only from\"}"), ULTool.mergeJson(into, from, false));
        assertEquals(Json.parse("{\"1\":\"from\",\"9\":\"only into\",\"2\":\"only from\"}"), ULTool.mergeJson(into, from, true));
        // The merge works on a copy, so into is left unchanged.
        assertEquals(Json.parse("{\"1\":\"own\",\"9\":\"only into\"}"), into);
        // A null from returns into itself, not a copy.
        assertSame(into, ULTool.mergeJson(into, null, true));
    }
}
