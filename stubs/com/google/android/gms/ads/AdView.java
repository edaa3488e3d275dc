// Stand-in for Google Mobile Ads' AdView: the banner ad view; it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner ad view placed in layouts; it stays empty (no children, so wrap_content gives 0 x 0). */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: there is no ad service. */
    public void loadAd(AdRequest request) {
    }
}
