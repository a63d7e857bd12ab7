/*
 * Runs with native graphics so that the invite QR bitmap has real pixels that ZXing can decode,
 * and so that the saved poster has content. The invite test waits for UserManager's invite URL to
 * arrive, checks the code, the bonus and the QR link, and saves the poster after granting storage
 * permission by hand. The plan test opens the share sheet from PlanDetailsActivity several times,
 * once for each of its items: a WeChat share (rewarded by a task), copy link, the system chooser,
 * and report.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.main.UserManager;
import com.brivelix.wangeqiu.ui.main.activity.InviteActivity;
import com.brivelix.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.brivelix.wangeqiu.ui.widget.SharePopDialog;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kotlin.basiclib.utils.FileUtils;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J44 invite friends, J52 the share sheet, J59 its report item. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends MeBase {
    @Test
    public void inviteShowsMyCodeItsQrAndTheBonusSavesThePosterAndShares() throws Exception {
        login(FAN);
        tap(meTab(main()).findViewById(R.id.ll_invite_friend));
        // The invite URL arrives asynchronously, so it is awaited before the started
        // InviteActivity is taken and its QR is read.
        waitFor("the share link", () -> UserManager.INSTANCE.getInviteUrl().startsWith("http"));
        InviteActivity a = next(InviteActivity.class);
        String code = fan().s("invite_code");
        assertEquals(code, text(root(a), R.id.tv_inviteCode));
        // The bonus view shows the config's invitebonus value with a leading space.
        waitFor("the bonus text", () -> text(root(a), R.id.tv_bean).equals(" " + server.store.config.get("invitebonus")));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_QRCode)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        // Copies the ARGB pixels in row-major order with stride w, the layout RGBLuminanceSource
        // expects.
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // HybridBinarizer thresholds the luminance and QRCodeReader decodes it; decode throws if
        // no QR code is found, which fails the test.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        assertEquals(server.baseUrl() + "/h5/invite?code=" + code, url);

        tap(a.findViewById(R.id.tv_save));
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Saving first asks for storage permission, and Robolectric records that request.
        assertEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(storage);
        // Robolectric does not answer permission requests, so the grant is made and the result
        // delivered by hand, with request code 0.
        a.onRequestPermissionsResult(0, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The save button's own text turns into the success message.
        assertEquals("保存成功", text(root(a), R.id.tv_save));
        // Exactly one file ending in invite.jpg, with content, must exist in the app's file
        // directory.
        File[] saved = new File(FileUtils.INSTANCE.getAppFilePath()).listFiles((d, n) -> n.endsWith("invite.jpg"));
        assertTrue(saved.length == 1 && saved[0].length() > 0);

        tap(a.findViewById(R.id.tv_share));
        assertTrue(latest() instanceof SharePopDialog && latest().isShowing());
    }

    @Test
    public void planShareSheetPingsTheShareTypeCopiesTheLinkSharesTextAndReports() {
        login(FAN);
        // Opens the first plan the store's key set yields, through ArouterUtils, as the app does.
        synchronized (server.store) { ArouterUtils.INSTANCE.toPlanDetails(server.store.plans.keySet().iterator().next().toString()); }
        PlanDetailsActivity p = next(PlanDetailsActivity.class);
        int before = fan().i("bean");
        // The tap is repeated on each check until the sheet appears, because the icon opens
        // nothing until the plan has loaded.
        waitFor("the plan", () -> { tap(p.findViewById(R.id.basiclib_right_icon)); return latest() instanceof SharePopDialog; });
        tap(latest().findViewById(R.id.ll_wechat_friend));
        assertFalse(latest().isShowing());
        // Sharing to WeChat friends completes the share-plan task, worth 10 beans.
        waitFor("the share-plan task's reward", () -> fan().i("bean") == before + 10);

        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        tap(p.findViewById(R.id.basiclib_right_icon));
        tap(latest().findViewById(R.id.ll_copy_link));
        // The copied link is the same invite URL that the invite screen uses.
        assertEquals(UserManager.INSTANCE.getInviteUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(p.findViewById(R.id.basiclib_right_icon));
        tap(latest().findViewById(R.id.ll_share_more));
        // "More" starts a chooser that wraps a send intent whose EXTRA_TEXT carries the share
        // text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("我看了 ") && text.contains(UserManager.INSTANCE.getInviteUrl()));

        tap(p.findViewById(R.id.basiclib_right_icon));
        tap(latest().findViewById(R.id.ll_report));
        ShadowAlertDialog report = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("举报", report.getTitle().toString());
        // The fourth report reason is chosen; it is stored as "举报：垃圾广告".
        report.clickOnItem(3);
        waitFor("the report acknowledged", () -> "举报成功，我们会尽快处理".equals(toast()));
        synchronized (server.store) {
            Rec f = server.store.feedback.get(0);
            // The report lands in the same feedback list as the "me" feedback form.
            assertEquals("举报：垃圾广告|" + fan().s("id"), f.s("content") + "|" + f.s("uid"));
        }
    }
}
