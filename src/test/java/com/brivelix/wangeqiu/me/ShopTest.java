/*
 * Exercises the shop opened from the "我的" tab, where shop() logs in and waits for all 6 goods.
 * stock() finds a good in server.store by its title under the store's lock. Tests change that
 * record, or add orders, before opening a screen so that the screen shows the change. The tests
 * cover price sorting, HTML cleaning of a good's page, exchanging with enough and with too few
 * beans, the address form, and the history states.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.ShopDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.ShopHistoryActivity;
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity;
import com.brivelix.wangeqiu.ui.news.activity.ShopAddAddressActivity;
import com.brivelix.wangeqiu.ui.news.activity.ShopAddressActivity;
import com.brivelix.wangeqiu.ui.user.activity.ShopActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J46 the shop, J47 exchange, J48 shipping address, J49 exchange history. */
public class ShopTest extends MeBase {
    /** The shop as the "我的" tab opens it (through ARouter), with its goods. */
    ShopActivity shop(String phone) {
        login(phone);
        tap(meTab(main()).findViewById(R.id.ll_shop));
        ShopActivity s = next(ShopActivity.class);
        // The seeded shop has 6 goods; waiting for that count means the list's first page has
        // arrived.
        waitFor("the goods", () -> count(root(s), R.id.rv_list) == 6);
        return s;
    }

    ShopDetailsActivity good(ShopActivity s, String title) {
        tap(row(root(s), title));
        ShopDetailsActivity d = next(ShopDetailsActivity.class);
        // The details load after the activity starts, so the title is awaited before the screen is
        // used.
        waitFor("the good", () -> text(root(d), R.id.tv_title).equals(title));
        return d;
    }

    /**
     * Reads the first child that is laid out, which is the top visible row.
     */
    static String first(ShopActivity s) { return text(((RecyclerView) s.findViewById(R.id.rv_list)).getChildAt(0), R.id.tv_title); }

    static AlertDialog alert() { return ShadowAlertDialog.getLatestAlertDialog(); }

    Rec stock(String title) {
        // A good is matched by exact title, and a missing title fails the test with that title as
        // the message.
        synchronized (server.store) { for (Rec g : server.store.goods.values()) if (g.s("title").equals(title)) return g; }
        throw new AssertionError(title);
    }

    @Test
    public void shopSortsTheGoodsByPriceAndAGoodsPageIsShownWithoutScripts() {
        ShopActivity s = shop(FAN);
        View root = root(s);
        // The top balance shows the fan's 500 beans.
        assertEquals("500", text(root, R.id.tv_amount));
        assertEquals("球星签名海报", first(s));
        assertEquals("剩余:50件", text(row(root, "球星签名海报"), R.id.tv_amount));
        s.findViewById(R.id.tv_sort).performClick(); // the reply is handled only once the main looper runs
        // The sort button is disabled while its request is in flight.
        assertFalse("locked until the reply", s.findViewById(R.id.tv_sort).isClickable());
        // After sorting, the dearest good, 50元话费, leads the list.
        waitFor("the dearest first", () -> first(s).equals("50元话费"));
        assertTrue(s.findViewById(R.id.tv_sort).isClickable());
        tap(s.findViewById(R.id.ll_bet));
        // The betting row only shows a "coming soon" dialog.
        assertEquals("即将上线,敬请期待!!", shadowOf(alert()).getMessage().toString());

        // The description carries a script, an inline handler, a javascript: link, an iframe
        // srcdoc and a protocol-relative image.
        stock("定制球衣").put("desc", "<p onclick=\"steal()\">限量</p><script>steal()</script><a href=\"javascript:steal()\">链接</a>"
                + "<iframe srcdoc=\"x\"></iframe><img src=\"//cdn.example/p.png\">");
        ShopDetailsActivity d = good(s, "定制球衣");
        assertEquals(stock("定制球衣").s("id"), d.getIntent().getStringExtra("id"));
        assertEquals("剩余5件 3000", text(root(d), R.id.tv_amount) + " " + text(root(d), R.id.tv_number));
        // The page is the data that the details screen last passed to loadDataWithBaseURL.
        String page = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // Text and link labels survive, and the image gains http: and a full width.
        assertTrue(page, page.contains("限量") && page.contains("链接") && page.contains("<img src=\"http://cdn.example/p.png\" width=\"100%\""));
        // No script, handler, javascript: URL or srcdoc may remain in the page.
        for (String bad : new String[]{"<script", "onclick", "javascript:", "srcdoc"}) assertFalse(page, page.contains(bad));
    }

