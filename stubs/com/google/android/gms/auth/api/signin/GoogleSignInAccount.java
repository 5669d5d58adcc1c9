// Stand-in for Google's GoogleSignInAccount: the account chosen on the sign-in screen, passed back
// as the extras below. Its id token is a plain stand-in: the e-mail, then a newline and the
// display name when there is one (FirebaseAuth.signInWithCredential reads it back). No crypto.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return displayName == null ? email : email + "\n" + displayName;
    }
}
