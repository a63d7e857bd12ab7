/*
 * Drives MainActivity under Robolectric against the in-memory records of server.store, and checks
 * the home tab's lists, banners, shortcut buttons and newbie guide, deep-link routing, the data
 * and team H5 pages and the update dialog. Each test opens the main screen with openMain and reads
 * its expected values straight from the store. It then taps views and checks the intent Android
 * was asked to start, through started. Lists, banners and dialogs fill from asynchronous replies,
 * so every check on them first polls with waitFor or row.
 */
package com.brivelix.wangeqiu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.common.PublicConstants;
import com.brivelix.wangeqiu.ui.main.activity.AIDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.DataWebViewActivity;
import com.brivelix.wangeqiu.ui.main.activity.LiveActivity;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity;
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity;
import com.brivelix.wangeqiu.ui.main.fragment.MatchMainActivity;
import com.brivelix.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.brivelix.wangeqiu.ui.news.activity.VideoRecordActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.kotlin.basiclib.widget.RefreshLayout;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J05 home page, J06 banners and deep links, J07 data and team pages, J57 update check. */
public class HomeTest extends HomeBase {
    /**
     * Runs after every test because the update flag lives on the PublicConstants.INSTANCE
     * singleton, which outlives the test; theUpdateCheckOffersOnlyANewerVersion leaves it true.
     */
    @After
    public void noUpdatePending() {
        PublicConstants.INSTANCE.setNeedUpdate(false);
    }

    @Test
    public void homeShowsTheStandInsSectionsAndOpensEachItem() throws Exception {
        // Expects the live rooms hottest first, the newest plan on top and the AI list starting at
        // the next race from today. It then follows each row, section button and the guide to
        // where they lead.
        MainActivity main = openMain();
        // The home fragment sits under tag "0", the same tag scheme tab(main, index) relies on.
        View home = main.getSupportFragmentManager().findFragmentByTag("0").requireView();
        RecyclerView live = home.findViewById(R.id.rv_live), plans = home.findViewById(R.id.rv_list_plan), ai = home.findViewById(R.id.rv_list_ai);
        List<Rec> rooms = new ArrayList<>(server.store.rooms.values());
        // b minus a sorts descending, so a room with hot 30 comes before one with hot 10, matching
        // the live list's expected order.
        rooms.sort((a, b) -> b.i("hot") - a.i("hot"));
        // The plan list is expected newest first, so row 0 must carry the title of the plan with
        // the largest "time".
        Rec newest = Collections.max(server.store.plans.values(), Comparator.comparingLong(p -> p.l("time")));
        String today = day(0);
        // A race on today's date still qualifies, because a string starting with today's
        // yyyy-MM-dd compares equal or greater; get() fails the test if no race is left.
        Rec firstAi = server.store.ais.values().stream().filter(a -> a.s("race_time").compareTo(today) >= 0)
                .min(Comparator.comparing(a -> a.s("race_time"))).get();

        assertEquals(rooms.get(0).s("title"), text(row(live, 0), R.id.tv_title));
        // row waits until at least four rows are laid out, so this also checks the list shows four
        // or more rooms.
        assertEquals(rooms.get(3).s("title"), text(row(live, 3), R.id.tv_title));
        assertEquals(newest.s("title"), text(row(plans, 0), R.id.tv_title));
        assertEquals(firstAi.s("team_a"), text(row(ai, 0), R.id.tv_host));
        assertEquals(3, ai.getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.ai_menu).isShown());
        waitFor("the banners", () -> banner(home).getAdapter() != null);
        // Only banners of type "1" belong on the home pager, so counting those in the store gives
        // the adapter's expected page count.
        assertEquals(server.store.banners.stream().filter(b -> b.s("type").equals("1")).count(), banner(home).getAdapter().getCount());

        // pull-to-refresh reloads: the coldest room becomes the hottest
        rooms.get(rooms.size() - 1).put("hot", 999999);
        ((RefreshLayout) home.findViewById(R.id.refresh_layout)).autoRefresh();
        // Polls the existing first row's text rather than calling row, since row 0 is already
        // there and only its content changes after the reload.
        waitFor("the reloaded rooms", () -> text(live.getChildAt(0), R.id.tv_title).equals(rooms.get(rooms.size() - 1).s("title")));

        tap(live.getChildAt(0));
        // The tapped room's uid travels as the streamId extra; after the reload this is the
        // formerly coldest room.
        assertEquals(rooms.get(rooms.size() - 1).s("uid"), started(LiveDetailsActivity.class).getStringExtra("streamId"));
        tap(row(plans, 0));
        // No one is logged in here, so a plan row routes to LoginActivity instead of the plan.
        started(LoginActivity.class);
        tap(row(ai, 0));
        // Both the record's race_id and its own id go into the intent, as matchId and aiId.
        Intent details = started(AIDetailsActivity.class);
        assertEquals(firstAi.s("race_id"), details.getStringExtra("matchId"));
        assertEquals(firstAi.s("id"), details.getStringExtra("aiId"));

