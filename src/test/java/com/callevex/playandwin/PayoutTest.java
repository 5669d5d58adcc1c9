/*
 * Covers the payout screen: Google sign-in through Firebase, and the PayPal and Paytm redeem
 * dialogs. Each test starts signed out; answerSignIn delivers a fake Google result to the started
 * sign-in screen. redeem() fills the latest dialog and submits it. Stored requests are read from
 * log lines tagged "FirebaseDatabase", and balances from the default shared preferences. Redeeming
 * needs at least 8500 points and no more than the balance; an accepted request subtracts its
 * points and shows a congratulations dialog.
 */
package com.callevex.playandwin;

import static com.callevex.playandwin.Screens.dialog;
import static com.callevex.playandwin.Screens.idle;
import static com.callevex.playandwin.Screens.prefs;
import static com.callevex.playandwin.Screens.press;
import static com.callevex.playandwin.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayoutTest {

    @Before
    public void signedOut() {
        // Clears the Firebase user by reflection so no sign-in carries over from an earlier test.
        ReflectionHelpers.setField(FirebaseAuth.getInstance(), "currentUser", null);
    }

    /** Answers the sign-in screen the activity started last, as Google's would. */
    private static void answerSignIn(Activity activity, int resultCode, Intent account) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next intent the activity started for a result and delivers the given result
        // code and data to it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, account);
        idle(1);
    }

    private static Intent account(String email, String name) {
        // Carries only the email and display name extras the screen shows.
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, name);
    }

    /** Fills the redeem dialog shown last and presses REDEEM NOW. */
    private static void redeem(int[] fields, String... values) {
        // Values pair with fields by position, so fields and values must be the same length.
        Dialog redeem = ShadowDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) redeem.findViewById(fields[i])).setText(values[i]);
        }
        redeem.findViewById(R.id.redeemNow).performClick();
    }

    private static List<ShadowLog.LogItem> stored() {
        return ShadowLog.getLogsForTag("FirebaseDatabase");
    }

    @Test
    public void signInShowsTheAccountAndKeepsIt() {
        activity_payout activity = Robolectric.buildActivity(activity_payout.class).setup().get();
        // A cancelled sign-in must produce the failure toast and leave the screen as it was.
        activity.findViewById(R.id.googleToFirebaseAuth).performClick();
        answerSignIn(activity, Activity.RESULT_CANCELED, null);
        assertEquals("Something is wrong, Please try again!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.googleToFirebaseAuth).performClick();
        answerSignIn(activity, Activity.RESULT_OK, account("ann@example.com", "Ann Lee"));
        assertEquals("Ann Lee", text(activity, R.id.name));
        assertEquals("ann@example.com", text(activity, R.id.email));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dataView).getVisibility());

        // With the preferences cleared, a new screen has to write the email back from the
        // signed-in Firebase user.
        prefs().edit().clear().commit();
        Robolectric.buildActivity(activity_payout.class).setup();
        idle(1);
        assertEquals("ann@example.com", prefs().getString(DataKeys.KEY_CURRENT_USER_EMAIL, null));
        // A further instance then shows the saved name and data view.
        activity_payout next = Robolectric.buildActivity(activity_payout.class).setup().get();
        assertEquals("Ann Lee", text(next, R.id.name));
        assertEquals(View.VISIBLE, next.findViewById(R.id.dataView).getVisibility());
    }

    @Test
    public void paypalRedeemChecksItsFieldsThenStoresTheRequest() {
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 20000).commit();
        activity_payout activity = Robolectric.buildActivity(activity_payout.class).setup().get();
        activity.findViewById(R.id.paypalRedeem).performClick();
        // Redeeming while signed out must first ask for sign-in.
        assertEquals("Please do sign in first", dialog(R.id.message));
        press(R.id.positiveBtn);
        answerSignIn(activity, Activity.RESULT_OK, account("bo@example.com", "Bo"));

        activity.findViewById(R.id.paypalRedeem).performClick();
        int[] fields = {R.id.paypalId, R.id.points};
        // Refused in turn for empty fields, 8000 below the 8500 minimum, and 25000 above the 20000
        // balance.
        String[][] refused = {{"", ""}, {"bo@paypal.com", "8000"}, {"bo@paypal.com", "25000"}};
        String[] toasts = {"Please enter details", "Sorry! You need minimum 8500 points to redeem", "You have insufficient balance."};
        for (int i = 0; i < refused.length; i++) {
            redeem(fields, refused[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // 99999999999 is too big for an int, so nothing may be stored and the balance must stay
        // 20000.
        redeem(fields, "bo@paypal.com", "99999999999");
        assertTrue(stored().isEmpty());
        assertEquals(20000, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));

        // Exactly the 8500 minimum is accepted: 20000 - 8500 leaves 11500.
        redeem(fields, "bo@paypal.com", "8500");
        String record = stored().get(0).msg;
        // Each request is set under user/ plus a generated key.
        assertTrue(record, record.matches("set user/\\w+ = \\{.*"));
        assertTrue(record, record.contains("payPalId=bo@paypal.com") && record.contains("typeRedeem=PAYPAL")
                && record.contains("redeemPoints=8500") && record.contains("email=bo@example.com"));
        assertEquals(11500, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals("Congratulations...", dialog(R.id.title));

        activity.findViewById(R.id.paypalRedeem).performClick();
        redeem(fields, "bo@paypal.com", "9000");
        String second = stored().get(1).msg;
        assertTrue(second, second.contains("redeemPoints=9000"));
        // A second request must get its own key, not overwrite the first; 11500 - 9000 leaves
        // 2500.
        assertNotEquals(record.split(" = ")[0], second.split(" = ")[0]);
        assertEquals(2500, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void paytmRedeemChecksItsFieldsThenStoresTheRequest() {
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 9000).commit();
        activity_payout activity = Robolectric.buildActivity(activity_payout.class).setup().get();
        activity.findViewById(R.id.googleToFirebaseAuth).performClick();
        answerSignIn(activity, Activity.RESULT_OK, account("cy@example.com", "Cy"));

        activity.findViewById(R.id.paytmRedeem).performClick();
        int[] fields = {R.id.tvNumber, R.id.tvCNumber, R.id.tvPoint};
        // Refused in turn for an empty confirmation, numbers that differ, 8499 just under the
        // minimum, and 9001 just over the 9000 balance.
        String[][] refused = {{"9876543210", "", "8500"}, {"9876543210", "9876543211", "8500"},
                {"9876543210", "9876543210", "8499"}, {"9876543210", "9876543210", "9001"}};
        String[] toasts = {"Please enter details", "Please check your mobile number",
                "Sorry! You need minimum 8500 points to redeem", "You have insufficient balance."};
        for (int i = 0; i < refused.length; i++) {
            redeem(fields, refused[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(stored().isEmpty());

        // Redeeming the whole balance of 9000 is allowed and leaves 0; the Paytm record keeps its
        // points under EarnedPoints.
        redeem(fields, "9876543210", "9876543210", "9000");
        String record = stored().get(0).msg;
        assertTrue(record, record.contains("phoneNumber=9876543210") && record.contains("typeRedeem=PAYTM")
                && record.contains("EarnedPoints=9000"));
        assertEquals(0, prefs().getInt(DataKeys.KEY_USER_SCORE, -1));
        assertEquals("Congratulations...", dialog(R.id.title));
    }
}
