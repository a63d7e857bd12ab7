/*
 * Tests the AI tab and AIDetailsActivity against the predictions in the in-process backend's
 * store. The tab test checks the day's list, steps to tomorrow, opens a row and picks a far date
 * with no data. The detail tests compare the key points, analysis and stats pages with the stored
 * record, and check the notices for a missing record and for an unreachable host. predictions and
 * label rebuild, from the store and the calendar, what the tab should show for a day offset, so
 * each expectation follows today's date rather than fixed values.
 */
package com.brivelix.wangeqiu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.api.ApiClient;
import com.brivelix.wangeqiu.ui.main.activity.AIDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.fragment.AIDataAnalystFragment;
import com.brivelix.wangeqiu.ui.main.fragment.AIEventFragment;
import com.brivelix.wangeqiu.ui.main.fragment.AIStatisticsFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J18 AI predictions by day, J19 an AI prediction's details. */
public class AiTest extends HomeBase {
    /**
     * The empty-day notice, matched exactly by withText.
     */
    static final String NONE = "该日没有AI数据，选择其他日期看看吧";

    @Test
    public void theAiTabListsADaysPredictionsAndOpensOne() throws Exception {
        View tab = tab(openMain(), 1);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        TextView time = tab.findViewById(R.id.tv_time);
        // Both lists are read from the store before the tab loads; predictions fails the test if
        // either day has none.
        List<Rec> today = predictions(0), tomorrow = predictions(1);
        // Only the first row's team names are compared, as the sign that the reply for today has
        // been bound.
        waitFor("today's predictions", () -> shows(list, today.get(0)));
        assertEquals(label(0), time.getText().toString());
        assertEquals(today.size(), list.getAdapter().getItemCount());

        tap(tab.findViewById(R.id.rl_nextday));
        waitFor("tomorrow's predictions", () -> shows(list, tomorrow.get(0)));
        assertEquals(label(1), time.getText().toString());
        // The first row shows the home side's a_Probability with a percent sign, e.g. 62 is shown
        // as 62%.
        assertEquals(tomorrow.get(0).s("a_Probability") + "%", text(list.getChildAt(0), R.id.tv_red_count));
        tap(list.getChildAt(0));
        // The row must pass the match's race_id as matchId and the prediction's id as aiId.
        Intent details = started(AIDetailsActivity.class);
        assertEquals(tomorrow.get(0).s("race_id"), details.getStringExtra("matchId"));
        assertEquals(tomorrow.get(0).s("id"), details.getStringExtra("aiId"));

        tap(time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Forty days ahead is expected to hold no predictions; label(40) then checks that the tab
        // still shows the chosen date when the day is empty.
        Calendar far = Calendar.getInstance();
        far.add(Calendar.DAY_OF_MONTH, 40);
        // updateDate takes a zero-based month, as Calendar.MONTH already is, so the value passes
        // straight through.
        picker.updateDate(far.get(Calendar.YEAR), far.get(Calendar.MONTH), far.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the empty day", () -> withText(tab, NONE) != null);
        assertEquals(label(40), time.getText().toString());
    }

    @Test
    public void anAiPredictionShowsTheMatchAndItsKeyPoints() {
        // late in the day, today's pending matches (status 12, 13) fall on tomorrow: take one not started
        Rec ai = predictions(1).stream().filter(p -> p.i("status") == 1).findFirst().get(), match = server.store.matches.get(ai.i("race_id"));
        // The header joins the two team names looked up by the match's host and guest ids.
        String host = server.store.teams.get(match.i("host")).s("name"), guest = server.store.teams.get(match.i("guest")).s("name");
        AIDetailsActivity details = open(ai);
        // ll_bottom showing marks the match reply as handled; the header and status are read only
        // after that.
        waitFor("the match", () -> details.findViewById(R.id.ll_bottom).isShown());
        assertEquals(host + " VS " + guest, ((TextView) details.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("未开始", ((TextView) details.findViewById(R.id.tv_error)).getText().toString());

        View points = fragment(details, AIEventFragment.class).requireView();
        RecyclerView rows = points.findViewById(R.id.rv_list_point);
        // Row i shows the a_ and b_ values of one field with a percent sign, e.g. an
        // a_strength_num of 55 shows as 55% in tv_host_num.
        waitFor("the key points", () -> rows.getChildCount() == 3);
        assertEquals(ai.s("intelligence"), text(points, R.id.tv_intelligence));
        assertEquals(ai.s("a_Probability") + "%", text(points, R.id.tv_red_count));
        assertEquals(ai.s("b_Information"), text(points, R.id.tv_guest_information));
        String[] titles = {"实力战意", "状态伤停", "指数数据"}, nums = {"strength_num", "team_status_num", "exponent"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(rows.getChildAt(i), R.id.tv_title));
            assertEquals(ai.s("a_" + nums[i]) + "%", text(rows.getChildAt(i), R.id.tv_host_num));
            assertEquals(ai.s("b_" + nums[i]) + "%", text(rows.getChildAt(i), R.id.tv_guest_num));
        }

        // Pages are switched through the indicator's labels, and each page's fragment is looked up
        // only after its tap.
        tap(withText(details.findViewById(R.id.magicIndicator), "数据分析"));
        View analysis = fragment(details, AIDataAnalystFragment.class).requireView();
        waitFor("the analysis", () -> text(analysis, R.id.tv_host_name).equals(host));
        tap(withText(details.findViewById(R.id.magicIndicator), "赛事统计"));
        View stats = fragment(details, AIStatisticsFragment.class).requireView();
        waitFor("the stats", () -> withText(stats, "数据正在挖掘中，先出查看数据分析吧") != null);
    }

    @Test
    public void aPredictionWithoutDataSaysSoAndAFailedLoadSaysWhy() {
        Rec ai = predictions(1).get(0);
        // With the record gone from ais, the detail request finds nothing, which the event page
        // shows as 数据正在挖掘中.
        server.store.ais.remove(ai.i("id"));
        AIDetailsActivity mining = open(ai);
        waitFor("the mining notice", () -> withText(fragment(mining, AIEventFragment.class).requireView(), "数据正在挖掘中") != null);

        // Nothing is expected to listen on port 1, so this open fails at the network and shows the
        // error notice; AppTest sets the host again before the next test.
        ApiClient.INSTANCE.setHost("http://localhost:1");
        AIDetailsActivity failed = open(ai);
        waitFor("the error notice", () -> withText(fragment(failed, AIEventFragment.class).requireView(), "数据出错，请查看网络再刷新") != null);
    }

    @Test
    public void leavingTheAiListOrAPredictionBeforeItsReplyIsSafe() {
        // The tab is selected inside the supplier, so its list request is also sent while the
        // server holds its replies.
        leaveBeforeReplies(() -> {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            tab(main.get(), 1);
            return main;
        });
        Rec ai = predictions(1).get(0);
        // The intent is built as open() builds it, but the controller itself is returned so
        // leaveBeforeReplies can drive its lifecycle.
        leaveBeforeReplies(() -> Robolectric.buildActivity(AIDetailsActivity.class, new Intent(app(), AIDetailsActivity.class)
                .putExtra("matchId", ai.s("race_id")).putExtra("aiId", ai.s("id"))).setup());
    }

    /** The stand-in's predictions of the day offset days from today, in start order. */
    private List<Rec> predictions(int offset) {
        List<Rec> l = new ArrayList<>();
        // A prediction belongs to the day when its race_time begins with the text of day(offset).
        for (Rec a : server.store.ais.values()) if (a.s("race_time").startsWith(day(offset))) l.add(a);
        // The first entry after this sort is the one the tab's first row is compared with.
        l.sort(Comparator.comparing(a -> a.s("race_time")));
        // An empty day would leave the callers' get(0) with nothing to take, so the test stops
        // here instead.
        assertTrue(!l.isEmpty());
        return l;
    }

    /** The day as the AI tab writes it: yyyy-M-d. */
    private static String label(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar months are zero-based, hence the +1, and nothing is zero-padded, so March 5 of
        // year Y gives Y-3-5.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static boolean shows(RecyclerView list, Rec ai) {
        // A first child without tv_host is not a prediction row, so the check returns false
        // instead of throwing.
        return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_host) != null
                && text(list.getChildAt(0), R.id.tv_host).equals(ai.s("team_a")) && text(list.getChildAt(0), R.id.tv_guest).equals(ai.s("team_b"));
    }

    /** AIDetailsActivity as an AI row opens it. */
    private static AIDetailsActivity open(Rec ai) {
        Intent intent = new Intent(app(), AIDetailsActivity.class).putExtra("matchId", ai.s("race_id")).putExtra("aiId", ai.s("id"));
        return Robolectric.buildActivity(AIDetailsActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(AIDetailsActivity details, Class<T> type) {
        // Returns the first fragment of the type in AIDetailsActivity's manager; a page not yet
        // added fails the test.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
