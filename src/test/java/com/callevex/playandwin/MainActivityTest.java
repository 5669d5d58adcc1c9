/*
 * Checks the home screen through Robolectric. It is the launcher's entry, it shows the stored
 * score and spins, and it plays the balloon animation with a custom font. Each button opens its
 * screen, the store page or a share chooser. Back asks before finishing. A spin cooldown shows its
 * timer and refills 20 spins when it ends, whether it ends on screen or before the screen opens.
 * State is seeded and read through the default shared preferences.
 */
package com.callevex.playandwin;

import static com.callevex.playandwin.Screens.dialog;
import static com.callevex.playandwin.Screens.idle;
import static com.callevex.playandwin.Screens.prefs;
import static com.callevex.playandwin.Screens.press;
import static com.callevex.playandwin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store listing both the rate button and the start button are expected to open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.callevex.playandwin";

    @Test
    public void showsStoredScoreAndSpinsWithBalloonsAndFont() {
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 1234).putInt(DataKeys.KEY_SPINS_LEFT, 7).commit();
        // Resolves the package's launch intent, so the assertion proves that the home screen is
        // the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.callevex.playandwin");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("1234", text(activity, R.id.userScore_));
        assertEquals("7", text(activity, R.id.userSpin_));
        LottieAnimationView balloons = activity.findViewById(R.id.ballonsView);
        assertNotNull(balloons.getComposition());
        // A frame past 0 shows that the balloon animation has been loaded and is actually playing.
        assertTrue(balloons.getFrame() > 0);
        // Any font other than the platform default counts as the custom font being applied.
        assertNotSame(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.userScore_)).getTypeface());
    }

    @Test
    public void buttonsOpenTheirScreensStoreAndShare() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int[] buttons = {R.id.playnow_btn, R.id.freespin_btn, R.id.payout_btn, R.id.dailyCheckin_btn};
        // Parallel to buttons: pressing buttons[i] must start screens[i].
        Class<?>[] screens = {spin_activity.class, activity_earnFree_spin.class, activity_payout.class, activity_dailyCheckIn.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the started intents in order, so each press is
            // matched to its own intent.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        for (int button : new int[]{R.id.rateus_btn, R.id.start_btn}) {
            activity.findViewById(button).performClick();
            Intent rate = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(STORE, rate.getDataString());
        }
        activity.findViewById(R.id.share_btn).performClick();
        // Share is wrapped in a chooser; the real send intent rides in its EXTRA_INTENT extra.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_app_descriptions), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Are you sure you want to exit ?", dialog(R.id.message));
        press(R.id.negativeBtn);
        // The negative button only closes the dialog, leaving the activity running.
        assertFalse(FancyGifDialog.dg.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(R.id.positiveBtn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningCooldownShowsItsTimerUntilItEnds() {
        // A cooldown ending 30 minutes from now.
        Screens.storeSpinCooldownEndingAt(System.currentTimeMillis() + 30 * 60000);
        // Only create() is run here, so the balloons can be stopped before start() and resume().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The balloons play in real time while Robolectric moves its clock a frame at a time, which
        // would run the countdown on by minutes.
        ((LottieAnimationView) controller.get().findViewById(R.id.ballonsView)).cancelAnimation();
        MainActivity activity = controller.start().resume().get();
        idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.userSpin_).getVisibility());
        // At least a second has passed, so 30:00 shows as 00:29:xx, for example 00:29:59.
        assertTrue(text(activity, R.id.timerLayoutForSpinDisguise).startsWith("00:29:"));
        // 31 minutes runs past the 30-minute end, after which the timer gives way to a refilled
        // count of 20 and the cooldown flag is cleared.
        idle(31 * 60);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userSpin_).getVisibility());
        assertEquals("20", text(activity, R.id.userSpin_));
        assertFalse(prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true));
    }

    @Test
    public void expiredCooldownRefillsSpins() {
        // A cooldown that ended one second ago must refill the spins as soon as the screen opens,
        // with no timer shown.
        Screens.storeSpinCooldownEndingAt(System.currentTimeMillis() - 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("20", text(activity, R.id.userSpin_));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        assertFalse(prefs().getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true));
    }
}
