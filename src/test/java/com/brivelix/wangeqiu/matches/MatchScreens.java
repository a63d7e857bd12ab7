package com.brivelix.wangeqiu.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the match tests: the stand-in's matches and replies, the match screen opened as the app opens it, lists. */
abstract class MatchScreens extends AppTest {
    /** The first match of the stand-in in this state (the seed has one of each today). */
    Rec match(int status) {
        for (Rec m : server.store.matches.values()) if (m.i("status") == status) return m;
        throw new AssertionError("no match with status " + status);
    }

    String team(Rec m, boolean host) {
        return server.store.teams.get(m.i(host ? "host" : "guest")).s("name");
    }

    /** The stand-in's reply "result" to a GET, as the app receives it. */
    JsonElement api(String pathAndQuery) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "/api/v1/" + pathAndQuery).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("result");
        }
    }

    /** Opens a match's details as the app's links do, through ArouterUtils.toMatchDetails, and waits for its header. */
    ActivityController<MatchDetailsActivity> open(Rec m) {
        ArouterUtils.INSTANCE.toMatchDetails(m.s("id"));
        ActivityController<MatchDetailsActivity> c = Robolectric.buildActivity(MatchDetailsActivity.class, routed(MatchDetailsActivity.class)).setup();
        waitShown(root(c.get()), team(m, true));
        return c;
    }

    MatchDetailsActivity details(Rec m) {
        return open(m).get();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitShown(View root, String text) {
        waitFor("\"" + text + "\" shown", () -> texts(root).contains(text));
    }

    /** Taps the shown text as a finger would: the touch goes to it or the nearest clickable view holding it. */
    static void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list showing all these texts, scrolled into view, or null. */
    static View find(RecyclerView list, String... texts) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) if (texts(list.getChildAt(c)).containsAll(Arrays.asList(texts))) return list.getChildAt(c);
        }
        return null;
    }

    static View row(RecyclerView list, String... texts) {
        View row = find(list, texts);
        if (row == null) fail("no row shows " + Arrays.toString(texts));
        return row;
    }

    /** Pulls up at the end of a list inside a refresh layout, as the user asks for the next page. */
    static void loadMore(View refresh, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() * 0.8f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 4; k++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * 80, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 320, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
