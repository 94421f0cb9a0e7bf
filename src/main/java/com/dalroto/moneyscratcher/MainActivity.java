/*
 * Chooses between a Google sign-in screen and the main bottom-navigation screen, depending on
 * whether a user ID is saved in shared preferences. On sign-in, the Google ID token and the
 * Firebase instance token are posted to the backend. A successful reply saves the user ID and API
 * key, then restarts the activity so that onCreate takes the main branch. In the main branch, the
 * shared User from UserService gets its ID and key, and the backend fills in its counters, which
 * the toolbar then shows. A one-second Timer advances LastLogin and LastVideo and wiggles the
 * diamond icon, and every network call goes through the static Volley queue that onCreate replaces
 * before any request is made.
 */
package com.dalroto.moneyscratcher;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalroto.moneyscratcher.ui.Consts;
import com.dalroto.moneyscratcher.ui.CustomToast;
import com.dalroto.moneyscratcher.ui.Dialogs;
import com.dalroto.moneyscratcher.ui.User;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the activity for the anonymous listeners that need a context (GoogleSignIn.getClient
     * and AnimationUtils.loadAnimation), and is set in onCreate before either listener can run.
     */
    private Activity _this;
    /**
     * Stays null when no user ID is saved; it is assigned by GetUserData to the UserService
     * singleton, and only the main branch reads it.
     */
    private User user;
    /**
     * True while the login layout is shown; onResume and TimerMethod check it so they skip views
     * that only exist in activity_main.
     */
    private boolean loginWindow = false;
    /**
     * Shared through this static field. Every onCreate stops the old queue's threads and replaces
     * it with a new queue.
     */
    public static RequestQueue queue;
    /**
     * Starts as a fixed message string and is replaced asynchronously only when the Firebase
     * instance ID task succeeds, so a sign-up sent before that sends the message string to the
     * backend.
     */
    private String FireBaseToken;
    /**
     * Reset to false on every onCreate and set true only after user info has been parsed, so
     * onResume does not animate a diamond count that was never loaded.
     */
    private boolean EnableOnResumeAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FireBaseToken = "Can not obtain token";

        // A failure in any of these SDK calls is only logged, so the activity still starts, but
        // the calls after the failing one in this block are skipped.
        try {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
            // Records consent for the given type string as granted, stamped with the current time
            // in milliseconds.
            StartAppSDK.setUserConsent (this,
                    "pas",
                    System.currentTimeMillis(),
                    true);
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableSplash();

            // Marks GDPR as required and passes a consent string; configure then registers the app
            // ID followed by six zone IDs.
            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setGDPRConsentString("1")
                    .setGDPRRequired(true);
            AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2",
                    "YOUR_ADCOLONY_ZONE_ID_3", "YOUR_ADCOLONY_ZONE_ID_4", "YOUR_ADCOLONY_ZONE_ID_5", "YOUR_ADCOLONY_ZONE_ID_6");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //also obtain the firebase token here
        ObtainFireBaseToken();
        //Initialize Audience Network Api
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        //Initialize volley
        if(queue != null)
        {
            queue.stop();
        }
        queue = Volley.newRequestQueue(this);
        EnableOnResumeAnimation = false;
        //init activity
        _this = this;
        // The SDK setup and queue creation happen before this call, but getSupportActionBar and
        // setContentView must come after it because they rely on the support delegate it sets up.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        //check if we got user data
        if(GetUserData() != true)
        {
            //no user data
            //fill layout
            loginWindow = true;
            setContentView(R.layout.loginlayout);
            getSupportActionBar().hide();
            //hide Actionbar
            //display login stuff
            LoginButtons();
        }else
        {
            //if there are already some user data
            loginWindow = false;
            // The request is started before setContentView. This works because views are looked up
            // only in the response callback, which Volley delivers on the main thread after
            // onCreate has set the layout.
            FillUserInfos();
            setContentView(R.layout.activity_main);
            BottomNavigationView navView = findViewById(R.id.nav_view);
            //start timer for animations etc
            StartTimer();
            // Passing each menu ID as a set of Ids because each
            // menu should be considered as top level destinations.
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                    .build();
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
            NavigationUI.setupWithNavController(navView, navController);

            // Runs only in the main branch and shows either the policy dialog or the ad dialog,
            // never both.
            CheckPrivacyPolicy();
        }
    }

    private void CheckPrivacyPolicy()
    {
        SharedPreferences settings = getSharedPreferences(Consts.PREFERENCES, MODE_PRIVATE);
        // A missing flag reads as false, so the policy dialog keeps showing until the preference
        // holds true.
        boolean _PrivacyPolicy = settings.getBoolean(Consts.PRIVACYPOLICY, false);
        if(_PrivacyPolicy == false)
        {
            Dialogs.ShowPrivacyPolicy(this);
        }
        else
        {
            Dialogs.ShowAdDialog(this);
        }
    }

    private void ObtainFireBaseToken()
    {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed task leaves FireBaseToken at the message string set in
                        // onCreate.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        FireBaseToken = task.getResult().getToken();

                    }
                });
    }

    /**
     * Posts ID and API_Key to User/GetUserInfo and copies the counters into the shared User, then
     * refreshes the toolbar and shows either the scratch slots or the no-scratches layout. Each
     * view is null-checked, since the current layout may not contain it. The please-wait dialog is
     * closed on success, on a JSON parse error and on a network error.
     */
    private void FillUserInfos()
    {
        //start requesting user info
        Dialogs.ShowPleaseWaitDialog(this);
        Map<String,Object> postParams = new HashMap<>();
        postParams.put("ID", user.ID);
        postParams.put("API_Key", user.API_Key);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Consts.BACKENDBASEURL + "User/GetUserInfo", new JSONObject(postParams), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Returning here skips ClosePleaseWaitDialog below.
                        if(response == null)
                        {
                            return;
                        }
                        try
                        {
                            // Fields are assigned one by one, so a missing key throws after
                            // earlier fields were already written, leaving the User partly
                            // updated.
                            user.Diamonds = response.getInt("diamonds");
                            user.Scratches = response.getInt("scratches");
                            user.LastLogin = response.getDouble("lastLogin");
                            user.LastVideo = response.getDouble("lastVideo");
                            user.HasRef = response.getBoolean("hasRef");

                            EnableOnResumeAnimation = true;
                            RefreshToolBar();

                            // Zero or fewer scratches hides the slots and shows the no-scratches
                            // layout; for example, 3 shows the slots and 0 hides them. INVISIBLE
                            // keeps the views' layout space.
                            if(user.Scratches > 0) {
                                View linearlayoutScratches = findViewById(R.id.NoscratchesLinearLayout);
                                if (linearlayoutScratches != null) {
                                    linearlayoutScratches.setVisibility(View.INVISIBLE);
                                }
                                View slotGrid = findViewById(R.id.slotsScratchs);
                                if (slotGrid != null) {
                                    slotGrid.setVisibility(View.VISIBLE);
                                }
                                View scratchView = findViewById(R.id.scratch_view);
                                if (scratchView != null) {
                                    scratchView.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                View linearlayoutScratches = findViewById(R.id.NoscratchesLinearLayout);
                                if (linearlayoutScratches != null) {
                                    linearlayoutScratches.setVisibility(View.VISIBLE);
                                }
                                View slotGrid = findViewById(R.id.slotsScratchs);
                                if (slotGrid != null) {
                                    slotGrid.setVisibility(View.INVISIBLE);
                                }
                                View scratchView = findViewById(R.id.scratch_view);
                                if (scratchView != null) {
                                    scratchView.setVisibility(View.INVISIBLE);
                                }
                            }

                            Dialogs.ClosePleaseWaitDialog();
                        }catch (JSONException e)
                        {
                            Dialogs.ClosePleaseWaitDialog();
                            CustomToast.ShowToast(MainActivity.this, true, "Your data could not be loaded. Please try it again later.");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Dialogs.ClosePleaseWaitDialog();
                        CustomToast.ShowToast(MainActivity.this, true, "Your data could not be loaded. Please try it again later.");
                    }
                });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the static queue created in onCreate of the current instance.
        queue.add(jsObjRequest);
    }

    //method to "reset" stuff
    private void Reload()
    {
        // Restarts the activity with the same intent and no transition animation on either side,
        // so the new instance reruns onCreate and reads the freshly saved user data.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    private void LoginButtons()
    {
        // Only valid after the login layout is set, since the button exists only there.
        View signInButton = findViewById(R.id.SignInWithGoogleButton);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(_this, gso);

                // Clears the account previously signed in on this client before the sign-in intent
                // is built.
                mGoogleSignInClient.signOut();

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // Request code 200 is the value onActivityResult matches to route the result to
                // handleSignInResult.
                startActivityForResult(signInIntent, 200);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with any other request code goes only to super.
        if (requestCode == 200) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in did not succeed, and then only a toast is shown
     * while the login screen stays. On success, the ID token requested through requestIdToken goes
     * to the backend.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            RequestGoogleSignUpToBackend(idToken);
        } catch (ApiException e) {
            CustomToast.ShowToast(this, true, "Sign in failed. Please try it again.");
        }
    }

    //Request google sign up
    private void RequestGoogleSignUpToBackend(String IdToken)
    {
        Map<String,Object> postParams = new HashMap<>();
        postParams.put("Token", IdToken);
        postParams.put("FirebaseToken", FireBaseToken);
        postParams.put("AppId", 3);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Consts.BACKENDBASEURL + "Login/SignUpWithGoogle", new JSONObject(postParams), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response == null)
                        {
                            return;
                        }
                        try
                        {
                            boolean result = response.getBoolean("success");
                            if(result == true)
                            {
                                int userID = response.getInt("userID");
                                String apiKey = response.getString("apiToken");

                                // Saving must come before Reload, because the restarted onCreate
                                // picks its branch from these preferences.
                                SaveUserPersistent(userID, apiKey);
                                Reload();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomToast.ShowToast(MainActivity.this, true, "Sign in failed. Please try it again.");
                    }
                });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Public, and writes the counts into the two toolbar texts when they are present; any
     * exception, such as from a null user, is only logged.
     */
    public void RefreshToolBar()
    {
        try
        {
            TextView diamonds = findViewById(R.id.DiamondsActionBarText);
            String dias = Integer.toString(user.Diamonds);
            if(diamonds != null)
            {
                diamonds.setText(dias);
            }
            final TextView scratches = findViewById(R.id.ScratchesActionBarText);
            if(scratches != null)
            {
                scratches.setText(Integer.toString(user.Scratches));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Get saved user data
    private Boolean GetUserData()
    {
        SharedPreferences settings = getSharedPreferences(Consts.PREFERENCES, MODE_PRIVATE);
        int userID = settings.getInt(Consts.USERID, -1);
        String apiKey = settings.getString(Consts.APIKEY, "");

        if(userID == -1)
        {
            //no user data available user not logged in
            return false;
        }
        else
        {
            user = UserService.GetUser();
            user.API_Key = apiKey;
            user.ID = userID;
            return true;
        }
    }

    //method call overrides
    @Override
    protected void onResume() {
        try
        {
            // Runs only on the main screen after data has loaded. For example, with Diamonds 50
            // the text counts from 0 to 50 over 1000 ms.
            if(loginWindow != true && EnableOnResumeAnimation == true)
            {
                int diamonds =  UserService.GetUser().Diamonds;
                ValueAnimator diaanim = new ValueAnimator();
                diaanim.setObjectValues(0, diamonds);
                final TextView textdia = findViewById(R.id.DiamondsActionBarText);
                diaanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // count the diamond text up to the current value
                        textdia.setText(String.valueOf(animation.getAnimatedValue()));
                    }
                });
                // Interpolates linearly and rounds to an int; with start 0, end 50 and fraction
                // 0.25 it gives round(12.5) = 13.
                diaanim.setEvaluator(new TypeEvaluator<Integer>() {
                    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                        return Math.round(startValue + (endValue - startValue) * fraction);
                    }
                });
                diaanim.setDuration(1000);
                diaanim.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer thread outlives the activity, and would go on counting the shared user's times,
        // unless it is stopped here.
        if(myTimer != null)
        {
            // Cancelling also stops further scheduled TimerMethod runs on the shared user.
            myTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }



    //timer stuff for the counters and the toolbar animation
    private Timer myTimer;
    private void StartTimer()
    {
        myTimer = new Timer();
        // Runs TimerMethod on the Timer's own background thread, first at once and then every 1000
        // ms.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 0, 1000);
    }
    /**
     * Runs off the main thread and adds one second to both counters per tick, handing any view
     * work to runOnUiThread.
     */
    private void TimerMethod() {
        try
        {
            user.LastLogin += 1.0;
            user.LastVideo += 1.0;

            // The cast truncates, so the wiggle fires when the whole-second part is a multiple of
            // 10. For example, a tick taking LastLogin from 129.0 to 130.0 triggers it, while
            // 131.0 does not.
            if(((int)user.LastLogin % 10) == 0 && loginWindow == false)
            {
                // run wiggle animation on the diamond icon, on the main thread like every view change
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View diamondimage = findViewById(R.id.DiamondActionBarImage);
                        // The animation is loaded with the activity kept in _this, because inside
                        // this Runnable the implicit this is the Runnable itself.
                        Animation anim = AnimationUtils.loadAnimation(_this, R.anim.wiggleanim);
                        diamondimage.startAnimation(anim);
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    //Save persistent user data to sp
    private void SaveUserPersistent(Integer UserID, String ApiKey)
    {
        // Called from the sign-up response before Reload, so the restarted activity finds both
        // keys.
        SharedPreferences settings = getSharedPreferences(Consts.PREFERENCES,MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.APIKEY, ApiKey);
        editor.putInt(Consts.USERID, UserID);
        // commit writes synchronously, so the data is stored before Reload restarts the activity.
        editor.commit();
    }
}
