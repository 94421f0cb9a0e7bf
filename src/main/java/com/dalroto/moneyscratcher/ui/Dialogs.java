/*
 * Builds and shows the app's dialogs: referral code entry, an ad web page, privacy-policy consent,
 * PayPal mail entry, payout tier choice and a blocking wait indicator. The referral and payout
 * dialogs first ask AdColony for an interstitial, keep it in a static field when the request is
 * filled, and show it after the user confirms. Network calls are Volley requests added to
 * MainActivity.queue, and their callbacks cast the activity to MainActivity to refresh the
 * toolbar, so those dialogs must be opened from MainActivity. The mail dialog chains into the
 * withdrawal dialog, whose buttons hand off to PayoutService.
 */
package com.dalroto.moneyscratcher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroto.moneyscratcher.MainActivity;
import com.dalroto.moneyscratcher.R;
import com.dalroto.moneyscratcher.UserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialogs {

    /**
     * Last interstitial filled for the payout zone; null until a request is filled and never reset
     * to null here, so a later dialog can reuse an earlier ad.
     */
    private static AdColonyInterstitial interstitialAdColony;
    /**
     * Same role for the referral zone, shown after a referral code is submitted.
     */
    private static AdColonyInterstitial interstitialRefEnter;
    /**
     * Kept because SendRefRequest takes no activity; its response callbacks use this for toasts
     * and the toolbar refresh.
     */
    private static FragmentActivity EnterRefDialogActivity;
    /**
     * Holds only the most recently created wait dialog, which is the one ClosePleaseWaitDialog
     * dismisses.
     */
    private static Dialog PleaseWaitDialog;

    /**
     * The ad is requested before the dialog is built so the fill can arrive while the user types;
     * if it has not arrived by the time the button is tapped, no ad is shown.
     */
    public static void ShowEnterRefDialog(final FragmentActivity Activity) {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID_REF", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                interstitialRefEnter = ad;
            }

            @Override
            public void onRequestNotFilled(final AdColonyZone zone) {
                super.onRequestNotFilled(zone);
            }
        });
        final Dialog dialog = new Dialog(Activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.enterrefdialog);
        EnterRefDialogActivity = Activity;

        Button btn_dialog = dialog.findViewById(R.id.btn_dialog_enter_ref);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = dialog.findViewById(R.id.EnteredRefCodeDialogEditText);

                String text = editText.getText().toString();

                // Only an empty field is rejected locally; any other text is sent and the server
                // decides whether the code is valid.
                if (text.equals("")) {
                    CustomToast.ShowToast(Activity, true, "Incorrect format");
                }
                else {
                    // The request is queued and the dialog closed straight away; the outcome
                    // arrives later as a toast.
                    SendRefRequest(text);
                    if (interstitialRefEnter != null)
                    {
                        interstitialRefEnter.show();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Dismissible dialog hosting a JavaScript-enabled web page; the close icon, the back button
     * and an outside tap all close it.
     */
    public static void ShowAdDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.advertisement_dialog);

        ImageView close_dialog = dialog.findViewById(R.id.closebuttonads);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WebView webView = dialog.findViewById(R.id.webviewads);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://ad.backend.example");

        dialog.show();
    }

    public static void ShowPrivacyPolicy(final FragmentActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside tap closes this dialog, so the agree button is the only way
        // out, and it stores the PRIVACYPOLICY flag as true.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.privacypolicydialog);

        WebView webView = dialog.findViewById(R.id.PrivacyPolicyWebView);
        webView.getSettings().setJavaScriptEnabled(true);


        Button dialogButton = dialog.findViewById(R.id.AgreePolicyButton);

        // Removing "api/" from the base address requests the Policy page from the server root,
        // with the app name as a query parameter.
        webView.loadUrl(Consts.BACKENDBASEURL.replace("api/", "") + "Policy?App=MONEY SCRATCHER");

        // The agree button is enabled once the page finishes loading, so agreement follows the
        // policy being displayed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialogButton.setEnabled(true);
            }
        });


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(Consts.PRIVACYPOLICY, true);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold true when the dialog closes.
                editor.apply();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the current user's ID, API key and the entered code to Ref/EnterRef.
     */
    private static void SendRefRequest(String entertext) {
        final User user = UserService.GetUser();

        Map<String, Object> jsonParams = new HashMap();
        jsonParams.put("ID", user.ID);
        jsonParams.put("API_Key", user.API_Key);
        jsonParams.put("RefCode", entertext);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Consts.BACKENDBASEURL + "Ref/EnterRef", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any missing key in the response throws JSONException, which is caught
                        // with no toast and no change to the user.
                        try {
                            //Check if success message from webservice is true
                            if (response.getBoolean("success")) {
                                // Example: scratchAmount 3 with 10 scratches gives 13 scratches
                                // and the toast "You and your friend got 3x extra Scratches."
                                int amount = response.getInt("scratchAmount");
                                CustomToast.ShowToast(EnterRefDialogActivity, false, "You and your friend got " + Integer.toString(amount) + "x extra Scratches.");
                                UserService.GetUser().Scratches = UserService.GetUser().Scratches + response.getInt("scratchAmount");
                                //make Ref in local User impossible, due to not vaild anymore ;D
                                UserService.GetUser().HasRef = true;
                                ((MainActivity)EnterRefDialogActivity).RefreshToolBar();
                            } else {
                                CustomToast.ShowToast(EnterRefDialogActivity, true, "Please check your REF-Code. Something went wrong.");
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, such as no connection, a timeout or an error status, gives
                // the same failure toast.
                CustomToast.ShowToast(EnterRefDialogActivity, true, "Your REF-Code could not be sent. Please try it again later.");
            }
        });
        // MainActivity.queue must already exist before a referral code is sent.
        MainActivity.queue.add(request);
    }

    /**
     * Stores a PayPal address only when both fields match and contain "@"; otherwise a toast is
     * shown and the dialog stays open.
     */
    public static void ShowEnterPaypalMailDialog(final FragmentActivity activity){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.paypalmailenterdialog);

        Button btn_dialog = dialog.findViewById(R.id.btn_dialog_enter_mailpaypal);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText1 = dialog.findViewById(R.id.PaypalMailEditText1);
                EditText editText2 = dialog.findViewById(R.id.PaypalMailEditText2);

                String text1 = editText1.getText().toString();
                String text2 = editText2.getText().toString();

                if (text1.equals(text2) && text1.contains("@")) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Consts.PAYPALMAIL, text1);
                    // commit writes synchronously, so the mail is stored under PAYPALMAIL before
                    // the withdrawal dialog opens and PayoutService reads it.
                    editor.commit();
                    dialog.dismiss();
                    ShowWithdrawPaypalDialog(activity);
                }
                else{
                    CustomToast.ShowToast(activity, true, "Mail typo");
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests a payout interstitial, then turns on one button for each payout tier the diamond
     * balance covers.
     */
    public static void ShowWithdrawPaypalDialog(final FragmentActivity activity) {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID_PAYOUT", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                interstitialAdColony = ad;
            }

            @Override
            public void onRequestNotFilled(final AdColonyZone zone) {
                super.onRequestNotFilled(zone);
            }
        });
        final Dialog dialog = new Dialog(activity);
        User user = UserService.GetUser();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.paypalwithdrawdialog);

        // Integer division: 4999 diamonds gives 4, enabling only the 2000 tier; 5000 gives 5 and
        // enables both 2000 and 5000. Tiers above the balance keep their layout colour and get no
        // click listener.
        if (user.Diamonds / 1000 >= 2) {
            Button button = dialog.findViewById(R.id.Button002WithdrawPaypal);
            button.setBackgroundColor(Color.parseColor("#6ab04c"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount passed is also the number of diamonds PayoutService subtracts
                    // locally when the server reports success.
                    PayoutService.PayoutPayPal(activity, 2000);
                    dialog.dismiss();
                    if (interstitialAdColony != null) {
                        interstitialAdColony.show();
                    }
                }
            });
        }
        if (user.Diamonds / 1000 >= 5) {
            Button button = dialog.findViewById(R.id.Button005WithdrawPaypal);
            button.setBackgroundColor(Color.parseColor("#6ab04c"));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayoutService.PayoutPayPal(activity, 5000);
                    dialog.dismiss();
                    if (interstitialAdColony != null) {
                        interstitialAdColony.show();
                    }
                }
            });
        }

        if (user.Diamonds / 1000 >= 10) {
            Button button = dialog.findViewById(R.id.Button010WithdrawPaypal);
            button.setBackgroundColor(Color.parseColor("#6ab04c"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayoutService.PayoutPayPal(activity, 10000);
                    dialog.dismiss();
                    if (interstitialAdColony != null) {
                        interstitialAdColony.show();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by the user and stays until ClosePleaseWaitDialog is called;
     * each call replaces the stored reference.
     */
    public static void ShowPleaseWaitDialog(Activity activity){
        PleaseWaitDialog = new Dialog(activity);
        PleaseWaitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PleaseWaitDialog.setCancelable(false);
        PleaseWaitDialog.setCanceledOnTouchOutside(false);
        PleaseWaitDialog.setContentView(R.layout.waitdialog);
        PleaseWaitDialog.show();
        // A transparent window background leaves only the layout's own content visible.
        PleaseWaitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void ClosePleaseWaitDialog(){
        // Does nothing when no wait dialog has been created yet.
        if (PleaseWaitDialog != null)
            PleaseWaitDialog.dismiss();
    }
}
