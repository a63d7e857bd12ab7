/*
 * Drives the plan tab and the full expert ranking the way a user does. The first test reads the
 * eight-item ranking strip and switches it to the streak ranking. It then filters plans by market
 * and pulls up page by page until every asia plan is listed. Next it switches to bs and checks
 * that paging starts over, and it matches the first row and the banner count against the store.
 * The last test follows "更多" to ExpertRankActivity, then a ranking row to PersonalActivity, whose
 * userId extra must belong to the user with that name.
 */
package com.brivelix.wangeqiu.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.ExpertRankActivity;
import com.brivelix.wangeqiu.ui.main.adapter.PlanListAdapter;
import com.brivelix.wangeqiu.ui.user.activity.PersonalActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J30 the plan tab and J31 the full expert ranking. */
public class PlanTabTest extends PlanTest {
    @Test
    public void showsBannerExpertsAndPlansByMarketPageAfterPage() {
        View main = planTab();
        RecyclerView rank = main.findViewById(R.id.rv_rank), plans = main.findViewById(R.id.rv_planlist);
        // Eight items: index 7 is the "更多" tile and indexes 0 to 6 are experts.
        waitFor("experts", () -> rank.getAdapter().getItemCount() == 8);
        List<List<String>> tiles = rows(rank);
        assertEquals("[更多]", tiles.get(7).toString());
        // A tile's second text is its ranking figure; the default ranking starts it with 盈利, and
        // tv_type3 turns it into 连红.
        assertTrue(tiles.get(0).get(1), tiles.get(0).get(1).startsWith("盈利"));
        tap(main.findViewById(R.id.tv_type3));
        waitFor("streak ranking", () -> rows(rank).get(0).get(1).startsWith("连红"));

        tap(main.findViewById(R.id.tv_second_type2));
        PlanListAdapter adapter = (PlanListAdapter) plans.getAdapter();
        waitFor("asia plans", () -> adapter.getItemCount() == 10 && adapter.getData().stream().allMatch(p -> "asia".equals(p.getType())));
        long asia = server.store.plans.values().stream().filter(p -> p.s("type").equals("asia")).count();
        // (asia + 9) / 10 rounds the page count up: with 23 asia plans, page 2 expects 20 rows and
        // page 3 expects min(30, 23) = 23.
        for (int page = 2; page <= (asia + 9) / 10; page++) {
            long n = Math.min(page * 10, asia);
            pullUp(main.findViewById(R.id.refresh_layout));
            waitFor("page " + page, () -> adapter.getItemCount() == n);
        }
        assertTrue(adapter.getData().stream().allMatch(p -> "asia".equals(p.getType())));
        // another market after the last page of this one still goes page after page
        tap(main.findViewById(R.id.tv_second_type3));
        waitFor("bs plans", () -> adapter.getItemCount() == 10 && adapter.getData().stream().allMatch(p -> "bs".equals(p.getType())));
        // Asia was paged to its end above, yet bs must start again at 10 and reach 20 after one
        // pull, so the store needs at least 20 bs plans.
        pullUp(main.findViewById(R.id.refresh_layout));
        waitFor("bs page 2", () -> adapter.getItemCount() == 20);
        // Adapter ids are strings, while the store keys its plans by int.
        Rec first = server.store.plans.get(Integer.parseInt(adapter.getData().get(0).getId()));
        List<String> row = rows(plans).get(0);
        assertTrue(row.toString(), row.contains(first.s("title")) && row.contains(author(first).s("name")));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is a ViewPager whose page count must equal the number of stored
        // banners with type "3".
        assertEquals(server.store.banners.stream().filter(b -> b.s("type").equals("3")).count(), banner.getAdapter().getCount());
    }

    @Test
    public void leavingTheRankingBeforeItsRepliesIsSafe() {
        leaveBeforeReplies(() -> Robolectric.buildActivity(ExpertRankActivity.class).setup());
    }

    @Test
    public void moreOpensTheRankingWhoseRowsOpenProfiles() {
        View main = planTab();
        RecyclerView rank = main.findViewById(R.id.rv_rank);
        waitFor("experts", () -> rank.getAdapter().getItemCount() == 8);
        tapRow(rank, "更多");
        ExpertRankActivity ranking = next(ExpertRankActivity.class);
        // The name comes from the first tile of the plan tab's strip; the ranking screen must show
        // it too.
        String top = rows(rank).get(0).get(0);
        waitText(ranking, top);
        tapRow(root(ranking), top);
        PersonalActivity profile = next(PersonalActivity.class);
        // findFirst takes the first stored user with that name.
        assertEquals(server.store.users.values().stream().filter(u -> u.s("name").equals(top)).findFirst().get().s("id"),
                profile.getIntent().getExtras().getString("userId"));
    }
}
