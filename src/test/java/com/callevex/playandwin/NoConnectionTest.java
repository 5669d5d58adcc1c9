/*
 * Checks the offline guard on every screen. Started offline, each screen must show the no-internet
 * dialog and still pause and stop. Started online and then taken offline, pressing each screen's
 * main button must show the dialog and start no other activity. The guard's dialog is found
 * through Robolectric's latest-dialog record and its platform message view.
 */
package com.callevex.playandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * EXIT on the dialog ends the process with System.exit, so no test presses it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    /**
     * Parallel to BUTTONS: entry i is the main button of screen i.
     */
    private static final Class<?>[] SCREENS = {MainActivity.class, spin_activity.class,
            activity_earnFree_spin.class, activity_dailyCheckIn.class, activity_payout.class};
    private static final int[] BUTTONS = {R.id.playnow_btn, R.id.spinBtn, R.id.spinBtn, R.id.collectBtn, R.id.paypalRedeem};

    private static void assertNoInternetDialog() {
        // Reads the platform message view, android.R.id.message, not the app's own dialog layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please turn on your internet connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void everyScreenStartsWithTheDialogAndCanBeLeft() {
        Screens.offline();
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            assertNoInternetDialog();
            // Pausing and stopping must succeed while the dialog is up.
            controller.pause().stop();
            // Clears the latest-dialog record so the next screen's check cannot pass on this
            // screen's dialog.
            ShadowDialog.reset();
        }
    }

    @Test
    public void everyScreenButtonShowsTheDialog() {
        // Every screen is started while online, so the start-up guard stays quiet and only the
        // button path is tested.
        Activity[] started = new Activity[SCREENS.length];
        for (int i = 0; i < SCREENS.length; i++) {
            started[i] = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class)).setup().get();
        }
        Screens.offline();
        for (int i = 0; i < SCREENS.length; i++) {
            ShadowDialog.reset();
            started[i].findViewById(BUTTONS[i]).performClick();
            assertNoInternetDialog();
            // The button must stop at the dialog and start no activity.
            assertNull(shadowOf(started[i]).getNextStartedActivity());
        }
    }
}
