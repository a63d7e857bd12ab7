/*
 * Walks the publish screen from the plan tab through to a stored plan. The first test meets the
 * login step, then the odds toast of a screen with no match. It sets the competition filter to 中超,
 * clears it again and loads a second page of matches. It then chooses the 亚指 market, the guest
 * pick and a 50-bean price, and checks the title and analysis toasts in that order before "发表成功".
 * Last it checks the stored plan and a fresh plan tab. The second test picks a match and the 亚指
 * tab together and checks the odds layout.
 */
package com.brivelix.wangeqiu.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.model.news.MatchListsBean;
import com.brivelix.wangeqiu.ui.news.activity.PublishPlanActivity;
import com.brivelix.wangeqiu.ui.news.activity.SelectMatchActivity;
import com.brivelix.wangeqiu.ui.news.adapter.SelectMatchListAdapter;
import com.brivelix.wangeqiu.ui.user.activity.FilterMatchActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.activity.MatchFilterIdsKt;
import com.brivelix.wangeqiu.ui.widget.customview.MatchSelectLayout;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J36 publish a plan, with the message of each missing part. */
public class PublishPlanTest extends PlanTest {
    @Test
    public void publishesAPlanOnAMatchOfTheChosenCompetition() {
        // Clears the filter ids held in MatchFilterIdsKt, so a filter saved by an earlier test
        // does not narrow the match list.
        MatchFilterIdsKt.setMMatchFilterIds(null);
        View main = planTab();
        // Before login the publish button leads to LoginActivity; after login(FAN) the same tap
        // opens PublishPlanActivity.
        tap(main.findViewById(R.id.iv_put));
        next(LoginActivity.class);
        login(FAN);
        tap(main.findViewById(R.id.iv_put));
        PublishPlanActivity publish = next(PublishPlanActivity.class);
        // With no match chosen, publishing stops at the odds message, before any title or analysis
        // check.
        tap(publish.findViewById(R.id.tv_put));
        waitToast("比赛指数信息正在获取，稍后再试。");

        tap(publish.findViewById(R.id.rl_selectMatch));
        SelectMatchActivity select = next(SelectMatchActivity.class);
        SelectMatchListAdapter matches = (SelectMatchListAdapter) ((RecyclerView) select.findViewById(R.id.rv_list)).getAdapter();
        waitFor("matches", () -> matches.getData().size() > 0);
        tap(select.findViewById(R.id.basiclib_right_icon));
        FilterMatchActivity filter = next(FilterMatchActivity.class);
        waitText(filter, "中超");
        tapRow(root(filter), "中超");
        tap(filter.findViewById(R.id.tv_submit));
        waitFor("中超 matches", () -> matches.getData().size() > 0 && matches.getData().stream().allMatch(m -> "中超".equals(m.getEventName())));
        // a wider filter after the last page of a narrow one still goes page after page
        long open = server.store.matches.values().stream().filter(m -> m.i("status") == 1).count();
        // The 中超 list fits on one page (under 10) while more than 10 matches are open, so the
        // unfiltered list needs a second page.
        assertTrue(matches.getData().size() < 10 && open > 10);
        tap(select.findViewById(R.id.basiclib_right_icon));
        filter = next(FilterMatchActivity.class);
        waitText(filter, "中超");
        // Tapping 中超 a second time must clear the filter: the list that follows is expected to
        // fill a whole page of 10.
        tapRow(root(filter), "中超");
        tap(filter.findViewById(R.id.tv_submit));
        waitFor("all matches", () -> matches.getItemCount() == 10);
        pullUp(select.findViewById(R.id.refresh_layout));
        // The second page adds at most 10 more: 14 open matches give 14 rows, 35 give 20.
        waitFor("page 2", () -> matches.getItemCount() == Math.min(20, open));
        settle();
        RecyclerView rows = select.findViewById(R.id.rv_list);
        // pullUp scrolled the list by 1,000,000 px, so the first laid-out child need not be data
        // index 0; the match is looked up by that child's adapter position.
        MatchListsBean.DataItem chosen = matches.getData().get(rows.getChildAdapterPosition(rows.getChildAt(0)));
        tapRow(root(select), chosen.getHostTeam());
        // Choosing a match closes the selection screen at once, before the publish screen shows
        // the odds.
        assertTrue(select.isFinishing());
        // Right after the pick the screen shows a market whose host label begins with 主胜.
        waitFor("the match and its odds", () -> texts(root(publish)).contains(chosen.getGuestTeam())
                && texts(root(publish)).stream().anyMatch(t -> t.startsWith("主胜")));

        tap(withText(root(publish), "亚指"));
        // The guest side on 亚指 is stored as pick 2, as the check below expects.
        tap(((MatchSelectLayout) publish.findViewById(R.id.match_layout)).ll_guest);
        tap(publish.findViewById(R.id.ll_bean_select));
        AlertDialog beans = dialog("选择球豆");
        // The price is set through the dialog's "50" row and OK; it is shown as "50颗" and stored
        // as 50.
        tapRow(beans.getWindow().getDecorView(), "50");
        ok(beans);
        waitText(publish, "50颗");
        // Each tap of tv_put shows the first missing part, and the title is checked before the
        // analysis.
        tap(publish.findViewById(R.id.tv_put));
        waitToast("请输入标题");
        ((EditText) publish.findViewById(R.id.edit_title)).setText("稳胆推荐");
        tap(publish.findViewById(R.id.tv_put));
        waitToast("请输入分析");
        ((EditText) publish.findViewById(R.id.edit_analysis)).setText("客队状态更好");
        tap(publish.findViewById(R.id.tv_put));
        waitToast("发表成功");
        assertTrue(publish.isFinishing());
        // The new plan is taken as the last one in the store's iteration order.
        Rec p = new ArrayList<>(server.store.plans.values()).get(server.store.plans.size() - 1);
        // Joining both sides into one string makes a mismatch show every field at once.
        assertEquals(String.join(",", chosen.getMatchId() + "", "asia", "2", "50", "稳胆推荐", "客队状态更好", server.user(FAN).s("id")),
                String.join(",", p.s("match"), p.s("type"), p.s("pick"), p.s("price"), p.s("title"), p.s("analysis"), p.s("uid")));

        View again = planTab();
        RecyclerView plans = again.findViewById(R.id.rv_planlist);
        // The new plan must head the list of a freshly opened plan tab.
        waitFor("the new plan listed", () -> plans.getChildCount() > 0 && texts(plans.getChildAt(0)).contains("稳胆推荐"));
    }

    @Test
    public void aMatchPickedOnTheHandicapTabShowsItsHandicapOdds() {
        MatchFilterIdsKt.setMMatchFilterIds(null);
        login(FAN);
        PublishPlanActivity publish = Robolectric.buildActivity(PublishPlanActivity.class).setup().get();
        tap(publish.findViewById(R.id.rl_selectMatch));
        SelectMatchActivity select = next(SelectMatchActivity.class);
        SelectMatchListAdapter matches = (SelectMatchListAdapter) ((RecyclerView) select.findViewById(R.id.rv_list)).getAdapter();
        waitFor("matches", () -> matches.getData().size() > 0);
        synchronized (server.store) { // the odds come after the tab is picked
            tapRow(root(select), matches.getData().get(0).getHostTeam());
            tap(withText(root(publish), "亚指"));
        }
        MatchSelectLayout odds = publish.findViewById(R.id.match_layout);
        waitFor("the odds", odds::isShown);
        // On 亚指 the host title must not be the 主胜 label, and the draw choice must be disabled,
        // even though the odds arrive after the tab is picked.
        assertFalse(text(odds, R.id.tv_host_title).startsWith("主胜"));
        assertFalse(odds.ll_draw.isEnabled());
    }
}
