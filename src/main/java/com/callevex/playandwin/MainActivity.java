/*
 * Runs the home screen: it wires the menu buttons, shows the score and spin count from default
 * shared preferences, and keeps a one-hour countdown that resets the spin count to 20 when it runs
 * out. The countdown survives the screen stopping. onStop saves the remaining time, the absolute
 * end time and the running flag, and onStart reads them back and either restarts the timer with
 * what is left or treats it as finished. Every click, and the setup in onCreate, first checks the
 * network and shows a blocking exit dialog when offline.
 */
package com.callevex.playandwin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView playnowBtn,earnFreeSpinBtn,payoutBtn,dailyCheckinBtn,rateusBtn,shareBtn,starBtn;
    private TextView userScore, userSpin;
    private AdView bannerAd;
    private TextView timerLayoutForSpinDisguise;
    /**
     * Spin count written back whenever the countdown ends; also the default when no spin count is
     * stored yet.
     */
    private int leftSpins = 20;
    private CountDownTimer countDownTimer;
    /**
     * Full countdown length, 60 × 60000 = 3,600,000 ms; timeMillis returns to this after each
     * finish.
     */
    private long time = 60*60000;// 1 hour
    private boolean timeIsRunning;
    /**
     * Milliseconds left on the countdown; onTick lowers it once per second and setTimeText formats
     * it.
     */
    private long timeMillis = time;
    /**
     * Wall-clock time in ms at which the countdown ends, set by startTime as now plus timeMillis;
     * storing it lets getTime work out the time left after the screen was stopped.
     */
    private long timeEdit;

    private LottieAnimationView ballonsView;

    /**
     * Both stay null when onCreate found no network, so code using them either checks for null or
     * runs inside a try block.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;



    /**
     * Restores the countdown saved by storeTime; if prefs is null, the exception is swallowed and
     * the field defaults are kept.
     */
    private void getTime(){
        try {
            timeMillis = prefs.getLong(DataKeys.KEY_TIME_MILLIS, time);
            timeIsRunning = prefs.getBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
        }catch (Exception e){}
        try {
            if(timeIsRunning){
                timeEdit = prefs.getLong(DataKeys.KEY_TIME_EDIT, 0);
                // Time left comes from the saved end time rather than the saved remaining value,
                // so time spent away counts: an end time 1,200,000 ms ahead of now restarts the
                // timer with 20 minutes.
                timeMillis = timeEdit - System.currentTimeMillis();
                // Less than one second left counts as finished: like onFinish, this restores
                // leftSpins and clears the button-click flag, but no timer is started.
                if(timeMillis < 1000){
                    timerLayoutForSpinDisguise.setVisibility(View.INVISIBLE);
                    userSpin.setVisibility(View.VISIBLE);
                    timeMillis = time;
                    timeIsRunning = false;
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();
                    // Reads back the value just committed so the label shows what is stored.
                    int readSpin = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    userSpin.setText(String.valueOf(readSpin));
                    setTimeText();
                }
                else {
                    // More than a second left: a new timer runs for the remaining time and the
                    // timer label takes the place of the spin count.
                    startTime();
                    Log.e("Showing", "===================================================Showing");
                    timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                    userSpin.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // Not running: the next start uses the full hour, and the label shows the stored
                // spin count.
                timeMillis = time;
                int readSpin = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                userSpin.setText(String.valueOf(readSpin));
            }
        }catch (Exception e){}
    }

    /**
     * Formats timeMillis as two-digit fields joined by colons; for example 1,234,000 ms gives 20
     * minutes and 34 seconds, shown as 00:20:34.
     */
    private void setTimeText(){
        int hours = (int) (timeMillis / (1000 * 60 * 60)) % 1;
        int minutes = (int) (timeMillis / (1000 * 60)) % 60;
        int seconds = (int) (timeMillis / 1000) % 60;
        String formatedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        timerLayoutForSpinDisguise.setText(formatedTime);
    }

    /**
     * Starts a countdown from timeMillis that ticks once a second, and records its end time in
     * timeEdit before the timer starts.
     */
    private void startTime(){
        timeEdit = System.currentTimeMillis() + timeMillis;
        // A restart replaces the running countdown instead of adding a second one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // onTick keeps timeMillis current, so storeTime saves the true remaining time if the
            // screen stops mid-countdown.
            countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeMillis = millisUntilFinished;
                    setTimeText();
                }

                @Override
                public void onFinish() {
                    // Resets to the full hour, swaps the label back to the spin count, restores
                    // leftSpins and persists a stopped timer so the next getTime does not restart
                    // it.
                    setTimeText();
                    timeMillis = time;
                    timeIsRunning = false;
                    timerLayoutForSpinDisguise.setVisibility(View.INVISIBLE);
                    userSpin.setVisibility(View.VISIBLE);
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    edit.commit();
                    int readSpin = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    userSpin.setText(String.valueOf(readSpin));
                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Marked running once the timer is set up; storeTime writes this flag in onStop.
        timeIsRunning = true;
    }

    /**
     * Saves the remaining time, end time and running flag; getTime in onStart needs all three to
     * resume the countdown.
     */
    private void storeTime(){
        // prefs are only set up when the network was available in onCreate
        if (edit == null) {
            return;
        }
        edit.putLong(DataKeys.KEY_TIME_MILLIS, timeMillis);
        edit.putLong(DataKeys.KEY_TIME_EDIT, timeEdit);
        edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, timeIsRunning);
        edit.commit();
    }

    /**
     * Returns a dialog that back or outside taps cannot dismiss; its only button sends the user to
     * the home screen, finishes this screen and ends the process with System.exit(0).
     */
    public  AlertDialog.Builder builder(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "EXIT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    }
                });

        return builder;
    }

    /**
     * Requests an ad and loads it into the banner view from the layout.
     */
    public void displayAdmobBanner(){
        bannerAd = findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest);
    }


    /**
     * Builds the exit prompt with FancyGifDialog; confirming finishes this screen, cancelling does
     * nothing, and any exception while building is printed and ignored.
     */
    public void exitConfirmation(){
        try{
            new FancyGifDialog.Builder(this)
                    .setTitle("EXIT")
                    .setMessage("Are you sure you want to exit ?")
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("EXIT")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            finish();
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Plays the balloons.json animation from assets on repeat.
     */
    public void initAnim(){
        ballonsView = findViewById(R.id.ballonsView);
        ballonsView.setAnimation("balloons.json");
        ballonsView.loop(true);
        ballonsView.playAnimation();
    }

    /**
     * Looks up each menu button and registers this activity as its click handler, then applies the
     * font loaded from assets to the score, spin and timer labels, which getTime later shows or
     * hides.
     */
    public void initIdsStuffs(){

        Typeface berlinTypeface = Typeface.createFromAsset(getAssets(),"berlin_sans_fb_demi.TTF");

        playnowBtn = findViewById(R.id.playnow_btn);
        playnowBtn.setOnClickListener(this);
        earnFreeSpinBtn = findViewById(R.id.freespin_btn);
        earnFreeSpinBtn.setOnClickListener(this);
        payoutBtn = findViewById(R.id.payout_btn);
        payoutBtn.setOnClickListener(this);
        dailyCheckinBtn = findViewById(R.id.dailyCheckin_btn);
        dailyCheckinBtn.setOnClickListener(this);
        rateusBtn = findViewById(R.id.rateus_btn);
        rateusBtn.setOnClickListener(this);
        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        starBtn = findViewById(R.id.start_btn);
        starBtn.setOnClickListener(this);

        userScore = findViewById(R.id.userScore_);
        userScore.setTypeface(berlinTypeface);
        userSpin = findViewById(R.id.userSpin_);
        userSpin.setTypeface(berlinTypeface);

        timerLayoutForSpinDisguise = findViewById(R.id.timerLayoutForSpinDisguise);
        timerLayoutForSpinDisguise.setTypeface(berlinTypeface);

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through exitConfirmation instead of closing at once.
        exitConfirmation();
    }

    @Override
    public void onClick(View v) {
        // The network is checked on every click; when offline, the exit dialog is shown and no
        // screen is opened.
        if(!DataKeys.isNetworkAvailable(MainActivity.this)){
            builder(MainActivity.this).show();
        }
        else {
            switch (v.getId()) {
                case R.id.playnow_btn:
                    startActivity(new Intent(MainActivity.this, spin_activity.class));
                    break;

                case R.id.freespin_btn:
                    startActivity(new Intent(MainActivity.this, activity_earnFree_spin.class));
                    break;

                case R.id.payout_btn:
                    startActivity(new Intent(MainActivity.this, activity_payout.class));
                    break;

                case R.id.dailyCheckin_btn:
                    startActivity(new Intent(MainActivity.this, activity_dailyCheckIn.class));
                    break;

                // This button and rateus_btn both open the store listing for this app's package
                // name; any exception from startActivity, such as no app able to open the link, is
                // ignored.
                case R.id.start_btn:// Rate on playstore
                    try{
                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(rateAppIntent);
                    }catch (Exception e){
                    }
                    break;

                case R.id.rateus_btn:// Rate on playstore
                    try{
                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(rateAppIntent);
                    }catch (Exception e){
                    }
                    break;

                case R.id.share_btn://Share app with
                    try{
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // Sends the share text from resources through a chooser titled Share via.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, MainActivity.this.getResources().getString(R.string.share_app_descriptions));
                        MainActivity.this.startActivity(Intent.createChooser(shareIntent,"Share via"));
                    }catch (Exception e){
                    }

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, since Android rejects window
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        AppLovinSdk.initializeSdk(this);

        // When offline, only the exit dialog is shown: prefs, edit and the views stay null, so
        // getTime, onResume and storeTime rely on their try blocks or null check.
        if (!DataKeys.isNetworkAvailable(MainActivity.this)) {
            builder(MainActivity.this).show();
        }
        else {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            edit = prefs.edit();
            initAnim();
            initIdsStuffs();
            displayAdmobBanner();
        }
    }

    @Override
    public void onResume() {// Called whatever time activity is reopened
        super.onResume();
        try {
            // Reloads score and spin count each time the screen comes back, so values stored while
            // away are shown; the defaults are 0 points and leftSpins.
            int readScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
            userScore.setText(String.valueOf(readScore));

            int readSpin = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
            userSpin.setText(String.valueOf(readSpin));
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate and on every return from the stopped state, resuming the countdown
        // saved by storeTime.
        getTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the countdown state so getTime can resume it at the next onStart.
        storeTime();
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
