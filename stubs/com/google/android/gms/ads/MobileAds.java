// Stand-in for AdMob's MobileAds: hands out rewarded videos whose load reports to the listener set
// by then (see AdLoad); show() has no video to play, so it reports the whole run, reward included, at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideo(context);
    }

    private static final class RewardedVideo implements RewardedVideoAd {

        private final Context context;
        private RewardedVideoAdListener listener;

        RewardedVideo(Context context) {
            this.context = context;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            AdLoad.load(context, new AdLoad.Callback() {
                @Override
                public void onLoaded() {
                    listener.onRewardedVideoAdLoaded();
                }

                @Override
                public void onFailed(int errorCode) {
                    listener.onRewardedVideoAdFailedToLoad(errorCode);
                }
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void show() {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        }
    }
}
