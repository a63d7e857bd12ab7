package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.api.ApiClient;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.user.activity.FansActivity;
import com.brivelix.wangeqiu.ui.user.activity.FocusActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.activity.PersonalActivity;
import com.brivelix.wangeqiu.ui.widget.customview.FocusLayout;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J37 follow / unfollow, J38 a user's profile, J39 whom I follow, J40 my fans. */
public class FollowTest extends MeBase {
    /**
     * Routes to the profile as the app's links do, then returns the root of the activity that was
     * started.
     */
    View profile(String userId) {
        ArouterUtils.INSTANCE.toPersonalActivity(userId);
        return root(next(PersonalActivity.class));
    }

    boolean follows(String from, String to) {
        synchronized (server.store) { return server.store.follows.contains(from + ">" + to); }
    }

    @Test
    public void profileButtonShowsAndTogglesTheFollowAndMyCountFollows() {
        login(FAN);
        ActivityController<MainActivity> c = main();
        String me = fan().s("id"), expert = server.user(EXPERT).s("id");
        FocusLayout focus = profile(expert).findViewById(R.id.focus_layout);
        // The fan already follows the expert in the seed, so the button starts in the followed
        // state.
        waitFor("the followed state", focus::isFoucs);
        tap(focus);
        waitFor("unfollowed", () -> !focus.isFoucs());
        assertEquals("关注", focus.getTv_foucs().getText().toString());
        assertFalse(follows(me, expert));
        // Pausing and resuming the main screen makes its me tab show the follow count dropped to
        // 4.
        c.pause().resume();
        waitFor("my follow count on return", () -> text(meTab(c), R.id.tv_focus_count).equals("4"));
        tap(focus);
        waitFor("followed again", focus::isFoucs);
        assertTrue(follows(me, expert));
    }

