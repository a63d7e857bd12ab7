/*
 * Drives the tabs of a match's details screen: lineups, odds by market, experts' plans, analysis
 * and live stats. Each test opens a match by status, switches to a tab through the indicator, and
 * compares what the fragment shows with the server's reply to the same GET or with records written
 * straight into the server's store. Several tests change a match record before opening it, so the
 * screen loads the altered data. Those cover empty odds, malformed odd strings, missing odds,
 * filtered incident types, and rows that are rebound with new data.
 */
package com.brivelix.wangeqiu.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.model.news.MatchDataStaticBean;
import com.brivelix.wangeqiu.model.user.MatchDataAnalystBean.ZjItem;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.brivelix.wangeqiu.ui.main.adapter.MatchHistoryListAdapter;
import com.brivelix.wangeqiu.ui.main.fragment.AIDataAnalystFragment;
import com.brivelix.wangeqiu.ui.main.fragment.AIStatisticsFragment;
import com.brivelix.wangeqiu.ui.main.fragment.PlanTypeByMatchFragment;
import com.brivelix.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.brivelix.wangeqiu.ui.news.fragment.LineupFragment;
import com.brivelix.wangeqiu.ui.news.fragment.MatchZhishuFragment;
import com.brivelix.wangeqiu.ui.widget.VerticalProgressBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The match tabs: J12 lineups, J13 odds, J14 experts' plans, J15 analysis, J16 live stats. */
public class MatchTabsTest extends MatchScreens {
    /**
     * Taps the tab with this title, then returns the view of the first attached fragment of the
     * given type. It fails if no such fragment is attached.
     */
    static View page(MatchDetailsActivity a, String title, Class<? extends Fragment> type) {
        tapText(a.findViewById(R.id.magicIndicator), title);
        return fragment(a, type).requireView();
    }

    /** The user waits a second (the menus ignore a second tap within one). */
    static void aSecondLater() {
        // Advances the main looper's clock by a full second and runs what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsBothLineupsWithTheTeams() throws Exception {
        // Status 4 is the state these tests use for a match with lineups and live data.
        Rec m = match(4);
        MatchDetailsActivity a = details(m);
        View page = page(a, "阵容", LineupFragment.class);
        // The same reply the fragment loads, fetched directly so rows can be checked against its
        // names.
        JsonObject lineup = api("match/match/lineup/detail?matchId=" + m.s("id")).getAsJsonObject();
        // The guest formation appearing marks the reply as bound; the asserts below run only after
        // that.
        waitShown(page, "4-3-3");
        assertEquals(team(m, true), text(page, R.id.tv_host_name));
        assertEquals(team(m, false), text(page, R.id.tv_guest_name));
        assertEquals("4-4-2", text(page, R.id.tv_host_formation));
        // The home keeper is the first player in the list. The away player at index 12 is the
        // thirteenth, and the test expects that row to be labelled as a substitute.
        JsonObject keeper = lineup.getAsJsonArray("home_lineup").get(0).getAsJsonObject(), sub = lineup.getAsJsonArray("away_lineup").get(12).getAsJsonObject();
        // A row must show the shirt number, name and position together; row scrolls the list until
        // it finds one.
        row(page.findViewById(R.id.rv_host), "1", keeper.get("name").getAsString(), "G");
        row(page.findViewById(R.id.rv_guest), "13", sub.get("name").getAsString(), "替补");
    }

