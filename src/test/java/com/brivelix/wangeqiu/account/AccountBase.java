/*
 * Shared steps for the account tests, built on AppTest's server and looper helpers: finding the 我的
 * tab's fragment, routing to the login screen and building it from the routed intent, typing into
 * a field and then idling the main looper so work posted by the edit runs before the next step,
 * reading a screen's text, waiting for a given toast, and moving the looper clock between guarded
 * taps.
 */
package com.brivelix.wangeqiu.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.brivelix.wangeqiu.AppTest;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.user.fragment.UserFragment;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: the login screen as a LoginClick opens it, typing, toasts. */
abstract class AccountBase extends AppTest {
    /**
     * Seeded phones that log in with 123456 through AppTest.login; FAN2 also serves as the inviter
     * whose invite_code the registration test types in.
     */
    static final String FAN = "13800000001", FAN2 = "13800000002";

    /** Taps the 我的 tab of MainActivity and gives its view. */
    static View userTab(MainActivity main) {
        // The label's parent is what gets tapped, so the label must sit directly inside the tab's
        // clickable container; if 我的 is not shown, withText gives null and this line throws.
        tap((View) withText(main.getWindow().getDecorView(), "我的").getParent());
        // Only fragments already in MainActivity's manager after the tap are searched; reaching
        // the throw means the tap added no UserFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof UserFragment) return f.requireView();
        throw new AssertionError("no 我的 tab");
    }

    static LoginActivity openLogin() {
        ArouterUtils.INSTANCE.toLoginActivity();
        return next(LoginActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Moves the clock past the double-tap guard. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
