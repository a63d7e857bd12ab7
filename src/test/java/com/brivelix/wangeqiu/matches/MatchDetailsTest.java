/*
 * Opens match details screens for matches taken from the server store and checks the header, the
 * status label or play hint, the six tabs, the video player's lifecycle and the share card.
 * match(n) and details come from the shared base; finished picks a match with status 8 by whether
 * its vod is empty. The player's url and state are private fields of GSYVideoPlayer read through
 * player. Sharing covers the header button, saving the card image to the app's pictures folder,
 * and the share button inside the player.
 */
package com.brivelix.wangeqiu.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.model.news.MatchDetails;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.TouPingActivity;
import com.brivelix.wangeqiu.ui.main.fragment.AIDataAnalystFragment;
import com.brivelix.wangeqiu.ui.main.fragment.AIStatisticsFragment;
import com.brivelix.wangeqiu.ui.main.fragment.PlanTypeByMatchFragment;
import com.brivelix.wangeqiu.ui.news.fragment.LineupFragment;
import com.brivelix.wangeqiu.ui.news.fragment.MatchZhishuFragment;
import com.brivelix.wangeqiu.ui.user.activity.MatchInviteActivity;
import com.brivelix.wangeqiu.ui.user.fragment.ChatRoomFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10 a match's header, status and tabs, J11 its stream or replay, J17 sharing it. */
public class MatchDetailsTest extends MatchScreens {
    @Test
    public void opensALiveMatchWithItsHeaderAndSixTabs() {
        Rec live = match(2);
        MatchDetailsActivity a = details(live);
        assertEquals(team(live, false), text(root(a), R.id.tv_guest_name));
        String event = server.store.events.get(live.i("event")).s("name");
        // The time line is the event name, a space and the match time as HH:mm in the default time
        // zone; the score is hs and gs joined by a dash.
        assertEquals(event + " " + new SimpleDateFormat("HH:mm").format(new Date(live.l("time"))), text(root(a), R.id.tv_time));
        assertEquals(live.i("hs") + "-" + live.i("gs"), text(root(a), R.id.tv_score));
        assertEquals("直播观看", text(root(a), R.id.tv_playhint));
        assertFalse(a.findViewById(R.id.tv_error).isShown());

        String[] titles = {"聊天室", "阵容", "指数", "专家", "分析", "赛况"};
        Class<?>[] pages = {ChatRoomFragment.class, LineupFragment.class, MatchZhishuFragment.class, PlanTypeByMatchFragment.class,
                AIDataAnalystFragment.class, AIStatisticsFragment.class};
        // The tabs are tapped from last to first, so every tap switches away from the page shown
        // before, ending on tab 0.
        for (int k = titles.length - 1; k >= 0; k--) {
            tapText(a.findViewById(R.id.magicIndicator), titles[k]);
            assertEquals(k, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
            // pages holds Class<?>, so asSubclass narrows each entry to a Fragment type before the
            // lookup.
            assertTrue(titles[k], ((Fragment) fragment(a, pages[k].asSubclass(Fragment.class))).requireView().isShown());
        }
    }

    /** A finished match with a replay, or without. */
    Rec finished(boolean replay) {
        Rec m = null;
        // The last match in iteration order that fits wins; the result is null when none has
        // status 8 with or without a vod as asked.
        for (Rec x : server.store.matches.values()) if (x.i("status") == 8 && x.s("vod").isEmpty() != replay) m = x;
        return m;
    }

    @Test
    public void labelsEachMatchStatus() {
        // The index is the status: null entries, statuses 2 to 7, must show the live play hint and
        // hide the error label; every other status shows its label in tv_error.
        String[] labels = {"比赛异常", "未开始", null, null, null, null, null, null, "完场", "推迟", "中断", "腰斩", "取消", "待定(预约)"};
        for (int st = 0; st < labels.length; st++) {
            // Status 8 uses a finished match with no vod, so it shows the finished label rather
            // than a replay hint.
            Rec m = st == 8 ? finished(false) : match(st);
            MatchDetailsActivity a = details(m);
            boolean live = labels[st] == null;
            assertEquals("status " + st, live ? "直播观看" : labels[st], text(root(a), live ? R.id.tv_playhint : R.id.tv_error));
            assertEquals("status " + st, !live, a.findViewById(R.id.tv_error).isShown());
            // Statuses 2 to 8 show the score as hs-gs, for example 2-1; all the others show "VS".
            assertEquals("status " + st, st >= 2 && st <= 8 ? m.i("hs") + "-" + m.i("gs") : "VS", text(root(a), R.id.tv_score));
        }
        // A finished match that has a vod shows the replay hint instead of an error.
        MatchDetailsActivity a = details(finished(true));
        assertEquals("视频回放", text(root(a), R.id.tv_playhint));
        assertFalse(a.findViewById(R.id.tv_error).isShown());
    }

    /**
     * The field is looked up on GSYVideoPlayer itself, so it can be read from subclass instances
     * whose own class does not declare it.
     */
    static Object player(GSYVideoPlayer p, String field) throws Exception {
        Field f = GSYVideoPlayer.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(p);
    }

    @Test
    public void watchesTheStreamFullscreenPausedWithTheScreenAndReleasedOnLeaving() throws Exception {
        Rec live = match(3);
        ActivityController<MatchDetailsActivity> c = open(live);
        MatchDetailsActivity a = c.get();
        GSYVideoPlayer video = a.findViewById(R.id.video_view);
        tapText(root(a), "直播观看");
        assertTrue(video.isShown());
        // A live match streams from /media/match plus the match id, and the player's state reads 2
        // once playing.
        assertEquals(server.baseUrl() + "/media/match" + live.s("id") + ".m3u8", player(video, "url"));
        assertEquals(2, player(video, "state"));

        // The full-window copy must have its cast button wired; back then closes full screen
        // without finishing the activity.
        tap(video.getFullscreenButton());
        GSYVideoPlayer full = video.getFullWindowPlayer();
        assertNotNull(full);
        assertTrue(full.findViewById(R.id.iv_touping).hasOnClickListeners());
        a.onBackPressed();
        assertNull(video.getFullWindowPlayer());
        assertFalse(a.isFinishing());

        // The state reads 5 after pause, 2 again after resume, and 0 once the activity is
        // destroyed.
        c.pause();
        assertEquals(5, player(video, "state"));
        c.resume();
        assertEquals(2, player(video, "state"));
        c.pause().stop().destroy();
        assertEquals(0, player(video, "state"));

        Rec replay = finished(true);
        MatchDetailsActivity b = details(replay);
        tapText(root(b), "视频回放");
        // A match replay streams from /media/vod-match plus the match id, and the cast button
        // passes exactly that URL as the "url" extra.
        String vod = server.baseUrl() + "/media/vod-match" + replay.s("id") + ".m3u8";
        assertEquals(vod, player(b.findViewById(R.id.video_view), "url"));
        tap(b.findViewById(R.id.video_view).findViewById(R.id.iv_touping));
        assertEquals(vod, routed(TouPingActivity.class).getStringExtra("url"));
    }

    @Test
    public void sharesTheMatchCardFromTheHeaderAndThePlayer() {
        login("13800000001");
        Rec live = match(2);
        MatchDetailsActivity a = details(live);
        tap(a.findViewById(R.id.iv_share));
        MatchInviteActivity card = next(MatchInviteActivity.class);
        String event = server.store.events.get(live.i("event")).s("name");
        // The card shows both team names and the event name followed by the full match date and
        // time.
        assertTrue(texts(root(card)).containsAll(Arrays.asList(team(live, true), team(live, false),
                event + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(live.l("time"))))));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_QRCode)).getDrawable());

        tap(card.findViewById(R.id.tv_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Storage permission is granted before saving, so the save goes ahead without a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(share.findViewById(R.id.ll_saveImage));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty file ending in match.jpg must exist in the app's external pictures
        // folder after saving.
        File[] saved = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith("match.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        tapText(root(a), "直播观看");
        View shareLive = a.findViewById(R.id.video_view).findViewById(R.id.iv_share_live);
        tap(shareLive);
        // The player's share button sends the match as the serializable "data" extra, whose match
        // id must be the live match's.
        MatchDetails.Result data = (MatchDetails.Result) next(MatchInviteActivity.class).getIntent().getSerializableExtra("data");
        assertEquals(live.s("id"), data.getMatchId());
    }
}
