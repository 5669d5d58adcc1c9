/*
 * Runs a prize wheel that hands out spins. Each press of the spin button uses one of a limited
 * number of free tries, saves the new count in the default shared preferences and turns the wheel
 * to a random slot. The slot's number is then offered as extra spins that the user unlocks by
 * watching a Google Mobile Ads rewarded video; once the reward is earned, onResume shows a dialog
 * whose ADD button adds the number to the stored spin wallet. Using the last try starts a
 * countdown whose end time and running flag are saved on stop and back press and read back in
 * onStart, after which the tries reset. The isAdLoading and isSpinning flags hold off new spins
 * while a video or a spin is under way.
 */
package com.callevex.playandwin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.callevex.playandwin.WheelerBase.LuckyWheelView;
import com.callevex.playandwin.WheelerBase.Model.LuckyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener only for the spin button; onClick ignores every other view id.
 */
public class activity_earnFree_spin extends AppCompatActivity implements View.OnClickListener {
    private InterstitialAd mInterstitialAd;
    private AdView bannerAd;
    RewardedVideoAd rewardedVideoAd;
    Dialog dialog;
    ProgressDialog progressDialog;

    LuckyWheelView luckyWheel;
    ImageView spinButton;
    List<LuckyItem> luckyItems = new ArrayList<>();
    List<String> rewardTexts = new ArrayList<>();
    TextView freeSpinTryText, timerText, userSpinsText;

    /**
     * Wallet size used when no spin count is stored yet.
     */
    private int leftSpins = 20;
    /**
     * Free tries per period, used both as the default when nothing is stored and as the value the
     * tries are reset to when a countdown ends.
     */
    private int userSpinTrial = 5;
    /**
     * Full length of a lockout in milliseconds, restored into freeTimeMillis whenever a countdown
     * ends or is not running.
     */
    private long freeTime = 3600000;
    /**
     * Remaining countdown time in milliseconds; each timer tick overwrites it, so it is the value
     * saved when the screen stops.
     */
    private long freeTimeMillis = freeTime; //one hour is 3600000
    /**
     * Absolute end time of the running countdown in epoch milliseconds, set to now plus the
     * remaining time when a countdown starts.
     */
    private long freeTimeEdit;
    /**
     * Whether a lockout countdown is in progress; saved with the end time so a later start can
     * resume it.
     */
    private boolean freeTimeIsRunning;

