/*
 * Unit tests of small concurrency, logging, animation and resource helpers, each built directly
 * and checked on its own. SerialExecutor, StateNotifier, ScopedRunnable with Token, and Retainer
 * are each tested at the edge its test name states: a failing task, repeated or late state
 * changes, a throwing body, and duplicate retains and releases. LogWriter output is read back
 * through ShadowLog, and DrawableResources is checked by reflection against the app's resources.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.animation.AnimatorSet;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// Robolectric because LogWriter uses android.util.Log and SequenceAnimator builds framework animators.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilitiesTest {

    @Test
    public void serialExecutorRunsTasksInOrderPastOneThatThrows() {
        List<Runnable> submitted = new ArrayList<>();
        // The delegate only records what it is handed, so nothing runs until the test runs it.
        SerialExecutor serial = new SerialExecutor(submitted::add);
        List<Integer> ran = new ArrayList<>();
        serial.execute(() -> ran.add(1));
        serial.execute(() -> {
            throw new IllegalStateException("task 2 fails");
        });
        serial.execute(() -> ran.add(3));
        // One drain is handed to the delegate for the whole queue.
        assertEquals(1, submitted.size());
        // Running the single drain must not let task 2's exception escape, or the test fails here,
        // and task 3 must still run after it.
        submitted.get(0).run();
        assertEquals(List.of(1, 3), ran);
    }

    @Test
    public void stateNotifierFiresListenersOnceAndStopsAtShutdown() {
        StateNotifier notifier = new StateNotifier();
        int[] calls = new int[1];
        notifier.listeners.add(listener(calls));
        // The listener fires on the first change only and is then dropped: CONNECTING and READY
        // together count one call.
        notifier.setState(ConnectivityState.CONNECTING);
        notifier.setState(ConnectivityState.READY);
        assertEquals(1, calls[0]);

        // A listener added later fires on SHUTDOWN. After that the state is final, so IDLE neither
        // replaces it nor fires the third listener.
        notifier.listeners.add(listener(calls));
        notifier.setState(ConnectivityState.SHUTDOWN);
        assertEquals(2, calls[0]);

        notifier.listeners.add(listener(calls));
        notifier.setState(ConnectivityState.IDLE);
        assertSame(ConnectivityState.SHUTDOWN, notifier.state);
        assertEquals(2, calls[0]);
    }

    private static StateNotifier.Listener listener(int[] calls) {
        StateNotifier.Listener listener = new StateNotifier.Listener();
        listener.callback = () -> calls[0]++;
        listener.executor = Runnable::run;
        return listener;
    }

    @Test
    public void attributesBuilderPutsWinOverBase() {
        Attributes.AttributesKey<String> name = new Attributes.AttributesKey<>("name");
        Attributes.AttributesKey<Integer> size = new Attributes.AttributesKey<>("size");
        Attributes base = Attributes.builder().put(name, "base").put(size, 1).build();
        // Puts on a builder from toBuilder override the copied entry and leave base untouched;
        // building with no puts gives back base itself.
        Attributes changed = base.toBuilder().put(name, "put").build();
        assertEquals("put", changed.get(name));
        assertEquals(Integer.valueOf(1), changed.get(size));
        assertEquals("base", base.get(name));
        assertSame(base, base.toBuilder().build());
    }

    @Test
    public void scopedRunnableRestoresPreviousTokenWhenBodyThrows() {
        Token outer = new Token();
        Token inner = new Token();
        // attach makes outer current and returns the token it replaced, which detach needs later.
        Token root = outer.attach();
        ScopedRunnable runnable = new ScopedRunnable(inner) {
            @Override
            public void runScoped() {
                assertSame(inner, Token.current());
                throw new IllegalStateException("body fails");
            }
        };
        try {
            // runScoped sees inner as current; when it throws, run still restores outer before the
            // exception leaves.
            runnable.run();
            fail();
        } catch (IllegalStateException expected) {
            assertSame(outer, Token.current());
        }
        outer.detach(root);
        assertSame(Token.ROOT, Token.current());
    }

    @Test
    public void logWriterLogsOneLinePerNewline() throws Exception {
        LogWriter writer = new LogWriter("UtilitiesTest");
        // A line is logged as each newline arrives, and the empty line between first and second
        // produces no entry, so there are two entries; flush then logs the unfinished third.
        writer.write("first\n\nsecond\nthird");
        assertEquals(2, ShadowLog.getLogsForTag("UtilitiesTest").size());
        writer.flush();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UtilitiesTest");
        assertEquals(3, logs.size());
        assertEquals("second", logs.get(1).msg);
        assertEquals("third", logs.get(2).msg);
    }

    @Test
    public void retainerFiresOnFirstRetainAndLastReleaseOnly() {
        int[] counts = new int[2];
        Retainer<String> retainer = new Retainer<String>() {
            @Override
            public void onFirstRetained() {
                counts[0]++;
            }

            @Override
            public void onLastReleased() {
                counts[1]++;
            }
        };
        // Callbacks fire only when the set of retained keys goes from empty to non-empty and back,
        // so retaining a again or releasing b twice changes nothing.
        retainer.setRetained("a", true);
        retainer.setRetained("b", true);
        retainer.setRetained("a", true);
        retainer.setRetained("a", false);
        assertEquals(1, counts[0]);
        assertEquals(0, counts[1]);
        retainer.setRetained("b", false);
        retainer.setRetained("b", false);
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
    }

    @Test
    public void sequenceAnimatorRebuildsOnlyOnChangedInput() {
        SequenceAnimator animator = new SequenceAnimator(null).start(10, 5, 3, false);
        AnimatorSet first = animator.animator;
        assertEquals(2, first.getChildAnimations().size());
        assertEquals(175, first.getChildAnimations().get(0).getDuration());
        // The expected bounds are the first argument minus and plus the third: 10 - 3 and 10 + 3.
        assertEquals(7, animator.bounds.left);
        assertEquals(13, animator.bounds.right);
        // The same inputs return the cached AnimatorSet; changing only the last flag builds a new
        // one.
        assertSame(first, animator.start(10, 5, 3, false).animator);
        assertNotSame(first, animator.start(10, 5, 3, true).animator);
    }

    @Test
    public void drawableResourcesResolveToTheirNamedDrawables() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // getFields returns only public fields, and each is read with getInt(null), so every field
        // must be a static int. Its value must be a drawable whose entry name matches the field
        // name and which loads.
        for (Field field : DrawableResources.class.getFields()) {
            int id = field.getInt(null);
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            assertEquals("drawable", resources.getResourceTypeName(id));
            assertNotNull(field.getName(), resources.getDrawable(id, null));
        }
    }
}
