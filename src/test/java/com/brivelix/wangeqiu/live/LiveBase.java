package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the live tests, on a tall screen where a room's lists show all their rows: rooms of the stand-in,
 * opening a room as the app does, another chat member, finding views and toasts.
 */
@Config(qualifiers = "h1600dp")
abstract class LiveBase extends AppTest {
    /** The streamer id (the room's key) of the k-th seeded room. */
    String stream(int k) {
        return String.valueOf(server.store.rooms.keySet().toArray()[k]);
    }

    /** The last room opened, to close it as the user leaves. */
    ActivityController<LiveDetailsActivity> roomScreen;

    /** Opens a live room through its ARouter route, as the home, the list and the banners do. */
    LiveDetailsActivity openRoom(String stream) {
        ArouterUtils.INSTANCE.toLiveDetails(stream);
        Intent intent = routed(LiveDetailsActivity.class);
        return (roomScreen = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup()).get();
    }

    /** Another member of a chat room: a websocket client that keeps what it receives. */
    static final class Member extends WebSocketClient {
        final List<String> got = new CopyOnWriteArrayList<>();

        Member(String url) throws Exception {
            super(new URI(url));
            assertTrue(connectBlocking(5, TimeUnit.SECONDS));
        }

        boolean heard(String text) {
            for (String m : got) if (m.contains(text)) return true;
            return false;
        }

        @Override public void onOpen(ServerHandshake h) { }
        @Override public void onMessage(String m) { got.add(m); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }
    }

    /** The view of the room's tab shown by a fragment of the type, once it exists. */
    static View tab(LiveDetailsActivity room, Class<? extends Fragment> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view below root with the text, waiting for it. */
    static TextView shown(View root, String text) {
        waitFor("\"" + text + "\" on screen", () -> withText(root, text) != null);
        return withText(root, text);
    }

    /** The list row (the RecyclerView's child) holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void type(TextView field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulling the view's content up by 400 px, as to load more. */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 8; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
