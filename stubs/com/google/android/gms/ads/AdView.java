// Stand-in for the ad service's banner: no ad is fetched; a loaded one shows "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request and sets the text at once; the real banner loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
