/*
 * Sends a PayPal payout request for the current user to Payout/PayPal with the stored mail
 * address. On success it deducts the amount from the local diamond balance and refreshes the
 * toolbar. The server's text is shown as a green or red toast in either case.
 */
package com.dalroto.moneyscratcher.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroto.moneyscratcher.MainActivity;
import com.dalroto.moneyscratcher.UserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayoutService {
    public static void PayoutPayPal(final FragmentActivity Activity, final int Amount){
        SharedPreferences sharedPreferences = Activity.getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE);
        // When no mail has been saved, the default empty string is sent as EMail.
        final String mail = sharedPreferences.getString(Consts.PAYPALMAIL, "");

        final User user = UserService.GetUser();
        Map<String, Object> jsonParams = new HashMap();
        jsonParams.put("ID", user.ID);
        jsonParams.put("API_Key", user.API_Key);
        jsonParams.put("Amount", Amount);
        jsonParams.put("EMail", mail);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Consts.BACKENDBASEURL + "Payout/PayPal", new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean success = response.getBoolean("success");
                            // The key is read as "additonalText"; a response without it throws,
                            // and nothing is shown even when success is true.
                            String additionalText = response.getString("additonalText");
                            if (success){
                                CustomToast.ShowToast(Activity,false, additionalText);
                                // The activity must be a MainActivity or this cast throws
                                // ClassCastException.
                                MainActivity activity = (MainActivity)Activity;
                                // Changes the same user object UserService returns, so the
                                // refreshed toolbar shows the new balance.
                                user.Diamonds = user.Diamonds - Amount;
                                activity.RefreshToolBar();
                            }
                            else {
                                CustomToast.ShowToast(Activity,true, additionalText);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.ShowToast(Activity, true, "Your payout could not be sent. Please try it again later.");
            }
        });
        // Each attempt gets a 30000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainActivity.queue.add(request);
    }
}
