/*
 * Builds the earning dashboard: cards for sharing an invite code, watching a daily and an hourly
 * rewarded video, entering a referral code and opening the offerwall. onCreateView starts loading
 * both Facebook rewarded videos and wires the card clicks. onViewCreated starts a one-second timer
 * that redraws both countdowns on the UI thread, and it loads a banner. When a Facebook video
 * fails to load, an AdColony interstitial is requested and kept in a field that the click handlers
 * try first. Each reward resets the user's counter field and calls GetVideoCoins, which posts to
 * the backend and adds the returned amount to the user's scratches.
 */
package com.dalroto.moneyscratcher.ui.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.material.card.MaterialCardView;
import com.dalroto.moneyscratcher.MainActivity;
import com.dalroto.moneyscratcher.OfferwallActivity;
import com.dalroto.moneyscratcher.R;
import com.dalroto.moneyscratcher.UserService;
import com.dalroto.moneyscratcher.ui.Consts;
import com.dalroto.moneyscratcher.ui.CustomToast;
import com.dalroto.moneyscratcher.ui.Dialogs;
import com.dalroto.moneyscratcher.ui.FragmentHelper;
import com.dalroto.moneyscratcher.ui.HashHelper;
import com.dalroto.moneyscratcher.ui.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {


    private AdView adView;
    /**
     * Set once the ready animation has been started on the daily card, so later ticks while the
     * card is ready do not restart it. Cleared whenever a countdown is shown again. It is a boxed
     * Boolean, assigned false in onCreateView before the timer that unboxes it is started.
     */
    private Boolean startedDailyLoginAnimation;
    private Boolean startedHourlyVideoAnimation;
    /**
     * User snapshot taken from UserService when the view is created. The listeners and the timer
     * read and write its LastLogin, LastVideo and Scratches fields directly.
     */
    private User _currentUser;
    /**
     * Background timer driving the per-second countdown. It is created in StartTimer and cancelled
     * in onDestroyView and onDestroy.
     */
    private Timer myTimer;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        try
        {
            // Ad loading starts before _currentUser is assigned. The listeners only dereference
            // _currentUser when an ad event fires later.
            LoadVideoDaily();
            LoadVideoHourly();
            FragmentHelper.SetCurrentFragment(2);
            // Reset here so a recreated view restarts the ready animations. This must run before
            // onViewCreated starts the timer that reads these flags.
            startedDailyLoginAnimation = false;
            startedHourlyVideoAnimation = false;
            _currentUser = UserService.GetUser();
            TextView inviteFriendsOverview = root.findViewById(R.id.InviteFriendsTextView);
            // Shows the user ID in lowercase hexadecimal; for example, ID 255 gives " Code: ff".
            inviteFriendsOverview.setText(" Code: " +   Integer.toString(_currentUser.ID, 16));
            View cardInviteFriends = root.findViewById(R.id.InviteFriendsCard);
            cardInviteFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A plain-text ACTION_SEND lets the user pick any sharing app. The message
                    // carries the same hex ID as the label, but uppercased, so 255 becomes FF.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Enter my code on MONEY SCRATCHER and get free Scratches. My Code is: " + Integer.toString(_currentUser.ID, 16).toUpperCase() + " . Download Now for free and get real cash! https://play.google.com/store/apps/details?id=com.dalroto.moneyscratcher"
                    );
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });


            View cardDailyLogin = root.findViewById(R.id.DailyLoginCard);

            cardDailyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores the click while a countdown is still running; the remaining seconds are
                // Consts.LAST_LOGIN minus LastLogin. For example, with a limit of 3600 and
                // LastLogin 3000, 600 seconds remain and nothing happens. At exactly 0 the click
                // goes through even though the timer still shows 00:00:00 rather than Click.
                if(Consts.LAST_LOGIN - _currentUser.LastLogin > 0)
                {
                    return;
                }

                // The AdColony fallback can only exist after the Facebook video failed to load.
                // Clearing it after show makes each fallback ad play once; a new one comes only
                // from another Facebook load error.
                if (interstitialDailyAdColony != null) {
                    // Facebook Interstitial failed to load.
                    interstitialDailyAdColony.show();
                    interstitialDailyAdColony = null;
                }
                else if(rewardedVideoAdDaily != null && rewardedVideoAdDaily.isAdLoaded()) {
                    rewardedVideoAdDaily.show();
                }
                else
                {
                    CustomToast.ShowToast(getActivity(), true, "Video is not ready please try it in 10seconds again.");
                }
            }
        });

            View cardHourlyVideo = root.findViewById(R.id.HourlyVideoCard);
            cardHourlyVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same gate as the daily card, using Consts.LAST_VIDEO and the user's
                    // LastVideo.
                    if(Consts.LAST_VIDEO - _currentUser.LastVideo > 0)
                    {
                        return;
                    }

                    // Fallback interstitial first, shown once and then dropped, as for the daily
                    // card.
                    if (interstitialHourlyAdColony != null) {
                        // Facebook Interstitial failed to load.
                        interstitialHourlyAdColony.show();
                        interstitialHourlyAdColony = null;
                    }
                    else if(rewardedVideoAdHourly != null && rewardedVideoAdHourly.isAdLoaded() ) {

                        rewardedVideoAdHourly.show();
                    }
                    else
                    {
                        CustomToast.ShowToast(getActivity(), true, "Video is not ready please try it in 10seconds again.");
                    }
                }
            });

            MaterialCardView enterRefCodeCard = root.findViewById(R.id.GetScratchesEnterRefCodecard);

            // A user who already has a referral gets a grey card with no click listener, so the
            // referral dialog cannot be opened from here.
            if(_currentUser.HasRef)
            {
                enterRefCodeCard.setBackgroundColor(Color.parseColor("#95a5a6"));
            }
            else
            {
                enterRefCodeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Dialogs.ShowEnterRefDialog(getActivity());
                    }
                });
            }

            MaterialCardView openofferwall = root.findViewById(R.id.OfferWallButton);
            openofferwall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), OfferwallActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e)
        {
            // A failure while wiring the cards is only logged. The view is still returned, with
            // whatever listeners were set before the failure.
            e.printStackTrace();
        }

        return root;
    }



    /**
     * Facebook rewarded video for the daily card. It is created and loaded in LoadVideoDaily,
     * shown by the daily click handler and destroyed in onDestroy.
     */
    private RewardedVideoAd rewardedVideoAdDaily;

    /**
     * Creates the daily rewarded video and starts loading it. A completed video credits the
     * reward. A load error instead requests an AdColony interstitial, which is stored in
     * interstitialDailyAdColony once filled.
     */
    private void LoadVideoDaily()
    {

        rewardedVideoAdDaily = new RewardedVideoAd(getActivity(), Consts.FACEBOOKDAILY);

        rewardedVideoAdDaily.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Reached only on a Facebook load error. The fallback ad becomes usable only after
                // onRequestFilled stores it.
                AdColony.requestInterstitial(
                        "YOUR_ADCOLONY_DAILY_ZONE_ID",
                        new AdColonyInterstitialListener() {
                            @Override
                            // Ad passed an availability change and can be shown.
                            public void onRequestFilled(AdColonyInterstitial ad) {
                                interstitialDailyAdColony = ad;
                            }
                            @Override
                            public void onOpened(AdColonyInterstitial ad) {
                                // The fallback pays out as soon as the interstitial opens, not on
                                // completion, so closing it early still grants the reward.
                                try
                                {
                                    // Zeroing LastLogin makes the remaining time equal
                                    // Consts.LAST_LOGIN again. The card therefore returns to a
                                    // countdown and further clicks are ignored until it runs out.
                                    _currentUser.LastLogin = 0;
                                    GetVideoCoins("Video/DailyLoginVideo");
                                    // The label is looked up through the activity, so this works
                                    // only while the fragment's view is attached; a failure lands
                                    // in the catch.
                                    TextView dailyLoginTextView = getActivity().findViewById(R.id.DailyLoginTextView);
                                    dailyLoginTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.stopscale));

                                    CustomToast.ShowToast(getActivity(), false,"Your scratches was added!");
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onClosed(AdColonyInterstitial ad) {
                                // getActivity can be null if the fragment was detached while the
                                // ad was on screen, hence the check before refreshing the toolbar.
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if(mainActivity != null)
                                {
                                    mainActivity.RefreshToolBar();
                                }
                            }
                        });

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d("DashboardFragment", "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d("DashboardFragment", "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d("DashboardFragment", "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                try
                {
                    // Same reward path as the AdColony onOpened: reset the daily counter, request
                    // the coins and play the stop animation. Any exception, for example from a
                    // null activity, is discarded.
                    _currentUser.LastLogin = 0;
                    GetVideoCoins("Video/DailyLoginVideo");
                    TextView dailyLoginTextView = getActivity().findViewById(R.id.DailyLoginTextView);
                    dailyLoginTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.stopscale));
                    CustomToast.ShowToast(getActivity(), false,"Your scratches was added!");
                }
                catch (Exception e){

                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.


            }
        });

        // Loading is asynchronous, and its results arrive through the listener set above.
        rewardedVideoAdDaily.loadAd();

    }

    /**
     * Hourly counterpart of rewardedVideoAdDaily, with the same lifecycle.
     */
    private RewardedVideoAd rewardedVideoAdHourly;


    /**
     * Mirrors LoadVideoDaily for the hourly card, resetting LastVideo and calling the
     * Video/HourlyVideo path. Unlike the daily version, the whole setup sits in a try whose
     * exceptions are discarded.
     */
    private void LoadVideoHourly()
    {
        try
        {
            rewardedVideoAdHourly =new RewardedVideoAd(getActivity(), Consts.FacebookHourly);

            rewardedVideoAdHourly.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded video failed to load
                    AdColony.requestInterstitial(
                            "YOUR_ADCOLONY_HOURLY_ZONE_ID",
                            new AdColonyInterstitialListener() {
                                @Override
                                // Ad passed an availability change and can be shown.
                                public void onRequestFilled(AdColonyInterstitial ad) {
                                    interstitialHourlyAdColony = ad;
                                }

                                @Override
                                public void onOpened(AdColonyInterstitial ad) {
                                    try
                                    {
                                        Log.d("DashboardFragment", "Rewarded video completed!");
                                        // Resetting LastVideo restarts the hourly countdown at
                                        // Consts.LAST_VIDEO seconds.
                                        _currentUser.LastVideo = 0;
                                        GetVideoCoins("Video/HourlyVideo");
                                        TextView hourlyVideoTextView = getActivity().findViewById(R.id.HourlyVideoTextView);
                                        hourlyVideoTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.stopscale));

                                        CustomToast.ShowToast(getActivity(), false,"Your scratches was added!");
                                    }
                                    catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClosed(AdColonyInterstitial ad) {

                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    if(mainActivity != null)
                                    {
                                        mainActivity.RefreshToolBar();
                                    }
                                }

                                // An unfilled request leaves interstitialHourlyAdColony null, so
                                // the click handler falls through to the not-ready toast.
                                @Override
                                public void onRequestNotFilled(AdColonyZone zone) {
                                }
                            });

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad is loaded and ready to be displayed
                    Log.d("DashboardFragment", "Rewarded video ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked
                    Log.d("DashboardFragment", "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded Video ad impression - the event will fire when the
                    // video starts playing
                    Log.d("DashboardFragment", "Rewarded video ad impression logged!");
                }

                @Override
                public void onRewardedVideoCompleted() {

                    try
                    {
                        Log.d("DashboardFragment", "Rewarded video completed!");
                        _currentUser.LastVideo = 0;
                        GetVideoCoins("Video/HourlyVideo");
                        TextView hourlyVideoTextView = getActivity().findViewById(R.id.HourlyVideoTextView);
                        hourlyVideoTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.stopscale));
                        CustomToast.ShowToast(getActivity(), false,"Your scratches was added!");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Called after a video completed and reward can be given
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The Rewarded Video ad was closed - this can occur during the video
                    // by closing the app, or closing the end card.

                }
            });

            rewardedVideoAdHourly.loadAd();

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Runs once per second on the UI thread. Remaining seconds are the limit minus the user's
     * counter, narrowed to int. Below zero the card shows Click and starts the ready animation
     * once; otherwise it shows hh:mm:ss.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {

            int remainingSecondsDailyLogin = Consts.LAST_LOGIN - (int)_currentUser.LastLogin;
            int remainingSecondsHourlyVideo = Consts.LAST_VIDEO - (int)_currentUser.LastVideo;


            //This method runs in the same thread as the UI.
            try
            {
                // These lookups go through the activity. When the dashboard view is not attached
                // they return null and that card is skipped, and a null activity throws into the
                // catch.
                TextView dailyLoginTextView = getActivity().findViewById(R.id.DailyLoginTextView);
                TextView hourlyVideoTextView = getActivity().findViewById(R.id.HourlyVideoTextView);
                if(dailyLoginTextView != null) {
                    if(remainingSecondsDailyLogin < 0) {
                        dailyLoginTextView.setText("Click");
                        if(!startedDailyLoginAnimation) {
                            dailyLoginTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scaleupdownanim));
                            startedDailyLoginAnimation = true;
                        }
                    }
                    else {
                        // Clearing the flag means the animation starts again the next time this
                        // countdown drops below zero.
                        startedDailyLoginAnimation = false;
                        // For example, 3725 remaining seconds give 3725/3600 = 1 hour,
                        // 3725%3600/60 = 125/60 = 2 minutes and 3725%60 = 5 seconds, shown as
                        // 01:02:05. Hours are not capped, so 360000 seconds shows 100:00:00.
                        dailyLoginTextView.setText(String.format("%02d:%02d:%02d", remainingSecondsDailyLogin / 3600, remainingSecondsDailyLogin % 3600 / 60, (remainingSecondsDailyLogin % 60)));
                    }
                }

                if(hourlyVideoTextView != null) {
                    if(remainingSecondsHourlyVideo < 0) {
                        hourlyVideoTextView.setText("Click");
                        if(!startedHourlyVideoAnimation) {
                            hourlyVideoTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scaleupdownanim));
                            startedHourlyVideoAnimation = true;
                        }
                    }
                    else {
                        startedHourlyVideoAnimation = false;
                        hourlyVideoTextView.setText(String.format("%02d:%02d:%02d", remainingSecondsHourlyVideo / 3600, remainingSecondsHourlyVideo % 3600 / 60, (remainingSecondsHourlyVideo % 60)));
                    }
                }


            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * AdColony fallback interstitials, non-null only between onRequestFilled and the click that
     * shows them.
     */
    private AdColonyInterstitial interstitialDailyAdColony;
    private AdColonyInterstitial interstitialHourlyAdColony;

    /**
     * Adds a Facebook banner to banner_containerGetCoins and starts loading it. On a load error,
     * an AdColony banner is requested and appended to the same container if that container is
     * still found.
     */
    private void LoadBanner()
    {
        adView = new AdView(getActivity(), Consts.FACEBOOKBANNER, AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdColony.requestAdView("YOUR_ADCOLONY_BANNER_ZONE_ID", new AdColonyAdViewListener() {
                    public void onRequestFilled(AdColonyAdView adColonyAdView) {
                        LinearLayout adContainer;
                        try
                        {
                            adContainer = getActivity().findViewById(R.id.banner_containerGetCoins);
                            if(adContainer != null)
                            {
                                adContainer.addView(adColonyAdView);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                    public void onRequestNotFilled(AdColonyZone zone) {
                        // Request not filled
                        super.onRequestNotFilled(zone);
                    }
                },AdColonyAdSize.BANNER);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Add the ad view to the layout
        LinearLayout adContainer = getActivity().findViewById(R.id.banner_containerGetCoins);
        // This lookup has no null guard, so the container must already be in the activity's view
        // hierarchy when onViewCreated calls this method.
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The timer starts first, then the banner; both rely on the view built in onCreateView.
        StartTimer();
        LoadBanner();
    }

    private void StartTimer()
    {
        // Each call makes a new Timer. Because onDestroyView cancels it, a view recreated later
        // starts a fresh one.
        myTimer = new Timer();

        try {
            // A delay of 0 and a period of 1000 ms make the first tick fire immediately, then once
            // per second on the Timer's own background thread.
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }
            }, 0, 1000);
        }
        catch (Exception e){
            // TODO: handle exception
        }
    }

    /**
     * Hands each tick from the Timer thread to the UI thread, because Timer_Tick touches views.
     * getActivity is called outside any try here, so the fragment must still be attached.
     */
    private void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        getActivity().runOnUiThread(Timer_Tick);
    }


    /**
     * Asks the backend to credit a video reward by posting ID, API_Key and a Validation hash to
     * Consts.BACKENDBASEURL plus path, such as Video/DailyLoginVideo. On success it adds the
     * returned amount to the local Scratches and refreshes the toolbar.
     */
    public void GetVideoCoins(String path)
    {
        Map<String, Object> jsonParams = new HashMap<>();

        jsonParams.put("ID", _currentUser.ID);
        jsonParams.put("API_Key", _currentUser.API_Key);
        try {

            User user = UserService.GetUser();

            // Validation is the MD5 of the decimal sum Diamonds + ID + 5, read from a fresh
            // UserService.GetUser(); for example, Diamonds 10 and ID 100 hash the string 115. If
            // this step throws, the request is still sent without Validation.
            String hash = HashHelper.md5(Integer.toString(user.Diamonds + user.ID + 5));
            jsonParams.put("Validation", hash);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Consts.BACKENDBASEURL + path ,
                new JSONObject(jsonParams),  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                if (response == null) {

                    return;
                }
                try {
                    // get result
                    int amount = response.getInt("amount");
                    // Only the local copy is incremented. A response without an integer amount
                    // throws JSONException and leaves Scratches unchanged.
                    _currentUser.Scratches += amount;
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity != null)
                    {
                        mainActivity.RefreshToolBar();
                    }
                }
                catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The error may arrive after the fragment is detached, so the toast is shown only
                // while an activity is attached.
                if(getActivity() != null)
                {
                    CustomToast.ShowToast(getActivity(), true, "Your scratches could not be added. Please try it again later.");
                }
            }
        });
        // A 30-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the request queue held statically by MainActivity.
        MainActivity.queue.add(request);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks once the view is gone, since Timer_Tick would otherwise keep posting
        // updates for views that no longer exist.
        myTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A second Timer.cancel has no further effect. The ad objects are released only here, so
        // they outlive a destroyed view until the fragment itself is destroyed.
        myTimer.cancel();
        if (adView != null) {
            adView.destroy();
        }
        if (rewardedVideoAdDaily != null) {
            rewardedVideoAdDaily.destroy();
        }
        if (rewardedVideoAdHourly != null) {
            rewardedVideoAdHourly.destroy();
        }
        super.onDestroy();
    }
}
