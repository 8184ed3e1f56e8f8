package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's ad view, which is not served here. It loads nothing and shows a
 * plain grey box where the ad would be.
 */
public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFCFD8DC);
    }

    /**
     * Empty here; the real view requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
