// Stand-in for Facebook Audience Network, which has no ad service here: every load fills with a blank test ad.
// show() runs the callbacks of a finished ad on the main thread after the call returns; a shown ad is used up.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private L listener;
    private boolean loaded;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        main.post(() -> finish(listener));
        return true;
    }

    public void destroy() {
    }

    abstract void finish(L listener);
}
