/*
 * Stand-in for the maker's score client library: the callback that fills the ad slot of the
 * high-score screen.
 */
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

public interface AdInScore {

    void showAdInScore(Activity owner, LinearLayout adParent);
}
