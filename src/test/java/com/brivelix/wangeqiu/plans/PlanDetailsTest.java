/*
 * Tests PlanDetailsActivity with helpers inherited from PlanTest, working against plans, users and
 * payments in the server's store. A paid plan opens only after login and shows its lock panel
 * without the analysis, while a free plan shows the analysis and the picked outcome. Unlocking and
 * tipping move beans from the fan to the author, and too few beans lead to the task hall instead.
 * Tippers and unlockers are listed page by page, and findEdit searches a dialog's views for its
 * input field.
 */
package com.brivelix.wangeqiu.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity;
import com.brivelix.wangeqiu.ui.main.adapter.PlanListAdapter;
import com.brivelix.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.brivelix.wangeqiu.ui.news.activity.PlanPraiseListActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.widget.customview.MatchSelectLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** J32 read, J33 unlock, J34 tip and J35 who paid. */
public class PlanDetailsTest extends PlanTest {
    @Test
    public void planRowOpensAfterLoginWithLockPanelOrAnalysis() {
        View main = planTab();
        RecyclerView plans = main.findViewById(R.id.rv_planlist);
        PlanListAdapter adapter = (PlanListAdapter) plans.getAdapter();
        waitFor("plans", () -> adapter.getData().size() > 0);
        int i = 0;
        while (server.store.plans.get(Integer.parseInt(adapter.getData().get(i).getId())).i("price") == 0) i++;
        Rec p = server.store.plans.get(Integer.parseInt(adapter.getData().get(i).getId()));
        // The "近…" record text from the list row must show again on the details screen.
        String record = rows(plans).get(i).stream().filter(t -> t.startsWith("近")).findFirst().get();
        // Logged out, a row opens login first, and the same row is tapped again after logging in.
        tap(plans.getChildAt(i));
        next(LoginActivity.class);
        login(FAN);
        tap(plans.getChildAt(i));
        PlanDetailsActivity a = next(PlanDetailsActivity.class);
        waitText(a, p.s("title"));
        Rec m = server.store.matches.get(p.i("match"));
        // The odds label depends on the plan type: eu expects 主胜, bs expects 大球, and any other
        // type expects a bare number, optionally negative or decimal.
        String odd = p.s("type").equals("eu") ? "主胜" : p.s("type").equals("bs") ? "大球" : "";
        waitFor("odds", () -> texts(a.findViewById(R.id.match_layout)).stream().anyMatch(t -> t.matches(odd + "-?\\d+(\\.\\d+)?")));
        List<String> shown = texts(root(a));
        for (String t : new String[]{author(p).s("name"), p.i("views") + "人查看", record, p.i("price") + "球豆",
                server.store.teams.get(m.i("host")).s("name"),
                p.s("type").equals("eu") ? "胜平负" : p.s("type").equals("bs") ? "大小球" : "亚盘"}) assertTrue(t + " in " + shown, shown.contains(t));
        // A locked plan hides its analysis and its tip button.
        assertFalse(shown.contains(p.s("analysis")));
        assertFalse(a.findViewById(R.id.rl_praise_bean).isShown());

        Rec f = plan(x -> x.i("price") == 0);
        PlanDetailsActivity free = details(f);
        assertTrue(texts(root(free)).contains(f.s("analysis")));
        MatchSelectLayout odds = free.findViewById(R.id.match_layout);
        waitFor("the pick", () -> odds.isShown());
        // Picks 1, 2 and 3 are expected to select host, guest and draw respectively.
        assertEquals("pick " + f.i("pick"), f.i("pick") == 1, odds.ll_host.isSelected());
        assertEquals(f.i("pick") == 2, odds.ll_guest.isSelected());
        assertEquals(f.i("pick") == 3, odds.ll_draw.isSelected());
        assertFalse(free.findViewById(R.id.ll_lock_content).isShown());
    }