    @Test
    public void profileShowsTheUserRatesPerMarketAndPlansPageAfterPage() throws Exception {
        Rec ex = server.user(EXPERT);
        synchronized (server.store) {
            // Copies the expert's existing plans under ids 90000 to 90004, capped at five copies.
            // The test then expects 13 plans and a second page.
            int k = 90000;
            for (Rec p : server.store.plans.values().toArray(new Rec[0]))
                if (p.i("uid") == ex.i("id") && k < 90005) {
                    Rec copy = new Rec();
                    copy.putAll(p);
                    server.store.plans.put(k, copy.set("id", k++));
                }
        }
        View root = profile(ex.s("id"));
        waitFor("the profile", () -> text(root, R.id.tv_name).equals("老张看球"));
        assertEquals("资深分析师", text(root, R.id.tv_tag));
        assertEquals("简介: 专注英超赛事分析5年", text(root, R.id.tv_desc));
        assertEquals("3", text(root, R.id.tv_fans));
        waitFor("the first page of plans", () -> count(root, R.id.rv_list) == 10);
        assertEquals("共13场", text(root, R.id.tv_plan_count));
        // a next page that failed to load is asked for again
        ApiClient.INSTANCE.setHost("http://localhost:1");
        pullUp(root.findViewById(R.id.refresh_layout), R.id.rv_list);
        // The layout's private loading flag is read by reflection; it turns false once the failed
        // request has finished.
        waitFor("the failed page", () -> !(boolean) ReflectionHelpers.getField(root.findViewById(R.id.refresh_layout), "loading"));
        ApiClient.INSTANCE.setHost(server.baseUrl());
        // With the host restored, a second pull must fetch the page again and bring the list to 13
        // rows.
        pullUp(root.findViewById(R.id.refresh_layout), R.id.rv_list);
        waitFor("the second page", () -> count(root, R.id.rv_list) == 13);

        String[] tabs = {"胜平负", "亚指", "大小球"}, types = {"eu", "asia", "bs"};
        // Taps the market tabs from last to first. Each time it fetches that market's rates from
        // the server and waits for all three to show.
        for (int t = 2; t >= 0; t--) {
            tap(withText(root, tabs[t]));
            JsonObject r = JsonParser.parseReader(new InputStreamReader(new URL(server.baseUrl() + "/api/v1/user/win/rate?user_id="
                    + ex.s("id") + "&type=" + types[t]).openStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("result");
            String want = rate(r, "weekrate") + rate(r, "monthrate") + rate(r, "quarter");
            waitFor(tabs[t] + " rates", () -> want.equals(text(root, R.id.tv_week) + text(root, R.id.tv_month) + text(root, R.id.tv_quart)));
        }
    }

    /**
     * Zero shows as "--"; any other rate is shown as a percentage with two decimals. For example,
     * 0.625 gives "62.50%".
     */
    static String rate(JsonObject r, String key) {
        double v = r.get(key).getAsDouble();
        return v == 0 ? "--" : new DecimalFormat("#0.00").format(v * 100) + "%";
    }

    @Test
    public void noPlansShowDashesAndTheEmptyListFollowAsksForLoginAndMyOwnProfileHasNoButton() {
        View root = profile(fan().s("id"));
        waitFor("no plans", () -> withText(root, "还没有发布过计划哦") != null && text(root, R.id.tv_plan_count).equals("共0场"));
        // A user with no plans has three zero rates, which together show as six dashes.
        waitFor("dashed rates", () -> "------".equals(text(root, R.id.tv_week) + text(root, R.id.tv_month) + text(root, R.id.tv_quart)));
        // Tapping follow while logged out must route to login.
        tap(root.findViewById(R.id.focus_layout));
        assertEquals(LoginActivity.class.getName(), routedName());
        login(FAN);
        // Once logged in, the user's own profile hides the follow button.
        assertFalse(profile(fan().s("id")).findViewById(R.id.focus_layout).isShown());
    }

    @Test
    public void focusListShowsExpertsAndStreamersAndTheRowUnfollowsAndFollowsAgain() {
        login(FAN);
        tap(meTab(main()).findViewById(R.id.ll_focus));
        View root = root(next(FocusActivity.class));
        waitFor("the experts I follow", () -> withText(root, "老张看球") != null);
        assertEquals(3, count(root, R.id.rv_list));
        tap(withText(root, "主播"));
        waitFor("the streamers I follow", () -> withText(root, "主播小雅") != null);
        assertEquals(2, count(root, R.id.rv_list));
        View row = row(root, "主播小雅");
        String me = fan().s("id"), anchor = server.user("13700000010").s("id");
        assertEquals("已关注", text(row, R.id.tv_foucs));
        tap(row.findViewById(R.id.ll_focus));
        waitFor("unfollowed", () -> text(row, R.id.tv_foucs).equals("关注"));
        assertFalse(follows(me, anchor));
        // the rows bound again, as when they scroll back into view
        ((RecyclerView) root.findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("关注", text(row(root, "主播小雅"), R.id.tv_foucs));
        tap(row.findViewById(R.id.ll_focus));
        waitFor("followed again", () -> text(row, R.id.tv_foucs).equals("已关注"));
        assertTrue(follows(me, anchor));
    }

    @Test
    public void fansListShowsWhoFollowsMeAndFollowsBack() {
        login(EXPERT);
        tap(meTab(main()).findViewById(R.id.ll_fans));
        View root = root(next(FansActivity.class));
        waitFor("my fans", () -> withText(root, "球迷小王") != null);
        assertEquals(3, count(root, R.id.rv_list));
        View row = row(root, "球迷小王");
        assertEquals("关注", text(row, R.id.tv_foucs));
        tap(row.findViewById(R.id.ll_focus));
        waitFor("followed back", () -> text(row, R.id.tv_foucs).equals("已关注"));
        // The expert's follow back is stored as a key from the expert to the fan.
        assertTrue(follows(server.user(EXPERT).s("id"), fan().s("id")));
    }
}
