/*
 * Runs the payout screen: it signs the user in with a Google account through Firebase Auth, caches
 * the account's uid, name, email and photo URL in default shared preferences, and lets a signed-in
 * user redeem points from a locally stored score. onCreate prepares the views, banner ad,
 * preferences, progress dialog and FirebaseAuth before calling googleToFirebaseSetup, which
 * depends on all of them. Both sign-in entry points start an intent with RC_SIGN_IN, and
 * onActivityResult hands the result to signInGoogleFirebase, which exchanges the Google ID token
 * for a Firebase credential and switches the views. The two redeem dialogs validate input against
 * the 8500 minimum and the stored score. They then push a UserRedeemModel under the "user" node
 * and deduct the points locally.
 */
package com.callevex.playandwin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Acts as the click listener for both redeem cards. It is also the connection-failure listener
 * passed to enableAutoManage in initialize.
 */
public class activity_payout extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener {

    /**
     * prefs and its single shared Editor are created in onCreate. Every write in this class goes
     * through edit, and each batch of puts is followed by commit, so later reads see the values at
     * once.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    Dialog paytmDialog,paypalDialog;
    CardView paytmCard,paypalCard;
     /**
      * Built in googleToFirebaseSetup and used only by siginDialog. The sign-in button uses
      * googleApiClient instead, although both are configured with the same options.
      */
     GoogleSignInClient googleSignInClient;
    RelativeLayout authView , dataView;
    ImageView profileImage;
    TextView nameText ,emailText;
    private FirebaseAuth.AuthStateListener authStateListener;
    private AdView bannerAd;
    /**
     * Request code sent with both sign-in intents and matched in onActivityResult. Results with
     * any other code are ignored.
     */
    private static final int RC_SIGN_IN = 1;
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private SignInButton signInButton;

    private FirebaseDatabase mFirebaseInstance;
    /**
     * Points at the "user" node once googleToFirebaseSetup has run. createUserFieldInFirebase
     * needs it set before any redeem can succeed.
     */
    private DatabaseReference mFirebaseDatabase;
    private ProgressDialog progressDialog;
    /**
     * Holds a push key only for the duration of one createUserFieldInFirebase call. It is null
     * between calls.
     */
    private String userId;



