/*
 * Runs a once-per-day reward screen. Tapping the collect button adds a random coin amount to the
 * stored user score and starts a 24-hour countdown shown as HH:MM:SS, after which a new claim is
 * allowed. State lives in the default SharedPreferences: a setup flag blocks a second claim, and
 * storeDailyTime writes the remaining time, the absolute end time and a running flag on stop and
 * back press, which getDailyTime reads on start. Remaining time is recomputed from the stored end
 * time, so the countdown keeps advancing while the screen is closed. onCreate sets prefs, edit and
 * the views only when a connection is reported; otherwise it shows the exit dialog.
 */
package com.callevex.playandwin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Registers itself as the collect button's listener in initIds, so onClick only reacts to that
 * button's id.
 */
public class activity_dailyCheckIn extends AppCompatActivity implements View.OnClickListener
{
    private AdView mAdView;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    TextView gotScoreText;
    TextView userScoreText;
    Button collectButton;

    TextView timerText;

    RelativeLayout pendingLayout,timerLayout;

    CountDownTimer countDownTimer;
    Typeface typeface;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; remaining time is reset to this whenever a countdown
     * ends or is found expired.
     */
    private long dailyTime = 24 * 60 * 60 * 1000;
    /**
     * Remaining countdown time; overwritten on each tick and persisted so a later start can
     * resume.
     */
    private long dailyTimeMillis = dailyTime;
    /**
     * Absolute end of the countdown in epoch milliseconds; resuming subtracts the current clock
     * from it.
     */
    private long dailyTimeEdit;
    /**
     * Persisted by storeDailyTime; getDailyTime only resumes a countdown when this was stored
     * true.
     */
    private boolean dailyTimeIsRunning;

