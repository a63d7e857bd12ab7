/*
 * Both tests build LoadingActivity with Robolectric, wait for its AlertDialog, tap the positive
 * button, then call onRequestPermissionsResult by hand. One grants storage and the other denies
 * it, and each expects MainActivity to start and LoadingActivity to be finishing. waitFor, tap,
 * next, texts, app and server are inherited from AppTest. shot returns at once unless the shots
 * property is set, so normal runs write no files.
 */
package com.brivelix.wangeqiu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.brivelix.wangeqiu.ui.main.activity.LoadingActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, as Android launches it: LoadingActivity, the first-launch permission dialog, then MainActivity's
 * home tab with the stand-in's data. It is also the start command (see README): with -Dshots=DIR it saves a PNG
 * of each screen it reaches there and prints where.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {
    @Test
    public void startsFromLoadingToTheHomeTab() throws IOException {
        // A launcher intent, as the home screen sends; setClassName targets LoadingActivity in
        // this app's package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LoadingActivity.class.getName());
        // setup() runs create, start, postCreate, resume and visible, so the screen is showing
        // before the first shot.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        shot(loading, "1-loading");

        // Polled, because the dialog may appear only after setup returns.
        waitFor("the permission dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog has its own window, so it is drawn from its own decor view, not the
        // activity's.
        shot(loading, "2-permission", dialog.getWindow().getDecorView());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The host's part: the system permission prompt, answered yes.
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Proves that tapping the positive button made the activity request a permission.
        assertNotNull(shadowOf(loading).getLastRequestedPermission());
        // grantPermissions makes later permission checks pass; the result callback is still
        // delivered by hand below.
        shadowOf(app()).grantPermissions(storage);
        // Request code 0 with a granted result, as the system would deliver after the user
        // answers.
        loading.onRequestPermissionsResult(0, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});

        MainActivity main = next(MainActivity.class);
        // The first room in the server's store; the home tab passes once its title appears among
        // the window's texts.
        String room = server.store.rooms.values().iterator().next().s("title");
        waitFor("the home tab's live rooms", () -> texts(main.getWindow().getDecorView()).contains(room));
        // Checked after MainActivity is reached: the loading screen must be finishing, not left
        // behind it.
        assertTrue(loading.isFinishing());
        shot(main, "3-home");
    }

    @Test
    public void opensTheHomeTabWhenStorageIsDenied() {
        // Built without an intent, so Robolectric supplies a default one.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor("the permission dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // A denied result, which must still lead to MainActivity.
        loading.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        next(MainActivity.class);
        assertTrue(loading.isFinishing());
    }

    private static void shot(Activity activity, String name) throws IOException {
        shot(activity, name, activity.getWindow().getDecorView());
    }

    private static void shot(Activity activity, String name, View root) throws IOException {
        String dir = System.getProperty("shots");
        // Without -Dshots, it returns before any layout wait or drawing.
        if (dir == null) return;
        // A zero width means no layout yet, and Bitmap.createBitmap throws for a zero size.
        waitFor("layout", () -> root.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view tree into the bitmap; the class's NATIVE graphics mode makes this give
        // real pixels.
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        // Creates the folder when missing; the return value is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
