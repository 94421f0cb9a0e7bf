/*
 * Shows a web offer wall for the current user. onCreate starts a background lookup of the Google
 * advertising ID, and the result is posted back to the main thread. There, the web view is loaded
 * with a URL carrying that ID and the ID of the UserService user. Links with network schemes load
 * inside the web view, while other schemes are handed to an ACTION_VIEW intent. If the lookup
 * throws one of the caught Play services exceptions or yields no ID, the web view stays hidden and
 * empty.
 */
package com.dalroto.moneyscratcher;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class OfferwallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetID();
    }

    private void SetupWebView(String Adid)
    {
        // A null ID, from null info or a null getId, returns before the web view is made visible.
        if(Adid  == null)
        {
            return;
        }

        // The ID of the shared User from UserService goes in as external_identifier.
        String wallurl = "https://www.ayetstudios.com/offers/web_offerwall/YOUR_ADSLOT_ID?advertising_id=" + Adid + "&external_identifier=" + UserService.GetUser().ID;
        WebView w = findViewById(R.id.WebViewOfferWall);
        w.getSettings().setJavaScriptEnabled(true);

        w.setVisibility(View.VISIBLE);

        w.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https URLs return false and load inside the web view; any other
                        // scheme is passed to an ACTION_VIEW intent.
                        if (URLUtil.isNetworkUrl(url)) {
                            return false;
                        }
                        try {
                            Intent appStoreIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(appStoreIntent);
                            return true;
                        } catch (Exception e) {

                        }
                        // If starting the intent throws, for example when no app handles the
                        // scheme, returning false lets the web view try the URL itself.
                        return false;
                    }
                }
        );
        w.loadUrl(wallurl);
    }

    private void GetID()
    {
        // Runs the lookup on a background thread from the AsyncTask pool.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The getAdvertisingIdInfo() call must be called on a background thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    final String adId = adInfo != null ? adInfo.getId() : null;
                    // The callback is posted to the main looper, because SetupWebView touches
                    // views.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            SetupWebView(adId);
                        }
                    };
                    mainHandler.post(myRunnable);

                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (GooglePlayServicesRepairableException e) {
                    // Google Play services needs to be updated or repaired.
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                }
            }
        });
    }

}