    /**
     * Builds a non-cancellable dialog whose only button leaves the app; shown when
     * DataKeys.isNetworkAvailable returns false.
     */
    public AlertDialog.Builder builder(Context context){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("No internet connection");
        dialogBuilder.setMessage("Please turn on your internet connection");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens the home screen before finishing and ending the process, so the user lands
                // on the launcher rather than an earlier activity.
                Intent in = new Intent(Intent.ACTION_MAIN);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addCategory(Intent.CATEGORY_HOME);
                startActivity(in);

                finish();
                System.exit(0);
            }
        });
        return dialogBuilder;
    }

    //////////////////////// Dialogs /////////////////////////////////

    public void dialogDismiss(){
        try
        {
            // Closes the dialog held in FancyGifDialog.dg when it is showing; any exception is
            // printed and ignored, so the timer callbacks that call this continue.
            if(FancyGifDialog.dg.isShowing())
            {
                FancyGifDialog.dg.cancel();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the claimed amount; the positive listener is empty, so OK adds no action of its own.
     */
    public void dialogToGet(String coins){
        try
        {
            new FancyGifDialog.Builder(this)
                    .setTitle("Congratulations...")
                    .setMessage("You Got "+coins+" Coins in daily reward")
                    .setNegativeBtnText("CLOSE")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("OK")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Shown both for a tap during an active cooldown and when getDailyTime resumes a running
     * countdown.
     */
    public void dialogToWait(){
        try
        {
            new FancyGifDialog.Builder(this)
                    .setTitle("Upss!")
                    .setMessage("You already got today's reward !")
                    .setNegativeBtnText("CLOSE")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("OK")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public void displayAdmobBanner(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Must run after setContentView, and before any method that touches the text views or layouts.
     */
    public void initIds()
    {
        typeface = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");

        timerLayout = findViewById(R.id.timer_layout);
        pendingLayout = findViewById(R.id.pending_layout);
        timerText = findViewById(R.id.timerText);
        gotScoreText = findViewById(R.id.gotScoreText);
        gotScoreText.setTypeface(typeface);
        userScoreText = findViewById(R.id.dailyUserScore);
        userScoreText.setTypeface(typeface);

        collectButton = findViewById(R.id.collectBtn);
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Saves countdown state after the normal back handling; onStop saves it as well.
        storeDailyTime();
    }

    @Override
    public void onClick(View v)
    {
        // The connection check comes first, so no reward can be claimed without one.
        if(!DataKeys.isNetworkAvailable(this))
        {
            builder(this).show();
        }
        else if(v.getId() == R.id.collectBtn)
        {
            // The setup flag is the claim lock: false means today's reward is available, and it is
            // cleared only when the countdown finishes or is found expired.
            if(!prefs.getBoolean(DataKeys.KEY_DAILY_TIME_SETUP,false)) {
                try
                {
                    // Committed before the reward is computed, so the lock is stored even if a
                    // later step throws into the empty catch.
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP,true);
                    edit.commit();

                    Random random = new Random();
                    // nextInt(500) yields 0 to 499, so the reward is 100 to 599; a draw of 250
                    // gives 350 coins.
                    int reward = random.nextInt(500) + 100;

                    // Stored so getDailyTime can show the same amount while the cooldown is still
                    // running.
                    edit.putInt(DataKeys.KEY_RANDOME, reward);
                    edit.commit();

                    int userScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                    userScore = userScore + reward;
                    edit.putInt(DataKeys.KEY_USER_SCORE, userScore);
                    edit.commit();

                    userScoreText.setText(String.valueOf(userScore));

                    gotScoreText.setText(String.valueOf(reward));

                    // Starts from the current dailyTimeMillis, which getDailyTime set to the full
                    // day when no countdown was running.
                    dailyStartTime();
                    dialogToGet(String.valueOf(reward));

                    pendingLayout.setVisibility(View.INVISIBLE);
                    timerLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception ex){}
            }
            else {

                dialogToWait();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_daily_check_in);

        if(!DataKeys.isNetworkAvailable(this))
        {
            builder(this).show();
        }
        else
        {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            edit = prefs.edit();

            displayAdmobBanner();

            initIds();

            int userScore = prefs.getInt(DataKeys.KEY_USER_SCORE,0);
            userScoreText.setText(String.valueOf(userScore));
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Restores and resumes the countdown each time the screen becomes visible, using what
        // storeDailyTime saved on the last stop.
        getDailyTime();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        storeDailyTime();
    }

    private void dailySetTimeText(){
        // Splits remaining milliseconds into clock fields: 3,723,000 ms gives 1, 2 and 3, shown as
        // 01:02:03. The modulo on hours turns an exact 86,400,000 into 00.
        int hours = (int) (dailyTimeMillis / 3600000) % 24;
        int minutes = (int) (dailyTimeMillis / 60000) % 60;
        int seconds = (int) (dailyTimeMillis / 1000) % 60;

        String checkTimeFormatted = String.format("%02d:%02d:%02d", hours,minutes, seconds);
        timerText.setText(checkTimeFormatted);
    }

    private void dailyStartTime(){
        // Fixes the end time from the current remaining time; getDailyTime later subtracts the
        // clock from it to resume.
        dailyTimeEdit = System.currentTimeMillis() + dailyTimeMillis;
        // A restart replaces the running countdown instead of adding a second one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // Ticks once per second; each tick stores the remaining time so a stop mid-countdown
            // saves the latest value.
            countDownTimer = new CountDownTimer(dailyTimeMillis, 1000) {
                @Override
                public void onTick(long l) {

                    dailyTimeMillis = l;
                    dailySetTimeText();

                }

                @Override
                public void onFinish() {

                    // On expiry the state resets and both preference flags are cleared, reopening
                    // the claim for the next tap.
                    dailyTimeMillis = dailyTime;
                    dailyTimeIsRunning = false;
                    pendingLayout.setVisibility(View.VISIBLE);
                    timerLayout.setVisibility(View.INVISIBLE);

                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP,false);
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
                    edit.commit();
                    dialogDismiss();
                }
            }.start();
        }

        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Marks the countdown as running so storeDailyTime persists it and the next getDailyTime
        // resumes it.
        dailyTimeIsRunning = true;
    }

    private void getDailyTime(){

        try{
            // Falls back to the full day when nothing has been stored yet.
            dailyTimeMillis = prefs.getLong(DataKeys.KEY_DAILY_TIME_MILLIS, dailyTime);
            dailyTimeIsRunning = prefs.getBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
        }
        catch (Exception ex){}

        try {
            if (dailyTimeIsRunning) {
                dailyTimeEdit = prefs.getLong(DataKeys.KEY_DAILY_TIME_EDIT, 0);
                // Remaining time comes from the stored end time, not the stored remaining value:
                // an end saved 5 hours ahead and read back 2 hours later leaves 3 hours.
                dailyTimeMillis = dailyTimeEdit - System.currentTimeMillis();

                // Anything under one second counts as expired: a full day is restored, both flags
                // are cleared and the claim view is shown.
                if (dailyTimeMillis < 1000) {
                    dailyTimeMillis = dailyTime;
                    dailyTimeIsRunning = false;

                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, false);
                    edit.putBoolean(DataKeys.KEY_DAILY_TIME_SETUP,false);
                    edit.commit();
                    pendingLayout.setVisibility(View.VISIBLE);
                    timerLayout.setVisibility(View.INVISIBLE);
                    dialogDismiss();
                } else {
                    // Restarts with the recomputed remaining time; dailyStartTime derives the same
                    // end time from it again.
                    dailyStartTime();

                    dialogToWait();

                    pendingLayout.setVisibility(View.INVISIBLE);
                    timerLayout.setVisibility(View.VISIBLE);
                    int reward = prefs.getInt(DataKeys.KEY_RANDOME,0);
                    gotScoreText.setText(String.valueOf(reward));
                }
            } else {
                // No countdown running: reset to a full day and show the claim view.
                dailyTimeMillis = dailyTime;

                pendingLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex){}
    }

    private void storeDailyTime(){
        // preferences are not set up when the activity started without a connection
        if (edit == null) {
            return;
        }
        // Writes all three countdown fields in one commit; dailyTimeEdit is what getDailyTime uses
        // to resume.
        edit.putLong(DataKeys.KEY_DAILY_TIME_MILLIS, dailyTimeMillis);
        edit.putLong(DataKeys.KEY_DAILY_TIME_EDIT, dailyTimeEdit);
        edit.putBoolean(DataKeys.KEY_DAILY_TIME_IS_RUNNING, dailyTimeIsRunning);
        edit.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen; the next start resumes it from the stored end time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