    @Test
    public void comparesEachBookmakersOpeningAndCurrentOddsByMarket() throws Exception {
        Rec m = match(1);
        MatchDetailsActivity a = details(m);
        View page = page(a, "指数", MatchZhishuFragment.class);
        RecyclerView table = page.findViewById(R.id.tv_table);
        // Each pair holds a menu label and the type query parameter the server serves for that
        // market.
        String[][] menu = {{"亚盘", "asia"}, {"大小球", "bs"}, {"胜平负", "eu"}};
        for (String[] market : menu) {
            // 亚盘 is shown first: tapping it again would leave two of its replies racing the next market's.
            if (!market[1].equals("asia")) {
                aSecondLater();
                tapText(page.findViewById(R.id.rv_menu), market[0]);
            }
            // Every bookmaker in the reply must get a row holding its name, then its three opening
            // and three current values, split at the commas.
            for (JsonElement e : api("match/match/all/odds?type=" + market[1] + "&matchId=" + m.s("id")).getAsJsonArray()) {
                List<String> cells = new ArrayList<>(Arrays.asList(e.getAsJsonObject().get("company").getAsString()));
                cells.addAll(Arrays.asList(e.getAsJsonObject().get("first_odds_value").getAsString().split(",")));
                cells.addAll(Arrays.asList(e.getAsJsonObject().get("second_odds_value").getAsString().split(",")));
                // Polls, because each menu tap triggers a new request and the table refills only
                // after its reply.
                waitFor(market[0] + " " + cells, () -> find(table, cells.toArray(new String[0])) != null);
            }
        }

        // Emptying odds_asia on the stored record makes the server's reply for this match empty,
        // so the odds tab must show its no-data text.
        Rec none = match(13);
        none.put("odds_asia", new ArrayList<Rec>());
        waitShown(page(details(none), "指数", MatchZhishuFragment.class), "比赛还没有指数数据收纳");
    }

    @Test
    public void fillsOddsCellsOnlyFromThreePartValues() {
        Rec m = match(1);
        // The first company has three opening parts and only two current parts. The second has an
        // empty opening value and four current parts. The test expects cells to be filled only
        // from values with exactly three parts.
        m.put("odds_asia", Arrays.asList(new Rec("company", "甲", "first_odds_value", "0.9,0.25,0.95", "second_odds_value", "0.88,0.25"),
                new Rec("company", "乙", "first_odds_value", "", "second_odds_value", "1,0.5,1,2")));
        RecyclerView table = page(details(m), "指数", MatchZhishuFragment.class).findViewById(R.id.tv_table);
        waitFor("the rows", () -> data(table).size() == 2);
        View first = row(table, "甲"), second = row(table, "乙");
        // The opening values fill the first three cells; the two-part current value leaves its
        // three cells empty.
        assertEquals(Arrays.asList("0.9", "0.25", "0.95", "", "", ""), cells(first));
        assertEquals(Arrays.asList("", "", "", "", "", ""), cells(second));
    }