    /**
     * Writes one redeem request as a UserRedeemModel under a push key of the "user" node. Each
     * call therefore adds a new sibling entry. All fields are strings, and callers pass
     * "not_mentioned" for fields that do not apply to their payment method. setValue is not given
     * a listener, so the caller carries on without knowing whether the write reached the server.
     */
    private void createUserFieldInFirebase(FirebaseUser user, String mobile, String paymentMethod
            , String points, String payDate, String account, String score) {

        if (TextUtils.isEmpty(userId)) {
            userId = mFirebaseDatabase.push().getKey();
        }

        // user is dereferenced directly, so callers must pass a signed-in user. Both redeem
        // dialogs pass firebaseAuth.getCurrentUser().
        UserRedeemModel currentUser = new UserRedeemModel(user.getDisplayName(), user.getEmail(), mobile, paymentMethod, points, payDate, account, score);
        mFirebaseDatabase.child(userId).setValue(currentUser);
        // the next request gets a key of its own instead of overwriting this one
        userId = null;
    }
 //initializing objects
    private void initialize() {
        // Builds the auth-state listener that googleToFirebaseSetup registers right after this
        // method returns. The listener writes through edit, so onCreate must create prefs and edit
        // before googleToFirebaseSetup runs.
        try {

            authStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    Log.e("testo", "firebaseUser --------------------------                           " + firebaseUser);


                    // When a session exists, the uid, email and name are cached, but not the photo
                    // URL. The photo URL is only written by signInGoogleFirebase and the redeem
                    // dialogs. The signed-out branch only logs and does not clear
                    // KEY_CURRENT_USER_EXIST, so onResume keeps choosing views from the cached
                    // flag.
                    if (firebaseUser != null) { //check the user authenticate or not

                        Log.e("testo", "User Id                                 " + firebaseUser.getUid());
                        Log.e("testo", "User Email                              " + firebaseUser.getEmail());
                        Log.e("testo", "User Photo URL                          " + firebaseUser.getPhotoUrl());

                        //set login details

                        edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                        edit.putString(DataKeys.KEY_CURRENT_USER_STACK, firebaseUser.getUid());
                        edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail());
                        edit.putString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName());
                        edit.commit();


                    } else {
                        Log.e("testo", "onAuthStateChanged - signed_out");

                    }
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        //google web client id
        String webClientId = getString(R.string.default_web_client_id);
        //creating google sign in object
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(webClientId)
                .requestEmail()
                .build();
        //getting google api client
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
    }

       //sign in with google using firebase
    private void signInGoogleFirebase(GoogleSignInResult result) {

        // The Google account was requested with requestIdToken, so a successful result carries an
        // ID token. That token becomes a Firebase credential, and the null second argument means
        // no access token is supplied.
        if (result.isSuccess()) {

            AuthCredential credential = GoogleAuthProvider
                    .getCredential(result.getSignInAccount().getIdToken(), null);

            // Passing the activity ties the completion listener to this activity's lifecycle, so
            // the callback is dropped if the activity stops before sign-in completes.
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(activity_payout.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if (task.isSuccessful()) {
                                try {

                                    // Closes the progress dialog opened by the sign-in button or
                                    // by siginDialog. Every outcome of signInGoogleFirebase
                                    // dismisses it.
                                    progressDialog.dismiss();//dismissing it
                                    Log.e("testo", "---------------------task.isSuccessful()----------------------- ");

                                    //setting data to the UI
                                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                                    edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                    edit.putString(DataKeys.KEY_CURRENT_USER_STACK, firebaseUser.getUid());
                                    edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail());
                                    edit.putString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName());
                                    // String.valueOf turns a missing photo Uri into the text
                                    // "null". That text is stored here and later handed to Glide
                                    // by onResume.
                                    edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(firebaseUser.getPhotoUrl()));
                                    edit.commit();

                                    Toast.makeText(activity_payout.this, "Welcome " + firebaseUser.getEmail(), Toast.LENGTH_SHORT).show();

                                    // Shows the same layout state that onResume shows for a user
                                    // whose cached flag is already set.
                                    authView.setVisibility(View.GONE);
                                    signInButton.setVisibility(View.GONE);
                                    dataView.setVisibility(View.VISIBLE);
                                    profileImage = findViewById(R.id.ivProfile);

                                    try {
                                        Glide.with(activity_payout.this).load(String.valueOf(firebaseUser.getPhotoUrl()))
                                                .listener(new RequestListener<Drawable>() {
                                                    // Returning false from both callbacks lets Glide
                                                    // keep its default handling, so the image or error
                                                    // state is still set on profileImage.
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                        return false;
                                                    }
                                                })

                                                .transition(DrawableTransitionOptions.withCrossFade()).into(profileImage);
                                    } catch (Exception e) {
                                        Log.e("testo", "Glide Exceptions ts--------------|  " + e.getMessage());

                                    }


                                    // The values committed a few lines above are read back here.
                                    // The firebaseUser getters only serve as defaults if a key is
                                    // absent.
                                    nameText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName()));
                                    emailText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail()));

                                } catch (Exception e) {


                                }

                            } else {
                                // Firebase rejected the credential. The Google account was
                                // obtained, but no Firebase session exists.
                                progressDialog.dismiss();
                                //error message
                                Toast.makeText(activity_payout.this, "Something is wrong!", Toast.LENGTH_SHORT).show();


                            }
                        }
                    });
        } else {
            // Reached when the Google picker returns no account, for example when the user backs
            // out of it.
            progressDialog.dismiss();

            //error message
            Toast.makeText(this, "Something is wrong, Please try again!", Toast.LENGTH_SHORT).show();

        }
    }

    //dialog asking to turn on the internet connection
    public AlertDialog.Builder builder(Context c) {

        // Returns the builder unshown, and every caller calls show() on it. Because the dialog is
        // not cancellable, EXIT is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No internet connection");
        builder.setMessage("Please turn on your internet connection");
        builder.setCancelable(false);
        builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Sends the user to the home screen, finishes this activity, and then ends the
                // whole process with System.exit. Other activities are ended along with it.
                Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.addCategory(Intent.CATEGORY_HOME);

                startActivity(intent);

                finish();
                System.exit(0);
            }
        });
        return builder;
    }


    /**
     * Builds the confirmation shown after a redeem request is stored. The positive button has an
     * empty handler, and any exception from the builder is printed rather than rethrown.
     */
    public void congoDialog() {
      //dialog for congratulating the user that your redeem is done
        try {
            new FancyGifDialog.Builder(this)
                    .setTitle("Congratulations...")
                    .setMessage("Thank you ! We are working on your redeem")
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

    //show the admob banner
    public void displayAdmobBanner() {

        // Needs setContentView to have run first, which is why onCreate calls this method after
        // setting the layout.
        bannerAd = findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder()
                .build();


        bannerAd.loadAd(adRequest);
    }

    //setup google firebase authentication
    public void googleToFirebaseSetup() {

        //firebase initialization
        mFirebaseInstance = FirebaseDatabase.getInstance();
        //getting reference to user node
        mFirebaseDatabase = mFirebaseInstance.getReference("user");
        // signInButton is looked up here rather than in initIds. onResume uses it, so this setup
        // must finish before onResume.
        signInButton = findViewById(R.id.googleToFirebaseAuth);
        //initializing everything
        initialize();
        // Firebase calls an AuthStateListener once when it is registered, so the cached profile is
        // refreshed straight away if a session already exists.
        firebaseAuth.addAuthStateListener(authStateListener);

        // A second sign-in client with the same options as googleApiClient. Its intent also uses
        // RC_SIGN_IN, so both sign-in routes end in the same onActivityResult handling.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());

        //sign in button on click listener to initiate auth

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before the progress dialog is shown. When offline, only
                // the alert appears, and no spinner is left open.
                if (!DataKeys.isNetworkAvailable(activity_payout.this)) {
                    builder(activity_payout.this).show();
                } else {

                    progressDialog.show();//turning on the progress dialog
                    Log.e("testo", "new authentication with firebase---------------------------------");
                    //getting intent
                    Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(intent, RC_SIGN_IN);
                }
            }
        });


    }

    public void initIds() {

        // The typeface is created from an asset but is not assigned to any view here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");

        // Both cards route to this activity's onClick, which tells them apart by view id.
        paytmCard = findViewById(R.id.paytmRedeem);
        paytmCard.setOnClickListener(this);

        paypalCard = findViewById(R.id.paypalRedeem);
        paypalCard.setOnClickListener(this);
        authView = findViewById(R.id.userAuthView);
        dataView = findViewById(R.id.dataView);
        profileImage = findViewById(R.id.ivProfile);
        nameText = findViewById(R.id.name);
        emailText = findViewById(R.id.email);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is parsed whatever resultCode is. A cancelled picker gives an unsuccessful
        // result, which signInGoogleFirebase reports with a toast.
        if (requestCode == RC_SIGN_IN) {
            Log.e("testo", "onActivityResult --------------------------- " + requestCode);

            //calling sign in method
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            signInGoogleFirebase(result);
        }


    }


    @Override
    public void onClick(View v) {

        // The network check comes before the switch, so an offline user gets the exit alert from
        // either card.
        if (!DataKeys.isNetworkAvailable(this)) {
            builder(this).show();
        } else {

            switch (v.getId()) {

                case R.id.paypalRedeem:

                    //check if user has sign in or not
                    if (firebaseAuth.getCurrentUser() != null) {
                        showRedeemDialogPAYPAL();
                    } else {
                        siginDialog();
                    }

                    break;


                case R.id.paytmRedeem:
                    //check if user has sign in or not
                    if (firebaseAuth.getCurrentUser() != null) {
                        showRedeemDialogPAYTM();
                    } else {
                        siginDialog();
                    }


                    break;


            }
        }

    }


    /**
     * Required by enableAutoManage. Connection failures are currently ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setting screen to full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature and these flags have to be set before setContentView, or the window
        // feature request fails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_payout);
        //checking internet connection and alerting them to turn it on
        if (!DataKeys.isNetworkAvailable(this)) {
            // The alert is shown, but setup continues underneath it, so the rest of onCreate still
            // runs offline.
            builder(this).show();
        }
        // Order matters: views and the banner need the layout, and googleToFirebaseSetup needs
        // prefs, edit, progressDialog and firebaseAuth to exist already.
        initIds();
        displayAdmobBanner();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        edit = prefs.edit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");//message on the dialog


        firebaseAuth = FirebaseAuth.getInstance();


        googleToFirebaseSetup();


    }

    @Override
    public void onResume() {
        super.onResume();

        try {


            // onResume also runs after returning from the sign-in intent, so the view state is
            // recalculated each time the screen comes back.
            Log.e("testo", "********************************************  " + prefs.getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false));

            // Views are chosen from the cached flag alone. A flag written by an earlier sign-in
            // keeps the profile view visible even without a current Firebase session.
            if (prefs.getBoolean(DataKeys.KEY_CURRENT_USER_EXIST, false)) {

                Log.e("testo", "User already login before some time--------------------------  ");
                signInButton.setVisibility(View.GONE);
                authView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);

                profileImage = findViewById(R.id.ivProfile);

                // Empty defaults leave the name and email fields blank if those keys were never
                // written.
                nameText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_NAME, ""));
                emailText.setText(prefs.getString(DataKeys.KEY_CURRENT_USER_EMAIL, ""));
                try {
                    Glide.with(this).load(prefs.getString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, "")).into(profileImage);
                } catch (Exception e) {
                    Log.e("testo", "Glide Exceptions--------------|  " + e.getMessage());
                }
            } else {

                Log.e("testo", "User have not logged in--------------------------------------  ");
                // Only signInButton and dataView change here. authView keeps whatever visibility
                // the layout or an earlier call gave it.
                signInButton.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Opens the PAYPAL redeem form. On submit it parses the points, requires at least 8500 and no
     * more than the stored score, refreshes the cached profile, stores the request with the
     * pre-deduction score, and then deducts the points locally.
     */
    public void showRedeemDialogPAYPAL() {
        try {
            paypalDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            paypalDialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_redeem_paypal, null);
            TextView titleText = view.findViewById(R.id.titleDialog);

            TextView note = view.findViewById(R.id.tvNote);

            ImageView redeemBtn = view.findViewById(R.id.ivRedeem);

            FButton payNowBtn = view.findViewById(R.id.redeemNow);


            final EditText paypalId = view.findViewById(R.id.paypalId);
            final EditText point = view.findViewById(R.id.points);


            paypalDialog.setContentView(view);

            payNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // TextUtils.isEmpty works on the Editable directly, so whitespace counts as
                    // input. A field containing only a space passes this check.
                    if (!TextUtils.isEmpty(paypalId.getText()) && !TextUtils.isEmpty(point.getText())) {
                        int pointToRedeem;
                        try {
                            // Non-numeric text, or a value beyond the int range such as
                            // "99999999999", throws here. The handler returns silently and leaves
                            // the dialog open.
                            pointToRedeem = Integer.parseInt(String.valueOf(point.getText()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Captures the score before deduction. This is the value sent as the
                        // request's score field.
                        int tempScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);

                        // Worked example with a stored score of 10000: a request of 9000 passes
                        // both checks and leaves 1000, a request of 8000 shows the minimum
                        // message, and a request of 12000 shows the insufficient-balance message.
                        if (pointToRedeem>=8500){
                            if (pointToRedeem<=prefs.getInt(DataKeys.KEY_USER_SCORE, 0)) {
                                paypalDialog.dismiss();

                                // Relies on the session that onClick confirmed before opening this
                                // dialog.
                                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                                edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                edit.putString(DataKeys.KEY_CURRENT_USER_STACK, firebaseUser.getUid());
                                edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail());
                                edit.putString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName());
                                edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(firebaseUser.getPhotoUrl()));
                                edit.commit();

                                String finalPoint = String.valueOf(pointToRedeem);
                                String paypal = paypalId.getText().toString();
                                String score = String.valueOf(tempScore);


                                // For PAYPAL, the mobile and payDate fields are "not_mentioned",
                                // and the typed paypalId becomes the account field.
                                createUserFieldInFirebase(firebaseUser, "not_mentioned", "PAYPAL"
                                        , finalPoint, "not_mentioned", paypal, score);

                                // Re-reads the score rather than reusing tempScore. Both values
                                // agree unless something else changed the preference while the
                                // dialog was open.
                                int finalScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) - pointToRedeem;

                                edit.putInt(DataKeys.KEY_USER_SCORE, finalScore);
                                edit.commit();


                                congoDialog();
                            } else {
                                Toast.makeText(activity_payout.this, "You have insufficient balance.", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity_payout.this, "Sorry! You need minimum 8500 points to redeem", Toast.LENGTH_SHORT).show();

                        }



                    } else {
                        Toast.makeText(activity_payout.this, "Please enter details", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Any exception while building or showing the dialog is swallowed by the empty catch,
            // so the card tap then does nothing visible.
            paypalDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the PAYTM redeem form. It differs from PAYPAL by asking for a mobile number twice and
     * requiring both entries to match before the point checks.
     */
    public void showRedeemDialogPAYTM() {

        try {
            paytmDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            paytmDialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_redeem_paytm, null);

            TextView titleText = view.findViewById(R.id.titleDialog);


            TextView note = view.findViewById(R.id.tvNote);

            ImageView redeemBtn = view.findViewById(R.id.ivRedeem);

            FButton payNowBtn = view.findViewById(R.id.redeemNow);
            final EditText mNumber = view.findViewById(R.id.tvNumber);
            final EditText cNumber = view.findViewById(R.id.tvCNumber);
            final EditText point = view.findViewById(R.id.tvPoint);


            paytmDialog.setContentView(view);

            /**
             * this block checking all the values entered by user
             * whether all the rows are filled or not
             */

            payNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        if (!TextUtils.isEmpty(mNumber.getText()) && !TextUtils.isEmpty(cNumber.getText()) && !TextUtils.isEmpty(point.getText())) {

                            // The comparison is exact, with no trimming. For example, "98765 " and
                            // "98765" do not match and trigger the mobile-number toast.
                            if (mNumber.getText().toString().equals(cNumber.getText().toString())) {

                                // A NumberFormatException from this parse skips the inner try and
                                // is caught by the outer handler, so the dialog stays open without
                                // a message.
                                int pointToRedeem = Integer.parseInt(String.valueOf(point.getText()));
                                int tempScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);

                                try {
                                    if (pointToRedeem>=8500){
                                        if (pointToRedeem<=prefs.getInt(DataKeys.KEY_USER_SCORE, 0)) {
                                            paytmDialog.dismiss();

                                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                                            edit.putBoolean(DataKeys.KEY_CURRENT_USER_EXIST, true);
                                            edit.putString(DataKeys.KEY_CURRENT_USER_STACK, firebaseUser.getUid());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_EMAIL, firebaseUser.getEmail());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_NAME, firebaseUser.getDisplayName());
                                            edit.putString(DataKeys.KEY_CURRENT_USER_PHOTO_URL, String.valueOf(firebaseUser.getPhotoUrl()));
                                            edit.commit();

                                            String number = mNumber.getText().toString();
                                            String finalPoint = String.valueOf(pointToRedeem);

                                            String score = String.valueOf(tempScore);

                                            // Here the local score is deducted and committed
                                            // before the request is written, which is the reverse
                                            // of the PAYPAL order. Both flows finish with
                                            // congoDialog.
                                            int finalScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0) - pointToRedeem;
                                            edit.putInt(DataKeys.KEY_USER_SCORE, finalScore);
                                            edit.commit();

                                            // For PAYTM, the confirmed mobile number fills the
                                            // mobile field, and both account and payDate are
                                            // "not_mentioned".
                                            createUserFieldInFirebase(firebaseUser, number, "PAYTM", finalPoint, "not_mentioned", "not_mentioned", score);

                                            congoDialog();
                                        } else {
                                            Toast.makeText(activity_payout.this, "You have insufficient balance.", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(activity_payout.this, "Sorry! You need minimum 8500 points to redeem", Toast.LENGTH_SHORT).show();
                                    }



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Toast.makeText(activity_payout.this, "Please check your mobile number", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(activity_payout.this, "Please enter details", Toast.LENGTH_SHORT).show();

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });


            paytmDialog.show();
        } catch (Exception e) {

        }
    }




    /**
     * Prompts a user who is not signed in. The positive button starts sign-in through
     * googleSignInClient, and unlike signInButton it runs no network check first.
     */
    public void siginDialog() {
        new FancyGifDialog.Builder(this)

                .setTitle("SIGN IN")
                .setMessage("Please do sign in first")
                .setNegativeBtnText("CLOSE")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("SIGN IN")

                .isCancellable(true)

                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        Log.e("testo", "new authentication with firebase---------------------------------");

                        // The progress dialog opened here is closed by signInGoogleFirebase when
                        // the RC_SIGN_IN result comes back.
                        progressDialog.show();
                        //getting intent
                        Intent intent = googleSignInClient.getSignInIntent();
                        startActivityForResult(intent, RC_SIGN_IN);


                    }
                })

                .OnNegativeClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }
}
