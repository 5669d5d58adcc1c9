/*
 * Drives the daily check-in screen through Robolectric, with all state seeded and checked in the
 * default shared preferences. The first test collects a reward, tries again, then builds a new
 * instance to show that the countdown and reward persist. The other two seed a countdown end time,
 * one already past and one a minute away, and check that collecting is allowed again once it ends.
 * The last test also checks that the end leaves the free-spin cooldown flag untouched.
 */
package com.callevex.playandwin;

import static com.callevex.playandwin.Screens.dialog;
import static com.callevex.playandwin.Screens.idle;
import static com.callevex.playandwin.Screens.prefs;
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

@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest {

    @Test
    public void collectAddsCoinsOncePerCountdownThatSurvivesARestart() {
        // Seeds 50 coins so the reward can be measured as the difference; for example, a stored
        // score of 373 afterwards means a reward of 323.
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 50).commit();
        ActivityController<activity_dailyCheckIn> controller = Robolectric.buildActivity(activity_dailyCheckIn.class).setup();
        activity_dailyCheckIn activity = controller.get();
        activity.findViewById(R.id.collectBtn).performClick();
        int reward = prefs().getInt(DataKeys.KEY_USER_SCORE, 0) - 50;
        // The reward is random, so only its range of 100 to 599 inclusive is asserted; the value
        // goes in the message to show it on failure.
        assertTrue(String.valueOf(reward), reward >= 100 && reward <= 599);
        assertEquals(String.valueOf(reward + 50), text(activity, R.id.dailyUserScore));
        assertEquals(String.valueOf(reward), text(activity, R.id.gotScoreText));
        assertEquals("You Got " + reward + " Coins in daily reward", dialog(R.id.message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_layout).getVisibility());

        // A second press while the countdown runs must show the refusal dialog and leave the score
        // as it was.
        activity.findViewById(R.id.collectBtn).performClick();
        assertEquals("You already got today's reward !", dialog(R.id.message));
        Screens.press(R.id.negativeBtn);
        // The negative button dismisses the dialog published in FancyGifDialog.dg.
        assertFalse(FancyGifDialog.dg.isShowing());
        assertEquals(reward + 50, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));

        Screens.assertNoCountdownOutlivesTheScreen(controller, R.id.timerText);
        // A fresh instance reading the same preferences must still show the timer, the last reward
        // and the refusal dialog, so nothing of the claim lives only in the first activity.
        activity_dailyCheckIn restarted = Robolectric.buildActivity(activity_dailyCheckIn.class).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.timer_layout).getVisibility());
        assertEquals(String.valueOf(reward), text(restarted, R.id.gotScoreText));
        assertEquals("You already got today's reward !", dialog(R.id.message));
    }

    @Test
    public void expiredCountdownAllowsCollectingAgain() {
        // The end time lies one second in the past, so the screen has to open in its pending state
        // and pay out.
        prefs().edit().putBoolean(DataKeys.KEY_DAILY_TIME_SETUP, true).putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, true)
                .putLong(DataKeys.KEY_DAILY_TIME_EDIT, System.currentTimeMillis() - 1000).commit();
        activity_dailyCheckIn activity = Robolectric.buildActivity(activity_dailyCheckIn.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pending_layout).getVisibility());
        activity.findViewById(R.id.collectBtn).performClick();
        assertTrue(prefs().getInt(DataKeys.KEY_USER_SCORE, 0) >= 100);
    }

    @Test
    public void countdownEndingOnScreenLeavesTheFreeSpinCooldownAlone() {
        // The free-spin cooldown is marked running beside a daily countdown with 60 seconds left.
        prefs().edit().putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, true).putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, true)
                .putBoolean(DataKeys.KEY_DAILY_TIME_SETUP, true).putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, true)
                .putLong(DataKeys.KEY_DAILY_TIME_EDIT, System.currentTimeMillis() + 60000).commit();
        activity_dailyCheckIn activity = Robolectric.buildActivity(activity_dailyCheckIn.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_layout).getVisibility());
        // 61 is one more than the seconds left, so the daily countdown must have ended on screen.
        idle(61);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pending_layout).getVisibility());
        // Ending the daily countdown must not clear the free-spin cooldown's running flag.
        assertTrue(prefs().getBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false));
        activity.findViewById(R.id.collectBtn).performClick();
        assertTrue(prefs().getInt(DataKeys.KEY_USER_SCORE, 0) >= 100);
    }
}
