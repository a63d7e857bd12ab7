/*
 * Logs in as the fan, adds 13 ledger entries of 5 beans each, and opens the bean page from the me
 * tab. The test checks the balance, the first page of 10 entries, a row's source and amount, and
 * that pulling up brings the count to 13. It ends on the page's explanation screen.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.SoccerBeanExplainActivity;
import com.brivelix.wangeqiu.ui.news.activity.MySoccerBeanActivity;
import org.junit.Test;

/** J45: my bean balance, its history page after page, and the explanation. */
public class BeansTest extends MeBase {
    @Test
    public void showsTheBalanceTheHistoryPageAfterPageAndTheExplanation() {
        login(FAN);
        // The entries are added while holding the store's lock, which the other tests also hold
        // when they touch the store.
        synchronized (server.store) {
            for (int k = 0; k < 13; k++)
                server.store.ledger.add(new Rec("uid", fan().i("id"), "time", System.currentTimeMillis(), "source", "签到奖励", "desc", "第" + k + "天", "amount", 5));
        }
        tap(meTab(main()).findViewById(R.id.rl_mybean));
        MySoccerBeanActivity b = next(MySoccerBeanActivity.class);
        View root = root(b);
        // The balance shown is the fan's stored value, not a sum of the 13 entries just added.
        assertEquals("500", text(root, R.id.tv_soccer_bean));
        waitFor("the first page", () -> count(root, R.id.rv_list) == 10);
        View newest = row(root, "第12天");
        // A row joins the entry's source and its signed amount; the 5 added here shows as "+5".
        assertEquals("签到奖励 +5", text(newest, R.id.tv_action) + " " + text(newest, R.id.tv_soccer));
        pullUp(root.findViewById(R.id.refresh_layout), R.id.rv_list);
        waitFor("the second page", () -> count(root, R.id.rv_list) == 13);

        tap(b.findViewById(R.id.iv_right));
        View e = root(next(SoccerBeanExplainActivity.class));
        waitFor("the explanation", () -> text(e, R.id.tv_content).startsWith("球豆可通过签到、完成任务、邀请好友获得"));
    }
}
