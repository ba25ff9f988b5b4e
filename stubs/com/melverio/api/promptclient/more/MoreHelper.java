/*
 * Stand-in for the maker's promotion client library: the more-games screen. The maker's catalogue
 * server can't be had here, so the screen says that no list is available; its ad slot is filled
 * by the app's AdInMore.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreHelper {

    public static void showMoreGames(Activity activity, AdInMore adInMore) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(16, 16, 16, 16);

        TextView message = new TextView(activity);
        message.setText("No list of games is available.");
        content.addView(message);

        LinearLayout adSlot = new LinearLayout(activity);
        content.addView(adSlot);
        adInMore.showAdInMore(activity, adSlot);

        new AlertDialog.Builder(activity)
                .setTitle("More games")
                .setView(content)
                .setNegativeButton("Close", null)
                .show();
    }
}