        Rec video = server.store.videos.values().iterator().next();
        // The 视频回放 switch reuses the same RecyclerView, so row 0 of live now holds the first
        // stored video.
        tap(withText(home, "视频回放"));
        waitFor("the replays", () -> text(live.getChildAt(0), R.id.tv_title).equals(video.s("name")));
        tap(live.getChildAt(0));
        assertEquals(video.s("id"), started(VideoRecordActivity.class).getStringExtra("id"));

        tap(home.findViewById(R.id.ll_data));
        // The data shortcut hands the server's own /h5/data page over as the url extra.
        assertEquals(server.baseUrl() + "/h5/data", started(DataWebViewActivity.class).getStringExtra("url"));
        tap(home.findViewById(R.id.ll_match));
        started(MatchMainActivity.class);
        tap(home.findViewById(R.id.ll_living));
        started(LiveActivity.class);
        tap(home.findViewById(R.id.ll_recommend));
        started(TaskActivity.class);

        // the newbie guide: three pages on the home, then the bottom tabs' guide; once only
        waitFor("the home guide", () -> guide(main) != null);
        // Each tap on the overlay moves one of the three home guide pages on; after the third the
        // bottom tabs' guide takes its place.
        for (int page = 0; page < 3; page++) tap(guide(main));
        waitFor("the tabs' guide", () -> guide(main) != null);
        // The "guidebottom" flag in the "NewbieGuide" preferences is what keeps the second
        // MainActivity below from showing the guide again.
        assertTrue(main.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getBoolean("guidebottom", false));
        MainActivity again = openMain();
        // Idling three seconds runs any delayed guide display, so the null check below is not
        // passing just because it ran too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(guide(again));
    }

    @Test
    public void aHomeBannerOpensItsLink() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = banner(main.getSupportFragmentManager().findFragmentByTag("0").requireView());
        waitFor("the banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        String url = server.store.banners.get(0).s("url");
        assertTrue(url, url.startsWith("wangeqiu://match?id="));
        // Jumping without smooth scrolling makes page 0 the laid-out current page before it is
        // looked up and tapped.
        pager.setCurrentItem(0, false);
        tap(page(pager, 0));
        assertEquals(url.substring(url.indexOf('=') + 1), started(MatchDetailsActivity.class).getStringExtra("matchId"));
    }

    @Test
    public void aRecreatedMainShowsOnlyItsFirstTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Showing tab 3 adds its fragment, so the recreation has more than the first tab to
        // restore.
        tab(c.get(), 3);
        FragmentManager fragments = c.recreate().get().getSupportFragmentManager();
        // Idling lets the restored fragment transactions run before their state is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int k = 0; k < 4; k++) {
            Fragment f = fragments.findFragmentByTag(String.valueOf(k));
            // Only tag "0" may be added and visible; tabs 1 to 3 pass if missing, not added or
            // hidden.
            assertEquals("tab " + k, k == 0, f != null && f.isAdded() && !f.isHidden());
        }
        // The controller was built here rather than through openMain, so it is also taken down
        // here.
        c.pause().stop().destroy();
    }

    @Test
    public void deepLinksGoToTheirScreens() throws Exception {
        MainActivity main = openMain();
        // An https link opens the in-app WebViewActivity with the link unchanged as its url extra.
        ArouterUtils.INSTANCE.toUrlPraseJump(main, "https://example.org/a");
        Intent web = started(WebViewActivity.class);
        assertEquals("https://example.org/a", web.getStringExtra("url"));
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.webview);
        // A page from another origin must get no JavaScript interface named "native".
        assertNull("another origin's page gets no native bridge", shadowOf(page).getJavascriptInterface("native"));
        ArouterUtils.INSTANCE.toUrlPraseJump(main, "wangeqiu://plan?id=5");
        // A plan link needs a login, so the same link is tried again after login(FAN) and only
        // then reaches PlanDetailsActivity.
        started(LoginActivity.class);
        login(FAN);
        ArouterUtils.INSTANCE.toUrlPraseJump(main, "wangeqiu://plan?id=5");
        assertEquals("5", started(PlanDetailsActivity.class).getStringExtra("id"));
        ArouterUtils.INSTANCE.toUrlPraseJump(main, "wangeqiu://live?id=7");
        assertEquals("7", started(LiveDetailsActivity.class).getStringExtra("streamId"));
        ArouterUtils.INSTANCE.toUrlPraseJump(main, "mqq://im/chat?uin=1");
        // A scheme the app does not route itself is handed on as a plain ACTION_VIEW intent
        // carrying the link as its data.
        Intent qq = started();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqq://im/chat?uin=1", qq.getDataString());
        // A plan link without an id, a match link with an empty query and an ftp link must each
        // start nothing.
        for (String ignored : new String[]{"wangeqiu://plan", "wangeqiu://match?", "ftp://example.org"}) {
            ArouterUtils.INSTANCE.toUrlPraseJump(main, ignored);
            assertNull(ignored, shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void dataAndTeamPagesShowTheStandInsPages() throws Exception {
        MainActivity main = openMain();
        tap(main.getSupportFragmentManager().findFragmentByTag("0").requireView().findViewById(R.id.ll_data));
        DataWebViewActivity data = next(DataWebViewActivity.class);
        // Reads the URL the WebView actually loaded and fetches it over HTTP, so the checks run on
        // the HTML served there.
        String url = shadowOf((WebView) data.findViewById(R.id.webview)).getLastLoadedUrl();
        Rec team = server.store.teams.values().iterator().next();
        // The page must carry the 足球数据 heading and the first stored team's name.
        assertTrue(fetch(url).contains("足球数据"));
        assertTrue(fetch(url).contains(team.s("name")));

        Rec ai = server.store.ais.values().iterator().next();
        // The store keys matches by integer, so the AI record's race_id is read with i() to find
        // its match.
        Rec match = server.store.matches.get(ai.i("race_id"));
        AIDetailsActivity details = Robolectric.buildActivity(AIDetailsActivity.class, new Intent(app(), AIDetailsActivity.class)
                .putExtra("matchId", ai.s("race_id")).putExtra("aiId", ai.s("id"))).setup().get();
        // ll_bottom becomes visible only after the match reply has arrived, which is what ll_red
        // needs.
        waitFor("the match", () -> details.findViewById(R.id.ll_bottom).isShown());
        tap(details.findViewById(R.id.ll_red));
        DataWebViewActivity page = next(DataWebViewActivity.class);
        String teamUrl = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Tapping ll_red must load the host team's page: /h5/team?id= followed by the match's
        // "host" value.
        assertEquals(server.baseUrl() + "/h5/team?id=" + match.s("host"), teamUrl);
        assertTrue(fetch(teamUrl).contains(server.store.teams.get(match.i("host")).s("name")));
    }

    @Test
    public void theUpdateCheckOffersOnlyANewerVersion() throws Exception {
        // Granting the startup storage request starts the update check; the store's own version is
        // expected to be no newer, so no dialog may follow.
        answerPermission(openMain());
        long until = System.currentTimeMillis() + 1500;
        // Used as a 1.5 s pause so the reply has time to arrive; without it the null check below
        // could pass before the check had run.
        waitFor("the update reply", () -> System.currentTimeMillis() > until);
        assertNull(dialogWith("新版本"));

        // Raising version_code to 2 makes the served version newer, and version_name is the text
        // the dialog shows.
        server.store.config.put("version_code", "2");
        server.store.config.put("version_name", "1.1.0");
        MainActivity main = openMain(); // storage is granted now: the check runs at once
        waitFor("the update dialog", () -> dialogWith("发现新版本1.1.0") != null);
        assertTrue(PublicConstants.INSTANCE.getNeedUpdate());
        // The positive button must open /h5/download as an ACTION_VIEW intent, handing the
        // download to another app.
        tap(dialogWith("发现新版本1.1.0").getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "/h5/download", download.getDataString());
    }

    @Test
    public void leavingTheHomeBeforeItsRepliesAndGuideIsSafe() {
        // Builds MainActivity and leaves it while its replies and guide are still pending;
        // leaveBeforeReplies does the leaving and the checks.
        leaveBeforeReplies(() -> Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static AlertDialog dialogWith(String part) {
        // Returns the first showing AlertDialog whose message contains part; String.valueOf turns
        // a missing message into "null" rather than throwing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(part)) return (AlertDialog) d;
        return null;
    }

    private static ViewPager banner(View home) {
        // The banner widget wraps its ViewPager as its first child, which the tests reach to read
        // the adapter and pages.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The pager's page at position (ViewPager keeps it in its layout params). */
    private static View page(ViewPager pager, int position) throws Exception {
        // LayoutParams.position is not public, so reflection reads it; pager children are not kept
        // in adapter order, so every child is searched, and the test fails if no page has that
        // position.
        Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
        f.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (f.getInt(pager.getChildAt(i).getLayoutParams()) == position) return pager.getChildAt(i);
        throw new AssertionError("no page " + position);
    }

    /** The newbie guide's overlay on the activity, if one shows. */
    private static View guide(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getClass().getName().endsWith("Controller$Overlay")) return decor.getChildAt(i);
        return null;
    }
}
