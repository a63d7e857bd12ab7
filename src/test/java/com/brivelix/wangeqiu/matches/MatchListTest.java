/*
 * Walks the match screen's list and scores tabs, the competition filter and the match picker, all
 * fed by the server store. The competition filter lives in the shared mMatchFilterIds property,
 * which clearFilter resets after each test so one test's choice does not carry into the next.
 * Lists are read through data and rows are found by their texts; asynchronous loads are awaited
 * with waitFor.
 */
package com.brivelix.wangeqiu.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.model.news.MatchListsBean;
import com.brivelix.wangeqiu.model.news.MatchSocoreList;
import com.brivelix.wangeqiu.model.news.PlayTagBean;
import com.brivelix.wangeqiu.main.CacheKey;
import com.kotlin.basiclib.utils.FileCacheManager;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.brivelix.wangeqiu.ui.main.fragment.MatchMainActivity;
import com.brivelix.wangeqiu.ui.news.activity.SelectMatchActivity;
import com.brivelix.wangeqiu.ui.news.fragment.MatchPlayFragment;
import com.brivelix.wangeqiu.ui.news.fragment.SoccerScoreragment;
import com.brivelix.wangeqiu.ui.user.activity.FilterMatchActivity;
import com.brivelix.wangeqiu.ui.user.activity.MatchFilterIdsKt;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J08 the match list and the scores, J09 the competition filter. */
public class MatchListTest extends MatchScreens {
    /**
     * Runs even when a test fails, so a filter set before the failure is still cleared.
     */
    @After
    public void clearFilter() {
        MatchFilterIdsKt.setMMatchFilterIds(null);
    }

