/*
 * Robolectric tests of the spin screen. Each test builds spin_activity, presses its buttons and
 * advances main-looper time through Screens. It then checks the spin and score labels, the default
 * SharedPreferences and the FancyGifDialog shown last. The tests cover adding or cancelling a win,
 * where the wheel stops for each target, the cooldown after the last spin across a restart, and a
 * cooldown that has already ended.
 */
package com.callevex.playandwin;

import static com.callevex.playandwin.Screens.dialog;
import static com.callevex.playandwin.Screens.idle;
import static com.callevex.playandwin.Screens.prefs;
import static com.callevex.playandwin.Screens.press;
import static com.callevex.playandwin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {

    /** Presses SPIN, lets the wheel stop and returns the N of "You got N". */
    private static int spin(spin_activity activity) {
        activity.findViewById(R.id.spinBtn).performClick();
        // Five seconds of main-looper time lets the wheel stop, so its result dialog is up before
        // the checks below.
        idle(5);
        assertEquals("Good job!", dialog(R.id.title));
        // Strips the "You got " prefix, so "You got 50" gives 50; an item text that is not a
        // number would throw NumberFormatException.
        return Integer.parseInt(dialog(R.id.message).substring("You got ".length()));
    }

    @Test
    public void addPutsTheWonItemOnTheScoreAndCancelDoesNot() {
        spin_activity activity = Robolectric.buildActivity(spin_activity.class).setup().get();
        assertEquals("20", text(activity, R.id.userSpins));
        int won = spin(activity);
        // The spin is used up as soon as it is pressed, before the dialog is answered.
        assertEquals("19", text(activity, R.id.userSpins));
        press(R.id.positiveBtn);
        assertFalse(FancyGifDialog.dg.isShowing());
        // The default -1 makes a score that was never written fail this check.
        assertEquals(won, prefs().getInt(DataKeys.KEY_USER_SCORE, -1));
        assertEquals(String.valueOf(won), text(activity, R.id.userScore));

        // A press right after the dialog closes is refused with a toast and costs no spin; one
        // second later the next spin is accepted.
        activity.findViewById(R.id.spinBtn).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals("19", text(activity, R.id.userSpins));
        idle(1);
        spin(activity);
        // Cancelling still costs the spin but leaves the score as it was.
        press(R.id.negativeBtn);
        assertEquals("18", text(activity, R.id.userSpins));
        assertEquals(won, prefs().getInt(DataKeys.KEY_USER_SCORE, -1));
    }

    @Test
    public void wheelStopsOnTheItemItWasSentTo() {
        spin_activity activity = Robolectric.buildActivity(spin_activity.class).setup().get();
        for (int index = 1; index <= activity.luckyItems.size(); index++) {
            activity.luckyWheel.startLuckyWheelWithTargetIndex(index);
            idle(5);
            float angle = ReflectionHelpers.getField(activity.luckyWheel, "angle");
            float sweep = 360f / activity.luckyItems.size();
            // Maps the stop angle to a 1-based slice. With 8 items, sweep is 45, and angle 315
            // gives (360-315)%360 = 45, then 45/45 = 1, plus 1 = index 2; angle 0 gives index 1.
            assertEquals(index, (int) (((360 - angle) % 360) / sweep) + 1);
            assertEquals("You got " + activity.luckyItems.get(index - 1).text, dialog(R.id.message));
            press(R.id.negativeBtn);
        }
    }

    @Test
    public void lastSpinStartsTheCooldownThatSurvivesARestartAndRefills() {
        // Stored before the screen is built, so its one spin is the last.
        prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 1).commit();
        ActivityController<spin_activity> controller = Robolectric.buildActivity(spin_activity.class).setup();
        spin_activity activity = controller.get();
        spin(activity);
        press(R.id.negativeBtn);
        assertTrue(prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        activity.findViewById(R.id.spinBtn).performClick();
        assertEquals("Enough Spins", dialog(R.id.title));

        Screens.assertNoCountdownOutlivesTheScreen(controller, R.id.timerLayoutForSpinDisguise);
        spin_activity restarted = Robolectric.buildActivity(spin_activity.class).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        assertEquals("Enough Spins", dialog(R.id.title));
        // An hour of looper time is enough for the countdown to end, refill the spins and clear
        // the flag.
        idle(60 * 60);
        assertEquals("20", text(restarted, R.id.userSpins));
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.userSpins).getVisibility());
        assertFalse(prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true));
    }

    @Test
    public void expiredCooldownRefillsSpins() {
        // The cooldown ended a second ago, so opening the screen refills the spins at once.
        Screens.storeSpinCooldownEndingAt(System.currentTimeMillis() - 1000);
        spin_activity activity = Robolectric.buildActivity(spin_activity.class).setup().get();
        assertEquals("20", text(activity, R.id.userSpins));
        activity.findViewById(R.id.spinBtn).performClick();
        assertEquals("19", text(activity, R.id.userSpins));
    }
}
