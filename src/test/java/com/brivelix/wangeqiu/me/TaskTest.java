/*
 * Tests TaskActivity, reached from either the sign-in row or the task row of the "我的" tab. open()
 * waits for the 7 day views of the week and at least one task row. The server's store keys
 * sign-ins as "userId|yyyy-MM-dd" and task progress as "userId|taskId|yyyy-MM-dd", so today() must
 * give the same date text. The last test posts GoTaskEvent on the EventBus and checks where
 * MainActivity goes.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.model.event.GoTaskEvent;
import com.brivelix.wangeqiu.ui.main.activity.InviteActivity;
import com.brivelix.wangeqiu.ui.main.activity.LiveActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity;
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity;
import com.brivelix.wangeqiu.ui.main.fragment.AIListFragment;
import com.brivelix.wangeqiu.ui.main.fragment.MatchMainActivity;
import com.brivelix.wangeqiu.ui.main.fragment.PlanMainFragment;
import com.brivelix.wangeqiu.ui.user.activity.ShopActivity;
import com.brivelix.wangeqiu.ui.user.activity.UserInfoActivity;
import com.kotlin.basiclib.utils.EventBusUtil;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J42 daily sign-in and J43 tasks, in TaskActivity (任务大厅). */
public class TaskTest extends MeBase {
    /**
     * Uses the default time zone, in the same yyyy-MM-dd form as the store's keys.
     */
    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    TaskActivity open(ActivityController<MainActivity> c, int row) {
        tap(meTab(c).findViewById(row));
        TaskActivity t = next(TaskActivity.class);
        // The week strip has one child per day, 7 in all.
        waitFor("the week and the tasks", () -> ((ViewGroup) t.findViewById(R.id.ll_sign)).getChildCount() == 7 && count(root(t), R.id.rv_list) > 0);
        return t;
    }

    @Test
    public void signInAddsTheDaysBeansOnceAndTheDayStaysSigned() {
        login(FAN);
        ActivityController<MainActivity> c = main();
        TaskActivity t = open(c, R.id.rl_sign);
        ViewGroup week = t.findViewById(R.id.ll_sign);
        TextView sign = t.findViewById(R.id.tv_sign);
        assertEquals("签到", sign.getText().toString());
        // tv_count is the number of days signed so far, 0 before the first sign-in.
        assertEquals("0", text(root(t), R.id.tv_count));
        int before = fan().i("bean");
        tap(sign);
        waitFor("the sign-in", () -> "签到成功".equals(toast()));
        assertEquals("今日已签到", sign.getText().toString());
        // After success the button is relabelled and can no longer be clicked.
        assertFalse(sign.isClickable());
        waitFor("the history again", () -> text(root(t), R.id.tv_count).equals("1"));
        String bonus = null;
        // The day whose iv_sign is selected is today; its tv_count text, such as "+N", must equal
        // the beans gained. If no day is selected, bonus stays null and the assertion fails.
        for (int k = 0; k < 7; k++) if (week.getChildAt(k).findViewById(R.id.iv_sign).isSelected()) bonus = text(week.getChildAt(k), R.id.tv_count);
        assertEquals(bonus, "+" + (fan().i("bean") - before));

        // Reopening from the task row, on the same MainActivity, must load today as already
        // signed.
        TextView again = open(c, R.id.ll_task).findViewById(R.id.tv_sign);
        waitFor("today signed", () -> again.getText().toString().equals("今日已签到"));
        assertFalse(again.isClickable());
    }

    @Test
    public void signInRefusedWhenTodayIsSignedElsewhereGivesNoBeans() {
        login(FAN);
        TaskActivity t = open(main(), R.id.rl_sign);
        // The sign-in is recorded after the screen has loaded, so the button still offers 签到 and
        // only the server refuses.
        synchronized (server.store) { server.store.signs.add(fan().s("id") + "|" + today()); }
        tap(t.findViewById(R.id.tv_sign));
        waitFor("the refusal", () -> "今日已签到".equals(toast()));
        // The fan keeps the seeded 500 beans.
        assertEquals(500, fan().i("bean"));
    }

    @Test
    public void tasksShowProgressAndATaskLeadsWhereMainActivityRoutesIt() {
        login(FAN);
        // Sets today's progress of task 7 to 1; the invite row is then expected to read (1/1) and
        // already claimed.
        synchronized (server.store) { server.store.progress.put(fan().s("id") + "|7|" + today(), 1); }
        TaskActivity t = open(main(), R.id.ll_task);
        View root = root(t);
        assertEquals("去完成", text(row(root, "分享直播(0/2)"), R.id.tv_finish));
        ((RecyclerView) t.findViewById(R.id.rv_list)).scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已领取", text(row(root, "邀请好友(1/1)"), R.id.tv_finish));
        tap(row(root, "邀请好友(1/1)"));
        // Tapping a task closes the task hall and follows the task's route.
        assertTrue(t.isFinishing());
        next(InviteActivity.class);
    }

    @Test
    public void mainActivityRoutesEachTaskUrl() {
        MainActivity main = main().get();
        // Each task URL is paired with the screen it should reach; fragment targets are tabs
        // inside MainActivity.
        Object[][] routes = {{"http://localhost/h5/expert", WebViewActivity.class}, {"wangeqiu://live", LiveActivity.class},
                {"wangeqiu://match", MatchMainActivity.class}, {"wangeqiu://invite", InviteActivity.class}, {"wangeqiu://userinfo", UserInfoActivity.class}, {"wangeqiu://shop", ShopActivity.class},
                {"wangeqiu://plan", PlanMainFragment.class}, {"wangeqiu://ai", AIListFragment.class}};
        for (Object[] r : routes) {
            EventBusUtil.INSTANCE.post(new GoTaskEvent((String) r[0]));
            // Advances the main looper clock by 600 ms so that routing work due within that time
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Class<?> want = (Class<?>) r[1];
            // A fragment target must become MainActivity's current fragment; an activity target
            // must be the next started activity.
            if (Fragment.class.isAssignableFrom(want)) assertTrue((String) r[0], want.isInstance(main.getCurrentFragment()));
            else routed(want.asSubclass(Activity.class)); // the shop is started by ARouter, from its worker
        }
    }
}
