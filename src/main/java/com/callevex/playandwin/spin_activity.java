/*
 * Runs a prize-wheel screen where each tap on the spin button spends one stored spin and turns the
 * wheel to a random segment. When the wheel lands, the user is offered that segment's number as
 * points to add to a stored score. Spin count, score, a lockout flag and the countdown values all
 * live in default SharedPreferences, so they survive restarts: onStart reads them through getTime,
 * and onStop or back saves them through storeTime. When the spin count reaches zero the button
 * locks and a one-hour CountDownTimer runs, after which the count is refilled. Accepting a reward
 * requests an interstitial ad, and spinning stays blocked until that ad loads or fails.
 */
package com.callevex.playandwin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.callevex.playandwin.WheelerBase.LuckyWheelView;
import com.callevex.playandwin.WheelerBase.Model.LuckyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class spin_activity extends AppCompatActivity implements View.OnClickListener {

    LuckyWheelView luckyWheel;
    CountDownTimer countDownTimer;
    ImageView spinButton;

    /**
     * Wheel segments in display order; initIds fills it with ten items, and getRandomIndex draws
     * from its size.
     */
    List<LuckyItem> luckyItems = new ArrayList<>();
    /**
     * Reward labels in the same order as luckyItems, so label i belongs to segment i+1 in the
     * wheel's 1-based indexing; each label is later parsed as the points to add.
     */
    List<String> itemLabels = new ArrayList<>();
    TextView userScore, spinsLeftText, timerLayoutForSpinDisguise;
    /**
     * True from the moment a spin starts until the wheel reports its landing segment; onClick
     * ignores taps while it is set.
     */
    boolean isSpinning = false;

    /**
     * Set when a reward is accepted and an interstitial is requested, and cleared by the ad's load
     * or failure callback; onClick refuses to spin while it is set.
     */
    boolean isWaitingForAd = false;

    //Setting Up the Shared Preferance
    // SharedPreferences is used to manage SharePreferce
    SharedPreferences prefs;
    /**
     * One editor is reused for every write, and each write block ends with commit so values are
     * stored before they are read back.
     */
    SharedPreferences.Editor edit;
    /**
     * Spins granted at first use and again each time the lockout ends; also the default when no
     * spin count is stored.
     */
    private int leftSpins = 20;
    private AdView bannerAd;
    private InterstitialAd mInterstitialAd;

    private long time = 3600000L; // one hour wait once all spins are used
    /**
     * Milliseconds left on the lockout; reset to time whenever no countdown is running.
     */
    private long timeMillis = time;
    /**
     * Wall-clock end of the running lockout in epoch milliseconds, stored so the remaining time
     * can be worked out again after a restart.
     */
    private long timeEdit;
    /**
     * Whether a lockout countdown is running; saved with the other timer values in storeTime.
     */
    private boolean timeIsRunning;

    //  ================================================  Generating Random Index and Roundcounts ========================================================

    private int getRandomIndex() {
        // Picks a 1-based segment for the wheel to land on: with ten items nextInt gives 0..9, so
        // the result is 1..10, matching the index - 1 lookup in the landing listener.
        return new Random().nextInt(luckyItems.size()) + 1;
    }

    private int getRandomRound() {

        // Fixed value passed to the wheel through setRound.
        return 20;

    }
    // ----------------------------------------------- generate Timer -----------------------------------------------------//

    private void getTime() {
        // Reads the saved countdown state; without preferences (no network at creation) the lookup
        // throws, the exception is ignored and the defaults stay.
        try {
            timeMillis = prefs.getLong(DataKeys.KEY_TIME_MILLIS, time); // get time millis
            timeIsRunning = prefs.getBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
        } catch (Exception e) {
        }

        try {
            if (timeIsRunning) {
                // The stored end time is compared with the current clock, so time spent with the
                // app closed still counts: an end time of T+3,600,000 read ten minutes after T
                // leaves 3,000,000 ms.
                timeEdit = prefs.getLong(DataKeys.KEY_TIME_EDIT, 0);
                timeMillis = timeEdit - System.currentTimeMillis(); // calculate time left

                // if timeleft is less than a second( 1 sec = 1000millis
                if (timeMillis < 1000) {
                    // The lockout ran out while away: show the spin count again, clear the lockout
                    // flag and refill the stored count to leftSpins.
                    timerLayoutForSpinDisguise.setVisibility(View.INVISIBLE);
                    spinsLeftText.setVisibility(View.VISIBLE);
                    timeMillis = time;
                    timeIsRunning = false;

                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT,leftSpins);
                    edit.commit();
                    int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsLeftText.setText(spinsLeftNumber + "");

                    setTimeText();
                   dialogDismiss();

                } else {
                    // Still locked: restart the countdown from the remaining time and show the
                    // not-enough-spins dialog; startTime sets timeIsRunning to true.
                    startTime();
                    dialogToWait();
                    Log.e("Showing", "===================================================Showing");
                    timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                    spinsLeftText.setVisibility(View.INVISIBLE);

                }

            } else {
                // No lockout is running, so the next lockout gets the full hour and the stored
                // spin count is simply displayed.
                timeMillis = time; // reset time
                int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                spinsLeftText.setText(spinsLeftNumber + "");

            }
        } catch (Exception e) {
        }
    }

    private void setTimeText() {
        int hours = (int) (timeMillis / (1000 * 60 * 60)) % 1;
        // Minutes and seconds come from the remaining milliseconds; for example 1,865,000 ms gives
        // 31 minutes and 5 seconds, shown as 31:05 in the last two fields.
        int minutes = (int) (timeMillis / (1000 * 60)) % 60;
        int seconds = (int) (timeMillis / 1000) % 60;

        // Zero-padded two-digit fields keep the text at a fixed width.
        String timeText = String.format("%02d:%02d:%02d", hours ,minutes, seconds);

        timerLayoutForSpinDisguise.setText(timeText);
    }

    private void startTime() {
       // The absolute end time is recorded before starting, so storeTime can save it and getTime
       // can recompute the remaining time later.
       timeEdit = System.currentTimeMillis() + timeMillis;
        // A restart replaces the running countdown instead of adding a second one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {

            // Ticks every second from the remaining time; each tick writes the remaining value
            // back to timeMillis so storeTime saves a current figure.
            countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long timeUntilFinished) {
                    timeMillis = timeUntilFinished;
                    setTimeText();
                }

                @Override
                public void onFinish() {
                    // Lockout over: refill the stored spins to leftSpins, clear both the lockout
                    // flag and the running flag in preferences, show the count again and close any
                    // open dialog.
                    setTimeText();
                    timeMillis = time;
                    timeIsRunning = false;
                    timerLayoutForSpinDisguise.setVisibility(View.INVISIBLE);
                    spinsLeftText.setVisibility(View.VISIBLE);
                    edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT,leftSpins);
                    edit.commit();
                    int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                    spinsLeftText.setText(spinsLeftNumber + "");
                    dialogDismiss();

                }
            }.start();

         // returns a an instance of CountDown Timer so we now start the instance by calling start
        } catch (Exception e) {
            e.printStackTrace();
        }

        //once this is started the running statue could changed to true since its running
         timeIsRunning = true;
    }

    //Adding Method to put the instance in the shared preference
    private void storeTime() {
        // preferences are not set up when the activity started without a connection
        if (edit == null) {
            return;
        }
        // Saves the remaining time, end time and running flag that getTime reads on the next
        // onStart; when the running flag is false, getTime ignores the stored end time.
        edit.putLong(DataKeys.KEY_TIME_MILLIS, timeMillis);
        edit.putLong(DataKeys.KEY_TIME_EDIT, timeEdit);
        edit.putBoolean(DataKeys.KEY_TIME_IS_RUNNING, timeIsRunning);
        edit.commit(); // Don't Forget to commit when sharepref puts---------------- IMPORTANT ----------------------------------

        // SharedPreferences will run until the user changes or clears the app.
    }

    // ======================================================== Checking of Internet Connections === ===========================================================

    public AlertDialog.Builder builder(Context context) {
        // Builds, without showing, the dialog used when no network is found; callers call show on
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        // Not cancellable, so the back key or an outside tap cannot close it, and EXIT is the only
        // way out.
        builder.setCancelable(false);

        // EXIT goes to the home screen and ends the process

        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the home screen, then finishes this activity and ends the
                // process.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                finish();
                System.exit(0);

            }
        });

        return builder;
    }

    // ======================================================================= Spinning of LuckyWheel========================================================

    // create congratulations dialog with reward points and additional description
    public void congratulationsDialog(final String reward) {
        try {
            // Offers the landing reward; only ADD adds points and requests an ad, while CANCEL
            // drops the reward.
            new FancyGifDialog.Builder(spin_activity.this)
                    .setTitle("Good job!")
                    .setMessage("You got " + reward)
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("ADD")
                    .setNegativeBtnBackground("#FF4081")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {

                            // Requests an interstitial; the flag set next keeps the spin button
                            // blocked until the load or failure callback clears it.
                            displyAdmobInterstitial();

                            isWaitingForAd = true;
                            // User Scores
                            int scores = Integer.valueOf(reward);


                            // Refreshes the spin count display from preferences.
                            int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                            spinsLeftText.setText(spinsLeftNumber + "");

                            // The reward is added to the stored total, not to the displayed one: a
                            // stored 40 plus a reward of "6" stores and shows 46.
                            scores = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) + scores;
                            userScore.setText(scores + "");

                            edit.putInt(DataKeys.KEY_USER_SCORE, scores);
                            edit.commit();
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            // no ad when the user cancels
                        }
                    })
                    .build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void dialogDismiss() {
        try {
            // Closes the dialog held in FancyGifDialog.dg if it is showing, so a not-enough-spins
            // dialog does not stay open once the lockout ends; any exception from this lookup is
            // printed and ignored.
            if (FancyGifDialog.dg.isShowing()) {
                Log.e("Dismissed", "===================================================Dismissed");
                FancyGifDialog.dg.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dialogToWait() {
        try {
            // Tells the user the spins are used up; shown on a tap during the lockout and when the
            // activity starts again with a lockout still running.
            new FancyGifDialog.Builder(spin_activity.this)
                    .setTitle("Enough Spins")
                    .setMessage("Sorry! You have not enough Spins !")
                    .setNegativeBtnText("NOT NOW")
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // =================================================================================== ADVERTISMENT =================================================================

    // Banner AAD
    public void displayAdmobBanner() {

        //Loading the Ad
        bannerAd = findViewById(R.id.adView);
        // Loads a banner into the layout's adView; this runs only when a network was found at
        // creation.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

    }

    public void displyAdmobInterstitial() {
        //Loading the Ad
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads first and then sets the listener, replacing any earlier one, so each ADD tap
        // starts a fresh load; onAdLoaded shows the ad at once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load must clear the flag as well, otherwise the spin button would stay
                // blocked.
                isWaitingForAd = false;
            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                isWaitingForAd = false;
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {
            }
        });
    }
   //// initIds --- initialize elements to user interface with img substanes layouts btn

    public void initIds() {

        // Binds the wheel and the spin button and routes button taps to onClick.
        luckyWheel = findViewById(R.id.luckyWheel);
        spinButton = findViewById(R.id.spinBtn);
        spinButton.setOnClickListener(this);


        //First item
        LuckyItem luckyItem1 = new LuckyItem();

        // Each segment's text is the number of points it awards, and the same string goes into
        // itemLabels at the same position, so the two lists must be changed together.
        luckyItem1.text = "2";
        luckyItem1.icon = R.drawable.spin3;
        luckyItem1.color = 0xFFFFAB91;
        luckyItems.add(luckyItem1);
        itemLabels.add(0, "2");


        //second item
        LuckyItem luckyItem2 = new LuckyItem();

        luckyItem2.text = "3";
        luckyItem2.icon = R.drawable.spin3;
        luckyItem2.color = 0xFFFBE9E7;
        luckyItems.add(luckyItem2);
        itemLabels.add(1, "3");

        //third item
        LuckyItem luckyItem3 = new LuckyItem();

        luckyItem3.text = "0";
        luckyItem3.icon = R.drawable.spin3;
        luckyItem3.color = 0xFFFFAB91;
        luckyItems.add(luckyItem3);
        itemLabels.add(2, "0");

        //fourth item
        LuckyItem luckyItem4 = new LuckyItem();

        luckyItem4.text = "1";
        luckyItem4.icon = R.drawable.spin3;
        luckyItem4.color = 0xFFFBE9E7;
        luckyItems.add(luckyItem4);
        itemLabels.add(3, "1");

        //fifth item
        LuckyItem luckyItem5 = new LuckyItem();

        luckyItem5.text = "6";
        luckyItem5.icon = R.drawable.spin3;
        luckyItem5.color = 0xFFFFAB91;
        luckyItems.add(luckyItem5);
        itemLabels.add(4, "6");

        //sixth item
        LuckyItem luckyItem6 = new LuckyItem();

        luckyItem6.text = "2";
        luckyItem6.icon = R.drawable.spin3;
        luckyItem6.color = 0xFFFBE9E7;
        luckyItems.add(luckyItem6);
        itemLabels.add(5, "2");

        //seventh item
        LuckyItem luckyItem7 = new LuckyItem();

        luckyItem7.text = "5";
        luckyItem7.icon = R.drawable.spin3;
        luckyItem7.color = 0xFFFFAB91;
        luckyItems.add(luckyItem7);
        itemLabels.add(6, "5");

        //eigth item
        LuckyItem luckyItem8 = new LuckyItem();

        luckyItem8.text = "3";
        luckyItem8.icon = R.drawable.spin3;
        luckyItem8.color = 0xFFFBE9E7;
        luckyItems.add(luckyItem8);
        itemLabels.add(7, "3");

        //nineth item
        LuckyItem luckyItem9 = new LuckyItem();

        luckyItem9.text = "4";
        luckyItem9.icon = R.drawable.spin3;
        luckyItem9.color = 0xFFFFAB91;
        luckyItems.add(luckyItem9);
        itemLabels.add(8, "4");

        //tenth item
        LuckyItem luckyItem10 = new LuckyItem();

        luckyItem10.text = "9";
        luckyItem10.icon = R.drawable.spin3;
        luckyItem10.color = 0xFFFBE9E7;
        luckyItems.add(luckyItem10);
        itemLabels.add(9, "9");


        // Passes the segments to the wheel, then the fixed round value from getRandomRound.
        luckyWheel.setData(luckyItems);
        luckyWheel.setRound(getRandomRound());

        // Called when the wheel stops, with the 1-based index of the landing segment.
        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                boolean checkForSound = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
                try {


                    // The flag is cleared before the dialog step, so the next tap can spin even if
                    // that step throws; exceptions here are ignored.
                    isSpinning = false;

                    // index is 1-based, labels are 0-based
                    congratulationsDialog(itemLabels.get(index - 1));

                } catch (Exception e) {


                }


            }
        });

    }

    public void initIdsStuffs() {
        // Loads the score font from assets and applies it to the score, spin count and countdown
        // views.
        Typeface fontForScore = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        userScore = findViewById(R.id.userScore);
        userScore.setTypeface(fontForScore);

        spinsLeftText = findViewById(R.id.userSpins);
        spinsLeftText.setTypeface(fontForScore);

        timerLayoutForSpinDisguise = findViewById(R.id.timerLayoutForSpinDisguise);
        timerLayoutForSpinDisguise.setTypeface(fontForScore);

    }

    /*================================================== Defining onStart onStop ===============================================*/
    @Override
    public void onStart() {
        super.onStart();
        // Restores or resumes the lockout each time the screen becomes visible.
        getTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the countdown state whenever the screen leaves view, so the end time outlives the
        // process.
        storeTime();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Saves again on back; errors are printed rather than thrown.
            storeTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {

            // The network is checked on every tap, not only at creation.
            if (!DataKeys.isNetworkAvailable(spin_activity.this)) {
                builder(this).show();
            } else {
                switch (view.getId()) {
                    case R.id.spinBtn:
                        // Checks run in order: a pending ad blocks first, then a running spin,
                        // then the lockout flag.
                        if (isWaitingForAd) {
                            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                        } else {
                            if (isSpinning) {
                                // wheel already spinning: ignore the click
                            } else {


                                try {

                                    // The lockout flag is set once spins reach zero, and cleared
                                    // by the countdown finishing or by getTime finding that the
                                    // end time has passed.
                                    if (prefs.getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false)) {
                                        dialogToWait();
                                    } else {

                                        //This area dictates how the spin button works.
                                        int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                                        // The stored count is decremented and committed before the
                                        // spin starts; with nothing stored, the default 20 becomes
                                        // 19.
                                        spinsLeftNumber -= 1;
                                        spinsLeftText.setText(spinsLeftNumber + "");

                                        edit.putInt(DataKeys.KEY_SPINS_LEFT, spinsLeftNumber);
                                        edit.commit();

                                        isSpinning = true;

                                        // The target segment (1..10) is chosen here and the wheel
                                        // animates to it; the reward comes later from the landing
                                        // callback.
                                        int index = getRandomIndex();
                                        luckyWheel.startLuckyWheelWithTargetIndex(index);

                                        // The spin that takes the count from 1 to 0 still runs;
                                        // after it the button locks and the countdown starts from
                                        // timeMillis, which holds the full hour whenever no
                                        // countdown is running.
                                        if (spinsLeftNumber <= 0) {
                                            edit.putBoolean(DataKeys.KEY_IS_BUTOON_CLICK, true);
                                            edit.commit();

                                            timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                                            spinsLeftText.setVisibility(View.INVISIBLE);

                                            startTime();
                                        }

                                    }

                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title and goes fullscreen; requestWindowFeature has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spin_activity);
        // Without a network, preferences, views, the wheel and the banner stay unset; later code
        // checks prefs for null or catches the resulting exceptions.
        if (!DataKeys.isNetworkAvailable(spin_activity.this)) {
            builder(this).show();
        } else {
            //SharedPreference is now setup
            prefs = PreferenceManager.getDefaultSharedPreferences(spin_activity.this);
            edit = prefs.edit();

            // Binds the text views that getTime, onResume and the click handler update.
            initIdsStuffs();
            initIds();

            displayAdmobBanner();
        }
        // The interstitial object is created in both branches, so displyAdmobInterstitial always
        // has one to load.
        mInterstitialAd = new InterstitialAd(spin_activity.this);
        // Defining the Interstitital Ad
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // prefs is null when the activity started without a network, so the refresh is
            // skipped.
            if (prefs != null) {

                // Shows the stored score and spin count again on return, for example after an
                // interstitial closes.
                int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);    //2nd argument refers to preference if null just use a default.
                userScore.setText(score + "");

                int spinsLeftNumber = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                spinsLeftText.setText(spinsLeftNumber + "");

            }
        } catch (Exception e) {

        }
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
