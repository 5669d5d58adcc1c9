// Stand-in for Firebase's GoogleAuthProvider: wraps a Google id token as a credential; the access token is unused.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