    @Test
    public void exchangeTakesTheBeansAndOneItemAndLandsInTheHistory() {
        ShopActivity s = shop(FAN);
        ShopDetailsActivity d = good(s, "球星签名海报");
        tap(d.findViewById(R.id.tv_submit));
        assertEquals("是否确定兑换?", shadowOf(alert()).getMessage().toString());
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the exchange", d::isFinishing);
        assertEquals("兑换成功", toast());
        // 500 beans minus the 500-bean poster, plus 10 from the shop task, leaves 10.
        assertEquals("500 paid, 10 back from the shop task", 10, fan().i("bean"));
        // The poster's stock goes from 50 to 49.
        assertEquals(49, stock("球星签名海报").i("number"));

        tap(s.findViewById(R.id.tv_tohistory));
        View h = root(next(ShopHistoryActivity.class));
        waitFor("the history", () -> withText(h, "球星签名海报") != null);
        // A new exchange shows its price and the pending state 兑换中.
        assertEquals("500球豆 兑换中", text(row(h, "球星签名海报"), R.id.tv_bean) + " " + text(row(h, "球星签名海报"), R.id.tv_status));
    }

    @Test
    public void tooFewBeansOffersToEarnSomeAndTakesNothing() {
        // POOR has 60 beans, far below the 500-bean poster.
        ShopDetailsActivity d = good(shop(POOR), "球星签名海报");
        tap(d.findViewById(R.id.tv_submit));
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the not-enough-beans dialog", () -> "球豆不足，前去赚取球豆?".equals(String.valueOf(shadowOf(alert()).getMessage())));
        assertFalse(d.isFinishing());
        // A refused exchange leaves both the beans and the stock unchanged.
        assertEquals(60, server.user(POOR).i("bean"));
        assertEquals(50, stock("球星签名海报").i("number"));
        // Confirming the second dialog leads to the task hall.
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        next(TaskActivity.class);
    }

    @Test
    public void addressIsAddedFieldByFieldThenShownAndEdited() {
        ShopActivity s = shop(FAN);
        tap(s.findViewById(R.id.ll_address));
        ShopAddressActivity a = next(ShopAddressActivity.class);
        tap(a.findViewById(R.id.rl_addaddress));
        // The address list finishes itself when it opens the add form.
        assertTrue(a.isFinishing());
        ShopAddAddressActivity e = next(ShopAddAddressActivity.class);
        assertEquals("添加地址", text(root(e), R.id.basiclib_title));
        String[][] steps = {{"请输入收货人姓名", "张三"}, {"请输入联系人号码", "13912345678"}, {"请输入详细地址", "上海市浦东新区1号"}};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.edit_address};
        // Each submit toasts the prompt for the first empty required field, which is then filled;
        // the order is name, phone, then address.
        for (int k = 0; k < 3; k++) {
            tap(e.findViewById(R.id.rl_submit));
            assertEquals(steps[k][0], toast());
            ((EditText) e.findViewById(fields[k])).setText(steps[k][1]);
        }
        ((EditText) e.findViewById(R.id.edit_beizhu)).setText("工作日送");
        // The remark is optional and is filled only before the final submit.
        tap(e.findViewById(R.id.rl_submit));
        waitFor("saved", e::isFinishing);
        assertEquals("保存成功", toast());
        // The address is kept as a Rec under the user's "address" key.
        Rec saved = (Rec) fan().get("address");
        assertEquals("张三|13912345678|上海市浦东新区1号|工作日送", saved.s("user_name") + "|" + saved.s("phone") + "|" + saved.s("address") + "|" + saved.s("remark"));

        tap(s.findViewById(R.id.ll_address));
        ShopAddressActivity shown = next(ShopAddressActivity.class);
        View root = root(shown);
        // The name and the number are joined by two spaces.
        waitFor("my address", () -> text(root, R.id.tv_name_number).equals("张三  13912345678"));
        assertEquals("上海市浦东新区1号 备注: 工作日送", text(root, R.id.tv_address_desc) + " " + text(root, R.id.tv_remark));
        // Once an address exists, the add row is hidden.
        assertFalse(root.findViewById(R.id.rl_addaddress).isShown());
        tap(shown.findViewById(R.id.tv_update));
        ShopAddAddressActivity edit = next(ShopAddAddressActivity.class);
        // The edit form retitles itself to 修改地址 once it has loaded the saved address.
        waitFor("the edit form", () -> text(root(edit), R.id.basiclib_title).equals("修改地址"));
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void historyShowsEachStateOrTheEmptyText() {
        ShopActivity s = shop(FAN);
        tap(s.findViewById(R.id.tv_tohistory));
        View empty = root(next(ShopHistoryActivity.class));
        // The fan has no orders yet, so the empty text shows.
        waitFor("the empty text", () -> withText(empty, "您还没有兑换过商品哦") != null);
        String[] titles = {"球队围巾", "定制球衣", "比赛用球"}, states = {"兑换中", "成功", "失败"};
        synchronized (server.store) {
            for (int k = 0; k < 3; k++)
                server.store.orders.add(new Rec("uid", fan().i("id"), "good", stock(titles[k]).i("id"), "bean", 1, "status", k, "time", 0L));
        }
        // History is opened again from the shop so that it loads the orders just added.
        tap(s.findViewById(R.id.tv_tohistory));
        View h = root(next(ShopHistoryActivity.class));
        waitFor("the exchanges", () -> withText(h, "球队围巾") != null);
        for (int k = 0; k < 3; k++) assertEquals(states[k], text(row(h, titles[k]), R.id.tv_status));
    }
}
