package com.brivelix.wangeqiu.plans;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.kotlin.basiclib.widget.commontab.CommonTabLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the plan jobs' tests. */
abstract class PlanTest extends AppTest {
    static final String FAN = "13800000001";

    /** The view of MainActivity's third tab (plans), tapped as the user does; the screens started before are let go. */
    static View planTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        tap(tabs.getMTabsContainer().getChildAt(2));
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    /** The texts shown in each row of a list. */
    static List<List<String>> rows(RecyclerView list) {
        settle();
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    /** Taps the list row (or grid tile) that shows text. */
    static void tapRow(View root, String text) {
        settle();
        View v = withText(root, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    /** Lets a frame pass, so that lists lay out their new rows. */
    static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    /** Pulls the content of a refresh layout up at its end, as the user does to load more. */
    static void pullUp(ViewGroup layout) {
        layout.getChildAt(0).scrollBy(0, 1_000_000);
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 380, 300, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static AlertDialog dialog(String message) {
        waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), message) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) { tap(d.getButton(DialogInterface.BUTTON_POSITIVE)); }

    static void waitToast(String text) { waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())); }

    static void waitText(Activity a, String text) { waitFor(text, () -> texts(root(a)).contains(text)); }

    Rec plan(Predicate<Rec> f) {
        for (Rec p : server.store.plans.values()) if (f.test(p)) return p;
        throw new AssertionError("no such plan");
    }

    boolean settled(Rec p) { return server.store.matches.get(p.i("match")).i("status") == 8; }

    int beans(String phone) { return server.user(phone).i("bean"); }

    Rec author(Rec p) { return server.store.users.get(p.i("uid")); }

    /** Opens a plan the way the app does (ArouterUtils.toPlanDetails) and waits for its title. */
    PlanDetailsActivity details(Rec p) {
        ArouterUtils.INSTANCE.toPlanDetails(p.s("id"));
        PlanDetailsActivity a = next(PlanDetailsActivity.class);
        waitText(a, p.s("title"));
        return a;
    }
}
