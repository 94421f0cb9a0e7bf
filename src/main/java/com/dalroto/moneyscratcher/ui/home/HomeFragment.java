/*
 * Runs one scratch card round and its rewards. The first scratch movement sends a single POST that
 * returns three slot values; these set the slot images, the coin text and the local diamond
 * balance. Once half the card is cleared, the whole card is revealed and animated. About 2 seconds
 * later the slots rotate, the toolbar refreshes and the ad step runs. After another 600 ms the
 * fragment detaches and re-attaches itself, which runs onCreateView again and readies a new card.
 * The static scratchAmount counter carries across these rebuilds and decides whether an
 * interstitial is shown or preloaded.
 */
package com.dalroto.moneyscratcher.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalroto.moneyscratcher.MainActivity;
import com.dalroto.moneyscratcher.R;
import com.dalroto.moneyscratcher.UserService;
import com.dalroto.moneyscratcher.ui.Consts;
import com.dalroto.moneyscratcher.ui.CustomToast;
import com.dalroto.moneyscratcher.ui.FragmentHelper;
import com.dalroto.moneyscratcher.ui.HashHelper;
import com.dalroto.moneyscratcher.ui.ImageHelper;
import com.dalroto.moneyscratcher.ui.User;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private ScratchView scratchView;

    private ImageView slot1Image;
    private ImageView slot2Image;
    private ImageView slot3Image;

    private View TableRowPoints;

    private TextView coinText;
    private ImageView DiamondImgCard;

    /**
     * Guards the backend call so each card sends one request. It is set on the first reveal
     * callback and cleared only when onCreateView rebuilds the view.
     */
    private boolean getbackenddatascratch;

    /**
     * Instance field, but the detach and attach in ReloadHomeFragment keep this same instance, so
     * an ad preloaded on one round can be shown on a later one.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Static, so an AdColony fill kept after a failed Facebook load outlives the fragment's view
     * rebuilds.
     */
    private static AdColonyInterstitial interstitialAdColony;


    /**
     * Counts backend scratch requests across all instances. It is incremented before
     * CheckForFullScreenAd runs, so the first round sees 1.
     */
    private static int scratchAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Marks the home screen as current; ReloadHomeFragment checks this value before
        // rebuilding.
        FragmentHelper.SetCurrentFragment(1);
        User user = UserService.GetUser();
        // Cleared here so the rebuilt card after each reload sends its own request.
        getbackenddatascratch = false;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        slot1Image = view.findViewById(R.id.slot1image);
        slot2Image = view.findViewById(R.id.slot2image);
        slot3Image = view.findViewById(R.id.slot3image);
        coinText = view.findViewById(R.id.CoinText);
        TableRowPoints = view.findViewById(R.id.TableRowPoints);
        DiamondImgCard = view.findViewById(R.id.DiamondImgCard);
        // The scratch card and slots show only while the user has scratches left; at zero or
        // below, the no-scratches layout is shown instead.
        if (user.Scratches > 0) {
            view.findViewById(R.id.NoscratchesLinearLayout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.slotsScratchs).setVisibility(View.VISIBLE);
            view.findViewById(R.id.scratch_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.NoscratchesLinearLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.slotsScratchs).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.scratch_view).setVisibility(View.INVISIBLE);
        }

        scratchView = view.findViewById(R.id.scratch_view);
        // A failure while setting up the listener is only printed, and the view is still returned.
        try {
            SetupScratchView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return view;
    }

    private void SetupScratchView() {
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
            }

            @Override
            public void onRevealPercentChangedListener(final ScratchView view, float percent) {
                // The request starts on the first progress event, well before the 0.5 threshold,
                // so the slot results can arrive while the user is still scratching.
                if (!getbackenddatascratch) {
                    getbackenddatascratch = true;
                    GetBackendScratchdata();
                }
                // percent is a fraction of the card's area, so 0.5 means half of it is cleared.
                if (percent >= 0.5) {
                    try {
                        slot1Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));
                        slot2Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));
                        slot3Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));

                        coinText.setVisibility(View.VISIBLE);
                        TableRowPoints.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scaleupdownanim));
                        TableRowPoints.setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Clears the rest of the card at once, so the user need not scratch it all.
                    view.reveal();
                    try {

                        // One timer runs two steps: the rotation and ad step at 2000 ms, then the
                        // reload 600 ms after that, about 2.6 s after the reveal in all.
                        final Timer t = new Timer();


                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread. Animations, the
                                // toolbar and ads must be touched on the main thread, so this work
                                // goes through a handler on the main looper.
                                Handler mHandler = new Handler(Looper.getMainLooper()) {
                                    /*
                                     * handleMessage() defines the operations to perform when
                                     * the Handler receives a new Message to process.
                                     */
                                    @Override
                                    public void handleMessage(Message inputMessage) {
                                        try {
                                            slot1Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                                            slot2Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                                            slot3Image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                                            ((MainActivity) getActivity()).RefreshToolBar();
                                            CheckForFullScreenAd();
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                };
                                // handleMessage ignores the message's content, so the value 1 has
                                // no effect.
                                mHandler.sendEmptyMessage(1);
                                // Scheduled from inside the first task, so it is timed from when
                                // that task ran, not from when the card was revealed.
                                t.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                TableRowPoints.setVisibility(View.INVISIBLE);
                                                // Rebuilds the view for the next card; an exception
                                                // is printed so it cannot crash the main thread.
                                                try{ReloadHomeFragment();}catch(Exception ex){ex.printStackTrace();}
                                            }
                                        });
                                        // Ends the timer's thread once its last task has posted
                                        // the UI work.
                                        t.cancel();
                                    }
                                }, 600);
                            }
                        }, 2000);
                    } catch (Exception exception) {
                        // If the delayed steps cannot be scheduled, the card is reloaded and the
                        // toolbar refreshed right away, without animation or ad.
                        ReloadHomeFragment();
                        ((MainActivity) getActivity()).RefreshToolBar();
                    }
                }
            }
        });
    }

    /**
     * Chooses the ad step from scratchAmount: multiples of 4 show an ad, and other even counts
     * preload one. For example, counts 2 and 6 preload, 4 and 8 show, and odd counts do nothing.
     */
    private void CheckForFullScreenAd() {
        if (scratchAmount % 4 == 0) {
            try {
                // Order of preference: a loaded Facebook interstitial first, then a stored
                // AdColony fill, then StartAppAd as the last resort.
                if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
                    interstitialAdFB.show();
                } else {
                    if (interstitialAdColony != null) {
                        interstitialAdColony.show();
                        // Cleared after showing so the same AdColony ad is not shown again on a
                        // later round.
                        interstitialAdColony = null;
                    } else {
                        StartAppAd.showAd(getActivity());
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (scratchAmount % 2 == 0) {
            // The Facebook ad object is created once and reused; each preload round gives it a new
            // listener and loads again.
            if (interstitialAdFB == null)
                interstitialAdFB = new InterstitialAd(getContext(), Consts.FACEBOOKSCRATCH);
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook Interstitial failed to load
                    AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                            interstitialAdColony = adColonyInterstitial;
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            super.onRequestNotFilled(zone);
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }
            });
            interstitialAdFB.loadAd();
        }
    }

    /**
     * Rebuilds this fragment's view by detaching and attaching it. It returns early if another
     * screen has set a different current fragment id during the delay.
     */
    private void ReloadHomeFragment() {
        if (FragmentHelper.GetCurrentFragment() != 1)
            return;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // With reordering turned off, the detach and attach run in the order written, so the view
        // is torn down and created again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            fragmentTransaction.setReorderingAllowed(false);
        fragmentTransaction.detach(this).attach(this).commit();
    }

    /**
     * Sends one scratch request and updates local state. It also counts the scratch for the ad
     * step, takes one scratch off the local user and refreshes the toolbar.
     */
    private void GetBackendScratchdata() {
        scratchAmount++;
        final User user = UserService.GetUser();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ID", user.ID);
        parameters.put("API_Key", user.API_Key);
        try {
            // The first check value hashes the decimal text of Diamonds plus ID plus 10; for
            // example, 500 diamonds and ID 7 give "517". If hashing throws, the request is sent
            // without these values.
            parameters.put("Validation", HashHelper.md5(Integer.toString(user.Diamonds + user.ID + 10)));
            parameters.put("Validation2", HashHelper.md6(user.Diamonds));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Consts.BACKENDBASEURL + "Scratch/StartScratching", new JSONObject(parameters), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null body leaves the images, text and balance unchanged.
                if (jsonObject == null)
                    return;
                try {
                    int slot1 = jsonObject.getInt("slot1");
                    int slot2 = jsonObject.getInt("slot2");
                    int slot3 = jsonObject.getInt("slot3");
                    slot1Image.setImageResource(ImageHelper.GetSlotImage(slot1));
                    slot2Image.setImageResource(ImageHelper.GetSlotImage(slot2));
                    slot3Image.setImageResource(ImageHelper.GetSlotImage(slot3));

                    coinText.setText("+ " + Integer.toString(slot1 + slot2 + slot3) + " ");
                    // The local balance grows by the same total shown in coinText; for example,
                    // slots 5, 10 and 0 show "+ 15 " and add 15.
                    user.Diamonds += slot1 + slot2 + slot3;
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        CustomToast.ShowToast(getActivity(), true, "Your scratch could not be read. Please try it again later.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    CustomToast.ShowToast(getActivity(), true, "Your scratch could not be sent. Please try it again later.");
                }
            }
        });
        try {
            // Each attempt waits up to 30000 ms before Volley retries, using its default retry
            // count and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            MainActivity.queue.add(request);
            // The local scratch count drops as soon as the request is queued, whatever the server
            // later answers.
            UserService.GetUser().Scratches--;
            ((MainActivity) getActivity()).RefreshToolBar();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
