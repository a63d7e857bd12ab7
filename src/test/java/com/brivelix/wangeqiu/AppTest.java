package com.brivelix.wangeqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.brivelix.wangeqiu.api.ApiClient;
import com.brivelix.wangeqiu.api.ApiManager;
import com.brivelix.wangeqiu.main.UserManager;
import com.kotlin.basiclib.utils.ClickUtils;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: the backend stand-in in-process, the app pointed at it, logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ApiClient.INSTANCE.setHost(server.baseUrl());
        ApiClient.INSTANCE.setChatHost("ws://localhost:" + server.chatPort());
        UserManager.INSTANCE.clearUserInfo();
        // ARouter keeps the Application of its first init, while each test has a new one.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app());
        // ClickUtils' guards are process-wide and read the clock, which Robolectric winds back for each test.
        ReflectionHelpers.setField(ClickUtils.INSTANCE, "lastSend", 0L);
        ReflectionHelpers.setField(ClickUtils.INSTANCE, "lastClick", 0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, moving its clock on no faster than real time (OkHttp's timeouts read that clock),
     * until the condition holds; fails after 10 s.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view as the user would and lets the main looper run what the tap posted. */
    protected static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a screen while the stand-in holds its replies and leaves it at once, then lets the replies and the
     * screen's timers run: what would crash the app (an exception left to RxJava or the looper) fails the test.
     */
    protected void leaveBeforeReplies(Supplier<ActivityController<?>> open) {
        synchronized (server.store) {
            open.get().pause().stop().destroy();
        }
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            long until = System.currentTimeMillis() + 1500;
            waitFor("the replies", () -> System.currentTimeMillis() > until);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    /** Logs in with the seeded password 123456 through the app's own login request. */
    protected void login(String phone) {
        AtomicInteger code = new AtomicInteger();
        ApiManager.INSTANCE.loginPassword(phone, "123456", (c, msg, model) -> {
            if (c == 200) UserManager.INSTANCE.saveUserInfo(model);
            code.set(c);
            return Unit.INSTANCE;
        });
        waitFor("login", () -> code.get() != 0);
        assertEquals(200, code.get());
    }

    /** The intent of the screen the app asked Android to start (ARouter may start it from its own thread). */
    protected static Intent routed(Class<? extends Activity> type) {
        waitFor(type.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app asked Android to start, as Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, routed(type)).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews below root, in document order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown view below root whose text is exactly text. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
