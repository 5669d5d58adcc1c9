// Stand-in for AdMob's RewardItem: the reward passed to onRewarded; it carries nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
