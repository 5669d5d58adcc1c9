// Stand-in for Google's Auth entry point: the sign-in intent starts Google's sign-in screen, whose
// answer (from the host, e.g. a test) carries the chosen account as GoogleSignInAccount extras.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(GoogleSignInClient.ACTION_SIGN_IN);
        }

        // A cancelled screen gives null data, and so no account.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
            if (TextUtils.isEmpty(email)) {
                return new GoogleSignInResult(null);
            }
            String displayName = data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME);
            return new GoogleSignInResult(new GoogleSignInAccount(email, displayName));
        }
    }
}
