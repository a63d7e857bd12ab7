/*
 * Seeds five settled matches, each with one plan by the same expert, and checks what the plan tab
 * and the plan details derive from them. Each plan is older than the one before. One pay row on
 * 9001 gives that plan's unlock count. The ranking must then hold only that expert, and the
 * details opened as FAN must show the verdict icon of each of the first four plans.
 */
package com.brivelix.wangeqiu.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The rules the plan rows and the plan screen rest on: the verdict red / black / push, the record, the unlock count, no
 * "更多" tile under 8 experts. */
public class PlanRulesTest extends PlanTest {
    @Test
    public void verdictRecordAndUnlocksFollowTheSettledMatches() {
        int expert = server.user("13900000010").i("id");
        List<Rec> open = new ArrayList<>();
        // Only matches with status 1 are taken; the loop below needs at least five of them, or
        // open.get(k) throws.
        for (Rec m : server.store.matches.values()) if (m.i("status") == 1) open.add(m);
        // Both stores are emptied, so the record, the ranking and the unlock counts come from the
        // five seeded plans alone.
        server.store.plans.clear();
        server.store.pays.clear();
        // verdict, type, pick, line, host goals, guest goals: eu host won, eu draw picked, asia push, bs under lost, eu draw missed
        Object[][] cases = {{"红", "eu", 1, 0.0, 2, 0}, {"红", "eu", 3, 0.0, 1, 1}, {"走", "asia", 1, 0.0, 1, 1},
                {"黑", "bs", 2, 2.5, 3, 0}, {"黑", "eu", 1, 0.0, 0, 0}};
        for (int k = 0; k < cases.length; k++) {
            Object[] c = cases[k];
            Rec m = open.get(k);
            m.put(c[1].equals("bs") ? "bs" : "asia", c[3]);
            server.finishMatch(m.i("id"), (Integer) c[4], (Integer) c[5]);
            // Time falls by 1000 ms per k, so 9001 is the newest; the checks below expect row k to
            // show 计划k, so the list runs newest first.
            server.store.plans.put(9001 + k, new Rec("id", 9001 + k, "uid", expert, "match", m.i("id"), "type", c[1], "pick", c[2],
                    "title", "计划" + k, "analysis", "分析" + k, "price", 0, "views", 0, "time", System.currentTimeMillis() - k * 1000L));
        }
        server.store.pays.add(new Rec("plan", 9001, "uid", server.user(FAN).i("id"), "type", 9, "amount", 0, "time", 0L));
        View main = planTab();
        RecyclerView plans = main.findViewById(R.id.rv_planlist);
        // Both counts are awaited because rows() reads the laid-out children, and those can lag
        // behind the adapter.
        waitFor("plans", () -> plans.getAdapter().getItemCount() == 5 && plans.getChildCount() == 5);
        List<List<String>> rows = rows(plans);
        RecyclerView rank = main.findViewById(R.id.rv_rank);
        waitFor("the one expert", () -> rank.getAdapter().getItemCount() == 1);
        assertEquals(server.user("13900000010").s("name"), rows(rank).get(0).get(0));
        for (int k = 0; k < 5; k++) {
            List<String> row = rows.get(k);
            assertEquals(row.toString(), k == 0, row.contains("1人解锁"));
            // The record leaves the push out: 4 decided plans, 2 of them red, gives 2 / 4 = 50.00
            // on every row, since all five share one author.
            assertTrue(row.toString(), row.contains("计划" + k) && row.contains(cases[k][0]) && row.contains("近4场中2场") && row.contains("50.00"));
        }
        login(FAN);
        // Only four icons, for cases 0 to 3: red, red, push, black; the fifth plan is not opened.
        int[] icons = {R.mipmap.icon_plan_red, R.mipmap.icon_plan_red, R.mipmap.icon_plan_go, R.mipmap.icon_plan_black};
        for (int k = 0; k < icons.length; k++) {
            ImageView verdict = details(server.store.plans.get(9001 + k)).findViewById(R.id.iv_dec);
            assertEquals("plan " + k, icons[k], shadowOf(verdict.getDrawable()).getCreatedFromResId());
        }
    }
}
