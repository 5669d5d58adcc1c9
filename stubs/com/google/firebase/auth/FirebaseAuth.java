// Stand-in for Firebase's FirebaseAuth: one per process, keeping the signed-in user in memory.
// Signing in reads the user back from the stand-in Google id token (see GoogleSignInAccount).
// Auth state listeners hear the current state later on the main looper: when added and after each sign-in.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        if (TextUtils.isEmpty(token)) {
            return new Task<>(false);
        }
        int cut = token.indexOf('\n');
        String email = cut < 0 ? token : token.substring(0, cut);
        String displayName = cut < 0 ? null : token.substring(cut + 1);
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid, email, displayName);
        for (AuthStateListener listener : listeners) {
            tell(listener);
        }
        return new Task<>(true);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    private void tell(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
