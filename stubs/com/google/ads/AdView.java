/*
 * Stand-in for the AdMob banner library (com.google.ads): no ad service is asked. A loaded banner
 * is a plain strip that names the request's keywords, and says so when it is a test ad.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.TreeSet;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
        String keywords = TextUtils.join(", ", new TreeSet<String>(request.getKeywords()));
        setText((request.isTesting() ? "Test ad: " : "Ad: ") + keywords);
    }
}
