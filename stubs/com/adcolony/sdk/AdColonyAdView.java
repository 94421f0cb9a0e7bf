// Stand-in for the AdColony SDK, which is not served and has no ad service here: every request fills with a blank test ad.
// A banner is a blank view of the banner's height.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {
    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }
}
