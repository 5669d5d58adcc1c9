/*
 * Holds one redeem request as public string fields: contact data, redeem type and points, payout
 * addresses and earned points. The empty constructor leaves them null, and the other sets all
 * eight.
 */
package com.callevex.playandwin;

public class UserRedeemModel {

    public String name;
    public String email;
    public String phoneNumber,typeRedeem,redeemPoints,bitcoinAddress,payPalId,EarnedPoints;

    public UserRedeemModel() {
    }

    public UserRedeemModel(String name, String email, String phoneNumber, String typeRedeem, String redeemPoints, String bitcoinAddress, String payPalId, String earnedPoints) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.typeRedeem = typeRedeem;
        this.redeemPoints = redeemPoints;
        this.bitcoinAddress = bitcoinAddress;
        this.payPalId = payPalId;
        this.EarnedPoints = earnedPoints;

    }
}
