package com.brivelix.wangeqiu.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the me/beans/shop tests: the seeded fan, the "我的" tab, ARouter's screens, list rows, toasts, pull-up. */
public abstract class MeBase extends AppTest {
    static final String FAN = "13800000001", POOR = "13800000002", EXPERT = "13900000010";
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    Rec fan() { return server.user(FAN); }

    /** A MainActivity stays on the EventBus until destroyed, and would get the next test's events. */
    @After
    public void destroyMains() { for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy(); }

    /** MainActivity as launched, on its "我的" tab; resume its controller to come back to it. */
    ActivityController<MainActivity> main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c);
        c.get().setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        return c;
    }

    static View meTab(ActivityController<MainActivity> c) { return c.get().getSupportFragmentManager().findFragmentByTag("3").getView(); }

    /** The name of the screen ARouter started (its interceptors run on a worker, then it starts the screen). */
    static String routedName() {
        waitFor("ARouter to start a screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static View root(Dialog d) { return d.getWindow().getDecorView(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static Dialog latest() { return ShadowDialog.getLatestDialog(); }

    /** The list row (a RecyclerView child) showing text. */
    static View row(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no row shows " + text + " in " + texts(root));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static int count(View root, int listId) { return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount(); }

    /** Scrolls the list to its end and pulls up on the refresh layout, as a user asks for the next page. */
    static void pullUp(View refresh, int listId) {
        RecyclerView rv = refresh.findViewById(listId);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollBy(0, 1_000_000); // to the end of a last row taller than the list
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() * 0.8f;
        for (int k = 0; k <= 5; k++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, k == 0 ? MotionEvent.ACTION_DOWN : k == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - Math.min(k, 4) * 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
