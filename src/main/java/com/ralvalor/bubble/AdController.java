/*
 * Supplies banner ads through one shared INSTANCE to the game screens and to the library's
 * more-games and score screens. Both interface hooks build a new banner view in code and add it,
 * centered, to the given layout. The static loadAd(Activity) instead fills the ad view already
 * declared in an activity's layout. Every request carries the KEYWORDS set with testing turned
 * off.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.melverio.api.promptclient.more.AdInMore;
import com.melverio.api.scoreclient.AdInScore;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInMore, AdInScore {

    private static final long serialVersionUID = 1L;

    /**
     * One shared set, filled once in the static block, is passed to every ad request.
     */
    public static final Set<String> KEYWORDS = new HashSet<String>();
    static {
        KEYWORDS.add("kid");
        KEYWORDS.add("child");
    }

    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    public static final AdController INSTANCE = new AdController();

    @Override
    public void showAdInMore(Activity owner, LinearLayout adParent) {
        showAdInLayout(owner, adParent);
    }

    @Override
    public void showAdInScore(Activity owner, LinearLayout adParent) {
        showAdInLayout(owner, adParent);
    }

    private void showAdInLayout(Activity owner, LinearLayout adParent) {
        AdView adView = new AdView(owner, AdSize.BANNER, AD_UNIT_ID);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParent.setGravity(Gravity.CENTER_HORIZONTAL);
        adParent.addView(adView, lp);

        loadAd(adView);
    }

    public static void loadAd(Activity owner) {
        // The view with id ad_area must exist and be an ad view, or the cast or the load throws;
        // each caller shown runs this after setContentView.
        AdView adView = (AdView) owner.findViewById(R.id.ad_area);
        loadAd(adView);
    }

    private static void loadAd(AdView adView) {
        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(false);
        adRequest.setKeywords(KEYWORDS);
        adView.loadAd(adRequest);
    }
}