    /**
     * Reads the six odds cells of a row: first the three opening cells, then the three current
     * cells.
     */
    static List<String> cells(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tv_first_data_index1, R.id.tv_first_data_index2, R.id.tv_first_data_index3,
                R.id.tv_second_data_index1, R.id.tv_second_data_index2, R.id.tv_second_data_index3}) out.add(text(row, id));
        return out;
    }

    @Test
    public void listsTheExpertsPlansByMarketPagesAndOpensOne() throws Exception {
        login("13800000001");
        Rec m = match(1);
        int expert = server.user("13900000010").i("id");
        // Seeds 13 plans by one expert for this match. Twelve are eu and plan 12 is asia. Each
        // plan is a minute older than the one before, so plan 0 is the newest.
        for (int k = 0; k < 13; k++)
            server.store.plans.put(900000 + k, new Rec("id", 900000 + k, "uid", expert, "match", m.i("id"), "type", k < 12 ? "eu" : "asia",
                    "pick", 1, "title", "专家方案" + k, "analysis", "分析", "price", 0, "views", 1, "time", server.store.start - k * 60000L));
        MatchDetailsActivity a = details(m);
        View page = page(a, "专家", PlanTypeByMatchFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The server's total for eu plans, read before paging so the list can be compared with it.
        int total = api("match/plan/list?type=eu&page=1&matchId=" + m.s("id")).getAsJsonObject().get("total").getAsInt();
        // The first page holds 10 rows; the rest arrive only after pulling up.
        waitFor("the first page", () -> data(list).size() == 10);
        row(list, "专家方案0");
        loadMore(page.findViewById(R.id.refresh_layout), list);
        waitFor("the next page", () -> data(list).size() == total);
        row(list, "专家方案11");

        aSecondLater();
        tapText(page.findViewById(R.id.rv_menu), "亚指");
        waitFor("the asia plans", () -> find(list, "专家方案12") != null);
        // Tapping the asia plan routes to plan details with the plan id passed as a string extra.
        tap(row(list, "专家方案12"));
        Intent plan = routed(PlanDetailsActivity.class);
        assertEquals("900012", plan.getStringExtra("id"));
    }

    @Test
    public void fillsTheFiveAnalysisSections() throws Exception {
        Rec m = match(1);
        MatchDetailsActivity a = details(m);
        // Opens the analysis tab and fetches the same reply from the server to compare against.
        View page = page(a, "分析", AIDataAnalystFragment.class);
        JsonObject an = api("match/match/analysi?matchId=" + m.s("id")).getAsJsonObject();
        // The three sections checked first: the market vane, head-to-head games and each team's
        // record.
        JsonObject vane = an.getAsJsonObject("market_vane"), h2h = an.getAsJsonObject("history_jf"), zj = an.getAsJsonObject("zhanji");
        waitFor("the analysis", () -> bar(page, R.id.vp_recommend_1).equals(vane.get("home_win_rate").getAsString()));
        assertEquals(vane.get("away_win_rate").getAsString(), bar(page, R.id.vp_recommend_3));
        // The fourth option of the first selector switches the vane bars from win rates to the
        // big-ball rate.
        tap(page.findViewById(R.id.select_view_1).findViewById(R.id.tv_3));
        assertEquals("大球", text(page, R.id.tv_recommend_1));
        assertEquals(vane.get("big_ball_rate").getAsString(), bar(page, R.id.vp_recommend_1));

        // The head-to-head list starts on all games, so its size equals the size of the all array.
        assertEquals(h2h.getAsJsonArray("all").size(), data(page.findViewById(R.id.rv_match_history)).size());
        assertEquals(zj.get("home_team_name").getAsString(), text(page, R.id.tv_host_name));
        waitFor("the win rate ring", () -> zj.get("win_rate").getAsString().equals(text(page, R.id.tv_circle_bar_host)));
        assertEquals(zj.getAsJsonObject("all").getAsJsonArray("away_zj").size(), data(page.findViewById(R.id.rv_guest_history)).size());
        // The second option of the third selector switches the guest history from all games to the
        // as_team games.
        tap(page.findViewById(R.id.select_view_3).findViewById(R.id.tv_2));
        assertEquals(zj.getAsJsonObject("as_team").getAsJsonArray("away_zj").size(), data(page.findViewById(R.id.rv_guest_history)).size());

        RecyclerView future = page.findViewById(R.id.rv_match_future);
        // The first upcoming home-team game must appear as a row showing both opponent and date.
        JsonObject next = an.getAsJsonObject("future_match").getAsJsonArray("home_team").get(0).getAsJsonObject();
        row(future, next.get("play_team").getAsString(), next.get("date").getAsString());
        JsonObject season = an.getAsJsonObject("season_stat");
        assertEquals(season.getAsJsonObject("away_team").get("goals").getAsString(), bar(page, R.id.vp_future_guest));
        // The third option of the fifth selector switches the season bars from goals to cards.
        tap(page.findViewById(R.id.select_view_5).findViewById(R.id.tv_3));
        assertEquals(season.getAsJsonObject("away_team").get("cards").getAsString(), bar(page, R.id.vp_future_guest));
    }

    @Test
    public void anAnalysisWithoutOddsStillFillsAndRowsKeepNothingOfTheirLastItem() {
        Rec m = match(1);
        // Removing eu0 from the stored match; the test expects the analysis to fill anyway and the
        // first vane bar to stay empty.
        m.remove("eu0");
        View page = page(details(m), "分析", AIDataAnalystFragment.class);
        waitFor("the analysis", () -> text(page, R.id.tv_host_name).equals(team(m, true)));
        assertEquals("", bar(page, R.id.vp_recommend_1));
        // rows of other statuses, as a selector sets them, bound into the rows of won, lost or pushed handicaps
        RecyclerView h2h = page.findViewById(R.id.rv_match_history);
        // Before the rebind, the first head-to-head row shows its win marker.
        assertTrue(h2h.getChildAt(0).findViewById(R.id.tv_win).isShown());
        ((MatchHistoryListAdapter) h2h.getAdapter()).setNewData(Arrays.asList(new ZjItem("2024-05-01", "1-1", "英超", "0.5", "0", "甲", "乙"),
                new ZjItem("2024-05-08", "2-1", "英超", "0.5", "9", "乙", "甲")));
        shadowOf(Looper.getMainLooper()).idle();
        for (int k = 0; k < 2; k++) {
            View row = h2h.getChildAt(k);
            assertEquals(((TextView) row.findViewById(R.id.tv_score)).getCurrentTextColor(), ((TextView) row.findViewById(R.id.tv_walk)).getCurrentTextColor());
            assertFalse(row.findViewById(R.id.tv_win).isShown());
        }
    }

    @Test
    public void leavingTheLiveStatsBeforeTheirReplyIsSafe() {
        // The supplier starts the live-stats request by tapping its tab, then hands back this
        // screen's controller for leaveBeforeReplies to use.
        ActivityController<MatchDetailsActivity> screen = open(match(4));
        leaveBeforeReplies(() -> {
            tapText(screen.get().findViewById(R.id.magicIndicator), "赛况");
            return screen;
        });
    }

    static String bar(View page, int id) {
        // Reads the bar's text field directly.
        return ((VerticalProgressBar) page.findViewById(id)).mText;
    }

    @Test
    public void showsTheLiveStatsAndKeyIncidentsBySide() {
        Rec m = match(4);
        View page = page(details(m), "赛况", AIStatisticsFragment.class);
        RecyclerView stats = page.findViewById(R.id.rv_statistic), events = page.findViewById(R.id.rv_event);
        waitFor("the stats", () -> !data(stats).isEmpty());
        for (Object o : (List<?>) m.get("stats")) {
            Rec s = (Rec) o;
            // Only type 25 values get a percent sign, so a home value of 55 is expected as "55%".
            // Type 21 values stay bare numbers.
            String pc = s.i("type") == 25 ? "%" : "";
            if (s.i("type") == 21) row(stats, "射正", s.i("home") + pc, s.i("away") + pc);
            if (s.i("type") == 25) row(stats, "控球率", s.i("home") + pc, s.i("away") + pc);
        }
        for (Object o : (List<?>) m.get("incidents")) {
            Rec e = (Rec) o;
            View row = row(events, e.s("time"));
            // Position 1 incidents go on the left title and all others on the right. Type 9 text
            // joins the outgoing player, the marker text and the incoming player.
            String side = text(row, e.i("position") == 1 ? R.id.tv_l_title : R.id.tv_r_title);
            assertTrue(side, side.contains(e.i("type") == 9 ? e.s("out_player_name") + "图标" + e.s("in_player_name") : e.s("player_name")));
        }

        // Match 1 has no live data, so its live-stats tab must show the placeholder text instead.
        waitShown(page(details(match(1)), "赛况", AIStatisticsFragment.class), "数据正在挖掘中，先出查看数据分析吧");
    }

    @Test
    public void keepsOnlyTheKeyIncidentTypesOnTheirSide() {
        Rec m = match(4);
        List<Rec> incidents = new ArrayList<>();
        // Types 1 to 20, with the position taken from type % 2 + 1. Odd types get position 2, the
        // right side; even types get position 1, the left side. Time equals type, so each row is
        // found by its type number.
        for (int type = 1; type <= 20; type++)
            incidents.add(new Rec("type", type, "position", type % 2 + 1, "time", type, "player_name", "球员" + type,
                    "in_player_name", "替补" + type, "out_player_name", "主力" + type));
        m.put("incidents", incidents);
        RecyclerView events = page(details(m), "赛况", AIStatisticsFragment.class).findViewById(R.id.rv_event);
        waitFor("the incidents", () -> !data(events).isEmpty());
        List<Integer> kept = new ArrayList<>();
        for (Object o : data(events)) kept.add(((MatchDataStaticBean.IncidentsItem) o).getType());
        // Only these seven of the twenty types survive, in their original order.
        assertEquals(Arrays.asList(1, 3, 4, 8, 9, 15, 17), kept);
        View goal = row(events, "1"), sub = row(events, "9"), card = row(events, "4");
        // Goal type 1 is odd, so it sits on the right, with the marker text before the name and
        // the left side empty.
        assertEquals("图标球员1", text(goal, R.id.tv_r_title));
        assertEquals("", text(goal, R.id.tv_l_title));
        // Type 9 is odd, so it also goes right. Its text is the outgoing player, the marker text,
        // then the incoming player.
        assertEquals("主力9图标替补9", text(sub, R.id.tv_r_title));
        // Card type 4 is even, so it sits on the left, with the marker text after the name.
        assertEquals("球员4图标", text(card, R.id.tv_l_title));
    }
}