    @Test
    public void browsesMatchesByDayAndScoresOpensAndFollowsAMatch() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_match));
        MatchMainActivity screen = next(MatchMainActivity.class);

        // 比赛: today's matches and the coming ones, earliest first, ten a page
        View play = fragment(screen, MatchPlayFragment.class).requireView();
        RecyclerView list = play.findViewById(R.id.rv_list);
        waitFor("the first page", () -> data(list).size() == 10);
        // The expected first row is the earliest match dated today or later; comparing the
        // fixed-width yyyy-MM-dd strings orders them by date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Rec first = null;
        for (Rec m : server.store.matches.values())
            if (new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.l("time"))).compareTo(today) >= 0
                    && (first == null || m.l("time") < first.l("time"))) first = m;
        assertEquals(first.s("id"), ((MatchListsBean.DataItem) data(list).get(0)).getMatchId());
        // Loading more adds a second page of ten rows, for 20 in all.
        loadMore(play.findViewById(R.id.refresh_layout), list);
        waitFor("the second page", () -> data(list).size() == 20);
        tap(row(list, team(first, true), team(first, false)));
        assertEquals(first.s("id"), routed(MatchDetailsActivity.class).getStringExtra("matchId"));
        // Tapping the 欧冠 tab must leave only matches of that event in the list.
        tapText(play.findViewById(R.id.indicator_event), "欧冠");
        waitFor("the 欧冠 matches", () -> !data(list).isEmpty()
                && data(list).stream().allMatch(i -> ((MatchListsBean.DataItem) i).getEventName().equals("欧冠")));

        // 比分: the live scores with their state; a match followed shows under 关注
        tapText(root(screen), "比分");
        View scores = fragment(screen, SoccerScoreragment.class).requireView();
        RecyclerView board = scores.findViewById(R.id.rv_list);
        Rec live = match(4);
        waitFor("the live scores", () -> data(board).size() > 0);
        // The row for match(4) must show both teams, the second-half label and its hs-gs score.
        View row = row(board, team(live, true), team(live, false), "下半场", live.i("hs") + "-" + live.i("gs"));
        tapText(row, "关注");
        // A follow is stored as the user id, ":2:" and the match id; for example, user 3 following
        // match 42 gives "3:2:42".
        String sub = server.user("13800000001").i("id") + ":2:" + live.s("id");
        waitFor("the match followed", () -> server.store.subs.contains(sub));
        waitFor("its row marked", () -> find(board, team(live, true), team(live, false), "已关注") != null);
        tapText(scores.findViewById(R.id.indicator_score), "关注");
        // Under the followed filter the board holds exactly the one followed match.
        waitFor("the followed list", () -> data(board).size() == 1
                && ((MatchSocoreList.DataItem) data(board).get(0)).getMatchId().equals(live.s("id")));
        // Tapping the followed label again unfollows, removing the key from the server's set.
        tapText(row(board, "已关注"), "已关注");
        waitFor("the match unfollowed", () -> !server.store.subs.contains(sub));

        // 赛程 and 赛果 by day, today first
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // Fixtures for today and tomorrow must all have status 1, and today's results status 8;
        // the date strip labels days as MM-dd, which substring(5) takes from yyyy-MM-dd.
        tapText(scores.findViewById(R.id.indicator_score), "赛程");
        waitFor("today's fixtures", () -> onDay(data(board), today, 1));
        tapText(row(scores.findViewById(R.id.rv_date), tomorrow.substring(5)), tomorrow.substring(5));
        waitFor("tomorrow's fixtures", () -> onDay(data(board), tomorrow, 1));
        tapText(scores.findViewById(R.id.indicator_score), "赛果");
        waitFor("today's results", () -> onDay(data(board), today, 8));
    }

    @Test
    public void aRecreatedScreenShowsOnlyTheSelectedTab() {
        ActivityController<MatchMainActivity> screen = Robolectric.buildActivity(MatchMainActivity.class, new Intent()).setup();
        tapText(root(screen.get()), "比分");
        // After recreation the list tab is the one shown, even though scores was picked before;
        // tapping scores then shows only the scores tab.
        MatchMainActivity again = screen.recreate().get(); // as after a rotation
        assertTrue(fragment(again, MatchPlayFragment.class).isVisible());
        assertFalse(fragment(again, SoccerScoreragment.class).isVisible());
        tapText(root(again), "比分");
        assertFalse(fragment(again, MatchPlayFragment.class).isVisible());
        assertTrue(fragment(again, SoccerScoreragment.class).isVisible());
    }

    /**
     * An empty list returns false, so a wait cannot pass before the rows arrive.
     */
    static boolean onDay(List<Object> rows, String day, int status) {
        return !rows.isEmpty() && rows.stream().allMatch(o -> ((MatchSocoreList.DataItem) o).getMatchTime().startsWith(day)
                && ((MatchSocoreList.DataItem) o).getMatchStatus() == status);
    }

    @Test
    public void filtersScoresAndMatchChoiceByCompetitionShowingTheCachedList() {
        MatchMainActivity screen = Robolectric.buildActivity(MatchMainActivity.class, new Intent()).setup().get();
        // The filter button is hidden on the list tab and appears on the scores tab.
        assertFalse(screen.findViewById(R.id.iv_lefthead).isShown());
        tapText(root(screen), "比分");
        RecyclerView board = fragment(screen, SoccerScoreragment.class).requireView().findViewById(R.id.rv_list);
        waitFor("the scores", () -> !data(board).isEmpty()); // before the filter's reply, not racing it
        tap(screen.findViewById(R.id.iv_lefthead));
        FilterMatchActivity filter = next(FilterMatchActivity.class);
        waitShown(root(filter), "欧冠");
        assertTrue(texts(root(filter)).containsAll(Arrays.asList("英超", "西甲", "中超")));
        // Submitting 西甲 finishes the filter screen; the scores then reload with only 西甲 matches.
        tapText(root(filter), "西甲");
        tap(filter.findViewById(R.id.tv_submit));
        assertTrue(filter.isFinishing());

        waitFor("only 西甲 scores", () -> !data(board).isEmpty()
                && data(board).stream().allMatch(i -> ((MatchSocoreList.DataItem) i).getEventName().equals("西甲")));

        // The match picker opened afterwards applies the same shared filter.
        SelectMatchActivity select = Robolectric.buildActivity(SelectMatchActivity.class).setup().get();
        RecyclerView choice = select.findViewById(R.id.rv_list);
        waitFor("only 西甲 matches to choose", () -> !data(choice).isEmpty()
                && data(choice).stream().allMatch(i -> ((MatchListsBean.DataItem) i).getEventName().equals("西甲")));

        // The next visit shows the cached list (with the choice) at once; the server's new copy shows on the one after.
        server.store.events.get(2).put("name", "西甲联赛");
        tap(screen.findViewById(R.id.iv_lefthead));
        FilterMatchActivity again = next(FilterMatchActivity.class);
        assertTrue(texts(root(again)).contains("西甲"));
        // The cached list shows the earlier choice at once; the check assumes 西甲 is row 1 of the
        // list.
        assertTrue(((PlayTagBean.ResultItem) data(again.findViewById(R.id.rv_list)).get(1)).isSelect());
        waitFor("the new list cached", () -> FileCacheManager.INSTANCE.readStrFromCache(CacheKey.MATCHMENU).contains("西甲联赛"));
        // The second filter screen is closed before opening a third, which must show the new name
        // taken from the refreshed cache.
        again.finish();
        tap(screen.findViewById(R.id.iv_lefthead));
        assertTrue(texts(root(next(FilterMatchActivity.class))).contains("西甲联赛"));
    }
}
