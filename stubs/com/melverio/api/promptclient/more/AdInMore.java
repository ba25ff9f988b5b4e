/*
 * Stand-in for the maker's promotion client library: the callback that fills the ad slot of the
 * more-games screen. The app hands it over, so it is Serializable.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

public interface AdInMore extends Serializable {

    void showAdInMore(Activity owner, LinearLayout adParent);
}