    CountDownTimer countDownTimer;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_earn_free_spin);

        // Without a connection prefs, edit and the views stay null, so later calls that use them
        // end in their catch blocks or in the null check of storeFreeSpinTime.
        if (DataKeys.isNetworkAvailable(activity_earnFree_spin.this)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            edit = prefs.edit();

            displayAdmobBanner();
            initIdsStuffs();
        } else {
            builder(activity_earnFree_spin.this).show();
        }

        // Built whether or not there is a connection; it is shown after SHOW is pressed and
        // dismissed once the video loads or fails.
        progressDialog = new ProgressDialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Reward video loading...");
    }

    /**
     * Loads a banner ad with a default request into the adView from the layout.
     */
    public void displayAdmobBanner() {
        bannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAd.loadAd(adRequest);
    }



    /**
     * Binds the views, applies the asset typeface to the three counters and builds the ten wheel
     * slots.
     */
    public void initIdsStuffs() {
        final Typeface typeface = Typeface.createFromAsset(activity_earnFree_spin.this.getAssets(), "berlin_sans_fb_demi.TTF");

        luckyWheel = findViewById(R.id.luckyWheel);

        spinButton = findViewById(R.id.spinBtn);
        spinButton.setOnClickListener(this);

        freeSpinTryText = findViewById(R.id.freeSpinTry);
        freeSpinTryText.setTypeface(typeface);

        userSpinsText = findViewById(R.id.userSpins);
        userSpinsText.setTypeface(typeface);

        timerText = findViewById(R.id.timerLayoutForSpinDisguise);
        timerText.setTypeface(typeface);

        // Each slot's text is mirrored in rewardTexts at the same position, and the wheel listener
        // reads rewardTexts, so both lists must keep the same order and length.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "2";
        luckyItem1.icon = R.drawable.spin3;
        luckyItem1.color = 0xffFFAB91;
        luckyItems.add(luckyItem1);
        rewardTexts.add(0, "2");

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "3";
        luckyItem2.icon = R.drawable.spin3;
        luckyItem2.color = 0xffFBE9E7;
        luckyItems.add(luckyItem2);
        rewardTexts.add(1, "3");

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "0";
        luckyItem3.icon = R.drawable.spin3;
        luckyItem3.color = 0xffFFAB91;
        luckyItems.add(luckyItem3);
        rewardTexts.add(2, "0");

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "1";
        luckyItem4.icon = R.drawable.spin3;
        luckyItem4.color = 0xffFBE9E7;
        luckyItems.add(luckyItem4);
        rewardTexts.add(3, "1");

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "6";
        luckyItem5.icon = R.drawable.spin3;
        luckyItem5.color = 0xffFFAB91;
        luckyItems.add(luckyItem5);
        rewardTexts.add(4, "6");

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "3";
        luckyItem6.icon = R.drawable.spin3;
        luckyItem6.color = 0xffFBE9E7;
        luckyItems.add(luckyItem6);
        rewardTexts.add(5, "3");

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "5";
        luckyItem7.icon = R.drawable.spin3;
        luckyItem7.color = 0xffFFAB91;
        luckyItems.add(luckyItem7);
        rewardTexts.add(6, "5");

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "2";
        luckyItem8.icon = R.drawable.spin3;
        luckyItem8.color = 0xffFBE9E7;
        luckyItems.add(luckyItem8);
        rewardTexts.add(7, "2");

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "9";
        luckyItem9.icon = R.drawable.spin3;
        luckyItem9.color = 0xffFFAB91;
        luckyItems.add(luckyItem9);
        rewardTexts.add(8, "9");

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "4";
        luckyItem10.icon = R.drawable.spin3;
        luckyItem10.color = 0xffFBE9E7;
        luckyItems.add(luckyItem10);
        rewardTexts.add(9, "4");

        // The wheel receives the slots only after all ten are added.
        luckyWheel.setData(luckyItems);
        luckyWheel.setRound(getRandomRound());

        // The wheel reports the same 1-based index that getRandomIndex produced, hence index - 1;
        // for example index 5 reads rewardTexts.get(4), which is "6".
        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                try {
                    Log.e("scoring", "2222---------------------| " + rewardTexts.get(index - 1));
                    // Kept in a field because the congratulations dialog is shown later from
                    // onResume, after the video has closed.
                    currentReward = rewardTexts.get(index - 1);
                    RewardingAdsCompulsorySetup(rewardTexts.get(index - 1));

                    // Cleared only after the offer dialog is built, so the button stays blocked
                    // for the whole spin.
                    isSpinning = false;
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the countdown state on leaving by back press as well as in onStop.
        storeFreeSpinTime();
    }



    //==================================================
    //  USER FREE SPIN SETUP
    //==================================================

    //get random target index of wheel (1-based)
    private int getRandomIndex() {
        // nextInt(size) returns 0 to size - 1, so adding one gives 1 to 10 for the ten slots,
        // matching the wheel's 1-based indices.
        Random rand = new Random();
        return rand.nextInt(luckyItems.size()) + 1;
    }

    //number of rounds the wheel turns (fixed at 20)
    private int getRandomRound() {
        return 20;
    }

    /**
     * Builds a dialog that cannot be cancelled; its only button opens the home screen, finishes
     * this activity and ends the process with System.exit.
     */
    public AlertDialog.Builder builder(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                finish();
                System.exit(0);
            }
        });
        return builder;
    }

    /**
     * Offers the won spins; ADD parses the reward and adds it to the stored wallet, taking
     * leftSpins as the stored value when none exists yet.
     */
    public void congratulationsDialog(final String reward) {
        try {
            new FancyGifDialog.Builder(activity_earnFree_spin.this)
                    .setTitle("Good job!")
                    .setMessage("You got " + reward)
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("ADD")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(true)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            try {
                                // Leaving the dialog lets the spin button work again.
                                isAdLoading = false;
                                int rewardSpins = Integer.valueOf(reward);
                                int userSpin = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                                // For example, a reward of "6" with 12 spins stored gives 18,
                                // which is committed and shown.
                                int totalSpins = rewardSpins + userSpin;

                                edit.putInt(DataKeys.KEY_SPINS_LEFT, totalSpins);
                                edit.commit();
                                userSpinsText.setText(String.valueOf(totalSpins));

                                dialog.dismiss();
                                dialog = null;
                            } catch (Exception e) {

                            }
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            // leaving the reward unadded ends the wait as ADD does
                            isAdLoading = false;
                        }
                    })
                    .build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the dialog held in FancyGifDialog.dg if it is showing; any exception from that
     * access is printed and ignored.
     */
    public void dialogDismiss() {
        try {
            if (FancyGifDialog.dg.isShowing()) {
                FancyGifDialog.dg.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the free tries are used up and the countdown runs; its OK handler is empty.
     */
    public void dialogToWait() {
        try {
            new FancyGifDialog.Builder(activity_earnFree_spin.this)
                    .setTitle("DAILY REWARD")
                    .setMessage("Sorry! Your daily free spins quota is over !")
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the stored KEY_IS_BUTOON_CLICK flag is set; its OK handler is empty.
     */
    public void spinTimeIsRunningDialog() {
        try {
            new FancyGifDialog.Builder(activity_earnFree_spin.this)
                    .setTitle("Spin Time Is Running")
                    .setMessage("Please wait until finish your spin time")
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAdLoading is set when a rewarded video shows and cleared when the congratulations dialog is
     * left, or the video closes without a reward. isSpinning is set when a spin starts and cleared
     * when the wheel reports a result.
     */
    boolean isAdLoading = false, isSpinning = false;

    /**
     * Checks run in a fixed order: connection, pending video, spin in progress, the stored
     * KEY_IS_BUTOON_CLICK flag and the quota flag; a try is spent only after all of them pass.
     */
    @Override
    public void onClick(View view) {
        if (!DataKeys.isNetworkAvailable(activity_earnFree_spin.this)) {
            builder(activity_earnFree_spin.this).show();
            return;
        }
        if (view.getId() == R.id.spinBtn) {
            try {
                if (isAdLoading) {
                    Toast.makeText(activity_earnFree_spin.this, "Please wait...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isSpinning)
                    return;

                boolean spinTimeIsRunning = prefs.getBoolean(DataKeys.KEY_IS_BUTOON_CLICK, false);
                if (spinTimeIsRunning) {
                    spinTimeIsRunningDialog();
                    return;
                }

                try {
                    boolean freeButtonTrue = prefs.getBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false);
                    if (freeButtonTrue) {
                        dialogToWait();
                        return;
                    }

                    // Set before the wheel starts so a second tap during the spin returns at once.
                    isSpinning = true;
                    // Falls back to userSpinTrial when nothing is stored; for example a stored 1
                    // becomes 0, which triggers the lockout below.
                    int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial)  - 1;
                    freeSpinTryText.setText(String.valueOf(spinTrials));

                    // Committed before the spin starts, so the spent try stays counted even if the
                    // screen is left mid-spin.
                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, spinTrials);
                    edit.commit();

                    int index = getRandomIndex();

                    luckyWheel.startLuckyWheelWithTargetIndex(index); //spin to a random target
                    // The spin that used the last try still runs; after it the quota flag is set,
                    // the timer label replaces the tries label and the countdown begins.
                    if (spinTrials == 0) {
                        try {
                            edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, true);
                            edit.commit();
                            timerText.setVisibility(View.VISIBLE);
                            freeSpinTryText.setVisibility(View.INVISIBLE);
                            startTime();
                        } catch (Exception e) {

                        }
                    }

                } catch (Exception e) {
                    Log.e("freeSpin", "exceptionS-----------------" + " " + e.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the won spins behind a video. SHOW starts loading the ad and shows the progress
     * dialog, while CANCEL only closes the offer, so the try stays spent.
     */
    public void RewardingAdsCompulsorySetup(final String reward) {
        try {
            new FancyGifDialog.Builder(activity_earnFree_spin.this)
                    .setTitle("You got " + reward + " Free Spins")
                    .setMessage("Show this video to add this Spins in your Spins Wallet ")
                    .setNegativeBtnText("CANCEL")
                    .setPositiveBtnBackground("#FF4081")
                    .setPositiveBtnText("SHOW")
                    .setNegativeBtnBackground("#FFA9A7A8")
                    .isCancellable(false)
                    .OnPositiveClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {
                            Log.e("scoring", "DisplyRewardedVideosFacebook---------------------| ");
                            showAdmobRewardVideo(reward);
                            progressDialog.show();
                        }
                    })
                    .OnNegativeClicked(new FancyGifDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rewarding ads

    public boolean byPassAds = false;
    /**
     * byPassAds and isSuccessAdsFinish are both set by onRewarded; onResume shows the
     * congratulations only when both are set, then clears isSuccessAdsFinish so each earned reward
     * is offered once.
     */
    public boolean isSuccessAdsFinish = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Closing the rewarded video resumes this activity; after a one-second delay the
            // congratulations dialog is shown with the reward the wheel last reported.
            if (byPassAds && isSuccessAdsFinish) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        congratulationsDialog(currentReward);
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
            byPassAds = true;
            isSuccessAdsFinish = false;
        } catch (Exception e) {

        }

        // Refreshes both counters from the stored values, using the defaults when none exist.
        try {
            if (prefs != null) {
                int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                freeSpinTryText.setText(String.valueOf(spinTrials));

                int lspins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, leftSpins);
                userSpinsText.setText(String.valueOf(lspins));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the countdown before onResume refreshes the counters.
        getFreeSpinTime();
    }

    /**
     * Set by the wheel listener and read by the delayed congratulations in onResume.
     */
    public String currentReward = "0";

    /**
     * Starts loading a rewarded video and attaches the listener that shows it, records the reward
     * and handles failure.
     */
    public void showAdmobRewardVideo(final String reward) {
        loadAdmobRewardedVideoAd();
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The video is shown as soon as it loads.
                isAdLoading = true;
                // The video is shown as soon as it loads. isAdLoading then blocks the spin button
                // until the congratulations dialog is left, or the video closes without a reward.
                rewardedVideoAd.show();
                // The progress dialog was opened by the SHOW button of the offer dialog.
                progressDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // a video closed before its reward brings no congratulations dialog to wait for
                if (!isSuccessAdsFinish) {
                    isAdLoading = false;
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // onResume reads these flags when the closed video hands control back to the
                // activity.
                isSuccessAdsFinish = true;
                byPassAds = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                progressDialog.dismiss();
                Toast.makeText(activity_earnFree_spin.this, "Video Loading Failed ! Try again", Toast.LENGTH_SHORT).show();

                // Gives back the try spent on this spin; for example 3 stored becomes 4. The quota
                // flag is left unchanged, so after the last try the countdown still applies.
                int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial) + 1;
                freeSpinTryText.setText(String.valueOf(spinTrials));

                edit.putInt(DataKeys.KEY_SPIN_TRIALS, spinTrials);
                edit.commit();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    private void loadAdmobRewardedVideoAd() {
        // Takes the rewarded video instance from MobileAds and loads the ad unit named in the
        // admobRewardVideo string resource.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity_earnFree_spin.this);
        rewardedVideoAd.loadAd(getString(R.string.admobRewardVideo),
                new AdRequest.Builder().build());
    }

    /**
     * Reads the saved countdown state and either resumes the countdown, ends it when its time has
     * passed, or resets the remaining time for the next lockout.
     */
    private void getFreeSpinTime() {
        try {
            freeTimeMillis = prefs.getLong(DataKeys.KEY_FREE_TIME_MILLIS, freeTime);
            freeTimeIsRunning = prefs.getBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false);
        } catch (Exception e) {

        }

        try {
            if (freeTimeIsRunning) {
                freeTimeEdit = prefs.getLong(DataKeys.KEY_FREE_TIME_EDIT, 0);
                // For example, an end time saved ten minutes ahead and read four minutes later
                // leaves 360000 ms, which becomes the new countdown length.
                freeTimeMillis = freeTimeEdit - System.currentTimeMillis();

                // Less than a second left counts as over: both flags are cleared, the tries return
                // to userSpinTrial and the tries label replaces the timer.
                if (freeTimeMillis < 1000) {
                    timerText.setVisibility(View.INVISIBLE);
                    freeSpinTryText.setVisibility(View.VISIBLE);

                    freeTimeMillis = freeTime;
                    freeTimeIsRunning = false;

                    edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false);
                    edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false);
                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    edit.commit();
                    int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    freeSpinTryText.setText(String.valueOf(spinTrials));

                    setTimeText();
                    dialogDismiss();
                } else {
                    // Resumes the countdown from the remaining time and tells the user the quota
                    // is still used up.
                    startTime();
                    dialogToWait();
                    timerText.setVisibility(View.VISIBLE);
                    freeSpinTryText.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no countdown running, the next lockout starts from the full freeTime.
                freeTimeMillis = freeTime;
                int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                freeSpinTryText.setText(String.valueOf(spinTrials));
            }
        } catch (Exception e) {

        }
    }

    private void setTimeText() {

        int hours = (int) (freeTimeMillis / (1000 * 60 * 60)) % 1;
        // Minutes and seconds come from whole divisions of the remaining milliseconds; for example
        // 125000 ms gives 2 minutes and 5 seconds, shown as 00:02:05.
        int minutes = (int) ((freeTimeMillis / (1000 * 60)) % 60);
        int seconds = (int) (freeTimeMillis / 1000) % 60;
        String timeFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        timerText.setText(timeFormatted);
    }

    private void startTime() {
        // The absolute end time is taken before the timer starts, so storeFreeSpinTime can save it
        // and a later start can work out the remainder from the clock.
        freeTimeEdit = System.currentTimeMillis() + freeTimeMillis;
        // A restart replaces the running countdown instead of adding a second one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // Counts down the remaining time with a tick each second; each tick stores the time
            // left and redraws the label.
            countDownTimer = new CountDownTimer(freeTimeMillis, 1000) {
                @Override
                public void onTick(long l) {
                    freeTimeMillis = l;
                    setTimeText();
                }

                @Override
                public void onFinish() {
                    // On finishing, the lockout is lifted the same way getFreeSpinTime lifts an
                    // expired one: flags cleared, tries reset and the tries label shown again.
                    setTimeText();
                    freeTimeMillis = freeTime;
                    freeTimeIsRunning = false;

                    timerText.setVisibility(View.INVISIBLE);
                    freeSpinTryText.setVisibility(View.VISIBLE);

                    edit.putBoolean(DataKeys.KEY_FREE_BUTTON_CLICK, false);
                    edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, false);
                    edit.putInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    edit.commit();
                    int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, userSpinTrial);
                    freeSpinTryText.setText(String.valueOf(spinTrials));

                    dialogDismiss();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the timer is created so the next save records a running countdown.
        freeTimeIsRunning = true;
    }

    private void storeFreeSpinTime() {
        // getFreeSpinTime reads these values on the next start. When the timer was running, only
        // the end time and the running flag decide the remaining time.
        // preferences are not set up when the activity started without a connection
        if (edit == null) {
            return;
        }
        edit.putLong(DataKeys.KEY_FREE_TIME_MILLIS, freeTimeMillis);
        edit.putLong(DataKeys.KEY_FREE_TIME_EDIT, freeTimeEdit);
        edit.putBoolean(DataKeys.KEY_FREE_TIME_IS_RUNNING, freeTimeIsRunning);
        edit.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the countdown state and closes any dialog held in FancyGifDialog.dg before the
        // activity leaves the screen.
        storeFreeSpinTime();
        dialogDismiss();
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