    @Test
    public void unlockSpendsThePriceAndReopensWithTheAnalysis() {
        login(FAN);
        Rec p = plan(x -> x.i("price") > 0 && !settled(x));
        int authorBeans = author(p).i("bean");
        PlanDetailsActivity a = details(p);
        tap(a.findViewById(R.id.iv_lock));
        ok(dialog("是否花费球豆解锁该计划分析?"));
        // A successful unlock starts a new details screen and finishes the old one.
        waitFor("the plan reopened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        PlanDetailsActivity b = next(PlanDetailsActivity.class);
        waitText(b, p.s("analysis"));
        assertTrue(a.isFinishing());
        // The fan's 500 seeded beans drop by the price, and the author gains the same amount.
        assertEquals(500 - p.i("price"), beans(FAN));
        assertEquals(authorBeans + p.i("price"), author(p).i("bean"));
    }

    @Test
    public void unlockWithTooFewBeansLeadsToTheTaskHall() {
        login(FAN);
        // With 10 beans, any plan priced above 10 cannot be unlocked.
        server.user(FAN).put("bean", 10);
        Rec p = plan(x -> x.i("price") > 10);
        PlanDetailsActivity a = details(p);
        tap(a.findViewById(R.id.iv_lock));
        ok(dialog("是否花费球豆解锁该计划分析?"));
        ok(dialog("球豆不足，前去赚取球豆?"));
        next(TaskActivity.class);
        assertEquals(10, beans(FAN));
        // The plan still shows its price, so it stays locked.
        assertTrue(texts(root(a)).contains(p.i("price") + "球豆"));
    }

    @Test
    public void tipMovesTheChosenOrTypedAmountToTheAuthor() {
        login(FAN);
        // Tips need a settled plan written by someone other than the fan.
        Rec p = plan(x -> settled(x) && x.i("uid") != server.user(FAN).i("id"));
        int authorBeans = author(p).i("bean");
        PlanDetailsActivity a = details(p);
        tap(a.findViewById(R.id.rl_praise_bean));
        AlertDialog d = dialog("球豆赞赏");
        tapRow(d.getWindow().getDecorView(), "20");
        ok(d);
        waitToast("赞赏成功");
        // 500 minus the 20 tip is 480; the custom 7 then leaves 473, and the author gains 27.
        assertEquals(480, beans(FAN));
        tap(a.findViewById(R.id.rl_praise_bean));
        d = dialog("球豆赞赏");
        tapRow(d.getWindow().getDecorView(), "自定义");
        ok(d);
        AlertDialog custom = dialog("球豆赞赏");
        findEdit(custom.getWindow().getDecorView()).setText("7");
        ok(custom);
        waitFor("the custom tip", () -> beans(FAN) == 473);
        assertEquals(authorBeans + 27, author(p).i("bean"));
    }

    @Test
    public void avatarsAndUnlockCountOpenTippersAndUnlockersPageAfterPage() {
        login(FAN);
        // Picks a plan that already has payments of both type 15, the type this test adds as tips,
        // and type 9.
        Rec p = plan(x -> server.store.pays.stream().anyMatch(y -> y.i("plan") == x.i("id") && y.i("type") == 15)
                && server.store.pays.stream().anyMatch(y -> y.i("plan") == x.i("id") && y.i("type") == 9));
        List<Rec> users = new ArrayList<>(server.store.users.values());
        // Adds 11 tips of 5 beans from the first 11 users, after which the test expects 12
        // tippers.
        for (int k = 0; k < 11; k++) server.store.pays.add(new Rec("plan", p.i("id"), "uid", users.get(k).i("id"), "type", 15, "amount", 5, "time", 0L));
        PlanDetailsActivity a = details(p);
        ViewGroup avatars = a.findViewById(R.id.ll_praiseuser);
        // The avatar strip is expected to show 6 views.
        waitFor("tippers' avatars", () -> avatars.getChildCount() == 6);
        assertTrue(texts(root(a)).contains("12人赞赏"));
        tap(avatars);
        PlanPraiseListActivity tippers = next(PlanPraiseListActivity.class);
        RecyclerView list = tippers.findViewById(R.id.rv_list);
        // The list's first page holds 10 tippers.
        waitFor("tippers", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(root(tippers)).contains("赞赏用户列表"));
        // users.get(10), the last tipper added, is expected first, with its name and amount.
        assertEquals("[" + users.get(10).s("name") + ", 5]", rows(list).get(0).toString());
        pullUp(tippers.findViewById(R.id.refresh_layout));
        // Pulling up loads the second page, bringing the total to 12.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);

        tap(a.findViewById(R.id.tv_unlock));
        PlanPraiseListActivity unlockers = next(PlanPraiseListActivity.class);
        waitText(unlockers, "球迷小李");
        assertTrue(texts(root(unlockers)).contains("解锁用户列表"));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     */
    static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
