/*
 * Scans a QR code from the fourth tab and opens images full screen, the latter from ArouterUtils
 * and from a shop page's "native" bridge. scan walks the whole flow: the tap, the camera
 * permission answered with answerPermission, then the CaptureActivity intent that was started for
 * a result. The picture's path goes in the "wangeqiu.scan" system property just before that
 * activity is built, and the activity's result is handed back to MainActivity. picture draws the
 * code with ZXing into a PNG. Native graphics mode makes Bitmap pixels and PNG compression real.
 */
package com.brivelix.wangeqiu.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.main.H5toNative;
import com.brivelix.wangeqiu.ui.main.activity.ImglookActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.ShopDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J50 scanning a QR code from "我的", J58 images full screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest extends HomeBase {
    @After
    public void noPicture() {
        // Clears the path after each test, so no later capture screen reads a file left over from
        // here.
        System.clearProperty("wangeqiu.scan");
    }

    @Test
    public void scanningAQrCodeOpensItsUrl() throws Exception {
        login(FAN);
        MainActivity main = openMain();
        // Answers the storage request from startup, so the request scan later checks is the camera
        // one.
        answerPermission(main);
        String url = server.baseUrl() + "/h5/expert";
        scan(main, picture(url));
        // The decoded text is an http URL, so it must open in WebViewActivity unchanged.
        assertEquals(url, next(WebViewActivity.class).getIntent().getStringExtra("url"));

        scan(main, picture(null));
        // A blank picture holds no code, so the scan ends in the 解析二维码失败 toast instead of a
        // screen.
        waitFor("the toast", () -> "解析二维码失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagesOpenFullScreenAtTheirPosition() {
        // Index 1 of three images: the pager opens on item 1 and the indicator counts from one,
        // showing "2/3".
        ArouterUtils.INSTANCE.showPhoto(1, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")));
        ImglookActivity look = next(ImglookActivity.class);
        assertEquals(1, ((ViewPager) look.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("2/3", ((TextView) look.findViewById(R.id.tv_index)).getText().toString());

        // the shop page's images call the "native" bridge with their src
        String good = server.store.goods.keySet().iterator().next().toString();
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(app(), ShopDetailsActivity.class).putExtra("id", good)).setup().get();
        H5toNative bridge = (H5toNative) shadowOf((WebView) shop.findViewById(R.id.webview)).getJavascriptInterface("native");
        // Calls the bridge as a page image would, with its src; a one-item list must give "1/1".
        bridge.showPhoto(server.baseUrl() + "/img/good.png");
        ImglookActivity one = next(ImglookActivity.class);
        assertEquals(Arrays.asList(server.baseUrl() + "/img/good.png"), one.getIntent().getStringArrayListExtra("url"));
        assertEquals("1/1", ((TextView) one.findViewById(R.id.tv_index)).getText().toString());
    }

    /** Taps "我的" → scan, grants the camera, lets the capture screen read the picture and hands its result back. */
    private static void scan(MainActivity main, String picture) {
        tap(tab(main, 3).findViewById(R.id.ll_saoyisao));
        // The scan button must ask for CAMERA first, and only that request is answered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main);
        ShadowActivity.IntentForResult capture;
        // Skips started-for-result intents that carry no component until the explicit
        // CaptureActivity one comes up.
        do capture = shadowOf(main).getNextStartedActivityForResult(); while (capture.intent.getComponent() == null);
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Set before the activity is built, so the path is already there during setup;
        // picture(null) is never passed here, as it returns a blank file's path.
        System.setProperty("wangeqiu.scan", picture);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // Forwards the capture screen's result code and data to MainActivity as Android would on
        // return.
        shadowOf(main).receiveResult(capture.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Denies the camera again, so the next scan call must ask afresh and the check on the
        // requested permission still holds.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
    }

    /** A PNG holding text as a QR code, or a blank one. */
    private static String picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // Encoding at the bitmap's own 240 by 240 size maps each matrix cell to one pixel, and
            // set cells are painted black on the white ground.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
