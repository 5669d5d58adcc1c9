package com.callevex.playandwin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Steps the screen tests share: the app's preferences, the dialog shown last, the clock and the
 * network.
 */
final class Screens {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The state the spin screen leaves once the spins are used up: no spins, a cooldown ending at end. */
    static void storeSpinCooldownEndingAt(long end) {
        prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 0).putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true)
                .putBoolean(DataKeys.KEY_TIME_IS_RUNNING, true).putLong(DataKeys.KEY_TIME_EDIT, end).commit();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** R.id.title or R.id.message of the FancyGifDialog shown last. */
    static String dialog(int id) {
        return ((TextView) FancyGifDialog.dg.findViewById(id)).getText().toString();
    }

    /** R.id.positiveBtn or R.id.negativeBtn of the FancyGifDialog shown last. */
    static void press(int button) {
        FancyGifDialog.dg.findViewById(button).performClick();
    }

    /** Leaves, reopens and closes the screen, then checks that the countdown in view id stops with it. */
    static void assertNoCountdownOutlivesTheScreen(ActivityController<? extends Activity> controller, int id) {
        controller.pause().stop().start().resume().pause().stop().destroy();
        idle(1);
        String left = text(controller.get(), id);
        idle(5);
        assertEquals(left, text(controller.get(), id));
    }

    static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
