/*
 * Exercises the free-spin screen, where a wheel spin offers some free spins that are added only
 * after a video. trial() spins the wheel and reads the offer from the dialog title. The tests then
 * cover a watched video, a video dialog left by button or back key, a video that fails offline,
 * the last of five trials starting a one-hour cooldown, and a running spin cooldown that blocks
 * trials. Spin count and trials are read back from the default shared preferences, where the tests
 * expect 20 spins and 5 trials on a fresh install.
 */
package com.callevex.playandwin;

import static com.callevex.playandwin.Screens.dialog;
import static com.callevex.playandwin.Screens.idle;
import static com.callevex.playandwin.Screens.prefs;
import static com.callevex.playandwin.Screens.press;
import static com.callevex.playandwin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnFreeSpinTest {

    /** Presses SPIN, lets the wheel stop and returns the N of "You got N Free Spins". */
    private static int trial(activity_earnFree_spin activity) {
        activity.findViewById(R.id.spinBtn).performClick();
        // Five idle units outlast the wheel's 4000 ms spin, so the result dialog is showing when
        // the title is read.
        idle(5);
        String title = dialog(R.id.title);
        assertTrue(title, title.matches("You got \\d+ Free Spins"));
        // Strips every non-digit, so "You got 3 Free Spins" gives 3.
        return Integer.parseInt(title.replaceAll("\\D", ""));
    }

    @Test
    public void watchedVideoAddsTheWonSpins() {
        ActivityController<activity_earnFree_spin> controller = Robolectric.buildActivity(activity_earnFree_spin.class).setup();
        activity_earnFree_spin activity = controller.get();
        int won = trial(activity);
        // One of the 5 daily trials is used as soon as the wheel spins, before any video.
        assertEquals("4", text(activity, R.id.freeSpinTry));
        press(R.id.positiveBtn);
        idle(1);
        // Pausing and resuming stands in for returning from the video, after which the reward
        // dialog appears.
        controller.pause().resume();
        idle(2);
        assertEquals("You got " + won, dialog(R.id.message));
        press(R.id.positiveBtn);
        // The won spins are added to the default of 20.
        assertEquals(20 + won, prefs().getInt(DataKeys.KEY_SPINS_LEFT, -1));
        assertEquals(String.valueOf(20 + won), text(activity, R.id.userSpins));
    }

    @Test
    public void rewardLeftWithoutAddLetsTheNextTrialSpin() {
        ActivityController<activity_earnFree_spin> controller = Robolectric.buildActivity(activity_earnFree_spin.class).setup();
        // The reward dialog is left once by its negative button and once by the back key; neither
        // may add spins or block the next trial.
        for (boolean byCancelButton : new boolean[] {true, false}) {
            trial(controller.get());
            press(R.id.positiveBtn);
            idle(1);
            controller.pause().resume();
            idle(2);
            if (byCancelButton) {
                press(R.id.negativeBtn);
            } else {
                // The back key on the dialog cancels it, which FancyGifDialog routes to the
                // negative listener.
                FancyGifDialog.dg.onBackPressed();
                idle(1);
            }
        }
        trial(controller.get());
        assertEquals(20, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 20));
    }

    @Test
    public void failedVideoGivesTheTrialBack() {
        activity_earnFree_spin activity = Robolectric.buildActivity(activity_earnFree_spin.class).setup().get();
        trial(activity);
        // Offline at the moment the video is requested, the used trial must be handed back: 4 goes
        // back to 5.
        Screens.offline();
        press(R.id.positiveBtn);
        idle(1);
        assertEquals("Video Loading Failed ! Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(activity, R.id.freeSpinTry));
        assertEquals(5, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, -1));
    }

    @Test
    public void lastTrialStartsTheCooldownUntilItEnds() {
        // With one trial left, the spin used brings it to 0 and must start the cooldown.
        prefs().edit().putInt(DataKeys.KEY_SPIN_TRIALS, 1).commit();
        ActivityController<activity_earnFree_spin> controller = Robolectric.buildActivity(activity_earnFree_spin.class).setup();
        activity_earnFree_spin activity = controller.get();
        trial(activity);
        press(R.id.negativeBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        activity.findViewById(R.id.spinBtn).performClick();
        assertEquals("Sorry! Your daily free spins quota is over !", dialog(R.id.message));
        assertEquals(0, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, -1));
        Screens.assertNoCountdownOutlivesTheScreen(controller, R.id.timerLayoutForSpinDisguise);
        activity = Robolectric.buildActivity(activity_earnFree_spin.class).setup().get();
        // One hour of idling ends the cooldown on a new instance and restores all 5 trials.
        idle(60 * 60);
        assertEquals("5", text(activity, R.id.freeSpinTry));
        trial(activity);
    }

    @Test
    public void runningSpinCooldownRefusesTrials() {
        // With the spin cooldown flag set, the trial must be refused and not counted: 5 stays 5.
        prefs().edit().putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true).commit();
        activity_earnFree_spin activity = Robolectric.buildActivity(activity_earnFree_spin.class).setup().get();
        activity.findViewById(R.id.spinBtn).performClick();
        assertEquals("Spin Time Is Running", dialog(R.id.title));
        assertEquals(5, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, 5));
        assertEquals("5", text(activity, R.id.freeSpinTry));
    }
}
