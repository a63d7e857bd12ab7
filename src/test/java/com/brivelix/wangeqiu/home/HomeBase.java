package com.brivelix.wangeqiu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.kotlin.basiclib.widget.commontab.CommonTabLayout;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Helpers of the home tests: MainActivity and its tabs, list rows, the screens the app starts, H5 pages. */
abstract class HomeBase extends AppTest {
    static final String FAN = "13800000001";

    static MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app()).getNextStartedActivity() != null) ; // its storage permission request
        return main;
    }

    /** The system's answer to the activity's last permission request: granted (as Android delivers it). */
    static void answerPermission(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bottom tab at index and gives back its fragment's view. */
    static View tab(MainActivity main, int index) {
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        tap(tabs.getMTabsContainer().getChildAt(index));
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).requireView();
    }

    /** The row at position once the list shows it. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The screen the app asked Android to start last (an ARouter route or an intent of its own). */
    static Intent started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    static Intent started(Class<?> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The day offset days from today, as the stand-in writes it (yyyy-MM-dd). */
    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** The page the stand-in serves at url. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
