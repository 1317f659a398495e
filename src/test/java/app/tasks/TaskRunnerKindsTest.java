/*
 * Exercises TaskRunner, whose constructor takes a target, an integer kind and an argument, with
 * one test for each kind from 0 to 6. Each test builds the objects that kind works on and calls
 * run directly on the test thread. It then checks the side effects on those objects or on the
 * shared static calls list. The static stop and refuse methods are reflective targets for kind 3,
 * and clear resets the ReflectCache fields and calls after each test, so cached methods and
 * recorded entries never leak between tests.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.IntValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.events.EventBus;
import app.events.Result;
import app.net.Request;
import app.net.Session;
import app.net.SessionHolder;
import app.ui.Tracker;
import app.util.LifecycleCallbacks;
import app.util.ReflectCache;
import app.web.util.ClientFactory;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerKindsTest {

    /**
     * Every callback in these tests appends here: the tracker listener, the stop methods, the
     * consumers and the bus subscribers. Tests can therefore compare both order and contents in
     * one assertion. It is static so that the reflectively invoked static methods can reach it.
     */
    public static final List<Object> calls = new ArrayList<>();

    /**
     * Three-parameter target for kind 3; it joins token, flag and reason with slashes, so the
     * expected "token/false/" at 111 shows the runner passes false for finishing.
     */
    public static void stop(Object token, boolean finishing, String reason) {
        calls.add(token + "/" + finishing + "/" + reason);
    }

    public static void stop(Object token, boolean finishing) {
        calls.add(token + "/" + finishing);
    }

    public static void refuse(Object token, boolean finishing) {
        throw new IllegalStateException("refused");
    }

    @After
    public void clear() {
        ReflectCache.threeParamMethod = null;
        ReflectCache.twoParamMethod = null;
        calls.clear();
    }

    @Test
    public void kind0NotifiesTheTrackerAndShowsThePopupOnlyWithAnAnchor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View target = new View(activity);
        activity.setContentView(target);
        ChromeClientAdapter adapter = new ChromeClientAdapter();
        adapter.tracker = new Tracker();
        adapter.tracker.listener = calls::add;
        adapter.targetView = target;
        // Without an anchor the run must still notify the tracker, but it must not show the popup
        // or make it the active state.
        BrowserState noAnchor = new BrowserState(new View(activity));
        adapter.pendingTask = new TaskRunner(adapter, 0, noAnchor);
        adapter.pendingTask.run();
        assertEquals(List.of(adapter.tracker), calls);
        assertFalse(noAnchor.isShowing());
        assertNull(adapter.activeState);

        // Once an anchor is set, the run shows the popup and stores it as activeState, and
        // pendingTask is null afterwards.
        BrowserState popup = new BrowserState(new View(activity));
        popup.anchor = target;
        new TaskRunner(adapter, 0, popup).run();
        assertTrue(popup.isShowing());
        assertSame(popup, adapter.activeState);
        assertNull(adapter.pendingTask);
    }

    @Test
    public void kinds1And2SetTheTargetAndUnregisterTheCallbacks() {
        ActivityController<Activity> watched = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
        LifecycleCallbacks kept = new LifecycleCallbacks();
        LifecycleCallbacks removed = new LifecycleCallbacks();
        // Kind 1 stores the given activity as the callbacks' target; each callbacks object is
        // handed a different activity.
        new TaskRunner(watched.get(), 1, kept).run();
        new TaskRunner(other.get(), 1, removed).run();
        assertSame(watched.get(), kept.target);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(kept);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(removed);

        // Kind 2 unregisters removed from the application, so only kept still hears the destroy
        // events below.
        new TaskRunner(removed, 2, RuntimeEnvironment.getApplication()).run();
        watched.destroy();
        other.destroy();
        // kept cleared its target when its watched activity was destroyed, while removed, no
        // longer registered, still holds the other activity.
        assertNull(kept.target);
        assertSame(other.get(), removed.target);
    }

    @Test
    public void kind3CallsTheCachedMethodAndLogsWhatItThrows() throws Exception {
        Method three = getClass().getMethod("stop", Object.class, boolean.class, String.class);
        Method two = getClass().getMethod("stop", Object.class, boolean.class);
        ReflectCache.twoParamMethod = two;
        // With only the two-parameter method cached, that one is called; after the three-parameter
        // method is cached it takes precedence, which gives the two entries in this order.
        new TaskRunner("token", 3, null).run();
        ReflectCache.threeParamMethod = three;
        new TaskRunner("token", 3, null).run();
        assertEquals(List.of("token/false", "token/false/"), calls);

        ReflectCache.threeParamMethod = null;
        ReflectCache.twoParamMethod = getClass().getMethod("refuse", Object.class, boolean.class);
        // refuse's exception does not escape run; it is logged, and the test reads the first
        // logged throwable.
        new TaskRunner("token", 3, null).run();
        Throwable logged = ShadowLog.getLogsForTag("").get(0).throwable;
        assertEquals("refused", logged.getCause().getMessage());
    }

    @Test
    public void kind4HandsTheValueToTheListUnderTheHiddenKey() {
        ClientFactory factory = new ClientFactory(4);
        LinkedList<Consumer<IntValue>> waiting = new LinkedList<>();
        // Two consumers wait in one list: the first records the value itself, the second a marker,
        // so the assertion also proves list order.
        waiting.add(calls::add);
        waiting.add(value -> calls.add("second"));
        factory.listsByKey.put("", waiting);
        IntValue value = new IntValue(5);
        new TaskRunner(factory, 4, value).run();
        assertEquals(List.of(value, "second"), calls);

        try {
            // A null value is rejected with IllegalArgumentException instead of being passed to
            // the consumers.
            new TaskRunner(factory, 4, null).run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        factory.listsByKey.clear();
        // With no list stored, the run does nothing and calls keeps its two earlier entries.
        new TaskRunner(factory, 4, value).run();
        assertEquals(2, calls.size());
    }

    @Test
    public void kind5FinishesTheRequestAndDropsItFromPending() {
        SessionHolder holder = new SessionHolder();
        holder.source.session = new Session();
        // pending holds 7 and 8; running with the request built from 7 must finish it on the
        // session and leave only 8 pending.
        holder.pending.add(7);
        holder.pending.add(8);
        Request request = new Request(7);
        new TaskRunner(holder, 5, request).run();
        assertEquals(List.of(request), holder.source.session.finished);
        assertEquals(java.util.Set.of(8), holder.pending);
    }

    @Test
    public void kind6PublishesTheNextResultAndFailsWhenNoneIsLeft() {
        EventBus bus = new EventBus();
        bus.subscribers.add(calls::add);
        // This constructor is expected to put a ClientFactory in field2, whose queue the run takes
        // its next result from.
        TaskRunner runner = new TaskRunner(bus);
        Result result = new Result();
        ((ClientFactory) runner.field2).queue.add(result);
        runner.run();
        assertEquals(List.of(result), calls);
        try {
            // The queue is now empty, so a second run throws IllegalStateException instead of
            // publishing anything.
            runner.run();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
