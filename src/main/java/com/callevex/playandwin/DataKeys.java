/*
 * String keys for the default shared preferences, grouped as the score, spin count and sound
 * setting, the spin cooldown, the free-spin cooldown, the daily check-in countdown, and the
 * signed-in user's details. Screens and the tests read and write entries under these same strings,
 * so renaming a value orphans data already stored on a device. isNetworkAvailable is a static
 * helper that takes any Context, so it can be called from any screen.
 */
package com.callevex.playandwin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names of the values kept in the default shared preferences, and the network check every screen
 * makes before it starts or handles a button.
 */
public class DataKeys {

    public static final String KEY_USER_SCORE = "user_score";
    public static final String KEY_SPINS_LEFT = "spins_left";
    public static final String KEY_SOUND_FLAG = "sound_flag";

    // spin cooldown
    public static final String KEY_IS_BUTOON_CLICK = "is_button_click";
    public static final String KEY_TIME_MILLIS = "time_millis";
    public static final String KEY_TIME_EDIT = "time_edit";
    public static final String KEY_TIME_IS_RUNNING = "time_is_running";

    // free spin cooldown
    public static final String KEY_SPIN_TRIALS = "spin_trials";
    public static final String KEY_FREE_BUTTON_CLICK = "free_button_click";
    public static final String KEY_FREE_TIME_MILLIS = "free_time_millis";
    public static final String KEY_FREE_TIME_EDIT = "free_time_edit";
    public static final String KEY_FREE_TIME_IS_RUNNING = "free_time_is_running";

    // daily check-in
    public static final String KEY_DAILY_TIME_SETUP = "daily_time_setup";
    /**
     * Stored under "daily_reward"; the daily check-in test expects the collected reward to be
     * shown again after a restart.
     */
    public static final String KEY_RANDOME = "daily_reward";
    public static final String KEY_DAILY_TIME_MILLIS = "daily_time_millis";
    /**
     * The daily check-in test stores here the wall-clock time in ms at which the countdown ends:
     * now minus 1000 counts as already over, and now plus 60000 still runs for a minute.
     */
    public static final String KEY_DAILY_TIME_EDIT = "daily_time_edit";
    public static final String KEY_DAILY_TIME_IS_RUNNING = "daily_time_is_running";

    // signed-in user
    public static final String KEY_CURRENT_USER_EXIST = "current_user_exist";
    /**
     * Stored under "current_user_uid".
     */
    public static final String KEY_CURRENT_USER_STACK = "current_user_uid";
    public static final String KEY_CURRENT_USER_EMAIL = "current_user_email";
    public static final String KEY_CURRENT_USER_NAME = "current_user_name";
    public static final String KEY_CURRENT_USER_PHOTO_URL = "current_user_photo_url";

    /**
     * Returns false both when the platform reports no active network, giving null, and when one
     * exists but is not connected, so a network that is still connecting counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
